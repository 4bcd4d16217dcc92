/*
 * Tests the topic page. A tapped row opens a page titled with that topic and loads its raw HTML
 * file in a WebView with JavaScript on and long click off; links are loaded in that same view. An
 * unknown name loads the empty URL, and every listed topic maps to an existing raw resource.
 * Banner and interstitial run when the billing service answers with no purchase, and the banner
 * also stays when no billing service exists.
 */
package valrobex.datastructuresandalgorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TopicPageTest {
    /**
     * setFileToWebView returns this prefix, the resource name and ".html".
     */
    private static final String RAW = "file:///android_res/raw/";

    private static ScrollingActivity2 open(String product) throws ClassNotFoundException {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), ScrollingActivity2.class).putExtra("product", product));
    }

    @Test
    public void topicTappedOnMainScreenOpensItsPage() throws Exception {
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        ((ListView) main.findViewById(R.id.topicsList)).performItemClick(null, 7, 7);
        ScrollingActivity2 page = Host.next(main);
        assertEquals("Binary Search", page.getSupportActionBar().getTitle());
        WebView webView = page.findViewById(R.id.webViewScrollingActivity);
        assertEquals(RAW + "binarysearch.html", shadowOf(webView).getLastLoadedUrl());
        // A non-zero identifier shows that res/raw/binarysearch exists, not only that the URL was
        // built.
        assertNotEquals(0, page.getResources().getIdentifier("binarysearch", "raw", page.getPackageName()));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertFalse(webView.isLongClickable());
        // true means the page's client took the link itself; the last loaded URL then shows
        // stack.html opened in the same view.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, RAW + "stack.html"));
        assertEquals(RAW + "stack.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void everyTopicHasItsPageAndAnUnknownNameLoadsTheEmptyUrl() throws Exception {
        ScrollingActivity2 page = open("No Such Topic");
        assertEquals("", shadowOf((WebView) page.findViewById(R.id.webViewScrollingActivity)).getLastLoadedUrl());
        for (int list : Host.TOPIC_LISTS) {
            for (String topic : page.getResources().getStringArray(list)) {
                String url = page.setFileToWebView(topic);
                // Example: RAW + "stack.html" gives "stack"; a URL without that prefix and suffix
                // makes substring cut the wrong span or throw.
                String name = url.substring(RAW.length(), url.length() - ".html".length());
                // The topic is the failure message, so a missing file names its topic.
                assertNotEquals(topic, 0, page.getResources().getIdentifier(name, "raw", page.getPackageName()));
            }
        }
    }

    @Test
    public void unpaidPageShowsBannerAndInterstitial() throws Exception {
        InAppBillingService.install();
        AdView banner = open("Stack").findViewById(R.id.adViewScrollingActivity);
        Host.waitFor(() -> "Ad".contentEquals(banner.getText()));
        // A further idle runs the interstitial's load and show callbacks, which are posted to the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The ad was shown.", ShadowLog.getLogsForTag("TAG").get(0).msg);
    }

    @Test
    public void withoutPlayStorePageEndsUnpaid() throws Exception {
        // With no billing service installed, binding fails and the page must still show the
        // banner.
        AdView banner = open("Stack").findViewById(R.id.adViewScrollingActivity);
        // Runs every task already queued on the main looper before the banner is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad", banner.getText().toString());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
