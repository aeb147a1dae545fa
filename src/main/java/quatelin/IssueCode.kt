/*
 * Fixed issue codes sent as the "issue" field of anonymous events, plus a raw form for any other
 * number.
 */
package quatelin

sealed class IssueCode(val code: String) {
    object Issue001 : IssueCode("001")
    object Issue003 : IssueCode("003")
    object Issue004 : IssueCode("004")
    object Issue005 : IssueCode("005")
    object Issue006 : IssueCode("006")
    object Issue007 : IssueCode("007")
    object Issue008 : IssueCode("008")
    object Issue010 : IssueCode("010")
    /**
     * Uses plain toString with no zero padding, so IssueRaw(2) gives "2", not "002".
     */
    class IssueRaw(value: Int) : IssueCode(value.toString())
}
