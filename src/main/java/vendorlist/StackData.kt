/*
 * One stack of the vendor list, with its id, texts and purpose ids.
 */
package vendorlist

data class StackData(
        val id: Int,
        val name: String,
        val description: String,
        val purposes: ArrayList<Int>
)
