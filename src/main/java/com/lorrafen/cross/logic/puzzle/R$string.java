/*
 * Empty final class with no members; it declares no resource identifiers.
 */
package com.lorrafen.cross.logic.puzzle;

public final class R$string {}
