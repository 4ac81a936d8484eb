/*
 * Runs as a background WorkManager job that sends locally stored exercise data to the server in a
 * fixed order. doWork first deletes leftover zip and text files of records already uploaded. It
 * then calls uploadExerciseRecord to send pending exercise summaries, with their files when the
 * server has no copy. Next, uploadExerciseDetail rebuilds heart-rate and GPS text files from the
 * database, zips them and uploads the zip, and finally a separate thread uploads pending photos
 * and posts exercises. Both resolver fields are created inside doWork, so every private helper
 * depends on doWork having run first, and results are reported through broadcasts.
 */
package com.peltevo.workmanager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.UserExerciseApi;
import com.peltevo.healthcenter.enums.api.ExerciseUploadStatus;
import com.peltevo.healthcenter.exception.ErrorCode;
import com.peltevo.joiisports.manager.UserExerciseManager;
import com.peltevo.joiisports.manager.DeviceDataSyncer;
import com.peltevo.joiisports.pojo.ExerciseRecord;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.RecordPhotoInfo;
import com.peltevo.joiisports.serviceMediator.ServiceMediator;
import com.peltevo.joiisports.resolver.SettingsView2;
import com.peltevo.joiisports.resolver.HrInfoMapProvider;
import com.peltevo.joiisports.resolver.RecordPhotoResolver;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ExerciseRecordUploadWorker extends Worker {

    private static final String TAG = "ExerciseRecordUploadWorker";
    /**
     * Created in doWork just before the file cleanup; every upload helper reads it, so calling
     * them before doWork assigns it would hit a null field.
     */
    private ServiceMediator exerciseRecordResolver;
    /**
     * Created at the very start of doWork, before the exercising check, and used for photo
     * server-id updates and for the background photo upload.
     */
    private RecordPhotoResolver recordPhotoResolver;

    public ExerciseRecordUploadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Takes the paths the resolver lists as uploaded and derives each record's heart-rate and GPS
     * text file names by swapping the .zip suffix. For example, sports-android-100-200.zip gives
     * sports-android-100-200-hr.txt and sports-android-100-200-gps.txt, which matches the names
     * built in uploadExerciseDetail and the two file creators. It deletes all three and then
     * clears the resolver's list; an empty list skips the clearing call.
     */
    private void clearTextFileAndZipFileIfUploadSuccess() {
        ArrayList<String> zipFilePathList = exerciseRecordResolver.getUploadedFilePaths(getApplicationContext());
        if (zipFilePathList.size() != 0) {
            for (int i = 0; i < zipFilePathList.size(); i++) {
                String zipFilePath = zipFilePathList.get(i);
                String hrInfoFilePath = zipFilePath.replace(".zip", "-hr.txt");
                String gpsInfoFilePath = zipFilePath.replace(".zip", "-gps.txt");

                deleteZipOrTextFile(zipFilePath);
                deleteZipOrTextFile(hrInfoFilePath);
                deleteZipOrTextFile(gpsInfoFilePath);
            }

            exerciseRecordResolver.clearUploadedFiles(getApplicationContext());
        }
    }

    /**
     * Packs the given files into one zip at zipFilePath and returns that path, or null if any
     * input file is missing or an exception occurs while writing. Because both text-file creators
     * return their path even after a failure, this existence check is what keeps a missing file
     * out of the upload.
     */
    private String createZipFileContainMultipleTextFile(String exerciseRecordId, String[] filePath, String zipFilePath) {
        String rval = null;
        File[] files = new File[filePath.length];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(filePath[i]);
            if (!files[i].exists()) {
                return rval;
            }
        }

        try {
            FileOutputStream fout = new FileOutputStream(zipFilePath);
            ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(fout));
            // Each file is copied in 100-byte chunks; count limits each write to the bytes
            // actually read, so the last partial chunk of a file is written correctly.
            byte bytes[] = new byte[100];

            for (int i = 0; i < files.length; i++) {
                FileInputStream fis = new FileInputStream(filePath[i]);
                BufferedInputStream in = new BufferedInputStream(fis, 100);
                // The entry name is the part after the last slash, so the zip holds flat names
                // such as sports-android-100-200-hr.txt without directories.
                zout.putNextEntry(new ZipEntry(filePath[i].substring(filePath[i].lastIndexOf("/") + 1)));

                int count;
                while ((count = in.read(bytes, 0, 100)) != -1) {
                    zout.write(bytes, 0, count);
                }
                in.close();
            }

            // Closing the zip stream finishes the archive; rval is set only after that succeeds,
            // so a failure anywhere above leaves the method returning null.
            zout.close();
            rval = zipFilePath;
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return rval;
    }

    /**
     * Deletes only when the file is present; the boolean returned by delete is not checked.
     */
    private void deleteZipOrTextFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Runs on the background thread started in doWork. A null privacy level counts as 0. A level
     * above 0 posts the exercise with that level, while 0 or less removes the entry from pending
     * posts without posting. A DUPLICATE_POST failure marks the exercise as a duplicate post, and
     * any other failure leaves the entry pending for a later run.
     */
    private void postExercise() {

        ArrayList<UserExerciseApi> exerciseList = exerciseRecordResolver.getPendingPosts(getApplicationContext());
        for (int i = 0; i < exerciseList.size(); i++) {
            Long userExerciseId = exerciseList.get(i).getUserExerciseId();
            int privacyLevel = exerciseList.get(i).getPrivacyLevel() != null ? exerciseList.get(i).getPrivacyLevel() : 0;
            if (privacyLevel > 0) {
                APIResponse postResponse = UserExerciseManager.getInstance().postExercise(getApplicationContext(), userExerciseId, privacyLevel);
                if (!postResponse.isSuccess()) {

                    switch (postResponse.getErrorCode()) {
                        case DUPLICATE_POST:
                            exerciseRecordResolver.markExerciseDuplicatePost(getApplicationContext(), userExerciseId);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                exerciseRecordResolver.clearPendingPost(getApplicationContext(), userExerciseId);
            }
        }
    }


    /**
     * Schedules a single run under the unique name ExerciseRecordUploadWorker, the same string
     * stopExerciseRecordUploadWorker uses. The run waits for a connected network, and its backoff
     * delay grows linearly from 10 minutes. With the flag true, REPLACE cancels work already under
     * that name and enqueues this request; with false, KEEP leaves existing unfinished work in
     * place and ignores the new request.
     */
    public static void startExerciseRecordUploadWorker(Context context, boolean replaceExistingWorkRequest) {
        Constraints networkConstraint = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(ExerciseRecordUploadWorker.class)
                .setConstraints(networkConstraint)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.MINUTES)
                .build();

        WorkManager.getInstance(context).enqueueUniqueWork("ExerciseRecordUploadWorker", replaceExistingWorkRequest ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP, worker);
    }

    /**
     * Passes the same unique name string used when scheduling, so it targets that scheduled work.
     */
    public static void stopExerciseRecordUploadWorker(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork("ExerciseRecordUploadWorker");
    }


    /**
     * Returns false only when the resolver has no detail records, after broadcasting result 2 on
     * the exercise action. Otherwise it returns true whether or not any upload succeeded. For each
     * record it rebuilds the heart-rate and GPS text files from the database, zips them into the
     * app files directory and uploads the zip against the record's server exercise id.
     */
    private boolean uploadExerciseDetail() {
        ArrayList<ExerciseRecord> exerciseList = exerciseRecordResolver.getExerciseDetailRecords(getApplicationContext());
        if (exerciseList.size() == 0) {
            Intent intent = new Intent("com.peltevo.joiisports.exercise.broadcast");
            intent.putExtra("com.peltevo.joiisports.exercise.result", 2L);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            return false;
        }

        for (int i = 0; i < exerciseList.size(); i++) {
            long startDate = exerciseList.get(i).getStart_date();
            long endDate = exerciseList.get(i).getEnd_date();
            String exerciseRecordId = exerciseList.get(i).get_id();
            long serverExerciseId = exerciseList.get(i).getServer_exercise_id();
            // Base name from the start and end times: start 100 and end 200 give
            // sports-android-100-200 and the zip sports-android-100-200.zip. The text creators
            // append -hr.txt and -gps.txt to the same base, which the cleanup method relies on.
            String textFileName1 = "sports-android-" + String.valueOf(startDate) + "-" + String.valueOf(endDate);
            String zipFileName = textFileName1 + ".zip";
            String zipFilePath = getApplicationContext().getFilesDir() + "/" + zipFileName;

            String[] filePath = new String[2];
            filePath[0] = createHeartrateTextFileFromDB(getApplicationContext(), startDate, endDate, exerciseRecordId);
            filePath[1] = createGPSFileFromDB(getApplicationContext(), startDate, endDate, exerciseRecordId);

            // Overwrites zipFilePath with the result, so null here means a text file was missing
            // or zipping failed, and this record is skipped until the next run.
            zipFilePath = createZipFileContainMultipleTextFile(exerciseRecordId, filePath, zipFilePath);
            if (zipFilePath != null) {
                APIResponse response = DeviceDataSyncer.getInstance().uploadExerciseZip(getApplicationContext(), zipFilePath, serverExerciseId);

                // On success the zip and both text files are deleted at once and the record is
                // marked uploaded.
                if (response.isSuccess()) {
                    deleteZipOrTextFile(zipFilePath);
                    deleteZipOrTextFile(filePath[0]);
                    deleteZipOrTextFile(filePath[1]);
                    exerciseRecordResolver.markDetailUploaded(getApplicationContext(), exerciseRecordId);
                } else {
                    // NOT_OWNER and DATA_DUPLICATE mark the record failed. Every other error code
                    // leaves it unchanged, so the same record's files are rebuilt and sent again
                    // on the next run.
                    if (response.getErrorCode() == ErrorCode.EXERCISE_RECORD_NOT_EXIST) {
                    } else if (response.getErrorCode() == ErrorCode.NOT_OWNER) {
                        exerciseRecordResolver.markDetailFailed(getApplicationContext(), exerciseRecordId);
                    } else if (response.getErrorCode() == ErrorCode.DATA_DUPLICATE) {
                        exerciseRecordResolver.markDetailFailed(getApplicationContext(), exerciseRecordId);
                    } else if (response.getErrorCode() == ErrorCode.CANNOT_FIND_CORRECT_FILE) {
                    } else {
                        response.getErrorCode();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Runs on the background thread from doWork; each pending photo is handed to the syncer, and
     * the response is not inspected here.
     */
    private void uploadExercisePhotos(){
        ArrayList<RecordPhotoInfo> pendingPhotos = recordPhotoResolver.getPendingPhotos(getApplicationContext());
        for (int i = 0; i< pendingPhotos.size(); i++){
            DeviceDataSyncer.getInstance().uploadRecordPhoto(getApplicationContext(), pendingPhotos.get(i));
        }
    }

    /**
     * Sends each pending exercise summary and decides the worker's result. An empty pending list
     * returns Result.success(), which doWork treats as the go-ahead for the detail upload. The first
     * record that sets retry stops the loop and returns Result.retry(), so later records wait for the
     * next run. Records whose status is neither READY_TO_UPLOAD nor UPLOAD_TIMEOUT are passed
     * over.
     */
    private Result uploadExerciseRecord() {
        Log.d(TAG, "uploadExerciseRecord");
        boolean needUpload;
        // Declared outside the loop, but since the loop returns as soon as it becomes true, it
        // never carries into the next record.
        boolean retry = false;

        ArrayList<UserExerciseApi> exerciseList = exerciseRecordResolver.getPendingUploads(getApplicationContext());
        if (exerciseList.size() == 0) {
            return Result.success();
        }

        for (int i = 0; i < exerciseList.size(); i++) {
            needUpload = false;
            UserExerciseApi exerciseRecord = exerciseList.get(i);
            long clientRecordId;
            // A ready record is first sent as a summary. On success the server id is read from the
            // shared GlobalPojoFunction.getExerciseRecord() right after the call, not from the
            // response. If that id is set, the local record is deleted; otherwise the full upload
            // with files follows below.
            if (exerciseRecord.getUploadStatus() == ExerciseUploadStatus.READY_TO_UPLOAD) {
                APIResponse response = DeviceDataSyncer.getInstance().uploadUserExercise(getApplicationContext(), exerciseRecord);

                if (response.isSuccess()) {
                    if (GlobalPojoFunction.getExerciseRecord().getServer_exercise_id() != null) {
                        Log.d(TAG, "serverExerciseId != null, 伺服器已有此筆資料，直接刪除本機的這一筆");
                        clientRecordId = exerciseRecord.getClientRecordId();
                        exerciseRecordResolver.deleteExerciseRecord(getApplicationContext(), String.valueOf(clientRecordId));
                    } else {
                        Log.d(TAG, "serverExerciseId == null, 伺服器無此資料");
                        needUpload = true;
                    }
                } else {
                    // Only UNKNOWN_ERR and UNKNOWN_CLIENT_ERR ask for a retry; other error codes
                    // leave the record as it is and move on to the next one.
                    switch (response.getErrorCode()) {
                        case UNKNOWN_ERR:
                        case UNKNOWN_CLIENT_ERR:
                            retry = true;
                            break;
                        default:
                            break;
                    }
                }
            } else if (exerciseRecord.getUploadStatus() == ExerciseUploadStatus.UPLOAD_TIMEOUT) {
                // For a record whose earlier upload timed out, the same summary call is repeated.
                // Here a server id found in the shared record is stored on the record and on its
                // photos instead of deleting the record.
                APIResponse response = DeviceDataSyncer.getInstance().uploadUserExercise(getApplicationContext(), exerciseRecord);

                if (response.isSuccess()) {
                    //need to get server id first
                    Long serverExerciseId = GlobalPojoFunction.getExerciseRecord().getServer_exercise_id();
                    if (serverExerciseId != null) {
                        needUpload = false;
                        clientRecordId = exerciseRecord.getClientRecordId();

                        exerciseRecordResolver.updateServerExerciseId(getApplicationContext(), String.valueOf(clientRecordId), serverExerciseId);
                        recordPhotoResolver.updatePhotoServerId(getApplicationContext(), exerciseRecord.getClientRecordId(), serverExerciseId);
                    } else {
                        needUpload = true;
                    }
                } else {
                    switch (response.getErrorCode()) {
                        case UNKNOWN_ERR:
                        case UNKNOWN_CLIENT_ERR:
                            retry = true;
                            break;
                        default:
                            break;
                    }
                }
            }

            // Full upload: the resolver gives two file paths for the record, with index 0 sent
            // alongside the formatted start time and index 1 alongside the formatted end time. On
            // success the new server id, again read from the shared GlobalPojoFunction record, is
            // stored on the exercise and its photos.
            if (needUpload) {
                String[] fileFullPaths = exerciseRecordResolver.getExerciseFilePaths(getApplicationContext(), exerciseRecord.getClientRecordId());
                APIResponse response = DeviceDataSyncer.getInstance().uploadExerciseWithFiles(getApplicationContext(), exerciseRecord, AppUtils.formatTimestamp(exerciseRecord.getStartTime()), fileFullPaths[0], AppUtils.formatTimestamp(exerciseRecord.getEndTime()), fileFullPaths[1]);

                if (response.isSuccess()) {
                    long serverId = GlobalPojoFunction.getExerciseRecord().getServer_exercise_id();
                    clientRecordId = exerciseRecord.getClientRecordId();
                    String id_string = String.valueOf(clientRecordId);
                    exerciseRecordResolver.updateServerExerciseId(getApplicationContext(), id_string, serverId);
                    recordPhotoResolver.updatePhotoServerId(getApplicationContext(), exerciseRecord.getClientRecordId(), serverId);
                } else {
                    switch (response.getErrorCode()) {
                        // Each content rejection marks the record rejected and stores that error's
                        // own code as its rejection code, leaving retry false.
                        case EXERCISE_TIME_OVERLAP:
                            exerciseRecordResolver.markRecordRejected(getApplicationContext(), String.valueOf(exerciseRecord.getClientRecordId()));
                            exerciseRecordResolver.setRejectionCode(getApplicationContext(), String.valueOf(exerciseRecord.getClientRecordId()), ErrorCode.EXERCISE_TIME_OVERLAP.getCode());
                            break;
                        case BACKWARD_EXERCISE:
                            exerciseRecordResolver.markRecordRejected(getApplicationContext(), String.valueOf(exerciseRecord.getClientRecordId()));
                            exerciseRecordResolver.setRejectionCode(getApplicationContext(), String.valueOf(exerciseRecord.getClientRecordId()), ErrorCode.BACKWARD_EXERCISE.getCode());
                            break;
                        case FUTURE_EXERCISE:
                            exerciseRecordResolver.markRecordRejected(getApplicationContext(), String.valueOf(exerciseRecord.getClientRecordId()));
                            exerciseRecordResolver.setRejectionCode(getApplicationContext(), String.valueOf(exerciseRecord.getClientRecordId()), ErrorCode.FUTURE_EXERCISE.getCode());
                            break;
                        case INVALID_VALUE:
                            exerciseRecordResolver.markRecordRejected(getApplicationContext(), String.valueOf(exerciseRecord.getClientRecordId()));
                            exerciseRecordResolver.setRejectionCode(getApplicationContext(), String.valueOf(exerciseRecord.getClientRecordId()), ErrorCode.INVALID_VALUE.getCode());
                            break;
                        case FUTURE_EXERCISE_2:
                            exerciseRecordResolver.markRecordRejected(getApplicationContext(), String.valueOf(exerciseRecord.getClientRecordId()));
                            exerciseRecordResolver.setRejectionCode(getApplicationContext(), String.valueOf(exerciseRecord.getClientRecordId()), ErrorCode.FUTURE_EXERCISE_2.getCode());
                            break;
                        case USER_EXERCISE_EFFECT_TIME_GREATER_THAN_DURATION:
                            exerciseRecordResolver.markRecordRejected(getApplicationContext(), String.valueOf(exerciseRecord.getClientRecordId()));
                            exerciseRecordResolver.setRejectionCode(getApplicationContext(), String.valueOf(exerciseRecord.getClientRecordId()), ErrorCode.USER_EXERCISE_EFFECT_TIME_GREATER_THAN_DURATION.getCode());
                            break;
                        // A lock error retries without changing the record, while unknown errors
                        // also mark the upload failed before asking for a retry.
                        case JOIITEAM_TEMP_DATA_LOCK_BY_EXERCISE:
                            retry = true;
                            break;
                        case UNKNOWN_ERR:
                        case UNKNOWN_CLIENT_ERR:
                            exerciseRecordResolver.markUploadFailed(getApplicationContext(), String.valueOf(exerciseRecord.getClientRecordId()));
                            retry = true;
                            break;
                        default:
                            break;
                    }
                }
            }

            // Checked after every record, so one retryable failure ends this run for all remaining
            // records.
            if (retry) {
                return Result.retry();
            }
        }
        return Result.success();
    }

    /**
     * Writes the record's GPS points to sports-android-<start>-<end>-gps.txt in the files
     * directory, replacing any earlier file, and returns that path even if writing failed. Each
     * point becomes one line of 21 comma-separated values ending in CRLF. The point's time is not
     * part of that line; it goes only into header lines of the form H,<time>,5,android.
     */
    public String createGPSFileFromDB(Context context, long startDate, long endDate, String exerciseRecordId) {
        String textFileName = "sports-android-" + String.valueOf(startDate) + "-" + String.valueOf(endDate) + "-" + "gps.txt";

        String fullFilePath = context.getFilesDir() + "/" + textFileName;
        File file = new File(fullFilePath);
        deleteZipOrTextFile(fullFilePath);

        SettingsView2 resolver = new SettingsView2();
        ArrayList<Map<String, String>> gpsInfo = resolver.getGpsRecords(context, exerciseRecordId);
        try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
            // With no GPS rows the file is created empty and its path is still returned.
            if (gpsInfo.size() != 0) {
                Long lastTime = null;
                Long currentTime;
                for (int i = 0; i < gpsInfo.size(); i++) {
                    Map<String, String> gpsInfoItem = gpsInfo.get(i);
                    StringBuilder builder = new StringBuilder();

                    // A key missing from the map is appended as the text null, since Java string
                    // concatenation turns a null reference into that word.
                    builder.append(gpsInfoItem.get("latitude") + "," + gpsInfoItem.get("longitude") + ",");
                    builder.append(gpsInfoItem.get("altitude") + "," + gpsInfoItem.get("accumulate_distance") + ",");
                    builder.append(gpsInfoItem.get("speed") + "," + gpsInfoItem.get("accumulate_time") + ",");
                    builder.append(gpsInfoItem.get("heart_rate") + "," + gpsInfoItem.get("accumulate_calorie") + ",");
                    builder.append(gpsInfoItem.get("accumulate_effective_calorie") + "," + gpsInfoItem.get("accumulate_effective_time") + ",");
                    builder.append(gpsInfoItem.get("resistance") + "," + gpsInfoItem.get("power") + ",");
                    builder.append(gpsInfoItem.get("cadence") + ",");
                    builder.append(gpsInfoItem.get("activity_recognition_type") + ",");
                    builder.append(gpsInfoItem.get("activity_recognition_confidence") + ",");
                    builder.append(gpsInfoItem.get("speed_by_distance") + ",");
                    builder.append(gpsInfoItem.get("is_app_in_background") + ",");
                    builder.append(gpsInfoItem.get("is_auto_pause") + ",");
                    builder.append(gpsInfoItem.get("is_location_invalid") + ",");
                    builder.append(gpsInfoItem.get("battery_lv") + ",");
                    builder.append(gpsInfoItem.get("location_accuracy") + "\r\n");

                    // A header is written before the first point and again whenever the gap to the
                    // previous point exceeds 5000 ms. For example, times 1000, 3000 and 9000 give
                    // a header at 1000, then the 3000 row under it, then a new header at 9000
                    // because 9000 - 3000 = 6000.
                    if (i == 0) {
                        lastTime = Long.parseLong(gpsInfoItem.get("time"));
                        out.write("H," + lastTime + ",5,android" + "\r\n");
                        out.write(builder.toString());
                    } else {
                        // Long.parseLong throws on a missing or non-numeric time; the catch below
                        // then returns the path with the lines written so far.
                        currentTime = Long.parseLong(gpsInfoItem.get("time"));
                        if (currentTime - lastTime > 5000) {
                            out.write("H," + currentTime + ",5,android" + "\r\n" + builder.toString());
                        } else {
                            out.write(builder.toString());
                        }
                        lastTime = currentTime;
                    }
                }
            }

            out.close();
            return fullFilePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fullFilePath;
    }

    /**
     * Writes the record's heart rate to sports-android-<start>-<end>-hr.txt as header lines plus
     * deltas and returns the path even if writing failed. Only values above 0 are written, and
     * skipped values change neither lastTime nor lastHr. With no rows at all, a single zero line
     * at startDate is written, but if every value is 0 or less the file stays empty.
     */
    public String createHeartrateTextFileFromDB(Context context, long startDate, long endDate, String exerciseRecordId) {
        String textFileName = "sports-android-" + String.valueOf(startDate) + "-" + String.valueOf(endDate) + "-" + "hr.txt";
        String fullFilePath = context.getFilesDir() + "/" + textFileName;
        File file = new File(fullFilePath);
        deleteZipOrTextFile(fullFilePath);

        HrInfoMapProvider resolver = new HrInfoMapProvider();
        ArrayList<Map<String, String>> hrInfo = resolver.getHeartRateRecords(context, exerciseRecordId);
        try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
            if (hrInfo.size() != 0) {
                // the first key-value message type
                boolean keyValueFormat = true;
                Long lastTime = null;
                Long currentTime;
                int lastHr = 0;


                for (int i = 0; i < hrInfo.size(); i++) {
                    Map<String, String> hrInfoItem = hrInfo.get(i);
                    int hrValue = Integer.parseInt(hrInfoItem.get("value"));
                    if (hrValue > 0) {
                        // The first positive value writes a full line H,<time>,<hr>,1 and switches
                        // to delta lines for the rest.
                        if (keyValueFormat) {
                            lastTime = Long.parseLong(hrInfoItem.get("time"));
                            String s = lastTime + "," + hrValue + ",1";
                            out.write("H," + s + "\r\n");
                            keyValueFormat = false;
                        } else {
                            currentTime = Long.parseLong(hrInfoItem.get("time"));

                            // Within 2000 ms of the last written sample, only the change from
                            // lastHr is written. For example, lastHr 80 with hrValue 77 gives
                            // difference 3 and the line -3, hrValue 85 gives 5, and an equal value
                            // gives 0.
                            if (currentTime - lastTime < 2000) {
                                int difference = lastHr - hrValue;
                                if (difference > 0) {
                                    out.write("-" + String.valueOf(difference) + "\r\n");
                                } else if (difference == 0) {
                                    out.write("0" + "\r\n");
                                } else {
                                    out.write(String.valueOf(hrValue - lastHr) + "\r\n");
                                }
                            } else {
                             /*
                              * the data missing time is 2000 milliseconds or more,
                              * then we upload the heart rate with key-value message type
                              */
                                out.write("H," + currentTime + ",");
                                out.write(hrValue + "," + 1 + "\r\n");
                            }
                            // Updated in both branches, so each gap is measured against the
                            // previous positive reading.
                            lastTime = currentTime;
                        }
                        // Set after either kind of line, so the next delta is relative to this
                        // value.
                        lastHr = hrValue;
                    }
                }
            } else {
                // no heart rate data, persist the zero heart rate value only
                out.write("H," + startDate + ",0,1\r\n");
            }

            out.close();
            return fullFilePath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fullFilePath;
    }

    /**
     * Checks run in this order: recordPhotoResolver is created first, then an ongoing exercise
     * returns Result.failure() and a failed network check returns Result.retry(), both before any file is
     * touched. After the cleanup, any result from uploadExerciseRecord other than Result.success() is
     * returned at once, which skips the detail upload and the broadcasts.
     */
    @NonNull
    @Override
    public Result doWork() {

        recordPhotoResolver = new RecordPhotoResolver();

        if (UserPreferences.getInstance(getApplicationContext()).isExerciseRunning()) {
            Log.d(TAG, "isExercising failure");
            return Result.failure();
        }

        // INTERNET is not ready
        if (AppUtils.getNetworkType(getApplicationContext()) != 2) {
            Log.d(TAG, "INTERNET not ok failure");
            return Result.retry();
        }

        //Before upload exercise, clear the uploaded text file and zip file.
        exerciseRecordResolver = new ServiceMediator();
        // Must follow the resolver assignment above, since the cleanup reads the resolver's
        // uploaded-file list.
        clearTextFileAndZipFileIfUploadSuccess();

        Result ret = uploadExerciseRecord();
        if (!Result.success().equals(ret)) {
            return ret;
        }

        // A true result sends result 1 on the exercise action and, under the step result key, on
        // the upload action. False means uploadExerciseDetail has already sent result 2 on the
        // exercise action only.
        if (uploadExerciseDetail()) {

            Intent intent = new Intent("com.peltevo.joiisports.exercise.broadcast");
            intent.putExtra("com.peltevo.joiisports.exercise.result", 1L);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

            Intent uploadIntent = new Intent("com.peltevo.joiisports.upload.broadcast");
            uploadIntent.putExtra("com.peltevo.joiisports.step.result", 1L);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(uploadIntent);


        }

        // Photos and posts run on a plain thread that is not awaited, so Result.success() is returned
        // before they finish and their outcome never changes this work's result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadExercisePhotos();
                postExercise();
            }
        }).start();

        return Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }
}
