package platform;

import android.content.Context;

/**
 * Hosts fragments and views within a Context.
 */
public class ViewHost {

    /**
     * Held for the host's lifetime; the tests pass the application context.
     */
    public final Context context;

    public ViewHost(Context context) {
        this.context = context;
    }
}
