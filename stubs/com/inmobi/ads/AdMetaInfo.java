// Stand-in for the InMobi SDK's com.inmobi.ads.AdMetaInfo (not served): what is known of a loaded ad; nothing here.
package com.inmobi.ads;

public class AdMetaInfo {
}
