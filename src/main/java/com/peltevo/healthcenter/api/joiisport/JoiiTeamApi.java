/*
 * Carries one team's settings and running totals as a plain mutable bean: every field is private,
 * has one getter that returns it as stored and one setter that overwrites it, and no method reads
 * another field or checks a value. All fields use wrapper or reference types, so each starts as
 * null and stays null until its setter is called. Callers must null-check before unboxing an
 * Integer, Long, Double or Boolean value. Nothing here orders the calls, so any subset of fields
 * may be filled and the rest left empty.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.CExerciseValueApi;
import com.peltevo.healthcenter.enums.api.ActivityStatus;
import com.peltevo.healthcenter.enums.api.App;
import com.peltevo.healthcenter.enums.api.JoiiTeamGameMode;
import com.peltevo.healthcenter.enums.api.PrivacyLevel;
import com.peltevo.healthcenter.enums.api.TeamEvalCycle;
import com.peltevo.healthcenter.enums.api.TeamScoreItem;
import com.peltevo.healthcenter.enums.api.TeamType;

import java.util.Date;
import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every instance
 * begins with all fields null.
 */
public class JoiiTeamApi {

    /**
     * teamUuid is a plain String with no format check, so any value, empty or null included, is
     * stored as given.
     */
    private String teamUuid;
    private String teamName;
    private String coverPhotoFileName;
    /**
     * Two separate URL strings are kept, one for the team game mode and one for the team union
     * game mode; nothing here derives either of them from teamGameMode.
     */
    private String teamUnionGameModeWebUrl;
    private String teamGameModeWebUrl;
    private App createdFromApp;
    /**
     * Start and end are each held twice, as a Long (startTimeLong, endTimeLong) and as a Date
     * (startDate, endDate). Each setter writes only its own field, so the Long and the Date for
     * the same moment can disagree, or one can be null while the other is set.
     */
    private Long endTimeLong;
    private String eventUuid;
    private Date endDate;
    private TeamEvalCycle evalCycle;
    private String introduction;
    /**
     * The flags are boxed Booleans, so they have three states: true, false, and null when never
     * set. An unboxing test such as if (getIsEventTeam()) throws NullPointerException on null.
     */
    private Boolean isEventTeam;
    private Boolean isNeedHRDevice;
    private Boolean isNeedUploadByDay;
    private String leaderName;
    private String leaderUserUuid;
    /**
     * maxIdleRate and goalAchieveRate are whole-number Integers; this class bounds neither to a
     * range, so any int or null is stored unchanged.
     */
    private Integer maxIdleRate;
    /**
     * goalValue is an Integer while teamGoalValue and teamScoreAccumulate are Doubles, so
     * fractional values survive only in the latter two fields.
     */
    private Integer goalValue;
    private Integer goalAchieveRate;
    private PrivacyLevel privacyLevel;
    private TeamType teamType;
    private Date startDate;
    private Long startTimeLong;
    private JoiiTeamGameMode teamGameMode;
    /**
     * scoreItemId holds a TeamScoreItem value, not a number, despite its Id suffix; the same holds
     * for secondScoreItemId.
     */
    private TeamScoreItem scoreItemId;
    private Integer secondGoalValue; //第二个目标值
    private TeamScoreItem secondScoreItemId; //第二个运动数据类型
    private Integer teamPreference;
    private Integer rewardMedalId;
    /**
     * The accessors for xThWeek keep the field's lowercase x right after get and set: getxThWeek
     * and setxThWeek.
     */
    private Integer xThWeek;
    private Double teamGoalValue;
    private Double teamScoreAccumulate;
    private Integer winnerNum;
    private ActivityStatus activityStatus;
    private Integer ttlWeeks;
    /**
     * The class never fills createdTimeLong itself, so it stays null unless a caller passes a
     * value to its setter.
     */
    private Long createdTimeLong;
    private String remark;
    /**
     * timeZone is a free-form String; the Date and Long time fields are neither converted nor
     * interpreted with it here.
     */
    private String timeZone;
    /**
     * Stored by reference: the setter keeps the list it is given and the getter hands back that
     * same list, so changes made through either side show up in this object. The field is null,
     * not an empty list, until set.
     */
    private List<CExerciseValueApi> exerciseTypeRestriction;


    public ActivityStatus getActivityStatus() {
        return activityStatus;
    }

    public String getCoverPhotoFileName() {
        return coverPhotoFileName;
    }

    public App getCreatedFromApp() {
        return createdFromApp;
    }

    public Long getCreatedTimeLong() {
        return createdTimeLong;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it with setTime also changes
     * this bean's endDate; getStartDate behaves the same way.
     */
    public Date getEndDate() {
        return endDate;
    }

    public Long getEndTimeLong() {
        return endTimeLong;
    }

    public TeamEvalCycle getEvalCycle() {
        return evalCycle;
    }

    public String getEventUuid() {
        return eventUuid;
    }

    public List<CExerciseValueApi> getExerciseTypeRestriction() {
        return exerciseTypeRestriction;
    }

    public Integer getGoalAchieveRate() {
        return goalAchieveRate;
    }

    public Integer getGoalValue() {
        return goalValue;
    }

    public String getIntroduction() {
        return introduction;
    }

    public Boolean getIsEventTeam() {
        return isEventTeam;
    }

    public Boolean getIsNeedHRDevice() {
        return isNeedHRDevice;
    }

    public Boolean getIsNeedUploadByDay() {
        return isNeedUploadByDay;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public String getLeaderUserUuid() {
        return leaderUserUuid;
    }

    public Integer getMaxIdleRate() {
        return maxIdleRate;
    }

    public PrivacyLevel getPrivacyLevel() {
        return privacyLevel;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getRewardMedalId() {
        return rewardMedalId;
    }

    public TeamScoreItem getScoreItemId() {
        return scoreItemId;
    }

    public Integer getSecondGoalValue() {
        return secondGoalValue;
    }

    public TeamScoreItem getSecondScoreItemId() {
        return secondScoreItemId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Long getStartTimeLong() {
        return startTimeLong;
    }

    public JoiiTeamGameMode getTeamGameMode() {
        return teamGameMode;
    }

    public String getTeamGameModeWebUrl() {
        return teamGameModeWebUrl;
    }

    public Double getTeamGoalValue() {
        return teamGoalValue;
    }

    public String getTeamName() {
        return teamName;
    }

    public Integer getTeamPreference() {
        return teamPreference;
    }

    public Double getTeamScoreAccumulate() {
        return teamScoreAccumulate;
    }

    public TeamType getTeamType() {
        return teamType;
    }

    public String getTeamUnionGameModeWebUrl() {
        return teamUnionGameModeWebUrl;
    }

    public String getTeamUuid() {
        return teamUuid;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public Integer getTtlWeeks() {
        return ttlWeeks;
    }

    public Integer getWinnerNum() {
        return winnerNum;
    }

    public Integer getxThWeek() {
        return xThWeek;
    }

    public void setActivityStatus(ActivityStatus activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setCoverPhotoFileName(String coverPhotoFileName) {
        this.coverPhotoFileName = coverPhotoFileName;
    }

    public void setCreatedFromApp(App createdFromApp) {
        this.createdFromApp = createdFromApp;
    }

    public void setCreatedTimeLong(Long createdTimeLong) {
        this.createdTimeLong = createdTimeLong;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setEndTimeLong(Long endTimeLong) {
        this.endTimeLong = endTimeLong;
    }

    public void setEvalCycle(TeamEvalCycle evalCycle) {
        this.evalCycle = evalCycle;
    }

    public void setEventUuid(String eventUuid) {
        this.eventUuid = eventUuid;
    }

    public void setExerciseTypeRestriction(List<CExerciseValueApi> exerciseTypeRestriction) {
        this.exerciseTypeRestriction = exerciseTypeRestriction;
    }

    public void setGoalAchieveRate(Integer goalAchieveRate) {
        this.goalAchieveRate = goalAchieveRate;
    }

    public void setGoalValue(Integer goalValue) {
        this.goalValue = goalValue;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsEventTeam(Boolean isEventTeam) {
        this.isEventTeam = isEventTeam;
    }

    public void setIsNeedHRDevice(Boolean isNeedHRDevice) {
        this.isNeedHRDevice = isNeedHRDevice;
    }

    public void setIsNeedUploadByDay(Boolean isNeedUploadByDay) {
        this.isNeedUploadByDay = isNeedUploadByDay;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public void setLeaderUserUuid(String leaderUserUuid) {
        this.leaderUserUuid = leaderUserUuid;
    }

    public void setMaxIdleRate(Integer maxIdleRate) {
        this.maxIdleRate = maxIdleRate;
    }

    public void setPrivacyLevel(PrivacyLevel privacyLevel) {
        this.privacyLevel = privacyLevel;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRewardMedalId(Integer rewardMedalId) {
        this.rewardMedalId = rewardMedalId;
    }

    public void setScoreItemId(TeamScoreItem scoreItemId) {
        this.scoreItemId = scoreItemId;
    }

    public void setSecondGoalValue(Integer secondGoalValue) {
        this.secondGoalValue = secondGoalValue;
    }

    public void setSecondScoreItemId(TeamScoreItem secondScoreItemId) {
        this.secondScoreItemId = secondScoreItemId;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStartTimeLong(Long startTimeLong) {
        this.startTimeLong = startTimeLong;
    }

    public void setTeamGameMode(JoiiTeamGameMode teamGameMode) {
        this.teamGameMode = teamGameMode;
    }

    public void setTeamGameModeWebUrl(String teamGameModeWebUrl) {
        this.teamGameModeWebUrl = teamGameModeWebUrl;
    }

    public void setTeamGoalValue(Double teamGoalValue) {
        this.teamGoalValue = teamGoalValue;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamPreference(Integer teamPreference) {
        this.teamPreference = teamPreference;
    }

    public void setTeamScoreAccumulate(Double teamScoreAccumulate) {
        this.teamScoreAccumulate = teamScoreAccumulate;
    }

    public void setTeamType(TeamType teamType) {
        this.teamType = teamType;
    }

    public void setTeamUnionGameModeWebUrl(String teamUnionGameModeWebUrl) {
        this.teamUnionGameModeWebUrl = teamUnionGameModeWebUrl;
    }

    public void setTeamUuid(String teamUuid) {
        this.teamUuid = teamUuid;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTtlWeeks(Integer ttlWeeks) {
        this.ttlWeeks = ttlWeeks;
    }

    public void setWinnerNum(Integer winnerNum) {
        this.winnerNum = winnerNum;
    }

    public void setxThWeek(Integer xThWeek) {
        this.xThWeek = xThWeek;
    }
}
