/*
 * Robolectric tests for the follow page, always reached by clicking followMe on the main screen.
 * The four arrays are read in parallel by index. Without a matching app, each button opens a web
 * profile with no package set. With a resolver registered for the app intent, each button opens
 * that app's URI in its package. The banner shows "Ad" on a page with no purchase and is gone once
 * a subscription exists.
 */
package valrobex.datastructuresandalgorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowMeTest {
    /**
     * BUTTONS.length drives both loops, so every array must keep the same length and order.
     */
    private static final int[] BUTTONS = {R.id.instagramfollow, R.id.twitterfollow};
    private static final String[] APPS = {"com.instagram.android", "com.twitter.android"};
    private static final String[] APP_URIS = {"http://instagram.com/_u/example.author", "twitter://user?user_id=1000000001"};
    private static final String[] WEB_URIS = {"https://instagram.com/example.author", "https://twitter.com/example_author"};

    /**
     * Going through the main screen checks the intent it builds as well; Host.next starts the
     * activity named in the last intent the main screen sent.
     */
    private static Activity openFromMainScreen() throws ClassNotFoundException {
        Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        main.findViewById(R.id.followMe).performClick();
        return Host.next(main);
    }

    @Test
    public void withoutTheAppsButtonsOpenWebProfiles() throws Exception {
        Activity page = openFromMainScreen();
        // Nothing is registered with the package manager here, so no app matches and each click
        // must fall back to the web URI.
        for (int i = 0; i < BUTTONS.length; i++) {
            page.findViewById(BUTTONS[i]).performClick();
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(Uri.parse(WEB_URIS[i]), opened.getData());
            // A null package lets any handler of the URL open it.
            assertNull(opened.getPackage());
        }
    }

    @Test
    public void withTheAppsInstalledButtonsOpenThem() throws Exception {
        Activity page = openFromMainScreen();
        for (int i = 0; i < BUTTONS.length; i++) {
            // This intent must match the page's own query in action, data and package; otherwise
            // the lookup misses and the page opens the web URI instead.
            Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_URIS[i])).setPackage(APPS[i]);
            ResolveInfo handler = new ResolveInfo();
            handler.activityInfo = new ActivityInfo();
            handler.activityInfo.packageName = APPS[i];
            handler.activityInfo.name = "Profile";
            // Registered before each click so the page's lookup finds an app for this index.
            shadowOf(page.getPackageManager()).addResolveInfoForIntent(app, handler);
            page.findViewById(BUTTONS[i]).performClick();
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(Uri.parse(APP_URIS[i]), opened.getData());
            assertEquals(APPS[i], opened.getPackage());
        }
    }

    @Test
    public void bannerLoadsUnpaidAndAnyPurchaseHidesIt() throws Exception {
        // Installed before the page opens so its billing client binds to this service when the
        // page is created.
        InAppBillingService playStore = InAppBillingService.install();
        AdView unpaid = openFromMainScreen().findViewById(R.id.adViewinfollowme);
        // The billing answer arrives on another thread, so the test polls until loadAd has set the
        // text.
        Host.waitFor(() -> "Ad".contentEquals(unpaid.getText()));

        // The same service instance now answers subscription queries with this SKU, so the second
        // page opened sees a purchase.
        playStore.addPurchase("any_subscription");
        AdView paid = openFromMainScreen().findViewById(R.id.adViewinfollowme);
        Host.waitFor(() -> paid.getVisibility() == View.GONE);
        // Empty text shows the banner was never loaded, not only hidden.
        assertEquals("", paid.getText().toString());
    }
}
