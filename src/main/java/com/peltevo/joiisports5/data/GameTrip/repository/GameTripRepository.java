/*
 * Wraps GameTripDao so callers can store, read and clear game trips, with each database call run
 * inside its own AsyncTask. Writes and deletes are fire-and-forget, while getAll waits for its
 * task's result. The retry hooks required by BaseHelper are overridden to return null without
 * issuing any request.
 */
package com.peltevo.joiisports5.data.GameTrip.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.peltevo.joiisports.data.Base.api.BaseHelper;
import com.peltevo.joiisports5.data.GameTrip.dao.GameTripDao;
import com.peltevo.joiisports5.data.GameTrip.database.GameTripDatabase;
import com.peltevo.joiisports5.data.GameTrip.model.GameTrip;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class GameTripRepository extends BaseHelper {
    /**
     * The DAO is taken from GameTripDatabase here and shared by every task this repository starts.
     */
    public GameTripRepository(@NonNull Application application) {
        super(application);
        GameTripDatabase database = GameTripDatabase.getDatabase(application);
        gameTripDao = database.gameTripDao();
    }

    private GameTripDao gameTripDao;

    /**
     * Returns at once; the delete happens later on a background thread and nothing reports when it
     * finishes.
     */
    public void delete() {

        new deleteAllAsyncTask(gameTripDao).execute();
    }

    /**
     * Blocks the calling thread on get() until the background query finishes. If the wait is
     * interrupted or the query throws, the stack trace is printed and an empty list is returned.
     */
    public List<GameTrip> getAll() {
        try {
            return new queryByItemAsyncTask(gameTripDao).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        return new ArrayList<>();
    }

    /**
     * Like delete, this returns before the rows are written.
     */
    public void save(List<GameTrip> entry) {
        new insertAsyncTask(gameTripDao).execute(entry);
    }


    private static class queryByItemAsyncTask extends AsyncTask<String, Void, List<GameTrip>> {
        private GameTripDao mAsyncTaskDao;

        queryByItemAsyncTask(GameTripDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<GameTrip> doInBackground(final String... params) {
            return mAsyncTaskDao.getAll();
        }
    }


    private static class insertAsyncTask extends AsyncTask<List<GameTrip>, Void, Void> {
        private GameTripDao mAsyncTaskDao;

        insertAsyncTask(GameTripDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final List<GameTrip>... params) {
            // Only the first argument is saved, and save always passes exactly one list.
            mAsyncTaskDao.saveOrUpdate(params[0]);
            return null;
        }
    }

    private static class deleteAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private GameTripDao mAsyncTaskDao;

        deleteAllAsyncTask(GameTripDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            mAsyncTaskDao.deleteAll();

            return null;
        }
    }

    @Override
    protected <T> LiveData<T> retry(String endpoint, Class<T> c) {
        return null;
    }

    @Override
    protected <T> LiveData<T> retry(String endpoint, Object req, Class<T> c) {
        return null;
    }
}
