/*
 * Shows a full-screen page of bundled HTML content chosen by the "product" intent extra, which
 * also titles the toolbar. onCreate starts an interstitial ad load and a subscription purchase
 * query, then points the WebView at the URL built by setFileToWebView. The purchase query needs a
 * connected billing service: loadPurchaseData either runs it at once or sets
 * isPurchaseQueryPending, and the listener's onServiceConnected runs it later and clears the flag.
 * The purchase-history callback then decides the ads: an empty history loads the banner and shows
 * the interstitial, and an ad-free purchase hides the banner.
 */
package valrobex.datastructuresandalgorithms;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import billing.PurchaseHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

public class ScrollingActivity2 extends AppCompatActivity {
    /**
     * Set by the load callback and cleared after dismissal or a failed show, so one loaded ad is
     * shown at most once; null means there is nothing to show.
     */
    private InterstitialAd mInterstitialAd;
    private WebView webView;
    TextView textView;
    PurchaseHelper purchaseHelper;
    /**
     * Set to true when the purchase history is empty, and to false when the ad-free SKU is found.
     */
    boolean isPurchaseNotDone;
    /**
     * True when a purchase query was asked for before billing connected; onServiceConnected runs
     * the query once and resets it.
     */
    boolean isPurchaseQueryPending;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the content fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_scrolling2);
        // The same string is the toolbar title and the lookup key for the page to load.
        String product = getIntent().getStringExtra("product");


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);

        getSupportActionBar().setTitle(product);
        loadInterstitialAd();
        // The helper must exist before loadPurchaseData, whose null check would otherwise always
        // defer the query.
        purchaseHelper = new PurchaseHelper(this, getPurchaseHelperListener());
        loadPurchaseData();
        mAdView = findViewById(R.id.adViewScrollingActivity);

        webView = findViewById(R.id.webViewScrollingActivity);
        // MyBrowser keeps link navigation inside this WebView and hides the view while a page
        // loads.
        webView.setWebViewClient(new MyBrowser());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(setFileToWebView(product));
        // Consuming long-presses and disabling them stops the WebView's text-selection and context
        // menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);

    }

    private void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous, so mInterstitialAd stays null until onAdLoaded fires.
        InterstitialAd.load(this, getString(R.string.interstitital_in_scrolling),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("ContentValues", loadAdError.getMessage());
                        // Leaving the field null makes displayInterstitialAd return without
                        // showing anything.
                        mInterstitialAd = null;
                    }
                });
    }

    private void displayInterstitialAd() {
        // The ad may not have finished loading (or may have failed) yet
        if (mInterstitialAd == null) {
            return;
        }
        mInterstitialAd.show(this);
        // The callback is attached right after show and clears the reference however the ad ends,
        // so the same ad is not shown twice.
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {

                mInterstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                mInterstitialAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("TAG", "The ad was shown.");
            }

        });
    }

    public String setFileToWebView(String product) {

        for (int i = 0; i < getResources().getStringArray(R.array.algorithmsDetailList).length; i++) {
            if (product.equals(getResources().getStringArray(R.array.algorithmsDetailList)[i])) {
                return ("file:///android_res/raw/"
                        + getResources().getStringArray(R.array.algorithmsDetailList)[i].toLowerCase()
                        + ".html").replaceAll("\\s+", "");
            }
        }

        // Same lookup as above; array order does not change the result, because every match
        // produces the same URL for the same product.
        for (int i = 0; i < getResources().getStringArray(R.array.dataStructuresDetialList).length; i++) {
            if (product.equals(getResources().getStringArray(R.array.dataStructuresDetialList)[i])) {
                return ("file:///android_res/raw/"
                        + getResources().getStringArray(R.array.dataStructuresDetialList)[i].toLowerCase()
                        + ".html").replaceAll("\\s+", "");
            }
        }

        for (int i = 0; i < getResources().getStringArray(R.array.searchingTechniques).length; i++) {
            if (product.equals(getResources().getStringArray(R.array.searchingTechniques)[i])) {
                return ("file:///android_res/raw/" + getResources()
                        .getStringArray(R.array.searchingTechniques)[i].toLowerCase()
                        + ".html").replaceAll("\\s+", "");
            }
        }
        for (int i = 0; i < getResources().getStringArray(R.array.sortingTechniques).length; i++) {
            if (product.equals(getResources().getStringArray(R.array.sortingTechniques)[i])) {
                return ("file:///android_res/raw/" + getResources()
                        .getStringArray(R.array.sortingTechniques)[i].toLowerCase()
                        + ".html").replaceAll("\\s+", "");
            }
        }

        for (int i = 0; i < getResources().getStringArray(R.array.linkedListQuestions).length; i++) {
            if (product.equals(getResources().getStringArray(R.array.linkedListQuestions)[i])) {
                return ("file:///android_res/raw/" + getResources()
                        .getStringArray(R.array.linkedListQuestions)[i].toLowerCase()
                        + ".html").replaceAll("\\s+", "");
            }
        }

        for (int i = 0; i < getResources().getStringArray(R.array.arraysquestions).length; i++) {
            if (product.equals(getResources().getStringArray(R.array.arraysquestions)[i])) {
                return ("file:///android_res/raw/" + getResources()
                        .getStringArray(R.array.arraysquestions)[i].toLowerCase()
                        + ".html").replaceAll("\\s+", "");
            }
        }

        for (int i = 0; i < getResources().getStringArray(R.array.stringquestions).length; i++) {
            if (product.equals(getResources().getStringArray(R.array.stringquestions)[i])) {
                return ("file:///android_res/raw/" + getResources()
                        .getStringArray(R.array.stringquestions)[i].toLowerCase()
                        + ".html").replaceAll("\\s+", "");
            }
        }

        for (int i = 0; i < getResources().getStringArray(R.array.treequestions).length; i++) {
            if (product.equals(getResources().getStringArray(R.array.treequestions)[i])) {
                return ("file:///android_res/raw/" + getResources()
                        .getStringArray(R.array.treequestions)[i].toLowerCase()
                        + ".html").replaceAll("\\s+", "");
            }
        }

        for (int i = 0; i < getResources().getStringArray(R.array.graphquestions).length; i++) {
            if (product.equals(getResources().getStringArray(R.array.graphquestions)[i])) {
                return ("file:///android_res/raw/" + getResources()
                        .getStringArray(R.array.graphquestions)[i].toLowerCase()
                        + ".html").replaceAll("\\s+", "");
            }
        }

        for (int i = 0; i < getResources().getStringArray(R.array.dynamicprogrammingquestions).length; i++) {
            if (product.equals(getResources().getStringArray(R.array.dynamicprogrammingquestions)[i])) {
                return ("file:///android_res/raw/" + getResources()
                        .getStringArray(R.array.dynamicprogrammingquestions)[i].toLowerCase()
                        + ".html").replaceAll("\\s+", "");
            }
        }

        // No array contains product, so the WebView is given an empty URL.
        return "";
    }

    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same view; returning true tells the WebView the load has
            // been handled here, so it does not follow the URL itself.
            view.loadUrl(url);
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Hidden while loading and shown again in onPageFinished, so a half-rendered page is
            // never visible; this uses the outer webView field, which is the view this client is
            // attached to.
            webView.setVisibility(View.GONE);
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            webView.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }
    }

    public PurchaseHelper.PurchaseHelperListener getPurchaseHelperListener() {

        // Callbacks arrive from the billing helper; only the connection and purchase-history
        // responses affect this screen.
        return new PurchaseHelper.PurchaseHelperListener() {
            @Override
            public void onServiceConnected(int resultCode) {
                Log.i("testTaG", "onServiceConnected: " + resultCode);
                // Runs the query deferred by loadPurchaseData, then clears the flag so a later
                // reconnect does not repeat it.
                if (isPurchaseQueryPending) {
                    purchaseHelper.getPurchasedItems(BillingClient.SkuType.SUBS);
                    isPurchaseQueryPending=false;
                }
            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetailsList) {
                // SKU details are only logged here.
                for (SkuDetails skuDetail : skuDetailsList) {
                    Log.i("testTag", "onSkuQueryResponse-:" + skuDetail.toString());
                }
            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchasesList) {
                // No purchases means no subscription, so the banner is loaded and the interstitial
                // is shown if it has already loaded.
                if(purchasesList.size()==0){
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                    displayInterstitialAd();
                    isPurchaseNotDone=true;
                }

                // Any purchase whose SKUs include the ad-free product hides the banner; a
                // non-empty list without that SKU neither loads nor hides ads.
                for (Purchase purchase : purchasesList) {
                   if(purchase.getSkus().contains("data_structures_ad_free_premium")){
                       isPurchaseNotDone=false;
                       mAdView.setVisibility(View.GONE);
                   }
                }

            }

            @Override
            public void onPurchasesUpdated(int billingResult, List<Purchase> list) {
                // Purchase updates are only logged; the ad state is not recalculated here.
                Log.i("testTag", "onPurchasesUpdated: " + billingResult);
            }
        };
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the billing connection opened by the helper when the activity goes away.
        if (purchaseHelper != null) {
            purchaseHelper.endConnection();
        }
    }


    public void loadPurchaseData() {
        // Queries subscriptions now only if the service is already connected; otherwise
        // onServiceConnected picks the request up through isPurchaseQueryPending.
        if (purchaseHelper != null && purchaseHelper.isServiceConnected()) {
            purchaseHelper.getPurchasedItems(BillingClient.SkuType.SUBS);
        } else {
            isPurchaseQueryPending = true;
        }

    }


    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, which finishes this activity.
        super.onBackPressed();

    }

}
