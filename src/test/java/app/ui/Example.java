package app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Uses the library as a caller would, with Robolectric as the Android host.
 * Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();

        // Messages through a basic message channel handler.
        messaging.MessageCodec codec = new messaging.MessageCodec();
        // The handler answers through reply.dispatch, and the channel codec encodes that string
        // for the reply.
        FragmentLifecycleDispatcher channelHandler = new FragmentLifecycleDispatcher(
                new channels.MessageChannel("example/greeting", codec),
                (message, reply) -> reply.dispatch("Hello, " + message + "!"));
        for (String name : new String[]{"Ada", "Linus"}) {
            // Each encode wraps a fresh buffer, so every name is decoded from position 0.
            channelHandler.handleBinaryMessage(codec.encode(name),
                    answer -> System.out.println("Message " + name + " answered: " + codec.decode(answer)));
        }

        // The IP address of the active network; the host gives it an IPv6 and an IPv4 address.
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        LinkProperties linkProperties = new LinkProperties();
        // The IPv6 address is skipped, so this prints 192.0.2.7.
        linkProperties.addLinkAddress(new LinkAddress("2001:db8::7/64"));
        linkProperties.addLinkAddress(new LinkAddress("192.0.2.7/24"));
        shadowOf(connectivityManager).setLinkProperties(connectivityManager.getActiveNetwork(), linkProperties);
        System.out.println("IP address: " + new FragmentLifecycleDispatcher(
                context.getSystemService(WifiManager.class), connectivityManager).getIpAddress());

        // A load result and a failure, delivered on the main looper.
        FragmentLifecycleDispatcher loads = new FragmentLifecycleDispatcher(new requests.LoadCallback() {
            @Override
            public void onLoaded(Object value) {
                System.out.println("Loaded: " + value);
            }

            @Override
            public void onFailed(int status) {
                System.out.println("Load failed with status " + status);
            }
        }, 2, new Handler(Looper.getMainLooper()));
        loads.postEvent(new loading.LoadResult("profile.json", 0));
        // Status 404 is nonzero, so this prints the failure line, not the null value.
        loads.postEvent(new loading.LoadResult(null, 404));
        // Posted tasks run only when the main looper is idled; without this, neither load line
        // prints.
        shadowOf(Looper.getMainLooper()).idle();

        // Values kept newest first.
        FragmentLifecycleDispatcher values = new FragmentLifecycleDispatcher();
        // The cast gives the lambda a target type; delegate also takes a TextClassifier.
        values.delegate = (messaging.Callback) list -> System.out.println("Values: " + list);
        values.enqueueValue(new events.ValueEvent(3));
        // Prints [3], then [5, 3], because the newest value goes first.
        values.enqueueValue(new events.ValueEvent(5));
    }
}
