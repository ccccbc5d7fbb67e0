/*
 * Stand-in for the HN union SDK (ad, billing and sign-in service); not the real SDK.
 */
package com.hn.union.ad.sdk.platform;

public interface IHNCustomListener {
    void onSuccess(String customJson);

    void onFail(String errMsg);
}
