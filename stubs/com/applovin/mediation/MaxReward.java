// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.MaxReward (not served): the reward a rewarded ad
// grants; built code reads none of its members yet.
package com.applovin.mediation;

public interface MaxReward {
}
