/*
 * Collects one user's standing statistics as a flat, mutable bean: levels and points, lifetime
 * totals, best single-exercise figures, streak counters, membership-trial and activity times, and
 * three Long fields named as bit values. It repeats every field of UserExerciseTopRecordApi with
 * the same names and types, adding profile and membership data around them. All thirty fields are
 * boxed and start null, and no method computes one from another, so every consistency rule between
 * them rests on the code that fills them. Unboxing any unset getter result throws
 * NullPointerException.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.api.MedalAchieveType;

public class UserStatisticsApi {
    /**
     * Every field ending in TimeLong holds its time as a Long rather than a Date; no unit, zone or
     * ordering is enforced here.
     */
    private Long activateTimeLong;
    private Integer caloriesLevel;
    /**
     * continuous512Cnt and continuousWeek333150 are plain counters that the class never increments
     * or resets; it only stores what it is given.
     */
    private Integer continuous512Cnt;
    private Integer continuousWeek333150;
    /**
     * customerIdsBitVal, favoriteExerciseIdsBitVal and vendorIdsBitVal are each one Long; the
     * class stores it as a whole number and reads or sets none of its bits.
     */
    private Long customerIdsBitVal;
    /**
     * The exerciseMax fields and the ttl fields mirror UserExerciseTopRecordApi one for one, so
     * copying between the two is a field-by-field set with no type conversion.
     */
    private Integer exerciseMaxCalorie;
    /**
     * Distance and velocity are Float, the only floating-point fields here, so they carry
     * single-precision rounding.
     */
    private Float exerciseMaxDistance;
    private Integer exerciseMaxDuration;
    private Integer exerciseMaxEffectCalorie;
    private Integer exerciseMaxEffectTime;
    private Float exerciseMaxVelocity;
    private Long favoriteExerciseIdsBitVal;
    private Long firstExerciseTimeLong;
    private Long firstLoginTimeLong;
    /**
     * isMembershipTrialUsed has a null state as well as true and false, and nothing ties it to
     * whether the trial start and end times are set.
     */
    private Boolean isMembershipTrialUsed;
    private Long lastExerciseTimeLong;
    private Integer level;
    /**
     * masterMedalAchieveType holds a MedalAchieveType constant, the only enum-typed field here;
     * null means it was never set.
     */
    private MedalAchieveType masterMedalAchieveType;
    /**
     * maxContinuousWeek333150 sits apart from continuousWeek333150 and is not raised when the
     * current value rises, so nothing stops the current value from exceeding this maximum.
     */
    private Integer maxContinuousWeek333150;
    /**
     * The trial end and start times have independent setters; the class does not check that end
     * follows start.
     */
    private Long membershipTrialEndTimeLong;
    private Long membershipTrialStartTimeLong;
    /**
     * points and level are stored as given; no method adds to points or derives level from it.
     */
    private Integer points;
    private Integer stepsLevel;
    private Integer ttlCalorie;
    private Integer ttlDuration;
    private Integer ttlEffectCalorie;
    private Integer ttlEffectTime;
    private Integer ttlSteps;
    /**
     * updateBirthdayCnt is a counter the class never increments; it is read and set whole.
     */
    private Integer updateBirthdayCnt;
    private Long vendorIdsBitVal;

    public Long getActivateTimeLong() {
        return activateTimeLong;
    }

    public Integer getCaloriesLevel() {
        return caloriesLevel;
    }

    public Integer getContinuous512Cnt() {
        return continuous512Cnt;
    }

    public Integer getContinuousWeek333150() {
        return continuousWeek333150;
    }

    public Long getCustomerIdsBitVal() {
        return customerIdsBitVal;
    }

    public Integer getExerciseMaxCalorie() {
        return exerciseMaxCalorie;
    }

    public Float getExerciseMaxDistance() {
        return exerciseMaxDistance;
    }

    public Integer getExerciseMaxDuration() {
        return exerciseMaxDuration;
    }

    public Integer getExerciseMaxEffectCalorie() {
        return exerciseMaxEffectCalorie;
    }

    public Integer getExerciseMaxEffectTime() {
        return exerciseMaxEffectTime;
    }

    public Float getExerciseMaxVelocity() {
        return exerciseMaxVelocity;
    }

    public Long getFavoriteExerciseIdsBitVal() {
        return favoriteExerciseIdsBitVal;
    }

    public Long getFirstExerciseTimeLong() {
        return firstExerciseTimeLong;
    }

    public Long getFirstLoginTimeLong() {
        return firstLoginTimeLong;
    }

    public Boolean getIsMembershipTrialUsed() {
        return isMembershipTrialUsed;
    }

    public Long getLastExerciseTimeLong() {
        return lastExerciseTimeLong;
    }

    public Integer getLevel() {
        return level;
    }

    public MedalAchieveType getMasterMedalAchieveType() {
        return masterMedalAchieveType;
    }

    public Integer getMaxContinuousWeek333150() {
        return maxContinuousWeek333150;
    }

    public Long getMembershipTrialEndTimeLong() {
        return membershipTrialEndTimeLong;
    }

    public Long getMembershipTrialStartTimeLong() {
        return membershipTrialStartTimeLong;
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getStepsLevel() {
        return stepsLevel;
    }

    public Integer getTtlCalorie() {
        return ttlCalorie;
    }

    public Integer getTtlDuration() {
        return ttlDuration;
    }

    public Integer getTtlEffectCalorie() {
        return ttlEffectCalorie;
    }

    public Integer getTtlEffectTime() {
        return ttlEffectTime;
    }

    public Integer getTtlSteps() {
        return ttlSteps;
    }

    public Integer getUpdateBirthdayCnt() {
        return updateBirthdayCnt;
    }

    public Long getVendorIdsBitVal() {
        return vendorIdsBitVal;
    }

    public void setActivateTimeLong(Long activateTimeLong) {
        this.activateTimeLong = activateTimeLong;
    }

    public void setCaloriesLevel(Integer caloriesLevel) {
        this.caloriesLevel = caloriesLevel;
    }

    public void setContinuous512Cnt(Integer continuous512Cnt) {
        this.continuous512Cnt = continuous512Cnt;
    }

    public void setContinuousWeek333150(Integer continuousWeek333150) {
        this.continuousWeek333150 = continuousWeek333150;
    }

    public void setCustomerIdsBitVal(Long customerIdsBitVal) {
        this.customerIdsBitVal = customerIdsBitVal;
    }

    public void setExerciseMaxCalorie(Integer exerciseMaxCalorie) {
        this.exerciseMaxCalorie = exerciseMaxCalorie;
    }

    public void setExerciseMaxDistance(Float exerciseMaxDistance) {
        this.exerciseMaxDistance = exerciseMaxDistance;
    }

    public void setExerciseMaxDuration(Integer exerciseMaxDuration) {
        this.exerciseMaxDuration = exerciseMaxDuration;
    }

    public void setExerciseMaxEffectCalorie(Integer exerciseMaxEffectCalorie) {
        this.exerciseMaxEffectCalorie = exerciseMaxEffectCalorie;
    }

    public void setExerciseMaxEffectTime(Integer exerciseMaxEffectTime) {
        this.exerciseMaxEffectTime = exerciseMaxEffectTime;
    }

    public void setExerciseMaxVelocity(Float exerciseMaxVelocity) {
        this.exerciseMaxVelocity = exerciseMaxVelocity;
    }

    public void setFavoriteExerciseIdsBitVal(Long favoriteExerciseIdsBitVal) {
        this.favoriteExerciseIdsBitVal = favoriteExerciseIdsBitVal;
    }

    public void setFirstExerciseTimeLong(Long firstExerciseTimeLong) {
        this.firstExerciseTimeLong = firstExerciseTimeLong;
    }

    public void setFirstLoginTimeLong(Long firstLoginTimeLong) {
        this.firstLoginTimeLong = firstLoginTimeLong;
    }

    public void setIsMembershipTrialUsed(Boolean isMembershipTrialUsed) {
        this.isMembershipTrialUsed = isMembershipTrialUsed;
    }

    public void setLastExerciseTimeLong(Long lastExerciseTimeLong) {
        this.lastExerciseTimeLong = lastExerciseTimeLong;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setMasterMedalAchieveType(MedalAchieveType masterMedalAchieveType) {
        this.masterMedalAchieveType = masterMedalAchieveType;
    }

    public void setMaxContinuousWeek333150(Integer maxContinuousWeek333150) {
        this.maxContinuousWeek333150 = maxContinuousWeek333150;
    }

    public void setMembershipTrialEndTimeLong(Long membershipTrialEndTimeLong) {
        this.membershipTrialEndTimeLong = membershipTrialEndTimeLong;
    }

    public void setMembershipTrialStartTimeLong(Long membershipTrialStartTimeLong) {
        this.membershipTrialStartTimeLong = membershipTrialStartTimeLong;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setStepsLevel(Integer stepsLevel) {
        this.stepsLevel = stepsLevel;
    }

    public void setTtlCalorie(Integer ttlCalorie) {
        this.ttlCalorie = ttlCalorie;
    }

    public void setTtlDuration(Integer ttlDuration) {
        this.ttlDuration = ttlDuration;
    }

    public void setTtlEffectCalorie(Integer ttlEffectCalorie) {
        this.ttlEffectCalorie = ttlEffectCalorie;
    }

    public void setTtlEffectTime(Integer ttlEffectTime) {
        this.ttlEffectTime = ttlEffectTime;
    }

    public void setTtlSteps(Integer ttlSteps) {
        this.ttlSteps = ttlSteps;
    }

    public void setUpdateBirthdayCnt(Integer updateBirthdayCnt) {
        this.updateBirthdayCnt = updateBirthdayCnt;
    }

    public void setVendorIdsBitVal(Long vendorIdsBitVal) {
        this.vendorIdsBitVal = vendorIdsBitVal;
    }
}
