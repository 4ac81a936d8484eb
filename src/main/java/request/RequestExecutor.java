/*
 * Runs the app's server requests off the main thread and hands each outcome to its callback on the
 * main thread: onSuccess with the request's result and then onComplete when the server took the
 * call, onFailure with the server's answer when it refused it, onError with the message when the
 * call could not be made. The callers end their waiting indicator themselves on the last two.
 */
package request;

import android.os.Handler;
import android.os.Looper;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.APIResponseWithData;

import java.util.concurrent.Executor;

public abstract class RequestExecutor {

    public interface RequestCallback<T> {
        void onSuccess(T data);

        void onFailure(APIResponse apiResponse);

        void onError(String errorMsg);

        void onComplete();
    }

    /** One server call: sends params, and reads its result from the server's answer. */
    public interface Request<P, R> {
        APIResponseWithData send(P params);

        R read(APIResponseWithData response);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract Executor getExecutor();

    public <P, R> void execute(Request<P, R> request, P params, RequestCallback<R> callback) {
        getExecutor().execute(() -> {
            try {
                APIResponseWithData response = request.send(params);
                if (response != null && response.isSuccess()) {
                    R result = request.read(response);
                    mainHandler.post(() -> {
                        callback.onSuccess(result);
                        callback.onComplete();
                    });
                } else {
                    mainHandler.post(() -> callback.onFailure(response));
                }
            } catch (RuntimeException e) {
                mainHandler.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }
        });
    }
}
