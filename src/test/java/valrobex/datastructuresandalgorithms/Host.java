package valrobex.datastructuresandalgorithms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** The host's part: starts the activity that an intent names, and waits for the billing library. */
final class Host {
    /** The ten topic lists, in the order that the topic page searches them. */
    static final int[] TOPIC_LISTS = {R.array.algorithmsDetailList, R.array.dataStructuresDetialList,
            R.array.searchingTechniques, R.array.sortingTechniques, R.array.linkedListQuestions,
            R.array.arraysquestions, R.array.stringquestions, R.array.treequestions, R.array.graphquestions,
            R.array.dynamicprogrammingquestions};

    private Host() {
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last. */
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The library answers on its own thread: idles the main looper until done, for 10 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
