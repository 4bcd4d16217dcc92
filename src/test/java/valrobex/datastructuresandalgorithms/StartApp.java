/*
 * Registers the billing service with no purchases, starts the activity that the package's launch
 * intent names, and advances the main looper 1500 ms so that the splash hands over. It then starts
 * the activity the splash asked for and prints its class name and each row of its topic list.
 * Nothing is asserted, so it fails only if a step throws.
 */
package valrobex.datastructuresandalgorithms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as a device would: mvn -B test -Dtest=StartApp. Not run by the plain test command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        InAppBillingService.install();
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the activity the manifest marks as launcher.
        Activity splash = Host.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // 1500 ms is the splash delay that LaunchTest pins down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Activity front = Host.next(splash);
        System.out.println("In front: " + front.getClass().getSimpleName());
        // Requires the front activity to have topicsList; otherwise this is null and the loop
        // throws.
        ListView topics = front.findViewById(R.id.topicsList);
        for (int i = 0; i < topics.getCount(); i++) {
            System.out.println("  " + topics.getItemAtPosition(i));
        }
    }
}
