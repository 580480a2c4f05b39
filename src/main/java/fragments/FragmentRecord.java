package fragments;

/**
 * A fragment, held by one registry.
 */
public class FragmentRecord {

    /**
     * Fixed at construction, so a record never moves to another registry.
     */
    private final FragmentRegistry registry;

    public FragmentRecord(FragmentRegistry registry) {
        this.registry = registry;
    }

    public FragmentRegistry getRegistry() {
        return registry;
    }
}
