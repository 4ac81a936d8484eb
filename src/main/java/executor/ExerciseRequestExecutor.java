/*
 * The shared RequestExecutor of the exercise and user pages: their requests run one at a time on
 * one background thread.
 */
package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import request.RequestExecutor;

public class ExerciseRequestExecutor extends RequestExecutor {
    private static final ExerciseRequestExecutor INSTANCE = new ExerciseRequestExecutor();

    private final Executor executor = Executors.newSingleThreadExecutor();

    public static ExerciseRequestExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    protected Executor getExecutor() {
        return executor;
    }
}
