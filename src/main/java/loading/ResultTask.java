package loading;

import requests.LoadCallback;

/**
 * Gives a loaded value to its callback.
 */
public class ResultTask implements Runnable {

    private final LoadCallback callback;
    private final Object value;

    /** owner and kind are not used: kind 0, a loaded value, is the only kind posted. */
    public ResultTask(Object owner, LoadCallback callback, Object value, int kind) {
        // The value is delivered as it is, null included, on whatever thread runs this task.
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        callback.onLoaded(value);
    }
}
