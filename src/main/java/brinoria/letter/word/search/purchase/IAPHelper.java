/*
 * Connects to Play billing as soon as it is built and, once setup succeeds, asks for the
 * configured product details and the purchases already owned. Each billing result reaches the
 * listener on the main thread through mainHandler. A purchase started with launchBillingFLow comes
 * back through onPurchasesUpdated, which consumes each completed one and reports it only after the
 * consume succeeds. endConnection closes the client when the screen is done with it.
 */
package brinoria.letter.word.search.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.HashMap;
import java.util.List;

/**
 * Sells the coin packs through Play billing. The packs are consumable: each purchase is consumed,
 * and only then reported as completed, so it can be bought again.
 */
public class IAPHelper implements PurchasesUpdatedListener {

    public interface IAPHelperListener {
        void onSkuListResponse(HashMap<String, SkuDetails> skuDetailsHashMap);

        void onPurchasehistoryResponse(List<Purchase> purchases);

        void onPurchaseCompleted(Purchase purchase);
    }

    private final Activity activity;
    private final IAPHelperListener listener;
    private final List<String> skuList;
    private final BillingClient billingClient;
    /**
     * Billing callbacks may arrive off the main thread; posting through this handler lets
     * listeners touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public IAPHelper(Activity activity, IAPHelperListener listener, List<String> skuList) {
        this.activity = activity;
        this.listener = listener;
        this.skuList = skuList;
        // The library requires enablePendingPurchases before build. setListener(this) routes every
        // purchase outcome to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any other setup result leaves the listener uncalled: no product list and no
                // owned purchases arrive.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails();
                    queryPurchases();
                }
            }

            // A dropped connection is not restarted here.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // On an error or a null list the listener is never told. The map is keyed by
                // product id, so the caller can pick a pack's SkuDetails by its id.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    final HashMap<String, SkuDetails> map = new HashMap<>();
                    for (SkuDetails details : list) {
                        map.put(details.getSku(), details);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSkuListResponse(map);
                        }
                    });
                }
            }
        });
    }

    private void queryPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, final List<Purchase> list) {
                // Owned purchases are passed on as they are, without being consumed here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPurchasehistoryResponse(list);
                        }
                    });
                }
            }
        });
    }

    public void launchBillingFLow(SkuDetails skuDetails) {
        // skuDetails must come from onSkuListResponse. The user's choice comes back through
        // onPurchasesUpdated, not as a return value.
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed flow, or an OK result with no list, ends here with nothing
        // reported.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        // purchase is final so the consume callback and the posted runnable can refer to it.
        for (final Purchase purchase : purchases) {
            // Pending purchases are skipped: they are neither consumed nor reported in this call.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            // Consuming lets the same pack be bought again; until it succeeds, the purchase stays
            // owned.
            billingClient.consumeAsync(params, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult result, String purchaseToken) {
                    // A failed consume reports nothing, so onPurchaseCompleted fires only for
                    // consumed purchases.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPurchaseCompleted(purchase);
                            }
                        });
                    }
                }
            });
        }
    }

    public void endConnection() {
        billingClient.endConnection();
    }
}
