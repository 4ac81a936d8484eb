/*
 * Runs as a started Android service that pushes unsent workout summaries to the server and then
 * sends zipped GPS and heart-rate logs for those workouts. Each start reloads the user's profile
 * and the content-provider URIs, then runs the summary cycle. That cycle posts one form request
 * per summary row through uploadAsyncTask. Each accepted row gets its two text logs written and
 * zipped into the user's cache folder. The task's onPostExecute starts the file cycle
 * (uploadDetailAsyncTask) and schedules the next summary cycle on a Handler. A test token, a
 * failed DNS check or a nonzero workout timer in the preferences either skips a cycle or delays
 * it, and the destroyed flag stops any further rescheduling.
 */
package com.peltevo.serverapi.helper;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.peltevo.joiisports.Public_function;
import com.peltevo.joiisports.Public_parameter;
import com.peltevo.joiisports.R;
import com.peltevo.serverapi.response.NoDataStringResponse;
import com.peltevo.serverapi.response.UpdateExerciseRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Binding is refused (onBind returns null), so work begins only through startService and
 * onStartCommand. Both Handlers are created with no explicit Looper, so their Runnables run on the
 * thread that builds the service, and AsyncTask results come back on the main thread.
 */
@SuppressWarnings("deprecation")
public class ServerApiService extends Service
{

    private static String TAG = "ServerApiService";
    /**
     * Gates every call to log(); Log.d calls made directly elsewhere print regardless.
     */
    private static boolean DEBUG = true;
    /**
     * Shared by all the code below: c_activity is walked by the summary task, and createFiles
     * reopens c_gpx and c_hr for each accepted row.
     */
    private Cursor c_activity, c_gpx, c_hr;
    /**
     * Each of the two cycles has its own Handler, so removeCallbacks on one never cancels the
     * other cycle's pending Runnable.
     */
    private Handler handler = new Handler();
    private Handler detailHandler = new Handler();
    /**
     * Preference file and keys; the values are read again on every cycle, so changes made
     * elsewhere apply from the next attempt.
     */
    private String SETTING_PREF = "SETTING_PREF";
    private String SHARED_MSG_ID = "SHARED_MSG_ID";
    private String SHARED_MSG_AGE = "SHARED_MSG_AGE";
    private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
    private String SHARED_MSG_RESTHR = "SHARED_MSG_RESTHR";
    private String SHARED_MSG_WEIGHT = "SHARED_MSG_WEIGHT";
    private String SHARED_MSG_SEX = "SHARED_MSG_SEX";
    private String SHARED_MSG_SPORT_TIMER = "SHARED_MSG_SPORT_TIMER";

    private SharedPreferences setting_pref;
    private Uri uri_activity, uri_gpx, uri_hr;
    /**
     * Replaced on each onStartCommand; uploadNowFlag and uploadDetailFlag are set true before a
     * task starts and cleared in onPostExecute.
     */
    private Public_parameter params = new Public_parameter();
    private Gson gson;
    private Gson gson2;

    /** The server's reply as type, or null when it is empty or no JSON of that shape. */
    private static <T> T parseReply(Gson gson, String reply, Class<T> type)
    {
        // Gson's JsonSyntaxException is a subclass of JsonParseException, so malformed text is
        // also caught here.
        try
        {
            return gson.fromJson(reply, type);
        }
        catch (JsonParseException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private String sport_type;
    private String mean_hrm;
    private String max_hrm;
    private String calorie;
    private String lastLat;
    private String lastLong;
    private String startTs;
    private String endTs;
    private String upload;
    private String speed;
    private String distance;
    private String user_id;
    private String token_pref;
    private String first;
    private String totaltime;
    private String effective_time;
    private String photo_file_name;
    private String total_time;
    private String sex;
    private String sexType;
    /**
     * Profile values copied from the preferences by loadDefaultData; the summary task uses them to
     * estimate an effective heart rate when a row has none.
     */
    private int heart_rate_effective;
    private int m_rest_hrm;
    private int m_age;
    private float m_weight;
    /**
     * Per-row zone counts and the rounded percentages built from them; they are overwritten for
     * every activity row.
     */
    private int z0, z1, z2, z3;
    private float z0Rate, z1Rate, z2Rate, z3Rate;
    /**
     * 600 × 1000 ms = 10 minutes, the retry and repeat interval for both cycles.
     */
    private int delay = 600 * 1000;
    private String effect_heart_rate;

    /**
     * Read fresh before each upload; any nonzero value means a workout is still being recorded.
     */
    private int exerciseTimer;

    // Set in onDestroy so finished tasks do not queue another cycle.
    private boolean destroyed = false;

    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }

    /**
     * No setup here; preferences and URIs are loaded in onStartCommand so that every start sees
     * current values.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    /**
     * The defaults are an empty id and token, rest HR 0, age 0 and weight 60. Sex is compared with
     * the localized "male" string: a match gives sexType "1", and anything else gives "0".
     */
    private void loadDefaultData()
    {
        setting_pref = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
        user_id = setting_pref.getString(SHARED_MSG_ID, "");
        token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
        m_rest_hrm = setting_pref.getInt(SHARED_MSG_RESTHR, 0);
        m_age = setting_pref.getInt(SHARED_MSG_AGE, 0);
        sex = setting_pref.getString(SHARED_MSG_SEX, getResources()
                .getString(R.string.male));
        if (sex.equals(getResources().getString(R.string.male)))
            sexType = "1";
        else
            sexType = "0";
        m_weight = setting_pref.getFloat(SHARED_MSG_WEIGHT, 60);
        Log.d(TAG, "loadDefaultData user_id:" + user_id);
    }

    /**
     * The flag is set before the pending Runnables are removed. A task that finishes later sees it
     * and posts nothing new.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        destroyed = true;
        handler.removeCallbacks(reUpload);
        detailHandler.removeCallbacks(reUploadDetail);
    }

    /**
     * Each start rebuilds params and reloads the profile. A start that arrives while a cycle is
     * pending replaces that pending Runnable instead of adding a second one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        log("onStartCommand");
        params = new Public_parameter();
        loadDefaultData();

        // setData followed by getData just turns each configured string into a Uri. The caller's
        // intent ends up carrying the hr URI.
        intent.setData(Uri.parse(params.uri_db_activity));
        uri_activity = intent.getData();
        intent.setData(Uri.parse(params.uri_db_gpx));
        uri_gpx = intent.getData();
        intent.setData(Uri.parse(params.uri_db_hr));
        uri_hr = intent.getData();

        uploadRecord();

        // 2 is Service.START_NOT_STICKY: if the process is killed, the service is not recreated
        // until someone calls startService again.
        return 2;
    }

    /**
     * When the token is "test", nothing runs and nothing is rescheduled, so the summary cycle
     * stops until the next onStartCommand. When offline or mid-workout, the cycle retries after
     * delay. Otherwise it launches the task, whose onPostExecute schedules the next cycle.
     */
    private void uploadRecord()
    {
        token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
        log("upload summarized @ uploadRecord");

        // 檢查記錄檔是否都已上傳

        if (!token_pref.equals("test"))
        {
            // 有網路
            if (Public_function.testDNS())
            {
                exerciseTimer = setting_pref.getInt(SHARED_MSG_SPORT_TIMER, 0);
                // 確認無運動中紀錄
                if (exerciseTimer == 0)
                {
                    log("execute upload @ uploadRecord");

                    // Drops any pending retry so that it cannot fire while this task is running
                    // and start a second task on the same rows.
                    handler.removeCallbacks(reUpload);

                    params.uploadNowFlag = true;
                    new uploadAsyncTask().execute();
                }
                else
                {
                    // A workout is running; try again after the delay.
                    handler.removeCallbacks(reUpload);
                    handler.postDelayed(reUpload, delay);
                }
            }
            else
            {
                handler.removeCallbacks(reUpload);
                log("postDelay@uploadRecord");
                handler.postDelayed(reUpload, delay);
            }
        }
    }

    /**
     * Reached from the summary task's onPostExecute and from reUploadDetail. Unlike uploadRecord,
     * a running workout posts no retry here; the next summary cycle calls this method again.
     */
    private void uploadDetailRecord()
    {
        if (destroyed)
            return;
        token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");

        log("upload summarized @ uploadDetailRecord");

        if (!token_pref.equals("test"))
        {
            // 有網路
            if (Public_function.testDNS())
            {
                exerciseTimer = setting_pref.getInt(SHARED_MSG_SPORT_TIMER, 0);

                // 確認無運動中紀錄
                if (exerciseTimer == 0)
                {
                    log("execute upload @ uploadDetailRecord");

                    detailHandler.removeCallbacks(reUploadDetail);

                    params.uploadDetailFlag = true;
                    new uploadDetailAsyncTask().execute();
                }
            }
            else
            {
                detailHandler.removeCallbacks(reUploadDetail);
                detailHandler.postDelayed(reUploadDetail, delay);
            }
        }
    }

    /**
     * Writes "<name>-gps.txt" and "<name>-hr.txt" into filesDir/temp/<md5 of user_id>/, where name
     * is "sports-android-<start>-<end>" built by Public_function.fileName, and then zips the pair
     * into "<name>.zip". The file cycle later uploads every .zip in that folder.
     */
    private void createFiles(String time_stamp, String endDate, String activity_id)
    {
        Log.d("service", "file(add) time:" + time_stamp);
        String dateName = Public_function.fileName(time_stamp);
        String enddateName = Public_function.fileName(endDate);
        String fileName = "sports-android-" + dateName + "-" + enddateName;
        String id2md5 = Public_function.md5hash(user_id);
        String cacheFilePath = getApplicationContext().getFilesDir() + "/temp/"
                + id2md5 + "/";
        File file = new File(cacheFilePath);
        if (!file.exists())
        {
            Log.v("Make folder:", cacheFilePath);
            // mkdirs also creates the temp parent on first use.
            file.mkdirs();
        }
        Log.v("Exists folder:", cacheFilePath);
        // create gps file
        File dir = new File(cacheFilePath);

        // FileWriter truncates any file left from an earlier run for the same workout.
        File outputFile = new File(dir, fileName + "-gps" + ".txt");
        Writer writer = null;
        Log.v("gps file:", fileName + "-gps" + ".txt");
        try
        {
            writer = new BufferedWriter(new FileWriter(outputFile));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        try
        {
            // GA Header 寫入
            writer.write("H," + dateName + ",5" + "\r\n");
            // 撈取gpx資料
            c_gpx = getContentResolver().query(uri_gpx,
                    new String[] { "latitude", "longitude", "time", "hr" },
                    "activity_id = ?", new String[] { activity_id },
                    "time ASC ");

            if (c_gpx.getCount() != 0)
            {
                c_gpx.moveToFirst();

                Long nowTime = null;

                // Each row writes "lat,long". Its "yyyy-MM-dd HH:mm:ss" time is reduced to whole
                // seconds. If a sample comes more than 5 s after the previous one, a new
                // "H,<time>,5" header goes before it. Example: samples at 10:00:00, 10:00:05 and
                // 10:00:12 give gaps of 5 and 7 s, so only the third point gets its own header.
                for (int i = 0; i < c_gpx.getCount(); i++)
                {
                    Date date = null;
                    String setDate = c_gpx.getString(2);
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try
                    {
                        date = (Date) formatter.parse(setDate);
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                    // The first point follows the header written above and only sets the baseline
                    // time.
                    if (i == 0)
                    {
                        nowTime = (date.getTime()) / 1000;
                        writer.write(String.valueOf(c_gpx.getString(0) + "," + c_gpx.getString(1) + "\r\n"));
                    }
                    else
                    {
                        String originDate = Public_function.fileName(setDate);
                        Long newTime = (date.getTime()) / 1000;
                        if (newTime - nowTime > 5)
                        {
                            Log.d(TAG, originDate);
                            writer.write("H," + originDate + ",5" + "\r\n");

                            writer.write(String.valueOf(c_gpx.getString(0) + "," + c_gpx.getString(1) + "\r\n"));
                        }
                        else
                        {
                            writer.write(String.valueOf(c_gpx.getString(0) + "," + c_gpx.getString(1) + "\r\n"));
                        }

                        nowTime = newTime;
                    }
                    c_gpx.moveToNext();
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs even after an IOException. Closing the BufferedWriter flushes what was written.
            if (c_gpx != null)
                c_gpx.close();
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // create hr file
        File outputFile2 = new File(dir, fileName + "-hr" + ".txt");
        Writer writer2 = null;
        Log.v("hr file:", fileName + "-hr" + ".txt");
        try
        {
            writer2 = new BufferedWriter(new FileWriter(outputFile2));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        try
        {
            // 撈取hr資料
            c_hr = getContentResolver().query(uri_hr,
                    new String[] { "value", "time" },
                    "activity_id = ?", new String[] { activity_id }, null);

            if (c_hr.getCount() != 0)
            {
                int preHR = 0;

                c_hr.moveToFirst();

                Long nowTime = null;

                // The first row writes "H,<start>,<value>,1". A later row that comes 2000 ms or
                // more after the previous one starts a new header with its own time and absolute
                // value. Any other row writes only its change from the previous row. Example: 120
                // at t, 123 at t+1000, 121 at t+1500 and 125 at t+4000 give the header, then "3",
                // then "-2", then "H,<time>,125,1".
                for (int i = 0; i < c_hr.getCount(); i++)
                {
                    if (i == 0)
                    {
                        // GA Header 寫入
                        writer2.write("H," + dateName + "," + c_hr.getString(0) + ",1" + "\r\n");
                        nowTime = Long.parseLong(c_hr.getString(1));
                    }
                    else
                    {
                        Long newTime = Long.parseLong(c_hr.getString(1));
                        if (newTime - nowTime >= 2000)
                        {
                            Date date = new Date(newTime);
                            String setDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                            Log.d(TAG, setDate);
                            String originDate = "H," + Public_function.fileName(setDate) + ",";
                            String hr = String.valueOf(c_hr.getInt(0)) + ",1" + "\r\n";

                            writer2.write(originDate + hr);
                        }
                        else
                        {
                            String hr = "";
                            // A drop is written as "-" plus its size, a rise as a bare number, and
                            // no change as "0".
                            if ((preHR - c_hr.getInt(0)) > 0)
                            {
                                hr = "-" + String.valueOf(preHR - c_hr.getInt(0)) + "\r\n";
                            }
                            else if ((preHR - c_hr.getInt(0)) < 0)
                            {
                                hr = String.valueOf(c_hr.getInt(0) - preHR) + "\r\n";
                            }
                            else
                            {
                                hr = "0" + "\r\n";
                            }

                            writer2.write(hr);
                        }

                        nowTime = newTime;
                    }
                    // Updated after every row, header rows included, so each delta refers to the
                    // row just before it.
                    preHR = c_hr.getInt(0);
                    c_hr.moveToNext();
                }
            }
            else
            {
                // GA Header 寫入
                writer2.write("H," + dateName + ",0,1" + "\r\n");
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (c_hr != null)
                c_hr.close();
            if (writer2 != null)
            {
                try
                {
                    writer2.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // Only the .zip is picked up by the file cycle, so the upload depends on this step
        // producing it at the expected path.
        Public_function.zip2(cacheFilePath + fileName + "-hr" + ".txt",
                cacheFilePath + fileName + "-gps" + ".txt", cacheFilePath
                        + fileName + ".zip");
    }

    public static void log(String msg)
    {
        if (DEBUG)
        {
            // 3 is DateFormat.SHORT for both the date and the time part of the prefix.
            Log.d(TAG, SimpleDateFormat.getDateTimeInstance(3, 3).format(new Date())
                    + " > " + msg);
        }
    }

    /**
     * Returns "0" when no row is pending, and "1" when rows were walked without a fatal stop. It
     * returns "96" to "100" when a network failure ended the loop, and "408" when the server
     * reported that error code. Rows that are not accepted keep upload='0' and are sent again next
     * cycle.
     */
    public class uploadAsyncTask extends AsyncTask<Void, Void, String>
    {
        @Override
        protected String doInBackground(Void... pa)
        {
            int TIMEOUT_MILLISEC = 5000;
            String returnValue = "0";
            // Columns are read by position, so the order of Public_function.Activity_all fixes
            // every index used below. Index 0 is the row's _id, which the update later matches on.
            c_activity = getContentResolver().query(
                    uri_activity,
                    Public_function.Activity_all,
                    "upload = '0' and account = ?",
                    new String[] { user_id }, null);
            if (c_activity.getCount() != 0)
            {
                returnValue = "1";

                c_activity.moveToFirst();
                for (int i = 0; i < c_activity.getCount(); i++)
                {
                    // "H:MM:SS" becomes seconds; for example, "01:02:03" gives 3600 + 120 + 3 =
                    // 3723.
                    String[] time_array = c_activity.getString(4).split(":");
                    long spentTime = (Long.parseLong(time_array[0]) * 60 * 60)
                            + (Long.parseLong(time_array[1]) * 60)
                            + (Long.parseLong(time_array[2]));

                    String rid = c_activity.getString(0);

                    String relativeUrl = "jsportapi/updateExerciseRecord";

                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                    nameValuePairs.add(new BasicNameValuePair("token", token_pref));
                    nameValuePairs.add(new BasicNameValuePair("maxRate", c_activity.getString(9)));
                    nameValuePairs.add(new BasicNameValuePair("meanRate", c_activity.getString(8)));
                    // With a stored effect rate, the four zone counts become percentages. Rounding
                    // drift is then moved onto the first nonzero zone so the sum is exactly 100.
                    // For example, counts 1,1,1,0 give 33,33,33,0, a total of 99, so zone0 becomes
                    // 34. Counts 3,3,2,0 round to 38,38,25,0, a total of 101, so zone0 becomes 37.
                    if (c_activity.getString(19) != null)
                    {
                        log("effect time:" + c_activity.getString(19));
                        nameValuePairs.add(new BasicNameValuePair("effectRate", c_activity.getString(19)));
                        if (c_activity.getString(20) != null)
                            z0 = Integer.parseInt(c_activity.getString(20));
                        else
                            z0 = 0;
                        if (c_activity.getString(21) != null)
                            z1 = Integer.parseInt(c_activity.getString(21));
                        else
                            z1 = 0;
                        if (c_activity.getString(22) != null)
                            z2 = Integer.parseInt(c_activity.getString(22));
                        else
                            z2 = 0;
                        if (c_activity.getString(23) != null)
                            z3 = Integer.parseInt(c_activity.getString(23));
                        else
                            z3 = 0;

                        // When all counts are 0, each division is 0f/0 = NaN and Math.round(NaN)
                        // is 0. The total is then 0 and every zone is sent as 0.
                        int totalCount = z0 + z1 + z2 + z3;
                        z0Rate = (int) Math.round((float) (z0 * 100) / totalCount);
                        z1Rate = (int) Math.round((float) (z1 * 100) / totalCount);
                        z2Rate = (int) Math.round((float) (z2 * 100) / totalCount);
                        z3Rate = (int) Math.round((float) (z3 * 100) / totalCount);
                        int total = (int) z0Rate + (int) z1Rate + (int) z2Rate + (int) z3Rate;
                        if (total == 0)
                        {
                            z0Rate = 0;
                            z1Rate = 0;
                            z2Rate = 0;
                            z3Rate = 0;
                        }
                        else if (total < 100)
                        {
                            if (z0Rate > 0)
                                z0Rate = z0Rate + (100 - total);
                            else if (z1Rate > 0)
                                z1Rate = z1Rate + (100 - total);
                            else if (z2Rate > 0)
                                z2Rate = z2Rate + (100 - total);
                            else
                                z3Rate = z3Rate + (100 - total);
                        }
                        else if (total > 100)
                        {
                            if (z0Rate > 0)
                                z0Rate = z0Rate - (total - 100);
                            else if (z1Rate > 0)
                                z1Rate = z1Rate - (total - 100);
                            else if (z2Rate > 0)
                                z2Rate = z2Rate - (total - 100);
                            else
                                z3Rate = z3Rate - (total - 100);
                        }

                        nameValuePairs.add(new BasicNameValuePair("zone0", String.format("%d", (int) z0Rate)));
                        nameValuePairs.add(new BasicNameValuePair("zone1", String.format("%d", (int) z1Rate)));
                        nameValuePairs.add(new BasicNameValuePair("zone2", String.format("%d", (int) z2Rate)));
                        nameValuePairs.add(new BasicNameValuePair("zone3", String.format("%d", (int) z3Rate)));
                    }
                    else
                    {
                        // Without a stored rate, a threshold is estimated from the 220-minus-age
                        // maximum. With a known resting rate below that maximum, the threshold is
                        // rest plus a quarter of the gap: age 30, rest 60 gives 60 + 130 × 0.25 =
                        // 92. Otherwise it is 55% of the maximum: age 30 gives 190 × 0.55 = 104.
                        if (m_rest_hrm != 0 && m_rest_hrm < (220 - m_age))
                            heart_rate_effective = (int) (m_rest_hrm + ((220 - m_age - m_rest_hrm) * 0.25));
                        else
                            heart_rate_effective = (int) ((220 - m_age) * 0.55);
                        nameValuePairs.add(new BasicNameValuePair("effectRate", Integer.toString(heart_rate_effective)));
                        nameValuePairs.add(new BasicNameValuePair("zone0", ""));
                        nameValuePairs.add(new BasicNameValuePair("zone1", ""));
                        nameValuePairs.add(new BasicNameValuePair("zone2", ""));
                        nameValuePairs.add(new BasicNameValuePair("zone3", ""));
                    }
                    nameValuePairs.add(new BasicNameValuePair("effectTime", c_activity.getString(16)));
                    nameValuePairs.add(new BasicNameValuePair("estimateEffectTime", c_activity.getString(29)));
                    nameValuePairs.add(new BasicNameValuePair("duration", String
                            .valueOf(spentTime)));
                    nameValuePairs.add(new BasicNameValuePair("exerciseDate", c_activity.getString(3)));
                    nameValuePairs.add(new BasicNameValuePair("calorie", c_activity.getString(7)));
                    nameValuePairs.add(new BasicNameValuePair("idExercise", c_activity.getString(2)));
                    nameValuePairs.add(new BasicNameValuePair("exerciseEndDate", c_activity.getString(15)));
                    nameValuePairs.add(new BasicNameValuePair("rid", rid));
                    nameValuePairs.add(new BasicNameValuePair("latitute", c_activity.getString(17)));
                    nameValuePairs.add(new BasicNameValuePair("longitude", c_activity.getString(18)));
                    nameValuePairs.add(new BasicNameValuePair("speed", c_activity.getString(6)));
                    nameValuePairs.add(new BasicNameValuePair("distance", c_activity.getString(5)));
                    nameValuePairs.add(new BasicNameValuePair("restHR", c_activity.getString(24)));
                    nameValuePairs.add(new BasicNameValuePair("gender", c_activity.getString(25)));
                    nameValuePairs.add(new BasicNameValuePair("weight", c_activity.getString(26)));
                    Log.d(TAG, "JSPORT_URL_UPDATE_EXERCISE_RECORD EFFECT_TIME:" + c_activity.getString(16) + ", ESTIMATE_EFFECT_TIME:" + c_activity.getString(29));
                    nameValuePairs.add(new BasicNameValuePair("age", c_activity.getString(27)));
                    nameValuePairs.add(new BasicNameValuePair("normalCalorie", c_activity.getString(28)));
                    nameValuePairs.add(new BasicNameValuePair("bt", c_activity.getString(30)));

                    for (int j = 0; j < nameValuePairs.size(); j++)
                    {
                        // the session token is kept out of the log
                        if (!"token".equals(nameValuePairs.get(j).getName()))
                            log(nameValuePairs.get(j).toString());
                    }

                    // Connect and read timeouts are 5 s each. A new client is built for every row
                    // and shut down in the finally block below.
                    HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams,
                            TIMEOUT_MILLISEC);
                    HttpConnectionParams.setSoTimeout(httpParams,
                            TIMEOUT_MILLISEC);

                    StringBuilder sb = new StringBuilder();
                    DefaultHttpClient httpClient = new DefaultHttpClient(
                            httpParams);
                    try
                    {
                    // The try/finally makes sure that each break below still shuts the client's
                    // connection manager down before the loop exits.
                    HttpPost httpPostRequest = new HttpPost(Public_function.PeltevoURL
                            + relativeUrl);

                    UrlEncodedFormEntity entity = null;
                    try
                    {
                        entity = new UrlEncodedFormEntity(
                                nameValuePairs, "UTF-8");
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }

                    log(entity.toString());

                    httpPostRequest.setEntity(entity);

                    HttpResponse response;
                    // ConnectException, both timeout types and ClientProtocolException are all
                    // IOExceptions, so they must come before the generic catch. Each one maps to
                    // its own code and stops the loop, so later rows wait for the next cycle.
                    try
                    {
                        response = (HttpResponse) httpClient
                                .execute(httpPostRequest);
                    }
                    catch (ConnectException e)
                    {
                        returnValue = Integer.toString(96);
                        break;
                    }
                    catch (ClientProtocolException e)
                    {
                        Log.e("Client Protocol Exception: ", e.toString());
                        returnValue = Integer.toString(97);
                        break;
                    }
                    catch (ConnectTimeoutException e)
                    {
                        returnValue = Integer.toString(98);
                        break;
                    }
                    catch (SocketTimeoutException e)
                    {
                        returnValue = Integer.toString(99);
                        break;
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        returnValue = Integer.toString(100);
                        break;
                    }
                    // The HTTP status is not checked. Only the JSON body decides whether the row
                    // counts as uploaded.
                    HttpEntity httpEntity = response.getEntity();

                    if (httpEntity != null)
                    {
                        InputStream instream = null;
                        try
                        {
                            instream = httpEntity.getContent();
                        }
                        catch (IllegalStateException e)
                        {
                            e.printStackTrace();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            returnValue = Integer.toString(100);
                            break;
                        }

                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(instream));
                        String line;
                        try
                        {
                            while ((line = reader.readLine()) != null)
                            {
                                sb.append(line);

                            }
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
                            try
                            {
                                reader.close();
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        log("Upload record responce:" + sb.toString());

                        if (sb.toString() != null)
                        {
                            gson = new Gson();
                            UpdateExerciseRecord response2 = parseReply(gson, sb.toString(), UpdateExerciseRecord.class);

                            if (response2 == null)
                            {
                                log("uploadAsyncTask: no valid response");
                            }
                            else if (response2.isStatus())
                            {
                                // The row's upload column takes the server's status string. Once
                                // that value is no longer "0", the row falls out of the query on
                                // later cycles.
                                ContentValues values = new ContentValues();
                                String status = response2.getData().getStatus();
                                values.put("upload", status);

                                getContentResolver().update(
                                        uri_activity,
                                        values,
                                        "_id = ?",
                                        new String[] { rid });

                                // Log files are built only after the server has accepted the
                                // summary, from the same start and end dates sent as exerciseDate
                                // and exerciseEndDate. This runs on the background thread.
                                createFiles(c_activity.getString(3), c_activity.getString(15), rid);

                                // 廣播給主Activity
                                Intent intent = new Intent();
                                // Receivers registered for this action get the new status.
                                // Delivery does not depend on any Activity being in front.
                                intent.putExtra("status", status);
                                intent.setAction("com.peltevo.joiisports.receiver.uploadrecord");
                                sendBroadcast(intent);
                            }
                            else
                            {
                                log("uploadAsyncTask:"
                                        + String.valueOf(response2.getError()
                                                .getErrorCode()));
                                // Only error 408 stops the loop. Any other error code moves on to
                                // the next row and leaves this row pending.
                                if (response2.getError()
                                        .getErrorCode() == 408)
                                {
                                    returnValue = "408";
                                    break;
                                }
                            }
                        }

                    }
                    }
                    finally
                    {
                        httpClient.getConnectionManager().shutdown();
                    }
                    // Reached only when no break occurred.
                    c_activity.moveToNext();
                }
            }

            // Also runs after a break, since every break leaves the for loop but not the method.
            c_activity.close();

            return returnValue;
        }

        /**
         * Runs on the main thread. Results "0" and "1" start the file cycle. "408" only clears the
         * flag, and "96" to "100" leave uploadNowFlag true with no file upload. In every case the
         * next summary cycle is scheduled unless the service was destroyed.
         */
        protected void onPostExecute(String result)
        {
            log("onUploadPostExecute:" + result);

            if (result.equals("408"))
            {
                params.uploadNowFlag = false;
            }
            else
            {
                if (result.equals("1"))
                {
                    params.uploadNowFlag = false;
                    // 上傳詳細資料
                    uploadDetailRecord();
                }
                else if (result.equals("0"))
                {
                    params.uploadNowFlag = false;
                    // 上傳詳細資料
                    uploadDetailRecord();
                }
            }

            if (destroyed)
                return;
            log("postDelay@onpostExecute");
            handler.removeCallbacks(reUpload);
            handler.postDelayed(reUpload, delay);

        }
    }

    /*
     * 定時上傳記錄
     */
    private Runnable reUpload = new Runnable()
    {
        // Runs on the thread that owns handler, so uploadRecord and the AsyncTask launch it
        // performs happen there.
        public void run()
        {
            if (DEBUG)
                log("reUpload");
            uploadRecord();
        }
    };

    /**
     * Posts every .zip (matched case-insensitively) in the user's cache folder as
     * multipart/form-data, with the token as the first part and the file as the second. Returns
     * "0" when there is no folder or no zip. Otherwise it returns "1", a server error code ("408"
     * or "439") or a network code "96" to "100".
     */
    public class uploadDetailAsyncTask extends AsyncTask<Void, Void, String>
    {
        @Override
        protected String doInBackground(Void... param)
        {
            String returnValue = "0";

            String id2md5 = Public_function.md5hash(user_id);
            String cacheFilePath = getApplicationContext().getFilesDir()
                    + "/temp/"
                    + id2md5 + "/";

            File dir = new File(cacheFilePath);

            // listFiles returns null when the path is not a directory, so this check guards the
            // loop below.
            if (dir.isDirectory())
            {
                File[] files = dir.listFiles(new FilenameFilter()
                {
                    public boolean accept(File dir, String name)
                    {
                        return name.toLowerCase().endsWith(".zip");
                    }
                });
                for (int i = 0; i < files.length; i++)
                {
                    // Reset for every file, so a "439" set by an earlier file survives only if it
                    // came from the last file.
                    returnValue = "1";

                    // server's file
                    String upLoadServerUri = Public_function.PeltevoURL + "jsportapi/uploadExRecordFile";// 伺服器檔案處理url
                    // to upload
                    InputStream fileInputStream = null;

                    // upload file method:post
                    String twoHyphens = "--";
                    // Each part opens with "--" plus this boundary, and the body ends with "--"
                    // plus the boundary plus "--". The Content-Type header carries the boundary
                    // without the leading dashes.
                    String boundary = "---------------------------14737809831466499882746641449";
                    String lineEnd = "\r\n";
                    int bytesRead, bytesAvailable, bufferSize;
                    byte[] buffer;
                    // The file is copied in chunks of at most 40,000 bytes.
                    int maxBufferSize = 40 * 1000;
                    String Filepath = cacheFilePath + "/"
                            + files[i].getName();
                    String filename = files[i].getName();
                    String token = token_pref;
                    HttpURLConnection conn = null;
                    DataOutputStream dos = null;
                    try
                    {

                        URL url = new URL(upLoadServerUri);
                        // HttpURLConnection 網路傳送
                        conn = (HttpURLConnection) url
                                .openConnection();
                        conn.setDoInput(true); // Allow Inputs
                        conn.setDoOutput(true); // Allow Outputs
                        conn.setUseCaches(false); // Don't use a Cached Copy
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type",
                                "multipart/form-data;boundary="
                                        + boundary);

                        // output stream
                        dos = new DataOutputStream(
                                conn.getOutputStream());

                        log("put token");
                        // token
                        dos.writeBytes(twoHyphens + boundary + lineEnd);
                        dos.writeBytes("Content-Disposition: form-data; name=\"token\""
                                + lineEnd);
                        dos.writeBytes(lineEnd);
                        dos.writeBytes(token);
                        dos.writeBytes(lineEnd);
                        // file

                        log("put file");
                        dos.writeBytes(twoHyphens + boundary + lineEnd);
                        dos.writeBytes("Content-Disposition: form-data; name=\"file\";"
                                + "filename=\""
                                + filename
                                + "\""
                                + lineEnd);
                        dos.writeBytes(lineEnd);

                        // create a buffer of maximum size
                        if (Filepath.length() > 0)
                        {
                            File inputfile = new File(Filepath);
                            fileInputStream = new FileInputStream(
                                    inputfile);

                            // Chunk size comes from available(). For a 100,000-byte file, the
                            // reads are 40,000, 40,000 and 20,000 bytes. available() then returns
                            // 0, read of 0 bytes returns 0, and the loop ends. The buffer is sized
                            // by the first read, and every later read is no larger.
                            bytesAvailable = fileInputStream
                                    .available();
                            bufferSize = Math.min(bytesAvailable,
                                    maxBufferSize);
                            buffer = new byte[bufferSize];

                            // read file and write it into form...
                            bytesRead = fileInputStream.read(buffer, 0,
                                    bufferSize);

                            while (bytesRead > 0)
                            {
                                dos.write(buffer, 0, bytesRead);
                                bytesAvailable = fileInputStream
                                        .available();
                                bufferSize = Math.min(bytesAvailable,
                                        maxBufferSize);
                                bytesRead = fileInputStream.read(buffer,
                                        0, bufferSize);
                            }

                        }

                        // send multipart form data
                        dos.writeBytes(lineEnd);
                        dos.writeBytes(twoHyphens + boundary + twoHyphens
                                + lineEnd);

                        // close streams
                        dos.flush();

                        // Closing the output stream finishes the request body before the response
                        // is read. The finally block closes these again.
                        if (fileInputStream != null)
                            fileInputStream.close();
                        if (dos != null)
                            dos.close();

                        // responce
                        InputStream dis = conn.getInputStream();
                        StringBuilder sb = new StringBuilder();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(dis));
                        String line;
                        while ((line = reader.readLine()) != null)
                        {
                            sb.append(line);

                        }
                        if (dis != null)
                            dis.close();
                        log("Upload file responce:" + sb.toString());

                        if (sb.toString() != null)
                        {
                            gson2 = new Gson();
                            NoDataStringResponse response2 = parseReply(gson2, sb.toString(), NoDataStringResponse.class);

                            if (response2 == null)
                            {
                                log("uploadDetailAsyncTask: no valid response");
                            }
                            else if (response2.isStatus())
                            {
                                // The zip is deleted on success and on errors 440 and 443. Any
                                // other error keeps it for the next cycle, and 408 also stops the
                                // remaining files.
                                returnValue = "1";
                                files[i].delete();
                            }
                            else
                            {
                                log("uploadAsyncTask:"
                                        + String.valueOf(response2.getError()
                                                .getErrorCode()));
                                if (response2.getError()
                                        .getErrorCode() == 408)
                                {
                                    returnValue = "408";
                                    break;
                                }
                                else if (response2.getError()
                                        .getErrorCode() == 439)
                                {
                                    returnValue = "439";
                                }
                                else if (response2.getError()
                                        .getErrorCode() == 440)
                                {
                                    files[i].delete();
                                }
                                else if (response2.getError()
                                        .getErrorCode() == 443)
                                {
                                    files[i].delete();
                                }

                            }
                        }

                    }
                    catch (ConnectException e)
                    {
                        returnValue = Integer.toString(96);
                        break;
                    }
                    catch (ClientProtocolException e)
                    {
                        Log.e("Client Protocol Exception: ", e.toString());
                        returnValue = Integer.toString(97);
                        break;
                    }
                    catch (ConnectTimeoutException e)
                    {
                        returnValue = Integer.toString(98);
                        break;
                    }
                    catch (SocketTimeoutException e)
                    {
                        returnValue = Integer.toString(99);
                        break;
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        returnValue = Integer.toString(100);
                        break;
                    }
                    catch (IllegalStateException e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        try
                        {
                            if (fileInputStream != null)
                                fileInputStream.close();
                            if (dos != null)
                                dos.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        if (conn != null)
                            conn.disconnect();
                    }
                }
            }

            return returnValue;
        }

        /**
         * Runs on the main thread. uploadDetailFlag is cleared for "0", "1", "408" and "439", and
         * stays true for "96" to "100". The next file cycle is always scheduled unless the service
         * was destroyed.
         */
        protected void onPostExecute(String result)
        {
            log("onUploadDetailPostExecute:" + result);

            if (result.equals("408") || result.equals("439"))
            {
                params.uploadDetailFlag = false;
            }
            else
            {
                if (result.equals("1"))
                {
                    params.uploadDetailFlag = false;
                }
                else if (result.equals("0"))
                {
                    params.uploadDetailFlag = false;
                }
            }

            if (destroyed)
                return;
            detailHandler.removeCallbacks(reUploadDetail);
            detailHandler.postDelayed(reUploadDetail, delay);
        }
    }

    /*
     * 定時上傳記錄
     */
    private Runnable reUploadDetail = new Runnable()
    {
        // Drives the file cycle on its own 10-minute timer, separate from the summary cycle's call
        // into uploadDetailRecord.
        public void run()
        {
            if (DEBUG)
                log("reUploadDetail");
            uploadDetailRecord();
        }
    };

}
