/*
 * Stand-in for the HN union SDK (ad, billing and sign-in service); not the real SDK.
 */
package com.hn.union.ad.sdk.platform;

public class HNAdError {
    private final String message;

    public HNAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "HNAdError{message=" + message + "}";
    }
}
