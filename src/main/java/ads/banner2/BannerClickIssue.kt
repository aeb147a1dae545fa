/*
 * Wraps the integer issue code sent as the click event's issue field.
 */
package ads.banner2

data class BannerClickIssue(val issue: Int)
