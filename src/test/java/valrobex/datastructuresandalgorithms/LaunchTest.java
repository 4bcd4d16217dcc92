/*
 * Tests the splash timing, a back press during the splash, and the main screen's list and its two
 * navigation actions. The splash must start nothing before 1500 ms, then start Main3Activity and
 * finish itself. If the splash is left early, nothing may start. The list must equal the arrays of
 * Host.TOPIC_LISTS appended in order.
 */
package valrobex.datastructuresandalgorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashOpensMainScreenAfter1500msAndFinishes() {
        Activity splash = Robolectric.buildActivity(DataStrucMainActivity.class).setup().get();
        // idleFor moves the main looper's clock and runs only tasks due by then; 1400 ms is still
        // before the 1500 ms handover.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        // 1400 + 100 = 1500 ms reaches the handover exactly; a delay of 1501 ms would fail here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Main3Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringSplashOpensNothing() {
        // The controller is kept so the test can drive pause, stop and destroy itself.
        ActivityController<DataStrucMainActivity> splash = Robolectric.buildActivity(DataStrucMainActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // The full 1500 ms runs after destroy, so any task left queued would have run and started
        // an activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // peek reads the next started intent without consuming it.
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }

    @Test
    public void mainScreenListsEveryTopicAndOpensTopicAndFollowPages() {
        Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        ListView topics = main.findViewById(R.id.topicsList);
        List<String> expected = new ArrayList<>();
        // The expected list is rebuilt independently from Host.TOPIC_LISTS, so any difference in
        // order from the screen's own array fails the comparison.
        for (int list : Host.TOPIC_LISTS) {
            expected.addAll(Arrays.asList(main.getResources().getStringArray(list)));
        }
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < topics.getCount(); i++) {
            shown.add(topics.getItemAtPosition(i));
        }
        assertEquals(expected, shown);

        int last = expected.size() - 1;
        // The last position checks that row indexes still match the list after every array has
        // been appended.
        topics.performItemClick(null, last, last);
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(ScrollingActivity2.class.getName(), topic.getComponent().getClassName());
        assertEquals(expected.get(last), topic.getStringExtra("product"));

        main.findViewById(R.id.followMe).performClick();
        assertEquals(FollowMeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
