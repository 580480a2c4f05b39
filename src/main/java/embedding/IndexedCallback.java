package embedding;

/**
 * A callback known by its index, belonging to its owner.
 */
public class IndexedCallback {

    /**
     * Both fields are final, so a new listener needs a new instance.
     */
    public final int index;
    public final Object owner;

    public IndexedCallback(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }
}
