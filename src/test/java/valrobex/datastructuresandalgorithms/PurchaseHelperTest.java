/*
 * One test covers the ad-free path. A subscription is added before the topic page opens; the
 * banner must become GONE, the helper must report connected, no purchase query may be left
 * pending, and nothing may be logged under TAG. A purchase update sent afterwards must be logged
 * with its code. Destroying the page must unbind its billing service.
 */
package valrobex.datastructuresandalgorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseHelperTest {
    @Test
    public void adFreeSubscriptionQueriedOnConnectionHidesTopicAdsAndUpdatesPassOnUntilThePageEnds() throws Exception {
        // The purchase must exist before the activity is built, because the page queries purchases
        // once the connection is set up.
        InAppBillingService.install().addPurchase("data_structures_ad_free_premium");
        Application application = RuntimeEnvironment.getApplication();
        ActivityController<ScrollingActivity2> controller = Robolectric.buildActivity(ScrollingActivity2.class,
                new Intent(application, ScrollingActivity2.class).putExtra("product", "Stack")).setup();
        ScrollingActivity2 page = controller.get();
        Host.waitFor(() -> page.mAdView.getVisibility() == View.GONE);
        assertTrue(page.purchaseHelper.isServiceConnected());
        assertFalse(page.isPurchaseQueryPending);
        // An unpaid page logs "The ad was shown." under TAG, so an empty log shows no interstitial
        // ran.
        assertTrue(ShadowLog.getLogsForTag("TAG").isEmpty());

        // Sent with the action the billing library listens for; code 7 should arrive unchanged in
        // the logged message.
        application.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED").putExtra("RESPONSE_CODE", 7));
        Host.waitFor(() -> !ShadowLog.getLogsForTag("testTag").isEmpty());
        assertEquals("onPurchasesUpdated: 7", ShadowLog.getLogsForTag("testTag").get(0).msg);

        // Destroying the page must end the billing connection: no service stays bound and one
        // unbind is recorded.
        controller.destroy();
        assertEquals(0, shadowOf(application).getBoundServiceConnections().size());
        assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
    }
}
