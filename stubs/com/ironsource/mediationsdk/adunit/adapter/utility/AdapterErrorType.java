// Stand-in for ironSource's com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType (not served).
package com.ironsource.mediationsdk.adunit.adapter.utility;

public enum AdapterErrorType { ADAPTER_ERROR_TYPE_NO_FILL, ADAPTER_ERROR_TYPE_INTERNAL }
