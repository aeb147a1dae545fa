/*
 * Declares an empty singleton object with no members or state.
 */
package ads.fragmentation

object DefaultHolder
