/*
 * An activity with two buttons that open the author's Instagram and Twitter profiles, each in its
 * own app when that app can handle the link and in a browser otherwise. It also shows or hides a
 * banner ad based on subscription purchases. onCreate builds a PurchaseHelper with this activity's
 * listener and calls loadPurchaseData, which queries purchases at once if billing is connected or
 * else sets a pending flag that onServiceConnected consumes. The purchase-history callback then
 * loads the ad or hides it, and onDestroy ends the billing connection.
 */
package valrobex.datastructuresandalgorithms;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import billing.PurchaseHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class FollowMeActivity extends AppCompatActivity {
    private ImageButton instagramFollow;
    private ImageButton twitterFollow;
    PurchaseHelper purchaseHelper;
    AdView mAdView;
    /**
     * True while a subscription query is waiting for the billing service to connect;
     * onServiceConnected clears it so the deferred query runs only once.
     */
    boolean isPurchaseQueryPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_me);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Show home icon
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        purchaseHelper = new PurchaseHelper(FollowMeActivity.this, getPurchaseHelperListener());
        // If the helper is not connected yet, this only sets the pending flag and the query waits
        // for onServiceConnected.
        loadPurchaseData();

        instagramFollow = findViewById(R.id.instagramfollow);
        twitterFollow = findViewById(R.id.twitterfollow);
        instagramFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri uri = Uri.parse("http://instagram.com/_u/example.author");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                // Pinning the package makes the intent resolve only to the Instagram app, so
                // isIntentAvailable tells whether that app can handle it; otherwise the web
                // profile opens with no package set.
                likeIng.setPackage("com.instagram.android");

                if (isIntentAvailable(getApplicationContext(), likeIng)) {
                    startActivity(likeIng);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://instagram.com/example.author")));
                }

            }


        });
        twitterFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri1 = Uri.parse("twitter://user?user_id=1000000001");
                Intent likeT = new Intent(Intent.ACTION_VIEW,uri1);
                likeT.setPackage("com.twitter.android");
                if(isIntentAvailable(getApplicationContext(),likeT)){
                    startActivity(likeT);
                }
                else{
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://twitter.com/example_author")));
                }

            }
        });
        // The ad is neither loaded nor hidden here; onPurchasehistoryResponse decides which.
        mAdView = findViewById(R.id.adViewinfollowme);

    }
    /**
     * Returns true when at least one activity on the device accepts the intent. MATCH_DEFAULT_ONLY
     * limits the match to activities that take the default category, which startActivity needs for
     * implicit intents.
     */
    private boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
    public PurchaseHelper.PurchaseHelperListener getPurchaseHelperListener() {
        return  new PurchaseHelper.PurchaseHelperListener() {
            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetails) {
            }

            @Override
            public void onServiceConnected(int resultCode) {

                Log.i("testTaG", "onServiceConnected: " + resultCode);

                if (isPurchaseQueryPending) {

                    purchaseHelper.getPurchasedItems(BillingClient.SkuType.SUBS);

                    isPurchaseQueryPending = false;

                }


            }

            @Override
            public void onPurchasesUpdated(int resultCode, @Nullable List<Purchase> purchases) {
                Log.i("testTag", "onPurchasesUpdated: " + resultCode);


            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchaseHistoryList) {
                // An empty list means no subscription purchases, so the ad is requested. Any entry
                // hides the view with GONE, which also frees its layout space.
                if (purchaseHistoryList.size() == 0) {

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                } else {

                    mAdView.setVisibility(View.GONE);

                }
            }

        };

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (purchaseHelper != null)
            purchaseHelper.endConnection();
    }
    public void loadPurchaseData() {


        // Queries immediately only when the helper exists and is connected. In every other case
        // the request is deferred through the flag.
        if (purchaseHelper != null && purchaseHelper.isServiceConnected()) {
            purchaseHelper.getPurchasedItems(BillingClient.SkuType.SUBS);
        } else{
            isPurchaseQueryPending = true;

        }
    }
}
