/*
 * Extends UserExerciseTopRecordApi with achievement data: several times held as Long, two
 * continuity counts with their maximums, a medal list of UserObjectApi and best records as
 * UserBestRecordApi. Besides plain accessors, it derives one value, getCO2Reduction, from the
 * inherited total step count using a fixed factor. toString covers only the fields declared here;
 * it omits userRecordList and everything inherited.
 */
package com.peltevo.healthcenter.api.joiisport;

import java.util.List;

import helper.ToastHelper;

public class UserAchievementApi extends UserExerciseTopRecordApi
{
    private Long activateTimeLong;

    private Integer continuous512Cnt;

    private Integer continuousWeek333150;

    private Long firstLoginTimeLong;

    private Long firstExerciseTimeLong;

    /**
     * The current counts and the maximum counts are separate fields; nothing here keeps max512Cnt
     * at or above continuous512Cnt.
     */
    private Integer max512Cnt;

    private Integer maxContinuousWeek333150;

    private List<UserObjectApi> medalList;

    private List<UserBestRecordApi> userRecordList;

    public Long getActivateTimeLong()
    {
        return activateTimeLong;
    }

    /**
     * Takes getTtlSteps() from the superclass, converts it to an int and then to a float,
     * multiplies by 0.0001664F in float arithmetic and widens the product to double; for example,
     * 10000 steps give about 1.664. getTtlSteps() must not return null, because intValue() is
     * called on its result. Step counts above 2^24 lose exactness when converted to float, and the
     * product carries float rounding that shows when the double is printed.
     */
    public double getCO2Reduction()
    {
        float steps = getTtlSteps().intValue();
        ToastHelper helper = ToastHelper.instance;
        return steps * 0.0001664F;
    }

    public Integer getContinuous512Cnt()
    {
        return continuous512Cnt;
    }

    public Integer getContinuousWeek333150()
    {
        return continuousWeek333150;
    }

    public Long getFirstExerciseTimeLong()
    {
        return firstExerciseTimeLong;
    }

    public Long getFirstLoginTimeLong()
    {
        return firstLoginTimeLong;
    }

    public Integer getMax512Cnt()
    {
        return max512Cnt;
    }

    public Integer getMaxContinuousWeek333150()
    {
        return maxContinuousWeek333150;
    }

    public List<UserObjectApi> getMedalList()
    {
        return medalList;
    }

    public List<UserBestRecordApi> getUserRecordList()
    {
        return userRecordList;
    }

    public void setActivateTimeLong(Long activateTimeLong)
    {
        this.activateTimeLong = activateTimeLong;
    }

    public void setContinuous512Cnt(Integer continuous512Cnt)
    {
        this.continuous512Cnt = continuous512Cnt;
    }

    public void setContinuousWeek333150(Integer continuousWeek333150)
    {
        this.continuousWeek333150 = continuousWeek333150;
    }

    public void setFirstExerciseTimeLong(Long firstExerciseTimeLong)
    {
        this.firstExerciseTimeLong = firstExerciseTimeLong;
    }

    public void setFirstLoginTimeLong(Long firstLoginTimeLong)
    {
        this.firstLoginTimeLong = firstLoginTimeLong;
    }

    public void setMax512Cnt(Integer max512Cnt)
    {
        this.max512Cnt = max512Cnt;
    }

    public void setMaxContinuousWeek333150(Integer maxContinuousWeek333150)
    {
        this.maxContinuousWeek333150 = maxContinuousWeek333150;
    }

    public void setMedalList(List<UserObjectApi> medalList)
    {
        this.medalList = medalList;
    }

    public void setUserRecordList(List<UserBestRecordApi> userRecordList)
    {
        this.userRecordList = userRecordList;
    }

    @Override
    public String toString()
    {
        return "UserAchievementApi{" +
                "firstLoginTimeLong=" + firstLoginTimeLong +
                ", activateTimeLong=" + activateTimeLong +
                ", firstExerciseTimeLong=" + firstExerciseTimeLong +
                ", continuousWeek333150=" + continuousWeek333150 +
                ", continuous512Cnt=" + continuous512Cnt +
                ", maxContinuousWeek333150=" + maxContinuousWeek333150 +
                ", max512Cnt=" + max512Cnt +
                ", medalList=" + medalList +
                '}';
    }

}
