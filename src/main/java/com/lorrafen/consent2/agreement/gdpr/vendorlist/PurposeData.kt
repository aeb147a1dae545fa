/*
 * Carries a purpose's type, id, name, description and illustration texts through an Android
 * Parcel. The creator reads the fields back in exactly the order writeToParcel writes them.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import android.os.Parcel
import android.os.Parcelable
import purpose.PurposeType

data class PurposeData(
    val purposeType: PurposeType,
    val id: Int,
    val name: String,
    val description: String,
    val illustrations: List<String>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum is stored by its constant name and restored with valueOf, so a name that is not
        // a PurposeType constant throws IllegalArgumentException when read.
        dest.writeString(purposeType.name)
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeStringList(illustrations)
    }

    private class PurposeDataCreator : Parcelable.Creator<PurposeData> {
        override fun createFromParcel(parcel: Parcel): PurposeData {
            return PurposeData(
                purposeType = PurposeType.valueOf(parcel.readString()!!),
                id = parcel.readInt(),
                name = parcel.readString()!!,
                description = parcel.readString()!!,
                illustrations = parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<PurposeData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PurposeData> = PurposeDataCreator()
    }
}
