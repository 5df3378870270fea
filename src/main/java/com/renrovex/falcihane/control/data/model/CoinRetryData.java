/*
 * Pairs an integer event type with a list of Play Billing Purchase objects. The setters store the
 * given values directly, so the list is shared with the caller, not copied.
 */
package com.renrovex.falcihane.control.data.model;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class CoinRetryData {

    int eventType;
    List<Purchase> purchaseData;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public List<Purchase> getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(List<Purchase> purchaseData) {
        this.purchaseData = purchaseData;
    }
}
