/*
 * Told of a loaded value, or of a failed load's status.
 */
package requests;

public interface LoadCallback {
    void onLoaded(Object value);

    void onFailed(int status);
}
