/*
 * Estimates a runner's endurance figures during a run and publishes them through LiveData. A
 * VO2max value is turned into predicted race times. A grid search then fits a speed–time curve
 * (arc, cv, vMax, vt1, vt2) to those times. The fitted model gives the longest time a speed can be
 * held, and the anaerobic share of that effort. Live pace and distance produce a pace index that
 * nudges the stored VO2max, and updateUserMaxExerciseTimeData refits the curve from it. initValue
 * must run first: every calculation reads the model and VO2max it sets, and it fills the profile
 * fields that updateVo2Max uses.
 */
package com.peltevo.joiisports.data.ExerciseMaxAbility.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.peltevo.healthcenter.api.user.GetUserMaxExerciseTimeApi;
import com.peltevo.healthcenter.enums.api.Gender;
import com.peltevo.joiisports.data.ExerciseMaxAbility.TTSManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.util.AppUtils;

import format.ChartNumberFormats;

public class RunningAbilityViewModel extends AndroidViewModel {

    protected String TAG = getClass().getSimpleName();

    private boolean isSupportVoiceNavigation = false;

    /**
     * 最大摄氧量
     */
    private MutableLiveData realTime_Vo2Max;


    /**
     * 配速强度指数
     */
    private MutableLiveData pciValue;
    /**
     * 无氧供能百分比
     */
    private MutableLiveData anaerobicPercent;

    /**
     * Scale factors chosen by setVo2MaxRatio and applied to each new VO2max estimate in
     * updateVo2Max; index 0 (0.7) is the default.
     */
    private double[] vo2MaxRatios = new double[]{0.7f, 0.72f, 0.74f, 0.76f, 0.78f, 0.80f};

    /**
     * 表示是否在"比赛模式"下
     */
    private boolean isRacingMode = false;

    private boolean isNeedVoiceNavigation = false;

    private double vo2MaxRatio = vo2MaxRatios[0];

    /**
     * abilityNo must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException and leaves
     * the ratio unchanged.
     */
    public void setVo2MaxRatio(int abilityNo) {
        this.vo2MaxRatio = vo2MaxRatios[abilityNo];
    }

    /**
     * 用户最大运动时间
     */
    private MutableLiveData maxExerciseTime;

    /**
     * Holds the fitted curve model; it stays empty until initValue, and almost every calculation
     * reads it.
     */
    private MutableLiveData userMaxExerciseTimeApiMutableLiveData;

    /**
     * Exponent applied to the distance ratio when half and full marathon times are extrapolated
     * from the 10 km time.
     */
    private final double default_sdi = 1.15f;

    /**
     * Starting VO2max set by initValue and used for the first curve fit.
     */
    private final double default_Vo2Max = 32;

    private boolean notPlayVoiceFirst = false;

    /**
     * 表示需不需要语音指导
     */
    public boolean isNeedVoiceNavigation() {
        return isNeedVoiceNavigation;
    }

    /**
     * 是否在 “比赛模式” 下
     */
    public boolean isRacingMode() {
        return isRacingMode;
    }

    public boolean isSupportVoiceNavigation() {
        return isSupportVoiceNavigation;
    }

    public void setNeedVoiceNavigation(boolean isNeedVoiceNavigation) {
        this.isNeedVoiceNavigation = isNeedVoiceNavigation;
    }

    public void setRacingMode(boolean isRacingMode) {
        this.isRacingMode = isRacingMode;
    }

    public MutableLiveData getAnaerobicPercent() {
        return anaerobicPercent;
    }

    public MutableLiveData getMaxExerciseTime() {
        return maxExerciseTime;
    }

    public MutableLiveData getPciValue() {
        return pciValue;
    }

    public MutableLiveData getUserMaxExerciseTimeApiMutableLiveData() {
        return userMaxExerciseTimeApiMutableLiveData;
    }

    /**
     * Reads the last applied maxExerciseTime, which the constructor seeds with 0, so it is never
     * null. calculateMaxExerciseTime publishes with postValue, so a call made straight after it
     * may still see the previous value until the main thread applies the post.
     */
    public void calculateAnaerobicPercent() {
        int currentMaxExerciseTime = (int) maxExerciseTime.getValue();
        calculateAnaerobicPercent(currentMaxExerciseTime);
    }

    /**
     * 最大运动时间计算  arc-皮尔曼运动方程常数a cv-皮尔曼运动方程常数b  vMax-最大运动速度
     * @param v Km/h == m/s*3.6
     */
    public void calculateMaxExerciseTime(float v) {

        // Needs the fitted model from initValue; before that getValue returns null and the getter
        // calls throw a NullPointerException.
        calculateMaxExerciseTime(v,
                ((GetUserMaxExerciseTimeApi) userMaxExerciseTimeApiMutableLiveData.getValue()).getArc()
                , ((GetUserMaxExerciseTimeApi) userMaxExerciseTimeApiMutableLiveData.getValue()).getCv()
                , ((GetUserMaxExerciseTimeApi) userMaxExerciseTimeApiMutableLiveData.getValue()).getVmax());
    }

    /**
     * Maps a sustainable duration in seconds to the anaerobic share by falling linear segments:
     * 100 at 3 s or less, 90 at 10, 80 at 30, 70 at 60, 60 at 120, 40 at 240, 20 at 600, 10 at
     * 1800, and 0 beyond 7200. For example, 20 s gives 90 − 10·10/20 = 85.
     */
    private void calculateAnaerobicPercent(int exerciseTime) {
        // 按运动时间分段线性递减
        float anaerobicPercent = 100f;
        if (exerciseTime <= 3) {// 0到3
            anaerobicPercent = 100f;
        } else if (exerciseTime <= 10) {// 4到10
            anaerobicPercent = 100f - (exerciseTime - 3) * 10f / 7.0f;
        } else if (exerciseTime <= 30) {// 11到30
            anaerobicPercent = 90f - (exerciseTime - 10) * 10f / 20.0f;
        } else if (exerciseTime <= 60) {// 30到60
            anaerobicPercent = 80f - (exerciseTime - 30) * 10f / 30.0f;
        } else if (exerciseTime <= 120) {// 60到120
            anaerobicPercent = 70f - (exerciseTime - 60) * 10f / 60.0f;
        } else if (exerciseTime <= 240) {// 120到240
            anaerobicPercent = 60f - (exerciseTime - 120) * 20f / 120.0f;
        } else if (exerciseTime <= 600) {// 240到600  4分钟到10分钟
            anaerobicPercent = 40f - (exerciseTime - 240) * 20f / 360.0f;
        } else if (exerciseTime <= 1800) {// 600 到 1800  10分钟到30分钟
            anaerobicPercent = 20f - (exerciseTime - 600) * 10f / 1200.0f;
        } else if (exerciseTime <= 7200) {// 1800 到 7200  30分钟到120分钟
            anaerobicPercent = 10f - (exerciseTime - 1800) * 10f / 5400.0f;
        } else {// 120分钟以上 取 0
            anaerobicPercent = 0;
        }

        // Rounded and clamped to 1..99, so a 3 s effort reports 99 and anything past 7200 s
        // reports 1; postValue lets this run off the main thread.
        int p = Math.round(anaerobicPercent);
        if (p >= 100) {
            p = 99;
        }
        if (p <= 0) {
            p = 1;
        }
        this.anaerobicPercent.postValue(p);
    }

    /**
     * Power-law time prediction from VO2max; with the default 32 this gives about 241, and 800
     * divided by it is later used as a speed in m/s.
     */
    private double get800mTime(Double Vo2Max) {
        return Math.pow(Vo2Max, -0.87) * 4926.7;//负指数
    }

    private double get3000mTime(Double Vo2Max) {
        return Math.pow(Vo2Max, -0.868)* 20598;
    }

    private double get5000mTime(Double Vo2Max) {
        return Math.pow(Vo2Max, -0.849) * 33035;
    }

    private double get10000mTime(Double Vo2Max) {
        return Math.pow(Vo2Max, -0.852) * 69456;
    }

    /**
     * ve arrives in km/h and is converted to m/s, so 18 km/h becomes 5 m/s. The duration follows t
     * = arc/(v − cv) − arc/(vMax − cv), where the offset makes t zero at vMax. With arc 200, cv 4,
     * vMax 6 and v 5 this gives 200 − 100 = 100.
     */
    private void calculateMaxExerciseTime(float ve, double arc, double cv, double vMax) {
        int currentMaxExerciseTime = 0;

        double ve_meter = ve * 1000 / 3600;

        // Speeds above vMax leave the result at 0; speeds at or below cv count as sustainable and
        // report 100000.
        if (ve_meter <= vMax) {

            if (ve_meter > cv) {
                double a = arc / (ve_meter - cv);
                double b = arc / (vMax - cv);
                currentMaxExerciseTime = (int) (a - b);
            } else {
                currentMaxExerciseTime = 100000;
            }
        }

        maxExerciseTime.postValue(currentMaxExerciseTime);
    }

    /**
     * Seeds the pace index, maximum time and anaerobic share so the getters and the unboxing casts
     * never meet null; the model LiveData stays empty until initValue.
     */
    public RunningAbilityViewModel(Application application) {
        super(application);

        realTime_Vo2Max = new MutableLiveData<>();

        pciValue = new MutableLiveData<>();
        pciValue.setValue(0.0f);

        maxExerciseTime = new MutableLiveData<>();
        maxExerciseTime.setValue(0);

        anaerobicPercent = new MutableLiveData<>();
        anaerobicPercent.setValue(0);

        userMaxExerciseTimeApiMutableLiveData = new MutableLiveData<>();
    }

    public void setNotPlayVoiceFirst(boolean notPlayVoiceFirst) {
        this.notPlayVoiceFirst = notPlayVoiceFirst;
    }

    public boolean isNotPlayVoiceFirst() {
        return notPlayVoiceFirst;
    }

    /**
     * maxRealTimePace acts as the fastest (smallest) pace and defaults to 72 when 0;
     * minRealTimePace is the slowest; the current pace is clamped into that range.
     */
    public void updatePCI(int realTimePace_currentDistance, int maxRealTimePace, int minRealTimePace, float realTimeDistance) {

        int minPace = maxRealTimePace == 0 ? 72 : maxRealTimePace;
        int curPace = realTimePace_currentDistance > minRealTimePace ? minRealTimePace : realTimePace_currentDistance; // 修正虚假数据 大于最大步速时取最大步速
        curPace = curPace < minPace ? minPace : curPace;

        // Because of the clamp, reaching the division means minRealTimePace > minPace, so the
        // denominator is never zero.
        if (realTimeDistance >= 1 && curPace > minPace) {

            // Position of the pace within the range, times 100, divided by distance·1000/60. For
            // example, range 300–600, current pace 450 and distance 2 give 0.5·100 / 33.33 = 1.5.
            // setValue requires the main thread.
            float value = (curPace - minPace) / (float) (minRealTimePace - minPace);

            float pci = value * 100;

            float paceSpeed = realTimeDistance * 1000 / 60;

            pci = pci / paceSpeed;

            pciValue.setValue(pci);
        }
    }

    /**
     * Reads the pace index from updatePCI and the VO2max set by initValue or earlier updates; if
     * the VO2max is still unset, the unboxing cast fails.
     */
    public void updateVo2Max(float realTimeDistance, int currentAveragePace) {
        float pci = (float) pciValue.getValue();
        double vo2max = (double) realTime_Vo2Max.getValue();

        double cv = ((GetUserMaxExerciseTimeApi) userMaxExerciseTimeApiMutableLiveData.getValue()).getCv();
        double arc = ((GetUserMaxExerciseTimeApi) userMaxExerciseTimeApiMutableLiveData.getValue()).getArc();
        double vMax = ((GetUserMaxExerciseTimeApi) userMaxExerciseTimeApiMutableLiveData.getValue()).getVmax();

        // Returns early unless all three fitted values are positive, the pace index exceeds 0.1,
        // the distance exceeds 7 and the average pace exceeds 110.
        if (!(cv > 0 && arc > 0 && vMax > 0) || pci <= 0.1 || realTimeDistance <= 7 || currentAveragePace <= 110) {//不符合指标的就不计算了
            return;
        }

        double newVo2max = 0;
        // Regression on the profile fields loaded by updateDataByProfile, scaled afterwards by the
        // ratio from setVo2MaxRatio.
        if (gender == Gender.M) {//男性
            newVo2max = -0.1539 * age + 0.6099 * height - 0.269 * weight - 49.7725 * pci - 9.4661;
        } else {//女性
            newVo2max = -0.2697 * age + 0.2281 * height - 0.3752 * weight - 17.03 * pci + 45.3178;
        }
        newVo2max *= vo2MaxRatio;

        double realVo2Max = vo2max;
        // Only estimates strictly between 10 and 45 are blended in at 10%; for example, 32 with a
        // new 40 gives 28.8 + 4 = 32.8. Otherwise the current value is written back unchanged.
        if (newVo2max > 10 && newVo2max < 45)// 新计算值占10%，原值占90%
            realVo2Max = (double) vo2max * 0.9 + newVo2max * 0.1;


        realTime_Vo2Max.setValue(realVo2Max);
    }

    /**
     * A null profile field keeps the current value, which starts at 170, 60, male and an empty
     * birthday; age is always recomputed from whatever birthday remains.
     */
    private void updateDataByProfile(Context context) {
        Profile profile = GlobalPojoFunction.getProfile(context);
        if (profile.getBirthday() != null) {
            birthday = profile.getBirthday();
        }
        if (profile.getWeight() != null) {
            weight = profile.getWeight();
        }
        if (profile.getGender() != null) {
            gender = profile.getGender();
        }
        if (profile.getHeight() != null) {
            height = profile.getHeight();
        }
        age = AppUtils.calculateAge(birthday);
    }

    /**
     * Time and distance at the previous voice prompt, reset in initValue, so each prompt measures
     * speed over the interval since the last one.
     */
    private int lastTime;

    private float lastDistance;

    public void doVoiceNavigation(Context context, boolean forced, int currentTime, float currentDistance) {
        // Speed is distance over time times 3600, which is km/h when distance is in km and time in
        // seconds; a zero interval leaves speed and pace at 0. For example, 0.1 over 30 gives 12
        // km/h and a pace of 300, which is passed on as 5 and 0.
        float distance = currentDistance - lastDistance;
        int time = currentTime - lastTime;
        float kv = 0;
        if (time != 0) {
            kv = distance / time * 3600;
        }
        lastDistance = currentDistance;
        lastTime = currentTime;
        float vt1 = ((GetUserMaxExerciseTimeApi) userMaxExerciseTimeApiMutableLiveData.getValue()).getVt1().floatValue();
        float vt2 = ((GetUserMaxExerciseTimeApi) userMaxExerciseTimeApiMutableLiveData.getValue()).getVt2().floatValue();
        // vt1 and vt2 are in m/s; multiplying by 3.6 gives km/h, so they can be compared with kv.
        float s1 = vt1 * 3.6f;
        float s2 = vt2 * 3.6f;

        float pace = 0f;
        if (kv != 0f) {
            pace = 3600 / kv;
        }
        // Formats a string resource with the speed, the whole minutes and the remaining seconds of
        // the pace.
        String text = context.getString(2131952430, ChartNumberFormats.getNumberFormat().format(kv), String.valueOf((int) pace / 60), String.valueOf((int) pace % 60));

        // Speaks only when vt1 is positive. Below vt1 or above vt2 it appends a second resource
        // message quoting the midpoint speed of the two and its pace; in between, the base message
        // is spoken alone.
        if (s1 > 0) {
            float average = (s1 + s2) / 2;
            if (kv < s1) {
                pace = 3600 / average;
                text += "，" + context.getString(2131953232, ChartNumberFormats.getNumberFormat().format(average), String.valueOf((int) pace / 60), String.valueOf((int) pace % 60));
            } else if (kv > s2) {
                pace = 3600 / average;
                text += "，" + context.getString(2131953944, ChartNumberFormats.getNumberFormat().format(average), String.valueOf((int) pace / 60), String.valueOf((int) pace % 60));
            }
            TTSManager.getInstance().playMessage(context, text);
        }
    }

    /**
     * Must run before the other calculations: it loads the profile fields, resets the voice
     * interval to the given start, sets VO2max to 32 and fits the model. The fit is stored with
     * setValue, so the call, including both grid searches, runs on the main thread.
     */
    public void initValue(Context context, int currentDistance, int currentTime) {
        updateDataByProfile(context);
        notPlayVoiceFirst = false;
        lastDistance = currentDistance;
        lastTime = currentTime;

        realTime_Vo2Max.setValue(default_Vo2Max);//先给个默认值

        //更新生理指标
        initUserMaxExerciseTimeData();

        float vo2Max_ = ((GetUserMaxExerciseTimeApi) userMaxExerciseTimeApiMutableLiveData.getValue()).getVo2max().floatValue();
        float vt1_ = ((GetUserMaxExerciseTimeApi) userMaxExerciseTimeApiMutableLiveData.getValue()).getVt1().floatValue();
        float vt2_ = ((GetUserMaxExerciseTimeApi) userMaxExerciseTimeApiMutableLiveData.getValue()).getVt2().floatValue();

    }

    private void initUserMaxExerciseTimeData() {

        // Fits from the constant default, not the live VO2max; updateUserMaxExerciseTimeData uses
        // the current value instead.
        userMaxExerciseTimeApiMutableLiveData.setValue(getUserMaxExerciseTimeData(default_Vo2Max, default_sdi));
    }

    /**
     * Profile inputs for updateVo2Max, holding male, 170, 60 and an empty birthday until
     * updateDataByProfile overwrites them.
     */
    int age;
    String birthday = "";
    Gender gender = Gender.M;
    float height = 170f;
    float weight = 60f;

    /**
     * Predicts 800 m to 10 km times from VO2max and extrapolates half and full marathon times from
     * the 10 km time. It derives each average speed, runs both curve fits, and stores the inputs
     * and all times on the model.
     */
    private GetUserMaxExerciseTimeApi getUserMaxExerciseTimeData(double vo2max, double sdi) {

        // 各距离的时间
        double sscaletime = get800mTime(vo2max);
        double ssclatime = get3000mTime(vo2max);
        double fasttime = get5000mTime(vo2max);
        double slalatime = get10000mTime(vo2max);

        // Each base is the distance ratio to 10 km (21097.5/10000 and 42195/10000) raised to sdi;
        // with sdi 1.15, the half marathon takes about 2.36 times the 10 km time.
        double rstime = (slalatime) * Math.pow(2.10975, sdi);// 半马
        double mstime = (slalatime) * Math.pow(4.2195, sdi);// 全马

        // 各距离的速度
        double sscale1_meter = 800.0 / sscaletime;
        double ssclat_meters = 3000.0 / ssclatime;
        double fast_meterdes = 5000.0 / fasttime;
        double slatmet_meters = 10000.0 / slalatime;

        GetUserMaxExerciseTimeApi model= new GetUserMaxExerciseTimeApi();

        double cv_ = getCvInitial(sscaletime, ssclatime, fasttime, slalatime);
        model = getArcVmaxVt2(model, cv_, sscaletime, ssclatime, fasttime, slalatime, sscale1_meter, ssclat_meters, fast_meterdes, slatmet_meters);

        model = getVt1(model, cv_, sscaletime, ssclatime, fasttime, slalatime, rstime, mstime, sscale1_meter, ssclat_meters, fast_meterdes, slatmet_meters, 21097.5 / rstime, 42195 / mstime);
        model.setVo2max(vo2max);
        model.setSdi(sdi);
        model.setTime800m(sscaletime);
        model.setTime3000m(ssclatime);
        model.setTime5000m(fasttime);
        model.setTime10000m(slalatime);
        model.setTime21km(rstime);
        model.setTime42km(mstime);

        return model;
    }

    /**
     * Least-squares grid search for the curve t = arc/(v − cv) − arc/(vMax − cv) against the four
     * race times. cv runs from the initial estimate −0.59 to +0.29 in 0.01 steps, arc from 105 to
     * 595 in steps of 5, and vMax from 2.1 to 10.9 in steps of 0.1. That makes 89·99·89 = 784,179
     * trials.
     */
    private GetUserMaxExerciseTimeApi getArcVmaxVt2(GetUserMaxExerciseTimeApi model, double cv_, double sscaletime, double ssclatime, double fasttime, double slalatime, double sscale1_meter, double ssclat_meters, double fast_meterdes, double slatmet_meters) {
        double realArc = 0, realVmax = 0, realVt2, real_cv = 0;//给一些默认值
        double adjustYtemp = 1000000000;

        double calculateArc = 0;
        double calculateVmax = 0;
        double calculateVt2 = 0;

        double cv = cv_ - 0.6;
        for (int i = 1; i < 90; i++) {// cv 每次加0.01
            cv += 0.01;
            double arc = 100;
            for (int j = 1; j < 100; j++) {// arc 每次加5
                arc += 5.0;
                double vmax = 2;
                for (int k = 1; k < 90; k++) {// vmax 每次加0.1
                    vmax += 0.1;
                    double vt1 = arc / (vmax - cv);
                    double adjustY1 = (arc / (sscale1_meter - cv) - vt1 - sscaletime);
                    double adjustY2 = (arc / (ssclat_meters - cv) - vt1 - ssclatime);
                    double adjustY3 = (arc / (fast_meterdes - cv) - vt1 - fasttime);
                    double adjustY4 = (arc / (slatmet_meters - cv) - vt1 - slalatime);
                    double adjustYtemp1 = adjustY1 * adjustY1 + adjustY2 * adjustY2 + adjustY3 * adjustY3 + adjustY4 * adjustY4;
                    // Strict comparison keeps the first best combination on ties; if no trial
                    // beats the starting error of 1e9, all results remain 0.
                    if (adjustYtemp1 < adjustYtemp) {
                        adjustYtemp = adjustYtemp1;

                        //保存临时最优参数
                        calculateArc = arc;
                        calculateVmax = vmax;
                        calculateVt2 = cv;//当前默认和vt2是一样的
                    }
                }
            }
        }
        realArc = calculateArc;
        realVmax = calculateVmax;
        realVt2 = calculateVt2;//当前cv和vt2
        // cv and vt2 are stored as the same fitted value.
        real_cv = calculateVt2;//当前默认和vt2是一样的

        model.setArc(realArc);
        model.setVt2(realVt2);
        model.setVmax(realVmax);
        model.setCv(real_cv);

        return model;
    }

    /**
     * Least-squares slope of distance against time. Each weight is the distance minus the mean
     * distance 4700 (800 − 4700 = −3900, up to 10000 − 4700 = 5300), so the result is an average
     * speed in m/s that centres both grid searches.
     */
    private double getCvInitial(double sscaletime, double ssclatime, double fasttime, double slalatime) {
        double miu = (sscaletime + ssclatime + fasttime + slalatime) / 4;
        double q1 = sscaletime - miu;
        double w1 = ssclatime - miu;
        double e1 = fasttime - miu;
        double r1 = slalatime - miu;
        double cv_ = (-3900 * q1 + -1700 * w1 + 300 * e1 + 5300 * r1) / (q1 * q1 + w1 * w1 + e1 * e1 + r1 * r1);

        return cv_;
    }

    /**
     * Same grid as getArcVmaxVt2, but cv spans −0.69 to +0.19 around the estimate and the half and
     * full marathon times join the error sum. Only the winning cv is kept, as vt1; its arc and
     * vMax are dropped.
     */
    private GetUserMaxExerciseTimeApi getVt1(GetUserMaxExerciseTimeApi model, double cv_, double sscaletime, double ssclatime, double fasttime, double slalatime, double rstime, double mstime, double sscale1_meter, double ssclat_meters, double fast_meterdes, double slatmet_meters, double rs_meter, double ms_meter) {
        double bestVt1 = 0;
        double adjustYtemp = 1000000000;

        double cv = cv_ - 0.7;
        for (int i = 1; i < 90; i++) {// cv 每次加0.01
            cv += 0.01;

            double arc = 100;
            for (int j = 1; j < 100; j++) {// arc 每次加5
                arc += 5.0;

                double vmax = 2;
                for (int k = 1; k < 90; k++) {// vmax 每次加0.1
                    vmax += 0.1;
                    // cv1 is the offset term arc/(vMax − cv), the role vt1 plays in getArcVmaxVt2.
                    double cv1 = arc / (vmax - cv);

                    double adjustY1 = (arc / (sscale1_meter - cv) - cv1) - sscaletime;
                    double adjustY2 = (arc / (ssclat_meters - cv) - cv1) - ssclatime;
                    double adjustY3 = (arc / (fast_meterdes - cv) - cv1) - fasttime;
                    double adjustY4 = (arc / (slatmet_meters - cv) - cv1) - slalatime;
                    double adjustY5 = (arc / (rs_meter - cv) - cv1) - rstime;
                    double adjustY6 = (arc / (ms_meter - cv) - cv1) - mstime;

                    double adjustYtemp1 = adjustY1 * adjustY1 + adjustY2 * adjustY2 + adjustY3 * adjustY3 + adjustY4 * adjustY4 + adjustY5 * adjustY5 + adjustY6 * adjustY6;//联立方程组求最小
                    if (adjustYtemp1 < adjustYtemp) {
                        adjustYtemp = adjustYtemp1;
                        //保存临时最优参数
                        bestVt1 = cv;
                    }
                }
            }
        }

        model.setVt1(bestVt1);
        return model;
    }

    /**
     * Profile-based VO2max clamped to 20..100, using the same defaults for missing fields; a
     * 30-year-old male at 175 and 70 gives about 53.4.
     */
    private double getVo2maxByUserProfile(Context context) {
        Profile profile = GlobalPojoFunction.getProfile(context);

        String birthday = profile.getBirthday() != null ? profile.getBirthday() : "";
        float weight = profile.getWeight() != null ? profile.getWeight() : 60f;
        Gender gender = profile.getGender() != null ? profile.getGender() : Gender.M;
        float height = profile.getHeight() != null ? profile.getHeight() : 170f;
        int age = AppUtils.calculateAge(birthday);
        double vo2max = 0;
        if (gender.equals(Gender.M)) {//男性
            vo2max = -0.3109 * age + 1.4166 * height - 0.7396 * weight - 133.3623;
        } else {//女性
            vo2max = -0.3049 * age + 0.2817 * height - 0.501 * weight + 36.1219;
        }
        vo2max = vo2max > 20 ? vo2max : 20;
        vo2max = vo2max < 100 ? vo2max : 100;
        return vo2max;
    }

    /**
     * Refits the whole model from the current VO2max and reruns both grid searches on the calling
     * thread, which setValue requires to be the main thread; the cast fails if initValue has not
     * set a VO2max.
     */
    public void updateUserMaxExerciseTimeData() {

        userMaxExerciseTimeApiMutableLiveData.setValue(getUserMaxExerciseTimeData((Double) realTime_Vo2Max.getValue(), default_sdi));
    }
}
