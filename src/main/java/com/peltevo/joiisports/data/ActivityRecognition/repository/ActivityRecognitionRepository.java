/*
 * Wraps the two activity recognition DAOs so callers never touch the database thread themselves.
 * Each public insert starts a small AsyncTask that calls the DAO on a background thread and
 * returns at once, with no result or completion signal. Each query starts a task and then waits
 * for it with get(), so the caller blocks until the rows are read. Either constructor picks up the
 * shared database instance, and the DAOs taken from it are kept for the life of the repository.
 */
package com.peltevo.joiisports.data.ActivityRecognition.repository;

import android.app.Application;
import android.os.AsyncTask;

import com.peltevo.joiisports.data.ActivityRecognition.dao.ActivityTransitionEventDao;
import com.peltevo.joiisports.data.ActivityRecognition.dao.DetectedActivityDao;
import com.peltevo.joiisports.data.ActivityRecognition.database.ActivityRecognitionDatabase;
import com.peltevo.joiisports.data.ActivityRecognition.model.ActivityTransitionEvent;
import com.peltevo.joiisports.data.ActivityRecognition.model.DetectedActivity;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ActivityRecognitionRepository {

    protected String TAG = "ActivityRecognitionRepository";
    private DetectedActivityDao detectedActivityDao;
    private ActivityTransitionEventDao activityTransitionEventDao;

    /**
     * Goes through the test getter, but if the shared database was already built by the other
     * constructor the identifier has no effect.
     */
    public ActivityRecognitionRepository(Application application, String identifier) {

        //init db

        ActivityRecognitionDatabase db = ActivityRecognitionDatabase.getTestDatabase(application, identifier);
        activityTransitionEventDao = db.activityTransitionEventDao();
        detectedActivityDao = db.detectedActivityDao();


    }
    public ActivityRecognitionRepository(Application application) {
        ActivityRecognitionDatabase db = ActivityRecognitionDatabase.getDatabase(application);
        activityTransitionEventDao = db.activityTransitionEventDao();
        detectedActivityDao = db.detectedActivityDao();
    }



    public void insertActivityTransitionEventRecord(ActivityTransitionEvent activityTransitionEvent) {
        // execute() queues the task on AsyncTask's default serial executor, so inserts and queries
        // from this class run one at a time in the order they were started.
        new insertActivityTransitionEventAsyncTask(activityTransitionEventDao).execute(activityTransitionEvent);
    }

    public void insertActivityTransitionEventRecords(List<ActivityTransitionEvent> activityTransitionEventList) {
        // The whole list is handed to the task as a single parameter and passed to the DAO in one
        // insert call.
        new insertActivityTransitionEventsAsyncTask(activityTransitionEventDao).execute(activityTransitionEventList);
    }

    public void insertDetectedActivityRecord(DetectedActivity detectedActivity) {
        new insertDetectedActivityAsyncTask(detectedActivityDao).execute(detectedActivity);
    }

    public void insertDetectedActivityRecords(List<DetectedActivity> detectedActivityList) {
        new insertDetectedActivitiesAsyncTask(detectedActivityDao).execute(detectedActivityList);
    }

    public List<Date> queryDetectedActivityDate(){
        AsyncTask<Void, Void, List<Date>> asyncTask = null;
        try {
            asyncTask = new queryDateAsyncTask(detectedActivityDao).execute();
            // get() blocks the calling thread until doInBackground returns.
            List<Date> result = asyncTask.get();
            return result;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Null is returned only when the background work threw or the wait was interrupted, after
        // the stack trace is printed; callers must tell this apart from a normal result.
        return null;
    }

    public List<DetectedActivity> queryDetectedActivityRecord(Date date){
        AsyncTask<Date, Void, List<DetectedActivity>> asyncTask = null;
        try {
            // The date is passed as the task's only varargs value and read back as date[0].
            asyncTask = new queryByTimeAsyncTask(detectedActivityDao).execute(date);
            List<DetectedActivity> result = asyncTask.get();
            return result;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Static nested tasks keep only the DAO reference, not the repository, so a running task does
     * not hold the repository.
     */
    private static class queryDateAsyncTask extends AsyncTask<Void, Void, List<Date>> {
        private DetectedActivityDao mAsyncTaskDao;

        queryDateAsyncTask(DetectedActivityDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<Date> doInBackground(final Void ... paramsObj) {
            // Runs on the background thread and returns whatever getDistinctTimeList yields,
            // unchanged.
            return mAsyncTaskDao.getDistinctTimeList();
        }
    }

    private static class queryByTimeAsyncTask extends AsyncTask<Date, Void, List<DetectedActivity>> {
        private DetectedActivityDao mAsyncTaskDao;

        queryByTimeAsyncTask(DetectedActivityDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<DetectedActivity> doInBackground(final Date ... date) {
            return mAsyncTaskDao.getDetectedActivityList(date[0]);
        }
    }

    private static class insertDetectedActivityAsyncTask extends AsyncTask<DetectedActivity, Void, Void> {

        private DetectedActivityDao mAsyncTaskDao;

        insertDetectedActivityAsyncTask(DetectedActivityDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final DetectedActivity... params) {
            // Only the first argument is inserted; the repository always passes exactly one.
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    private static class insertDetectedActivitiesAsyncTask extends AsyncTask<List<DetectedActivity>, Void, Void> {

        private DetectedActivityDao mAsyncTaskDao;

        insertDetectedActivitiesAsyncTask(DetectedActivityDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final List<DetectedActivity>... params) {
            // params[0] is the whole list, inserted through the DAO's list overload.
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    private static class insertActivityTransitionEventAsyncTask extends AsyncTask<ActivityTransitionEvent, Void, Void> {

        private ActivityTransitionEventDao mAsyncTaskDao;

        insertActivityTransitionEventAsyncTask(ActivityTransitionEventDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final ActivityTransitionEvent... params) {
            // Same single-item pattern as the detected activity insert.
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    private static class insertActivityTransitionEventsAsyncTask extends AsyncTask<List<ActivityTransitionEvent>, Void, Void> {

        private ActivityTransitionEventDao mAsyncTaskDao;

        insertActivityTransitionEventsAsyncTask(ActivityTransitionEventDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final List<ActivityTransitionEvent>... params) {
            // The list overload receives the entire batch in one call.
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }



}
