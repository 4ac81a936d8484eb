/*
 * Concrete event bean that implements IJoiiEvent and adds team and scoring settings. These include
 * team size bounds, team goal, remark, introduction, privacy and preference; the event goal,
 * repeat-join and per-day upload flags, an exercise restriction string and a company id; two score
 * items with their goal values; and team type, evaluation cycle and max idle rate. Every accessor
 * only reads or writes its own field. No method checks ranges, compares start with end, or
 * compares the minimum and maximum team size, so callers must do any validation.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.api.PrivacyLevel;
import com.peltevo.healthcenter.enums.api.TeamEvalCycle;
import com.peltevo.healthcenter.enums.api.TeamScoreItem;
import com.peltevo.healthcenter.enums.api.TeamType;

import java.util.Date;

/**
 * Only the members declared in IJoiiEvent are reachable through that interface; the team and
 * scoring settings need a reference of this concrete type.
 */
public class JoiiEventApi implements IJoiiEvent {
    private Integer teamPreference;
    private Integer teamMemberLimitCount;// 队伍人数下限
    private Integer teamMemberLimitMaxCount;// 队伍人数上限
    /**
     * teamGoalValue and eventGoalValue are Float while goalValue and secondGoalValue are Integer;
     * setting one of them never changes another.
     */
    private Float teamGoalValue;
    private String teamRemark;
    private String teamIntroduction;
    private Integer eventCompanyId;
    /**
     * teamPrivacyLevel is independent of privacyLevel, and only privacyLevel is what
     * IJoiiEvent.getPrivacyLevel returns.
     */
    private PrivacyLevel teamPrivacyLevel;
    private PrivacyLevel privacyLevel;
    private Boolean canRepeatJoin;
    /**
     * The accessors are getNeedUploadByDay and setNeedUploadByDay, so the JavaBeans property name
     * is needUploadByDay.
     */
    private Boolean isNeedUploadByDay;
    private Float eventGoalValue;
    /**
     * exerciseRestrict is held as raw text; nothing in this class parses it.
     */
    private String exerciseRestrict;
    private Date createdTime;
    private Date updatedTime;
    private String eventUuid;
    private Integer eventId;
    private String eventName;
    /**
     * startTime and endTime are stored as given Date references, and nothing enforces that start
     * precedes end.
     */
    private Date startTime;
    private Date endTime;
    private String eventUrl;
    private Integer coverPhotoVersionNo;
    private String coverPhotoFileName;
    private String eventDescription;
    private String eventOwner;
    /**
     * The score items and goal values pair up by name, but nothing requires the second goal value
     * to be set only when a second score item is.
     */
    private TeamScoreItem scoreItemId;
    private TeamScoreItem secondScoreItemId;
    private Integer goalValue;
    private Integer maxIdleRate;
    private Integer secondGoalValue;
    /**
     * teamType, evalCycle, scoreItemId and goalValue match IJoiiTeamSimpleView's accessor names
     * and types, yet this class implements only IJoiiEvent.
     */
    private TeamType teamType;
    private TeamEvalCycle evalCycle;

    /**
     * Returns a boxed Boolean that may be null; unboxing it straight into boolean throws
     * NullPointerException.
     */
    public Boolean getCanRepeatJoin() {
        return canRepeatJoin;
    }

    @Override
    public String getCoverPhotoFileName() {
        return coverPhotoFileName;
    }

    @Override
    public Integer getCoverPhotoVersionNo() {
        return coverPhotoVersionNo;
    }

    @Override
    public Date getCreatedTime() {
        return createdTime;
    }

    @Override
    public Date getEndTime() {
        return endTime;
    }

    public TeamEvalCycle getEvalCycle() {
        return evalCycle;
    }

    public Integer getEventCompanyId() {
        return eventCompanyId;
    }

    @Override
    public String getEventDescription() {
        return eventDescription;
    }

    public Float getEventGoalValue() {
        return eventGoalValue;
    }

    @Override
    public Integer getEventId() {
        return eventId;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public String getEventOwner() {
        return eventOwner;
    }

    @Override
    public String getEventUrl() {
        return eventUrl;
    }

    @Override
    public String getEventUuid() {
        return eventUuid;
    }

    public String getExerciseRestrict() {
        return exerciseRestrict;
    }

    public Integer getGoalValue() {
        return goalValue;
    }

    public Integer getMaxIdleRate() {
        return maxIdleRate;
    }

    /**
     * May return null, so a null check is needed before using the result as a primitive boolean.
     */
    public Boolean getNeedUploadByDay() {
        return isNeedUploadByDay;
    }

    @Override
    public PrivacyLevel getPrivacyLevel() {
        return privacyLevel;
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

    @Override
    public Date getStartTime() {
        return startTime;
    }

    public Float getTeamGoalValue() {
        return teamGoalValue;
    }

    public String getTeamIntroduction() {
        return teamIntroduction;
    }

    public Integer getTeamMemberLimitCount() {
        return teamMemberLimitCount;
    }

    /**
     * Nothing compares this upper bound with teamMemberLimitCount; a maximum below the minimum is
     * stored as is.
     */
    public Integer getTeamMemberLimitMaxCount() {
        return teamMemberLimitMaxCount;
    }

    public Integer getTeamPreference() {
        return teamPreference;
    }

    public PrivacyLevel getTeamPrivacyLevel() {
        return teamPrivacyLevel;
    }

    public String getTeamRemark() {
        return teamRemark;
    }

    public TeamType getTeamType() {
        return teamType;
    }

    @Override
    public Date getUpdatedTime() {
        return updatedTime;
    }

    public void setCanRepeatJoin(Boolean canRepeatJoin) {
        this.canRepeatJoin = canRepeatJoin;
    }

    @Override
    public void setCoverPhotoFileName(String coverPhotoFileName) {
        this.coverPhotoFileName = coverPhotoFileName;
    }

    @Override
    public void setCoverPhotoVersionNo(Integer coverPhotoVersionNo) {
        this.coverPhotoVersionNo = coverPhotoVersionNo;
    }

    /**
     * createdTime changes only through this setter; nothing sets it automatically.
     */
    @Override
    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Keeps the caller's mutable Date rather than a copy.
     */
    @Override
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setEvalCycle(TeamEvalCycle evalCycle) {
        this.evalCycle = evalCycle;
    }

    public void setEventCompanyId(Integer eventCompanyId) {
        this.eventCompanyId = eventCompanyId;
    }

    @Override
    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public void setEventGoalValue(Float eventGoalValue) {
        this.eventGoalValue = eventGoalValue;
    }

    @Override
    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    @Override
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void setEventOwner(String eventOwner) {
        this.eventOwner = eventOwner;
    }

    @Override
    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    @Override
    public void setEventUuid(String eventUuid) {
        this.eventUuid = eventUuid;
    }

    public void setExerciseRestrict(String exerciseRestrict) {
        this.exerciseRestrict = exerciseRestrict;
    }

    public void setGoalValue(Integer goalValue) {
        this.goalValue = goalValue;
    }

    public void setMaxIdleRate(Integer maxIdleRate) {
        this.maxIdleRate = maxIdleRate;
    }

    public void setNeedUploadByDay(Boolean isNeedUploadByDay) {
        this.isNeedUploadByDay = isNeedUploadByDay;
    }

    @Override
    public void setPrivacyLevel(PrivacyLevel privacyLevel) {
        this.privacyLevel = privacyLevel;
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

    @Override
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setTeamGoalValue(Float teamGoalValue) {
        this.teamGoalValue = teamGoalValue;
    }

    public void setTeamIntroduction(String teamIntroduction) {
        this.teamIntroduction = teamIntroduction;
    }

    /**
     * Stores the lower bound without comparing it to teamMemberLimitMaxCount or checking it for
     * negatives.
     */
    public void setTeamMemberLimitCount(Integer teamMemberLimitCount) {
        this.teamMemberLimitCount = teamMemberLimitCount;
    }

    public void setTeamMemberLimitMaxCount(Integer teamMemberLimitMaxCount) {
        this.teamMemberLimitMaxCount = teamMemberLimitMaxCount;
    }

    public void setTeamPreference(Integer teamPreference) {
        this.teamPreference = teamPreference;
    }

    /**
     * Changes only the team privacy; the event's own privacyLevel stays as it was.
     */
    public void setTeamPrivacyLevel(PrivacyLevel teamPrivacyLevel) {
        this.teamPrivacyLevel = teamPrivacyLevel;
    }

    public void setTeamRemark(String teamRemark) {
        this.teamRemark = teamRemark;
    }

    public void setTeamType(TeamType teamType) {
        this.teamType = teamType;
    }

    /**
     * No other setter touches updatedTime, so it reflects changes only if callers set it
     * themselves.
     */
    @Override
    public void setUpdatedTime(Date updatedTime) {
        this.updatedTime = updatedTime;
    }
}
