/*
 * Stand-in for the HN union SDK (ad, billing and sign-in service); not the real SDK.
 */
package com.hn.union.ad.sdk.api;

public enum HNAdType {
    BANNER, INTERSTITIAL, REWARDVIDEO, FULLVIDEO, FEED
}
