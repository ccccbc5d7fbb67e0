/*
 * Stand-in for the HN union SDK (ad, billing and sign-in service); not the real SDK.
 */
package com.hn.union.hnu.spg.model;

public class EPSubscriptionInfo {
    private final String payCode;
    private final boolean subsValid;
    private final String purchaseTime;
    private final String expirationDate;

    public EPSubscriptionInfo(String payCode, boolean subsValid, String purchaseTime, String expirationDate) {
        this.payCode = payCode;
        this.subsValid = subsValid;
        this.purchaseTime = purchaseTime;
        this.expirationDate = expirationDate;
    }

    public String getPayCode() {
        return payCode;
    }

    public boolean isSubsValid() {
        return subsValid;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    @Override
    public String toString() {
        return "EPSubscriptionInfo{payCode=" + payCode + ", subsValid=" + subsValid
                + ", purchaseTime=" + purchaseTime + ", expirationDate=" + expirationDate + "}";
    }
}
