/*
 * Abstract ContextWrapper built with a null base context, plus a shared static lock and a helper
 * that reads resources unless already WrappedResources.
 */
package app.ui;

import android.content.Context;
import android.content.ContextWrapper;

public abstract class CustomResourcesContext extends ContextWrapper {

    public static final Object lock = new Object();

    public static void ensureCustomResources(Context context) {
        if (!(context.getResources() instanceof WrappedResources)) {
            context.getResources();
        }
    }

    protected CustomResourcesContext() {
        super(null);
    }
}
