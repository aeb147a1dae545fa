// Stand-in for ironSource's com.ironsource.mediationsdk.metadata.MetaDataUtils (not served): the checks an adapter
// makes on a meta data key and value the app set.
package com.ironsource.mediationsdk.metadata;

public class MetaDataUtils {
    public static final String CCPA_KEY = "do_not_sell";

    /** "true"/"false" (any case) for the boolean type, the value itself otherwise; "" when it is no boolean. */
    public static String formatValueForType(String value, MetaData.MetaDataValueTypes type) {
        if (type != MetaData.MetaDataValueTypes.META_DATA_VALUE_BOOLEAN) return value;
        return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value) ? value.toLowerCase() : "";
    }

    public static boolean isValidMetaData(String key, String desiredKey, String value) {
        return key.equalsIgnoreCase(desiredKey) && value != null && !value.isEmpty();
    }

    public static boolean isValidCCPAMetaData(String key, String value) {
        String booleanValue = formatValueForType(value, MetaData.MetaDataValueTypes.META_DATA_VALUE_BOOLEAN);
        return isValidMetaData(key, CCPA_KEY, booleanValue);
    }

    public static boolean getMetaDataBooleanValue(String value) { return "true".equalsIgnoreCase(value); }
}
