/*
 * Stand-in for the HN union SDK (ad, billing and sign-in service); not the real SDK.
 */
package com.hn.union.ad.sdk;

import android.util.Log;

public class Ut {
    public static void logD(String msg) {
        Log.d("HNUnion", msg);
    }
}
