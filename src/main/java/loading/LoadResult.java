package loading;

/**
 * The outcome of a load: status 0 carries a value, any other status is a failure.
 */
public class LoadResult {

    /**
     * Nothing ties value to status, so a failed result may still carry one.
     */
    public final Object value;
    public final int status;

    public LoadResult(Object value, int status) {
        this.value = value;
        this.status = status;
    }
}
