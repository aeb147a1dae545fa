// Stand-in for ironSource's com.ironsource.mediationsdk.metadata.MetaData (not served): the value types only.
package com.ironsource.mediationsdk.metadata;

public class MetaData {
    public enum MetaDataValueTypes { META_DATA_VALUE_STRING, META_DATA_VALUE_BOOLEAN }
}
