/*
 * One background job for AsyncTaskRunner: threadAction does the work off the main thread with the
 * value passed to execute, uiAction gets its result back on the main thread, and noInternet is
 * called instead of both when the device has no network connection.
 */
package async;

public interface AsyncActionCallback<P, R> {
    R threadAction(P variableToUse);

    void uiAction(R result);

    void noInternet(int internetStatus);
}
