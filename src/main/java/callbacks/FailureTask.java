package callbacks;

import requests.LoadCallback;

/**
 * Gives a failed load's status to its callback.
 */
public class FailureTask implements Runnable {

    /**
     * Status is passed on unchanged, for example 404; the callback runs on whichever thread runs
     * this task.
     */
    private final LoadCallback callback;
    private final int status;

    /** owner is not used. */
    public FailureTask(Object owner, LoadCallback callback, int status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        callback.onFailed(status);
    }
}
