/*
 * Wraps one BillingClient for a single listener. The constructor builds the client and starts its
 * connection at once, so the setup result arrives later through onServiceConnected and sets the
 * flag that isServiceConnected reports. Purchase updates reach onPurchasesUpdated, and
 * getPurchasedItems reaches onPurchasehistoryResponse. Every write to serviceConnected happens
 * inside a posted runnable, so the flag is written only on the main thread. endConnection closes
 * the client.
 */
package billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Connects a page to Play Billing. The library may answer on its own thread, so every answer is
 * handed to the listener through the main looper.
 */
public class PurchaseHelper {
    /**
     * Created when the field is initialised, before the constructor body runs, so it exists before
     * any client callback can post to it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchaseHelperListener listener;
    private final BillingClient billingClient;
    /**
     * Stays false until setup finishes with OK and goes back to false on disconnect.
     */
    private boolean serviceConnected;

    public PurchaseHelper(Context context, final PurchaseHelperListener listener) {
        this.listener = listener;
        // Play Billing's builder rejects a client built without enablePendingPurchases, so that
        // call must stay before build.
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(final BillingResult billingResult,
                                                   @Nullable final List<Purchase> purchases) {
                        // The debug message in billingResult is dropped and only the response code
                        // is passed on; purchases can be null, as on a failed or cancelled flow,
                        // and is forwarded unchanged, so the listener must check it.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPurchasesUpdated(billingResult.getResponseCode(), purchases);
                            }
                        });
                    }
                })
                .build();
        // Setup starts as soon as the helper exists, and the result comes back asynchronously, so
        // isServiceConnected reads false right after construction.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(final BillingResult billingResult) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only OK counts as connected; any other code leaves the flag false, but
                        // onServiceConnected still receives that code, so the listener has to
                        // check it itself.
                        serviceConnected = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                        listener.onServiceConnected(billingResult.getResponseCode());
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the flag is cleared: no reconnect is attempted here and the
                        // listener is not told.
                        serviceConnected = false;
                    }
                });
            }
        });
    }

    public boolean isServiceConnected() {
        return serviceConnected;
    }

    /**
     * Queries the purchases of one SKU type and hands the list to onPurchasehistoryResponse.
     */
    public void getPurchasedItems(String skuType) {
        // The query is sent whether or not setup has finished, and its result code is ignored, so
        // a failed query reaches the listener only as its purchase list.
        billingClient.queryPurchasesAsync(skuType, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, final List<Purchase> purchases) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPurchasehistoryResponse(purchases);
                    }
                });
            }
        });
    }

    /**
     * The flag is not reset here, so isServiceConnected can still read true after the client is
     * closed.
     */
    public void endConnection() {
        billingClient.endConnection();
    }

    /**
     * The helper calls these methods from runnables posted to the main looper.
     */
    public interface PurchaseHelperListener {
        void onServiceConnected(int resultCode);

        void onPurchasesUpdated(int resultCode, @Nullable List<Purchase> purchases);

        void onPurchasehistoryResponse(List<Purchase> purchases);

        void onSkuQueryResponse(List<SkuDetails> skuDetails);
    }
}
