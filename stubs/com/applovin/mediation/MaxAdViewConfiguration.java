/* Stand-in for the AppLovin MAX SDK's banner view configuration: keeps the adaptive type. */
package com.applovin.mediation;

public final class MaxAdViewConfiguration {
    /**
     * Only ANCHORED exists here; the MAX SDK also offers INLINE.
     */
    public enum AdaptiveType { ANCHORED }

    private final AdaptiveType adaptiveType;

    private MaxAdViewConfiguration(AdaptiveType adaptiveType) {
        this.adaptiveType = adaptiveType;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "adaptiveType=" + adaptiveType;
    }

    public static final class Builder {
        private AdaptiveType adaptiveType;

        private Builder() {
        }

        public Builder setAdaptiveType(AdaptiveType adaptiveType) {
            this.adaptiveType = adaptiveType;
            return this;
        }

        public MaxAdViewConfiguration build() {
            return new MaxAdViewConfiguration(adaptiveType);
        }
    }
}
