// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.MaxAdViewConfiguration (not served): how a MaxAdView
// is sized; the stand-in's network serves the format's standard size whatever the adaptive type.
package com.applovin.mediation;

public final class MaxAdViewConfiguration {
    public enum AdaptiveType { ANCHORED, INLINE }

    private final AdaptiveType adaptiveType;

    private MaxAdViewConfiguration(AdaptiveType adaptiveType) { this.adaptiveType = adaptiveType; }

    public AdaptiveType getAdaptiveType() { return adaptiveType; }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private AdaptiveType adaptiveType;

        public Builder setAdaptiveType(AdaptiveType adaptiveType) {
            this.adaptiveType = adaptiveType;
            return this;
        }

        public MaxAdViewConfiguration build() { return new MaxAdViewConfiguration(adaptiveType); }
    }
}
