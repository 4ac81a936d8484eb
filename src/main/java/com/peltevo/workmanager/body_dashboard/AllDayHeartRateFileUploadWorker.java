/*
 * Syncs all-day heart rate per date in two passes over the dates held by HrInfoMapProvider.
 * mainActionInDoWork first downloads every date from getDateStrings. Only if all of those succeed
 * does it upload every pending date: the date's records are sampled, written to a compact text
 * file by generateAllDayHeartRateFile and sent, and the date is removed from the pending set once
 * its upload succeeds. Any failed download or upload yields Result.retry(); otherwise the worker
 * returns Result.success().
 */
package com.peltevo.workmanager.body_dashboard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver;
import com.peltevo.joiisports.resolver.HrInfoMapProvider;
import com.peltevo.joiisports.pojo.exercise.HeartRateAndDateTime;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

@Deprecated
public class AllDayHeartRateFileUploadWorker extends BaseUploadWorker {
    private static final String TAG = "AllDayHeartRateFileUploadWorker";
    /**
     * Assigned anew at the start of mainActionInDoWork; both sync passes dereference it, so
     * neither may run before that assignment.
     */
    private HrInfoMapProvider recordHRResolver;

    public AllDayHeartRateFileUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Removes any earlier file at the path so each generation starts from nothing; a missing file
     * is simply ignored.
     */
    private void deleteZipOrTextFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    @Deprecated
    private boolean downloadAllDayHeartRateFileForUploadNeeded() {
        boolean result = true;
        // Every date is tried even after a failure, which only clears the result. A string that
        // fails to parse is printed and skipped without affecting the result.
        ArrayList<String> dateStrings = recordHRResolver.getDateStrings(getApplicationContext());
        for (String dateString : dateStrings) {
            try {
                Date date = PhysiologicalInfoResolver.getDateFormat().parse(dateString);
                if (!BodyDataSyncManager.getInstance().downloadAllDayHeartRate(getApplicationContext(),date).isSuccess()) {
                    result = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null for a null or empty list or when writing fails. Otherwise returns the path of
     * allDayHeartRate_<date>_android.txt in the app files directory, which holds one
     * CRLF-terminated line per positive reading.
     */
    private String generateAllDayHeartRateFile(Context context, String dateStr, ArrayList<HeartRateAndDateTime> record) {
        if (record == null || record.size()==0) {
            return null;
        }else {
            boolean isFirstRecord = true;
            String fileName = "allDayHeartRate_" + dateStr + "_android" + ".txt";
            String filePath = context.getFilesDir() + "/" + fileName;
            File file = new File(filePath);

            Long lastTimestamp = null;
            int lastValue = 0;
            deleteZipOrTextFile(filePath);
            Writer fileWriter = null;
            try {
                fileWriter = new BufferedWriter(new FileWriter(file));

                for (HeartRateAndDateTime heartRateRecord : record) {
                    int value = heartRateRecord.getHeartRate();
                    // Readings of zero or below are dropped and leave the previous timestamp and
                    // value untouched.
                    if (value > 0) {
                        if (isFirstRecord) {
                            lastTimestamp = heartRateRecord.getTimeLong();
                            fileWriter.write("H," + String.valueOf(lastTimestamp) + "," + String.valueOf(value) + ",1\r\n");
                            isFirstRecord = false;
                        } else {
                            Long currentTimestamp = heartRateRecord.getTimeLong();
                            // A gap of 2000 ms or more starts a new absolute H line, and shorter
                            // gaps write only the change in value. For readings (1000 ms, 70),
                            // (2000, 72), (5000, 68) the lines are H,1000,70,1 then 2 then
                            // H,5000,68,1.
                            if (currentTimestamp - lastTimestamp >= 2 * 1000) {
                                fileWriter.write("H," + String.valueOf(currentTimestamp) + "," + String.valueOf(value) + ",1\r\n");
                            } else {
                                // Each delta line holds the current value minus the previous one,
                                // with its sign: 70 then 65 writes -5, 70 then 72 writes 2, and
                                // equal values write 0.
                                int diff = lastValue - value;
                                if (diff > 0) {
                                    fileWriter.write("-" + String.valueOf(diff) + "\r\n");
                                } else if (diff < 0) {
                                    fileWriter.write(String.valueOf(value - lastValue) + "\r\n");
                                } else {
                                    fileWriter.write("0\r\n");
                                }
                            }
                            lastTimestamp = currentTimestamp;
                        }
                        lastValue = value;
                    }
                }

                fileWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (Exception closeException) {
                        closeException.printStackTrace();
                    }
                }
                return null;
            }

            // If writing throws, the exception is printed and null is returned.
            return filePath;
        }
    }

    private boolean uploadAllDayHeartRateFileForNoNeedDownload() {
        boolean result = true;
        ArrayList<String> dateStrings = recordHRResolver.getPendingDateStrings(getApplicationContext());
        for (String dateString : dateStrings) {
            try {
                Date date = PhysiologicalInfoResolver.getDateFormat().parse(dateString);
                ArrayList<HeartRateAndDateTime> recordArrayList = recordHRResolver.getHeartRateRecords(getApplicationContext(), date);
                // Sampling uses the arguments 60 and false. A null or empty result leaves the date
                // pending and does not count as a failure.
                ArrayList<HeartRateAndDateTime> sampledHeartRateRecords = recordHRResolver.sampleRecords(recordArrayList, 60, false);
                if(sampledHeartRateRecords!=null && sampledHeartRateRecords.size()>0) {
                    String filePath = generateAllDayHeartRateFile(getApplicationContext(), dateString, sampledHeartRateRecords);
                    if (filePath == null) {
                        result = false;
                    } else if (BodyDataSyncManager.getInstance().uploadAllDayHeartRate(getApplicationContext(), date, filePath).isSuccess()) {
                        // The date leaves the pending set only after its upload succeeds, so a
                        // date whose upload failed stays pending for a later run.
                        recordHRResolver.removeDate(getApplicationContext(),dateString);
                    }else {
                        result = false;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @NonNull
    @Override
    public Result mainActionInDoWork() {
        recordHRResolver = new HrInfoMapProvider();
        // Uploading is attempted only after every download has succeeded.
        if(downloadAllDayHeartRateFileForUploadNeeded()) {
            if (!uploadAllDayHeartRateFileForNoNeedDownload()) {
                return Result.retry();
            }
        } else {
            return Result.retry();
        }
        return Result.success();
    }
}
