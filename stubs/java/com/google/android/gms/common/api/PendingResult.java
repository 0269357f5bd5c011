// Stand-in for Google Play services' pending result: here the result is already known when this is made.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Delivers the result to the callback straight away, on the calling thread. */
    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
