/*
 * Runs AsyncActionCallback jobs: checks the connection first, then runs threadAction on a shared
 * background pool and posts uiAction to the main thread.
 */
package async;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskRunner {
    /** Passed to noInternet when no active connection is found. */
    public static final int NO_INTERNET = 0;

    private static AsyncTaskRunner instance;

    private static AsyncTaskRunner authRunner;

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AsyncTaskRunner(ExecutorService executor) {
        this.executor = executor;
    }

    public static synchronized AsyncTaskRunner getInstance() {
        if (instance == null) {
            instance = new AsyncTaskRunner(Executors.newCachedThreadPool());
        }
        return instance;
    }

    /** The runner of sign-in calls: one thread, so a code request and its check run in order. */
    public static synchronized AsyncTaskRunner getAuthRunner() {
        if (authRunner == null) {
            authRunner = new AsyncTaskRunner(Executors.newSingleThreadExecutor());
        }
        return authRunner;
    }

    public <P, R> void executeAuth(Context context, AsyncActionCallback<P, R> callback, P variableToUse) {
        execute(context, callback, variableToUse);
    }

    // the runner whose tasks run one after another (the team invitations)
    private static AsyncTaskRunner serialRunner;

    public static synchronized AsyncTaskRunner getSerialInstance() {
        if (serialRunner == null) {
            serialRunner = new AsyncTaskRunner(Executors.newSingleThreadExecutor());
        }
        return serialRunner;
    }

    /** As execute, for work on this phone alone: runs with or without a connection. */
    public <P, R> void executeLocal(Context context, AsyncActionCallback<P, R> callback, P variableToUse) {
        int started = generation.get();
        executor.execute(() -> {
            R result = callback.threadAction(variableToUse);
            mainHandler.post(() -> {
                if (started == generation.get()) {
                    callback.uiAction(result);
                }
            });
        });
    }

    public <P, R> void execute(Context context, AsyncActionCallback<P, R> callback, P variableToUse) {
        if (!isConnected(context)) {
            mainHandler.post(() -> callback.noInternet(NO_INTERNET));
            return;
        }
        int started = generation.get();
        executor.execute(() -> {
            R result = callback.threadAction(variableToUse);
            mainHandler.post(() -> {
                if (started == generation.get()) {
                    callback.uiAction(result);
                }
            });
        });
    }

    // the body data screen's ticket polling stops the runner it registered with
    private static AsyncTaskRunner currentRunner;
    private final java.util.concurrent.atomic.AtomicInteger generation = new java.util.concurrent.atomic.AtomicInteger();

    /** Makes this runner the one getCurrentRunner gives the screen (owner) that polls through it. */
    public void register(Context owner) {
        synchronized (AsyncTaskRunner.class) {
            currentRunner = this;
        }
    }

    public static synchronized AsyncTaskRunner getCurrentRunner() {
        return currentRunner == null ? getInstance() : currentRunner;
    }

    /** Drops the results of the tasks started so far: their uiAction is not called. */
    public void cancelAll() {
        generation.incrementAndGet();
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // the loading dialog JoiiFit's class screen shows around its gym calls
    public void showLoading(android.app.Activity activity) {
        loading.LoadingDialog.getInstance().show(activity);
    }

    public void hideLoading() {
        loading.LoadingDialog.getInstance().dismiss();
    }
}
