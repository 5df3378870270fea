/*
 * Wraps one Play Billing client. The constructor builds it and starts the connection, and
 * initiatePurchaseFlow looks up one SKU's details before opening the purchase screen. The client
 * reports results to onPurchasesUpdated, which hands on only completed purchases. Callers then
 * pass each token to consumeAsync, whose token set turns repeat calls for a token into no-ops, and
 * destroy ends the connection.
 */
package com.renrovex.falcihane.control.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Play Billing client of the coin shop. It connects on creation, buys one SKU at a time, hands
 * completed purchases to the listener and consumes them so a pack can be bought again. Without a
 * connection the client's calls answer with an error code and nothing is bought.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Callbacks to the owning screen. Setup is reported only on success, purchases arrive already
     * filtered (the list may be empty), and a consume result arrives with its raw
     * BillingResponseCode.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient billingClient;
    /**
     * Tokens already sent to consume; a token is consumed once.
     */
    private final Set<String> tokensToBeConsumed = new HashSet<>();

    public BillingManager(Activity activity, final BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Registers this object as the purchases listener, so every purchase result of the client
        // arrives in onPurchasesUpdated below.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any non-OK setup code leaves the listener uncalled, so the caller never learns
                // the shop is ready.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onBillingClientSetupFinished();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void initiatePurchaseFlow(String sku, String skuType) {
        // Details are fetched first because launchBillingFlow takes a SkuDetails object, not an
        // id; skuType is a BillingClient.SkuType value.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(sku)).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // An unknown SKU gives an empty list, and then no flow starts and nothing is
                // reported.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                    billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build());
                }
            }
        });
    }

    /**
     * Pending purchases are left out until they complete.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cancelled or failed flows (any non-OK code) and a null list produce no callback at all.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        List<Purchase> done = new ArrayList<>();
        for (Purchase p : purchases) {
            // Example: one PURCHASED and one PENDING purchase arrive, and only the first is passed
            // on.
            if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                done.add(p);
            }
        }
        listener.onPurchasesUpdated(done);
    }

    public boolean isQueued(String purchaseToken) {
        return tokensToBeConsumed.contains(purchaseToken);
    }

    public void consumeAsync(String purchaseToken) {
        // Set.add returns false for a token already present, so nothing is sent twice. The token
        // stays in the set whether the consume succeeds or fails.
        if (!tokensToBeConsumed.add(purchaseToken)) {
            return;
        }
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                // The code is passed on unchanged; OK means the pack can be bought again.
                listener.onConsumeFinished(token, billingResult.getResponseCode());
            }
        });
    }

    /**
     * The connection cannot be reopened, since startConnection runs only in the constructor.
     */
    public void destroy() {
        billingClient.endConnection();
    }
}
