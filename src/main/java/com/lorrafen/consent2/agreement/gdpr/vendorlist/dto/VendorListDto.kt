/*
 * Gson target for the served vendor list, with every field nullable so that a missing member still
 * parses. toData converts it into the app's VendorListData. The map keys are ignored, and each
 * purpose, stack and vendor keeps the id from inside its own entry. Missing lists, names and texts
 * become empty, a missing specification version becomes 0, and a missing list version becomes -1.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist.dto

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import purpose.PurposeType
import vendorlist.StackData
import vendorlist.VendorData
import vendorlist.VendorListData
import java.time.Instant

/**
 * The served vendor list as Gson reads it (the IAB global vendor list layout, specification 3):
 * purposes, special purposes, features, stacks and vendors are objects keyed by their ids.
 */
internal class VendorListDto(
    val gvlSpecificationVersion: Int?,
    val vendorListVersion: Int?,
    val purposes: Map<String, PurposeDto>?,
    val specialPurposes: Map<String, PurposeDto>?,
    val features: Map<String, PurposeDto>?,
    val stacks: Map<String, StackDto>?,
    val vendors: Map<String, VendorDto>?,
) {

    class PurposeDto(val id: Int, val name: String?, val description: String?, val illustrations: List<String>?)

    class StackDto(val id: Int, val name: String?, val description: String?, val purposes: List<Int>?)

    class UrlDto(val privacy: String?, val legIntClaim: String?)

    class VendorDto(
        val id: Int,
        val name: String?,
        val purposes: List<Int>?,
        val legIntPurposes: List<Int>?,
        val flexiblePurposes: List<Int>?,
        val specialPurposes: List<Int>?,
        val features: List<Int>?,
        val dataDeclaration: List<Int>?,
        val cookieMaxAgeSeconds: Long?,
        val urls: List<UrlDto>?,
        val deletedDate: String?,
    )

    /** The list in the app's form; [language] is the language code the server answered in. */
    fun toData(language: String): VendorListData = VendorListData(
        specificationVersion = gvlSpecificationVersion ?: 0,
        version = vendorListVersion ?: -1,
        language = language,
        purposes = purposes.toData(PurposeType.Purpose),
        specialPurposes = specialPurposes.toData(PurposeType.SpecialPurpose),
        features = features.toData(PurposeType.Feature),
        stacks = stacks.orEmpty().values.map {
            /**
             * A new ArrayList is made for each list, so every StackData and VendorData gets its
             * own list rather than the DTO's.
             */
            StackData(it.id, it.name.orEmpty(), it.description.orEmpty(), ArrayList(it.purposes.orEmpty()))
        },
        vendors = vendors.orEmpty().values.map {
            // Only the first URL entry is used. With no urls at all, both the policy URL and the
            // legitimate-interest URL become empty strings.
            val url = it.urls?.firstOrNull()
            // deletedDate must be an ISO-8601 instant with a zone designator such as Z, which
            // Instant.parse turns into epoch milliseconds. Any other form throws and fails the
            // whole conversion. A null date stays null, and so does a missing cookie age in
            // storageRetention.
            VendorData(
                id = it.id,
                name = it.name.orEmpty(),
                purposes = ArrayList(it.purposes.orEmpty()),
                specialPurposes = ArrayList(it.specialPurposes.orEmpty()),
                features = ArrayList(it.features.orEmpty()),
                legIntPurposes = ArrayList(it.legIntPurposes.orEmpty()),
                flexiblePurposes = ArrayList(it.flexiblePurposes.orEmpty()),
                dataCategories = ArrayList(it.dataDeclaration.orEmpty()),
                storageRetention = it.cookieMaxAgeSeconds,
                policyUrl = url?.privacy.orEmpty(),
                legIntClaimUrl = url?.legIntClaim.orEmpty(),
                deletedTimestamp = it.deletedDate?.let { date -> Instant.parse(date).toEpochMilli() },
            )
        },
    )

    /**
     * Shared by purposes, special purposes and features, which have the same layout and differ
     * only in their type tag. A null map yields an empty list.
     */
    private fun Map<String, PurposeDto>?.toData(type: PurposeType): List<PurposeData> =
        orEmpty().values.map {
            PurposeData(type, it.id, it.name.orEmpty(), it.description.orEmpty(), it.illustrations.orEmpty())
        }
}
