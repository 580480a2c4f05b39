package fragments;

import app.ui.FragmentLifecycleDispatcher;

/**
 * Holds the fragments of one host; a child registry holds the fragments of its parent fragment.
 */
public class FragmentRegistry {

    public final platform.ViewHost host;
    /** The fragment whose children this registry holds, or null at the root. */
    public final FragmentRecord parentFragment;
    public final FragmentLifecycleDispatcher lifecycleDispatcher;

    public FragmentRegistry(platform.ViewHost host, FragmentRecord parentFragment) {
        this.host = host;
        this.parentFragment = parentFragment;
        // Assigned last, so the dispatcher, given this, already sees host and parentFragment set;
        // lifecycleDispatcher itself is still null at that point.
        this.lifecycleDispatcher = new FragmentLifecycleDispatcher(this);
    }
}
