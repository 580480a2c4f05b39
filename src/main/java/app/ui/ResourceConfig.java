package app.ui;

/**
 * Settings read when custom resources are ensured.
 */
public final class ResourceConfig {

    public static int level;

    private ResourceConfig() {
    }
}
