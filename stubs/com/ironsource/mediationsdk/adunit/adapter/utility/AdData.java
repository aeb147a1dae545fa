// Stand-in for ironSource's com.ironsource.mediationsdk.adunit.adapter.utility.AdData (not served): an instance's
// settings from the mediation configuration and, for a bidding instance, the winning bid's payload.
package com.ironsource.mediationsdk.adunit.adapter.utility;

import java.util.Map;

public class AdData {
    private final String serverData;
    private final Map<String, Object> configuration;

    public AdData(String serverData, Map<String, Object> configuration) {
        this.serverData = serverData;
        this.configuration = configuration;
    }

    public String getServerData() { return serverData; }

    public String getString(String key) {
        Object value = configuration.get(key);
        return value == null ? null : value.toString();
    }
}
