/*
 * Pairs an id with a name and flattens both into an Android Parcel. The creator rebuilds the
 * object by reading the same fields in the same order.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import android.os.Parcel
import android.os.Parcelable

data class DataCategoryData(
    val id: Int,
    val name: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
    }

    private class DataCategoryDataCreator : Parcelable.Creator<DataCategoryData> {
        override fun createFromParcel(parcel: Parcel): DataCategoryData {
            // This read order must match writeToParcel, id first and then name. A null name makes
            // it throw.
            return DataCategoryData(
                id = parcel.readInt(),
                name = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DataCategoryData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DataCategoryData> = DataCategoryDataCreator()
    }
}
