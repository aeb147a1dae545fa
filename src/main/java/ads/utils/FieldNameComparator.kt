package ads.utils

import java.lang.reflect.Field

/**
 * Comparator for sorting fields by name.
 */
internal class FieldNameComparator : Comparator<Field> {
    /**
     * Null fields are not allowed and fail with a NullPointerException.
     */
    override fun compare(first: Field?, second: Field?): Int {
        return compareValues(first!!.name, second!!.name)
    }
}
