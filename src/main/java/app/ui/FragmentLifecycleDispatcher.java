/*
 * Multi-role holder whose int mode records which constructor built it, while the untyped target
 * and delegate fields carry that role's objects. Each method casts those fields to the types its
 * own role needs, so calling a method on an instance built for another role fails. Roles include
 * fragment lifecycle events that travel up through parent registries, a binary message handler
 * that decodes with a channel's codec and replies through a mode-13 wrapper of itself, a
 * queue-removal callback, text classifier lookup, local IP lookup, and int values paired with
 * fraction positions. Only dispatch branches on mode.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class FragmentLifecycleDispatcher implements messaging.Callback, messaging.BinaryMessageHandler {

    public static platform.PlatformState sharedInstance;

    /**
     * Main object of the role, set once by every constructor; its type follows mode, e.g. TextView
     * in mode 0, FragmentRegistry in mode 5, WifiManager in mode 10.
     */
    public final Object target;
    /**
     * Secondary object of the role. The mode-8 list constructor and the TextView constructor leave
     * it null; in the TextView case getTextClassifier then falls back to the system service.
     */
    public Object delegate;
    /**
     * Role selector. Dispatch is the only method that reads it, so every other method relies on
     * the caller having used the matching constructor.
     */
    public int mode;

    /**
     * Mode 8 with no marker: target becomes an empty list and delegate stays null.
     */
    public FragmentLifecycleDispatcher() {
        this(8, null);
    }

    /**
     * Mode 4 for a view Animation, kept in target with no delegate.
     */
    public FragmentLifecycleDispatcher(Animation animation) {
        this.mode = 4;
        target = animation;
        delegate = null;
    }

    /**
     * Mode 4 for an Animator: the single animator is wrapped in a fresh AnimatorSet held in
     * delegate. Both animation kinds share mode 4 and are told apart by which field is null.
     */
    public FragmentLifecycleDispatcher(Animator animator) {
        this.mode = 4;
        target = null;
        delegate = new AnimatorSet();
        ((AnimatorSet) delegate).play(animator);
    }

    /**
     * Two values placed at fractions 0 and 1; target holds the ints and delegate the float
     * position for the same index.
     */
    public FragmentLifecycleDispatcher(int start, int end) {
        this.mode = 1;
        target = new int[]{start, end};
        delegate = new float[]{0.0f, 1.0f};
    }

    /**
     * Three values with the middle one at 0.5, e.g. (a, b, c) gives target [a, b, c] and delegate
     * [0, 0.5, 1].
     */
    public FragmentLifecycleDispatcher(int start, int center, int end) {
        this.mode = 1;
        target = new int[]{start, center, end};
        delegate = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * Parallel lists: the size of values sets both array lengths, so a shorter fractions list
     * makes get throw IndexOutOfBoundsException, and a null element fails on unboxing. Example:
     * values [10, 20] with fractions [0.0f, 0.25f] gives target [10, 20] and delegate [0.0, 0.25].
     */
    public FragmentLifecycleDispatcher(ArrayList values, ArrayList fractions) {
        this.mode = 1;
        int size = values.size();
        target = new int[size];
        delegate = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) target)[i] = ((Integer) values.get(i)).intValue();
            ((float[]) delegate)[i] = ((Float) fractions.get(i)).floatValue();
        }
    }

    /**
     * The marker is not read. Mode 8 gets an empty ArrayList in target and no delegate; any other
     * mode gets a ReentrantLock in target and an insertion-ordered LinkedHashMap in delegate.
     */
    public FragmentLifecycleDispatcher(int mode, support.DefaultMarker marker) {
        this.mode = mode;
        if (mode != 8) {
            target = new ReentrantLock();
            delegate = new LinkedHashMap();
        } else {
            target = new ArrayList();
        }
    }

    /**
     * Mode 15 links a view host with a configuration queue.
     */
    public FragmentLifecycleDispatcher(platform.ViewHost viewHost, settings.ConfigurationQueue queue) {
        this.mode = 15;
        target = viewHost;
        delegate = queue;
        // Installs a callback wrapping this instance as the queue's listener, replacing whatever
        // listener the queue had. This happens inside the constructor, so the queue can call back
        // into this object as soon as it exists.
        queue.listener = new embedding.IndexedCallback(7, this);
    }

    /**
     * Mode 14 message handler: the three-argument overload puts channel in delegate and handler in
     * target, which is the layout handleBinaryMessage reads.
     */
    public FragmentLifecycleDispatcher(channels.MessageChannel channel, messaging.MessageHandler handler) {
        this(channel, handler, 14);
    }

    /**
     * Mode 0 for text classification; a null TextView throws here instead of later in
     * getTextClassifier.
     */
    public FragmentLifecycleDispatcher(TextView textView) {
        this.mode = 0;
        Objects.requireNonNull(textView);
        this.target = textView;
    }

    /**
     * Mode 5 lifecycle dispatcher. The listener list is copy-on-write, so iterating it sees a
     * snapshot even if listeners change during dispatch.
     */
    public FragmentLifecycleDispatcher(fragments.FragmentRegistry fragmentManager) {
        this.mode = 5;
        support.NullChecks.checkParameterNotNull(fragmentManager, "fragmentManager");
        this.target = fragmentManager;
        this.delegate = new CopyOnWriteArrayList();
    }

    /**
     * Generic constructors: the position of the int argument tells the two overloads apart,
     * (target, mode, delegate) here and (delegate, target, mode) below.
     */
    public FragmentLifecycleDispatcher(Object target, int mode, Object delegate) {
        this.mode = mode;
        this.target = target;
        this.delegate = delegate;
    }

    public FragmentLifecycleDispatcher(Object delegate, Object target, int mode) {
        this.mode = mode;
        this.delegate = delegate;
        this.target = target;
    }

    @Override
    public final void dispatch(Object obj) {
        // Only mode 12 has its own branch. Every other mode takes the reply path, which needs
        // target to be a BinaryReply and delegate a dispatcher whose own delegate is a
        // MessageChannel, as handleBinaryMessage sets up.
        switch (this.mode) {
            // Mode 12: target is the config entry this callback was made for and delegate is its
            // queue; firing the callback drops that entry from the pending collection.
            case 12:
                ((settings.ConfigurationQueue) delegate).pending.remove((config.ConfigEntry) target);
                if (!((settings.ConfigurationQueue) delegate).pending.isEmpty()) {
                    Log.e("SettingsChannel", "The queue becomes empty after removing config generation " + ((config.ConfigEntry) target).generation);
                }
                return;
            // Reply path (mode 13): encodes the handler's answer with the originating channel's
            // codec, reached through the outer dispatcher held in delegate, and sends the bytes
            // through the pending reply.
            default:
                ((messaging.BinaryReply) target).reply(((channels.MessageChannel) ((FragmentLifecycleDispatcher) delegate).delegate).codec.encode(obj));
                return;
        }
    }

    /**
     * Mode 10 for IP lookup: the Wi-Fi manager serves API levels below 31 and the connectivity
     * manager serves 31 and up.
     */
    public FragmentLifecycleDispatcher(WifiManager wifiManager, ConnectivityManager connectivityManager) {
        this.mode = 10;
        this.target = wifiManager;
        this.delegate = connectivityManager;
    }

    /**
     * Events travel up first. If this registry has a parent fragment, the same event, with the
     * original fragment and not the parent, goes to the dispatcher of the registry that parent
     * returns, which repeats the step until a registry with no parent is reached. Only after that
     * call returns is this registry's own listener list examined. Example: registry R2 under a
     * fragment whose registry R1 has no parent: an event on R2 reaches R1's list before R2's.
     */
    public final void onFragmentActivityCreated(fragments.FragmentRecord fragment, boolean recursive) {
        Iterator it;
        support.NullChecks.checkParameterNotNull(fragment, "f");
        fragments.FragmentRecord parent = ((fragments.FragmentRegistry) this.target).parentFragment;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentActivityCreated(fragment, true);
        }
        it = ((CopyOnWriteArrayList) this.delegate).iterator();
        if (it.hasNext()) {
            support.DefaultMarker.consume(it.next());
            throw null;
        }
    }

    /**
     * Dereferences the registry's host first, so a registry with no host fails with a
     * NullPointerException before any ancestor is told.
     */
    public final void onFragmentAttached(fragments.FragmentRecord fragment, boolean recursive) {
        Context context;
        Iterator it;
        support.NullChecks.checkParameterNotNull(fragment, "f");
        context = ((fragments.FragmentRegistry) this.target).host.context;
        fragments.FragmentRecord parent = ((fragments.FragmentRegistry) this.target).parentFragment;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentAttached(fragment, true);
        }
        it = ((CopyOnWriteArrayList) this.delegate).iterator();
        if (it.hasNext()) {
            support.DefaultMarker.consume(it.next());
            throw null;
        }
    }

    /**
     * Creation follows the same parent-first order as onFragmentActivityCreated.
     */
    public final void onFragmentCreated(fragments.FragmentRecord fragment, boolean recursive) {
        Iterator it;
        support.NullChecks.checkParameterNotNull(fragment, "f");
        fragments.FragmentRecord parent = ((fragments.FragmentRegistry) this.target).parentFragment;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentCreated(fragment, true);
        }
        it = ((CopyOnWriteArrayList) this.delegate).iterator();
        if (it.hasNext()) {
            support.DefaultMarker.consume(it.next());
            throw null;
        }
    }

    /**
     * Destruction is forwarded upward too; ancestors handle the event before this registry's
     * listener list is reached.
     */
    public final void onFragmentDestroyed(fragments.FragmentRecord fragment, boolean recursive) {
        Iterator it;
        support.NullChecks.checkParameterNotNull(fragment, "f");
        fragments.FragmentRecord parent = ((fragments.FragmentRegistry) this.target).parentFragment;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentDestroyed(fragment, true);
        }
        it = ((CopyOnWriteArrayList) this.delegate).iterator();
        if (it.hasNext()) {
            support.DefaultMarker.consume(it.next());
            throw null;
        }
    }

    /**
     * Detach uses the same upward forwarding, always with recursive set to true.
     */
    public final void onFragmentDetached(fragments.FragmentRecord fragment, boolean recursive) {
        Iterator it;
        support.NullChecks.checkParameterNotNull(fragment, "f");
        fragments.FragmentRecord parent = ((fragments.FragmentRegistry) this.target).parentFragment;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentDetached(fragment, true);
        }
        it = ((CopyOnWriteArrayList) this.delegate).iterator();
        if (it.hasNext()) {
            support.DefaultMarker.consume(it.next());
            throw null;
        }
    }

    /**
     * Pause event, sent to ancestors unchanged before local listeners.
     */
    public final void onFragmentPaused(fragments.FragmentRecord fragment, boolean recursive) {
        Iterator it;
        support.NullChecks.checkParameterNotNull(fragment, "f");
        fragments.FragmentRecord parent = ((fragments.FragmentRegistry) this.target).parentFragment;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentPaused(fragment, true);
        }
        it = ((CopyOnWriteArrayList) this.delegate).iterator();
        if (it.hasNext()) {
            support.DefaultMarker.consume(it.next());
            throw null;
        }
    }

    /**
     * Pre-attach step; ancestors receive the same fragment record this registry got.
     */
    public final void onFragmentPreAttached(fragments.FragmentRecord fragment, boolean recursive) {
        Iterator it;
        support.NullChecks.checkParameterNotNull(fragment, "f");
        fragments.FragmentRecord parent = ((fragments.FragmentRegistry) this.target).parentFragment;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentPreAttached(fragment, true);
        }
        it = ((CopyOnWriteArrayList) this.delegate).iterator();
        if (it.hasNext()) {
            support.DefaultMarker.consume(it.next());
            throw null;
        }
    }

    /**
     * Pre-create step with the same parent-first order.
     */
    public final void onFragmentPreCreated(fragments.FragmentRecord fragment, boolean recursive) {
        Iterator it;
        support.NullChecks.checkParameterNotNull(fragment, "f");
        fragments.FragmentRecord parent = ((fragments.FragmentRegistry) this.target).parentFragment;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentPreCreated(fragment, true);
        }
        it = ((CopyOnWriteArrayList) this.delegate).iterator();
        if (it.hasNext()) {
            support.DefaultMarker.consume(it.next());
            throw null;
        }
    }

    /**
     * Like onFragmentAttached, reads host.context first, so a missing host fails before
     * forwarding.
     */
    public final void onFragmentResumed(fragments.FragmentRecord fragment, boolean recursive) {
        Context context;
        Iterator it;
        support.NullChecks.checkParameterNotNull(fragment, "f");
        context = ((fragments.FragmentRegistry) this.target).host.context;
        fragments.FragmentRecord parent = ((fragments.FragmentRegistry) this.target).parentFragment;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentResumed(fragment, true);
        }
        it = ((CopyOnWriteArrayList) this.delegate).iterator();
        if (it.hasNext()) {
            support.DefaultMarker.consume(it.next());
            throw null;
        }
    }

    /**
     * The bundle goes to ancestors exactly as received; unlike the fragment, it is not
     * null-checked here.
     */
    public final void onFragmentSaveInstanceState(fragments.FragmentRecord fragment, Bundle bundle, boolean recursive) {
        Iterator it;
        support.NullChecks.checkParameterNotNull(fragment, "f");
        fragments.FragmentRecord parent = ((fragments.FragmentRegistry) this.target).parentFragment;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentSaveInstanceState(fragment, bundle, true);
        }
        it = ((CopyOnWriteArrayList) this.delegate).iterator();
        if (it.hasNext()) {
            support.DefaultMarker.consume(it.next());
            throw null;
        }
    }

    /**
     * Start event, forwarded up the parent chain first.
     */
    public final void onFragmentStarted(fragments.FragmentRecord fragment, boolean recursive) {
        Iterator it;
        support.NullChecks.checkParameterNotNull(fragment, "f");
        fragments.FragmentRecord parent = ((fragments.FragmentRegistry) this.target).parentFragment;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentStarted(fragment, true);
        }
        it = ((CopyOnWriteArrayList) this.delegate).iterator();
        if (it.hasNext()) {
            support.DefaultMarker.consume(it.next());
            throw null;
        }
    }

    /**
     * Stop event, forwarded up the parent chain first.
     */
    public final void onFragmentStopped(fragments.FragmentRecord fragment, boolean recursive) {
        Iterator it;
        support.NullChecks.checkParameterNotNull(fragment, "f");
        fragments.FragmentRecord parent = ((fragments.FragmentRegistry) this.target).parentFragment;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentStopped(fragment, true);
        }
        it = ((CopyOnWriteArrayList) this.delegate).iterator();
        if (it.hasNext()) {
            support.DefaultMarker.consume(it.next());
            throw null;
        }
    }

    /**
     * Both the fragment and its new view are null-checked before anything is forwarded; ancestors
     * receive the same view.
     */
    public final void onFragmentViewCreated(fragments.FragmentRecord fragment, View view, boolean recursive) {
        Iterator it;
        support.NullChecks.checkParameterNotNull(fragment, "f");
        support.NullChecks.checkParameterNotNull(view, "v");
        fragments.FragmentRecord parent = ((fragments.FragmentRegistry) this.target).parentFragment;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentViewCreated(fragment, view, true);
        }
        it = ((CopyOnWriteArrayList) this.delegate).iterator();
        if (it.hasNext()) {
            support.DefaultMarker.consume(it.next());
            throw null;
        }
    }

    /**
     * View teardown, forwarded upward before local listeners.
     */
    public final void onFragmentViewDestroyed(fragments.FragmentRecord fragment, boolean recursive) {
        Iterator it;
        support.NullChecks.checkParameterNotNull(fragment, "f");
        fragments.FragmentRecord parent = ((fragments.FragmentRegistry) this.target).parentFragment;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentViewDestroyed(fragment, true);
        }
        it = ((CopyOnWriteArrayList) this.delegate).iterator();
        if (it.hasNext()) {
            support.DefaultMarker.consume(it.next());
            throw null;
        }
    }

    @Override
    public final void handleBinaryMessage(ByteBuffer byteBuffer, embedding.PendingReply reply) {
        // Decodes the bytes with the channel's codec and passes the message to the handler with a
        // fresh mode-13 wrapper of this instance; calling dispatch on that wrapper sends the
        // encoded answer back.
        try {
            ((messaging.MessageHandler) this.target).handle(((channels.MessageChannel) this.delegate).codec.decode(byteBuffer), new FragmentLifecycleDispatcher(this, reply, 13));
        } catch (RuntimeException runtimeException) {
            // A RuntimeException from decoding or handling is logged under the channel's name and
            // answered with a null reply, so the sender still gets a response.
            Log.e("BasicMessageChannel#" + ((channels.MessageChannel) this.delegate).name, "Failed to handle message", runtimeException);
            reply.reply(null);
        }
    }

    /**
     * A classifier stored in delegate wins. Otherwise the system TextClassificationManager is
     * queried on each call, with TextClassifier.NO_OP when the service is unavailable; the
     * looked-up classifier is not stored back.
     */
    public final TextClassifier getTextClassifier() {
        TextClassifier result = (TextClassifier) this.delegate;
        if (result == null) {
            TextClassificationManager textClassificationManager = ((TextView) this.target).getContext().getSystemService(TextClassificationManager.class);
            result = textClassificationManager != null ? textClassificationManager.getTextClassifier() : TextClassifier.NO_OP;
        }
        return result;
    }

    /**
     * Returns an IPv4 address as dotted text, or null when none is found.
     */
    public final String getIpAddress() {
        String address = null;
        // API 31 and up: reads the link addresses of the active network. The result is null when
        // the connectivity manager, the link properties or a dotted address is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.delegate;
            LinkProperties linkProperties;
            Iterable iterable;
            if (connectivityManager != null && (linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork())) != null) {
                iterable = linkProperties.getLinkAddresses();
            } else {
                iterable = null;
            }
            if (iterable != null) {
                Iterator iterator = iterable.iterator();
                // First address whose host form contains a dot (IPv4)
                LinkAddress linkAddress = null;
                while (iterator.hasNext()) {
                    LinkAddress candidate = (LinkAddress) iterator.next();
                    String hostAddress = candidate.getAddress().getHostAddress();
                    if (hostAddress != null && hostAddress.indexOf('.') >= 0) {
                        linkAddress = candidate;
                        break;
                    }
                }
                if (linkAddress != null) {
                    InetAddress inetAddress = linkAddress.getAddress();
                    if (inetAddress != null) {
                        return inetAddress.getHostAddress();
                    }
                }
                return address;
            }
            return address;
        }
        // Older API levels: the Wi-Fi connection info gives the address as a packed int, and 0
        // means no address, which leaves the result null.
        WifiInfo wifiInfo = ((WifiManager) this.target).getConnectionInfo();
        support.NullChecks.checkExpressionNotNull(wifiInfo, "getConnectionInfo(...)");
        int ipAddress = wifiInfo.getIpAddress();
        if (ipAddress != 0) {
            address = formatIpAddress(ipAddress);
        }
        return address;
    }

    /**
     * Clears the state holder kept in target.
     */
    public final void reset() {
        ((state.StateHolder) this.target).clear();
    }

    /**
     * Unpacks the int lowest byte first: 0x0100A8C0 gives 192.168.0.1. Masking each shifted value
     * with 0xFF keeps a negative int correct, so -1 gives 255.255.255.255.
     */
    public static String formatIpAddress(int ipAddress) {
        return String.format("%d.%d.%d.%d", ipAddress & 0xFF, ipAddress >> 8 & 0xFF, ipAddress >> 16 & 0xFF, ipAddress >> 24 & 0xFF);
    }

    /**
     * Status 0 means success, and the value goes to the callback through a ResultTask; any other
     * status is passed to a FailureTask instead. Both tasks are posted to the Handler in delegate,
     * so the callback runs on that handler's thread rather than the caller's.
     */
    public final void postEvent(loading.LoadResult result) {
        int status = result.status;
        if (status == 0) {
            requests.LoadCallback callback = (requests.LoadCallback) this.target;
            ((Handler) this.delegate).post(new loading.ResultTask(this, callback, result.value, 0));
        } else {
            requests.LoadCallback callback = (requests.LoadCallback) this.target;
            ((Handler) this.delegate).post(new callbacks.FailureTask(this, callback, status));
        }
    }

    /**
     * Inserts the event's value at index 0, so the list stays newest first, then hands the whole
     * list, not just the new value, to the callback in delegate.
     */
    public final void enqueueValue(Object object) {
        events.ValueEvent event = (events.ValueEvent) object;
        ((ArrayList) this.target).add(0, event.value);
        ((messaging.Callback) this.delegate).dispatch(this.target);
    }
}
