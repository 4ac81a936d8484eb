/*
 * Speaks text through Android's TextToSpeech, usually through the shared instance from
 * getInstance. initTTS must run before playMessage, because speak is called on the engine that
 * initTTS creates. It picks a Chinese (Taiwan), Japanese or English voice from the stored user
 * language, or from the device locale when none is stored. Audio focus is requested when each
 * utterance starts and given up when it ends or fails, and an optional Handler gets message 0 at
 * that point. isSupportTTS uses a second engine only to report, through Handler codes, whether
 * that language can be used.
 */
package com.peltevo.joiisports.data.ExerciseMaxAbility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.peltevo.joiisports.util.UserPreferences;

import java.util.HashMap;
import java.util.Locale;

public class TTSManager {
    private TextToSpeech tts;
    private TextToSpeech checkTTS;
    /**
     * Created on the first getInstance call and then reused; the public constructor still allows
     * separate instances.
     */
    private static TTSManager instance;
    private AudioManager.OnAudioFocusChangeListener afChangeListener;
    private AudioManager audioManager;

    public void initTTS(Context context) {
        this.initTTS(context, null);
    }

    public void playMessage(Context context,String message) {
        this.playMessage(context,message, false);
    }

    public void initTTS(final Context context, final Handler callback) {
        initAudioManager(context);
        try {
            // The engine starts asynchronously, so language, pitch and rate are set only in
            // onInit, and only when it reports SUCCESS; on any other status the engine keeps its
            // defaults.
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if(status == TextToSpeech.SUCCESS) {
                        //set the language from the user's setting, else from the device locale
                        String language = UserPreferences.getInstance(context).getLanguage();
                        if (language == null) {
                            Locale deviceLanguageForLoad = context.getResources().getConfiguration().locale;
                            // Matching is by substring: a device language of "zh" selects
                            // Locale.TAIWAN, while one such as "ko" contains neither "zh" nor "ja"
                            // and falls through to English.
                            if (deviceLanguageForLoad.getLanguage().contains("zh")) {
                                tts.setLanguage(Locale.TAIWAN);
                            } else if (deviceLanguageForLoad.getLanguage().contains("ja")) {
                                tts.setLanguage(Locale.JAPAN);
                            } else {
                                tts.setLanguage(Locale.ENGLISH);
                            }
                        } else {
                            // The stored value is also matched by substring, so "zh_CN" would
                            // select Locale.TAIWAN as well.
                            if (language.contains("zh")) {
                                tts.setLanguage(Locale.TAIWAN);
                            } else if (language.contains("ja")) {
                                tts.setLanguage(Locale.JAPAN);
                            } else {
                                tts.setLanguage(Locale.ENGLISH);
                            }
                        }
                        tts.setPitch(1.0f);
                        tts.setSpeechRate(1.0f);
                    }
                }
            });
            // onDone and onError do the same thing, so the callback gets 0 whether speech finished
            // or failed and cannot tell the two apart.
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onDone(String utteranceId) {
                    if (callback != null) {
                        callback.sendEmptyMessage(0);
                    }
                    abandonFocus();
                }

                @Override
                public void onError(String utteranceId) {
                    if (callback != null) {
                        callback.sendEmptyMessage(0);
                    }
                    abandonFocus();
                }

                @Override
                public void onStart(String utteranceId) {
                    // Focus is asked for each time an utterance starts, with a transient gain on
                    // the music stream; onStart ignores whether it was granted.
                    requestFocus();
                }
            });
        }catch (Exception e)
        {

        }
    }


    public void playMessage(Context context,String message, boolean queueFlush) {
        // Adding the current milliseconds keeps IDs distinct when the same text is spoken again,
        // for example "utteranceId_1000Go" and then "utteranceId_1250Go".
        String tmpInfo = "utteranceId_" + System.currentTimeMillis()+message;
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, tmpInfo);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The partial wake lock is held only around the speak call, which queues the text and
        // returns, so it is released before the speech itself plays.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "joiisports_tts");
        wl.acquire();
        // QUEUE_FLUSH drops the current and pending utterances before speaking, while QUEUE_ADD
        // appends the text after them.
        if (queueFlush) {
            tts.speak(message, TextToSpeech.QUEUE_FLUSH, null, tmpInfo);
        } else {
            tts.speak(message, TextToSpeech.QUEUE_ADD, null, tmpInfo);
        }
        wl.release();
    }

    private void abandonFocus() {
        // The listener is set only by initAudioManager, so before initTTS runs this does nothing.
        if (afChangeListener != null)
            audioManager.abandonAudioFocus(afChangeListener);
    }

    public TTSManager() {
    }

    public static TTSManager getInstance() {
        if (instance == null) {
            instance = new TTSManager();
        }
        return instance;
    }

    private void initAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                // Focus that is lost, either for a while or for good, is released; every other
                // change, such as a gain, is ignored.
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        abandonFocus();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        abandonFocus();
                        break;
                }
            }
        };
    }

    private boolean requestFocus() {
        // Returns false without asking when initAudioManager has not yet run, and true only when
        // the request is granted.
        return afChangeListener != null && audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    Locale getCurrentLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Checks only whether the Google TTS package is present; NameNotFoundException means it is not
     * installed.
     */
    public boolean isAppInstalled(Context context) {
        try {
            context.getPackageManager().getApplicationInfo(PACKAGE_NAME_GOOGLE_TTS, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final String PACKAGE_NAME_GOOGLE_TTS = "com.google.android.tts";
    protected String TAG = getClass().getSimpleName();

    /**
     * Handler codes: 0 means the language is usable, 1 means its data is missing or it is not
     * supported, 2 means the engine reported a failure status, placed under "status" in the
     * message data, and 3 means creating the engine threw. callback is used without a null check.
     */
    public void isSupportTTS(final Context context, final Handler callback) {
        try {
            checkTTS = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        String language = UserPreferences.getInstance(context).getLanguage();
                        int result;
                        if (language == null) {
                            Locale deviceLanguageForLoad = context.getResources().getConfiguration().locale;
                            if (deviceLanguageForLoad.getLanguage().contains("zh")) {
                                result = checkTTS.setLanguage(Locale.TAIWAN);
                            } else if (deviceLanguageForLoad.getLanguage().contains("ja")) {
                                result = checkTTS.setLanguage(Locale.JAPAN);
                            } else {
                                result = checkTTS.setLanguage(Locale.ENGLISH);
                            }
                        } else {
                            if (language.contains("zh")) {
                                result = checkTTS.setLanguage(Locale.TAIWAN);
                            } else if (language.contains("ja")) {
                                result = checkTTS.setLanguage(Locale.JAPAN);
                            } else {
                                result = checkTTS.setLanguage(Locale.ENGLISH);
                            }
                        }

                        // setLanguage returns these negative codes when the chosen locale cannot
                        // be used; any other result is treated as usable.
                        if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            callback.sendEmptyMessage(1);
                        }
                        else{
                            callback.sendEmptyMessage(0);
                        }
                        checkTTS.shutdown();
                    }
                    else{
                        // The status is sent as a string so the receiver can read it from the
                        // message Bundle.
                        Bundle bundle = new Bundle();
                        bundle.putString("status",String.valueOf(status));
                        Message message=new Message();
                        message.what=2;
                        message.setData(bundle);
                        callback.sendMessage(message);
                    }
                }
            });
        }
        catch (Exception e)
        {
            callback.sendEmptyMessage(3);
        }
    }


    /**
     * Cancels the current utterance and everything queued; it does nothing if initTTS has never
     * run.
     */
    public void stopMessage() {
        if(tts != null) {
            tts.stop();
        }
    }

    /**
     * After shutdown the engine cannot speak; calling initTTS again creates a new engine in its
     * place.
     */
    public void unBind() {
        if(tts != null) {
            tts.shutdown();
        }
    }
}
