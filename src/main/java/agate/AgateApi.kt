package agate

/**
 * Public face of the Agate gate (the server-driven switch that can block a user or serve only
 * non-personalised ads).
 */
interface AgateApi
