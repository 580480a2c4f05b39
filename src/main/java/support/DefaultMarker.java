package support;

/**
 * Type of the unused marker parameter of constructors that take their defaults.
 */
public final class DefaultMarker {

    /**
     * Private and never called, so no instance exists and only null fits the parameter.
     */
    private DefaultMarker() {
    }

    /** Discards its value. */
    public static void consume(Object value) {
    }
}
