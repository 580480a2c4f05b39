/*
 * Checks FragmentLifecycleDispatcher's device queries under Robolectric: the IP address of the
 * active network, the formatting of an int Wi-Fi address, and which text classifier is returned.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.wifi.WifiManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void ipAddressIsTheActiveNetworksFirstIpv4Address() {
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        FragmentLifecycleDispatcher dispatcher = new FragmentLifecycleDispatcher(
                context.getSystemService(WifiManager.class), connectivityManager);
        // No link properties are set on the active network yet, so the test expects no address at
        // all.
        assertNull(dispatcher.getIpAddress());

        LinkProperties linkProperties = new LinkProperties();
        // The IPv6 address is added first, so the expected result shows that IPv6 entries are
        // passed over rather than the first address winning.
        linkProperties.addLinkAddress(new LinkAddress("2001:db8::5/64"));
        linkProperties.addLinkAddress(new LinkAddress("192.0.2.5/24"));
        shadowOf(connectivityManager).setLinkProperties(connectivityManager.getActiveNetwork(), linkProperties);

        assertEquals("192.0.2.5", dispatcher.getIpAddress());
    }

    @Test
    public void wifiAddressIsFormattedLeastSignificantByteFirst() {
        // Worked example: 200<<24 | 2<<16 | 192 holds, lowest byte first, 192, 0, 2 and 200, which
        // read in that order give 192.0.2.200.
        assertEquals("192.0.2.200", FragmentLifecycleDispatcher.formatIpAddress(200 << 24 | 2 << 16 | 192));
    }

    @Test
    public void textClassifierPrefersTheOneSet() {
        FragmentLifecycleDispatcher dispatcher = new FragmentLifecycleDispatcher(new TextView(context));
        // Before delegate is set, the dispatcher still returns some classifier rather than null.
        assertNotNull(dispatcher.getTextClassifier());

        TextClassifier classifier = new TextClassifier() {
        };
        // Once delegate is set, that exact instance must be returned.
        dispatcher.delegate = classifier;
        assertSame(classifier, dispatcher.getTextClassifier());
    }
}
