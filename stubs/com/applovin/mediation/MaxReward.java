/* Stand-in for the AppLovin MAX SDK's reward: the project reads nothing from it, so it has no members. */
package com.applovin.mediation;

public final class MaxReward {
}
