package app.ui;

import android.content.res.Resources;

/**
 * Resources built on the assets, display metrics and configuration of a base Resources.
 */
public class WrappedResources extends Resources {

    /**
     * Reads base's assets, metrics and configuration once, when this is constructed.
     */
    public WrappedResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }
}
