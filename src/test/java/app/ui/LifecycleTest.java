/*
 * Exercises FragmentLifecycleDispatcher in four roles: taking the fragment lifecycle callbacks of
 * a nested registry, posting load results to a Handler, passing enqueued values to a Callback
 * newest first, and clearing a StateHolder. Work posted to the main looper only runs when the test
 * idles Robolectric's looper, which lets it check what has happened before and after delivery.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void nestedRegistryForwardsEveryCallbackToTheRoot() {
        platform.ViewHost host = new platform.ViewHost(RuntimeEnvironment.getApplication());
        fragments.FragmentRegistry root = new fragments.FragmentRegistry(host, null);
        // The child registry's parent fragment belongs to root, giving two levels; the child's
        // dispatcher is the one its registry constructor created.
        fragments.FragmentRegistry child = new fragments.FragmentRegistry(host, new fragments.FragmentRecord(root));
        fragments.FragmentRecord fragment = new fragments.FragmentRecord(child);
        FragmentLifecycleDispatcher dispatcher = child.lifecycleDispatcher;

        // Callbacks are made in the order a fragment goes from attach to detach; the test only
        // requires that none of them throws.
        dispatcher.onFragmentPreAttached(fragment, false);
        dispatcher.onFragmentAttached(fragment, false);
        dispatcher.onFragmentPreCreated(fragment, false);
        dispatcher.onFragmentCreated(fragment, false);
        dispatcher.onFragmentActivityCreated(fragment, false);
        dispatcher.onFragmentViewCreated(fragment, new View(RuntimeEnvironment.getApplication()), false);
        dispatcher.onFragmentStarted(fragment, false);
        dispatcher.onFragmentResumed(fragment, false);
        dispatcher.onFragmentPaused(fragment, false);
        dispatcher.onFragmentStopped(fragment, false);
        dispatcher.onFragmentSaveInstanceState(fragment, new Bundle(), false);
        dispatcher.onFragmentViewDestroyed(fragment, false);
        dispatcher.onFragmentDestroyed(fragment, false);
        dispatcher.onFragmentDetached(fragment, false);

        // A null fragment must fail with a NullPointerException whose message ends with the
        // parameter name f, the form NullChecks.checkParameterNotNull gives as "Parameter
        // specified as non-null is null: f".
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> dispatcher.onFragmentCreated(null, false));
        assertTrue(e.getMessage(), e.getMessage().endsWith(": f"));
    }

    @Test
    public void loadResultsAreDeliveredOnTheHandlerThread() {
        List<String> calls = new ArrayList<>();
        requests.LoadCallback callback = new requests.LoadCallback() {
            @Override
            public void onLoaded(Object value) {
                calls.add("loaded " + value);
            }

            @Override
            public void onFailed(int status) {
                calls.add("failed " + status);
            }
        };
        // Results go through a Handler on the main looper, so delivery waits until that looper
        // runs.
        FragmentLifecycleDispatcher dispatcher = new FragmentLifecycleDispatcher(callback, 2,
                new Handler(Looper.getMainLooper()));

        dispatcher.postEvent(new loading.LoadResult("data", 0));
        // Nothing has run yet because the looper has not been idled, so the list is still empty.
        assertEquals(List.of(), calls);
        shadowOf(Looper.getMainLooper()).idle();
        // Status 404 is nonzero, so this is a failure: onFailed gets the status and the value
        // "ignored" never appears.
        dispatcher.postEvent(new loading.LoadResult("ignored", 404));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("loaded data", "failed 404"), calls);
    }

    @Test
    public void enqueuedValuesReachTheCallbackNewestFirst() {
        FragmentLifecycleDispatcher dispatcher = new FragmentLifecycleDispatcher();
        List<Object> received = new ArrayList<>();
        // Each list received is copied, so the recorded snapshots stay as they were even if the
        // same list object is handed over again.
        dispatcher.delegate = (messaging.Callback) list -> received.add(new ArrayList<>((List<?>) list));

        dispatcher.enqueueValue(new events.ValueEvent(1));
        dispatcher.enqueueValue(new events.ValueEvent(2));

        // Worked example: enqueuing 1 gives [1]; enqueuing 2 puts it ahead, so the second call
        // sees [2, 1].
        assertEquals(List.of(List.of(1), List.of(2, 1)), received);
    }

    @Test
    public void resetClearsTheStateHolder() {
        state.StateHolder holder = new state.StateHolder();
        holder.put("scroll", 120);
        holder.put("selection", "item");

        // reset on a dispatcher built around the holder must leave it empty.
        new FragmentLifecycleDispatcher(holder, 3, null).reset();

        assertTrue(holder.isEmpty());
    }
}
