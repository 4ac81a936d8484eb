/*
 * Implements IJoiiTeamSimpleView as a mutable bean for a summary row of a team, adding list-view
 * fields such as pin state, membership, rank, progress and success weeks. The methods marked
 * @Override are the ones the interface declares, so code holding only an IJoiiTeamSimpleView
 * reaches just those. refId, teamRefNum, hasJoin, pinning, rank, progress, successWeeks,
 * teamPreference, timeZoneStr, eventUuid, isEventTeam and group notification are reachable only
 * through this class. Each accessor just reads or writes its own field.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.api.ActivityStatus;
import com.peltevo.healthcenter.enums.api.PrivacyLevel;
import com.peltevo.healthcenter.enums.api.TeamEvalCycle;
import com.peltevo.healthcenter.enums.api.TeamScoreItem;
import com.peltevo.healthcenter.enums.api.TeamType;

import java.util.ArrayList;
import java.util.List;

public class JoiiTeamSimpleViewApi implements IJoiiTeamSimpleView {

    /**
     * refId and teamRefNum are held alongside teamUuid as separate fields, and nothing here ties
     * their values together.
     */
    private Long refId;
    private Integer teamRefNum;
    private String teamUuid;
    private String teamName;
    private String coverPhotoFileName;
    private Long endTimeLong;
    private String eventUuid;
    private Boolean hasJoin;
    private Boolean isEventTeam;
    private String leaderUserUuid;
    private String leaderName;
    private PrivacyLevel privacyLevel;
    private TeamScoreItem scoreItemId;
    /**
     * isPinned starts as Boolean.FALSE, so an untouched row reads false. setIsPinned and setPinned
     * both store their argument as given, null included, replacing that default.
     */
    private Boolean isPinned = Boolean.FALSE;//default false
    /**
     * pinnedTime is a String, not a Long like the other time fields, so it is passed through
     * unparsed.
     */
    private String pinnedTime;
    private Long startTimeLong;
    private TeamType teamType;
    /**
     * timeZone and timeZoneStr are independent fields; setting one never updates the other.
     */
    private String timeZone;
    private String timeZoneStr;
    private TeamEvalCycle evalCycle;
    private Integer goalValue;
    private Integer ttlWeeks;
    private Integer teamPreference;
    private Float progress;
    /**
     * successWeeks starts as an empty ArrayList, so a fresh row returns an empty list rather than
     * null. setSuccessWeeks replaces the reference and can put null back.
     */
    private List<Integer> successWeeks = new ArrayList<>();
    private Integer rank;
    private ActivityStatus activityStatus;
    /**
     * Unlike the other flags this is a primitive boolean, so it can never be null and reads false
     * until setGroupNotification is called.
     */
    private boolean isGroupNotification = false;//默认是false

    @Override
    public ActivityStatus getActivityStatus() {
        return activityStatus;
    }

    @Override
    public String getCoverPhotoFileName() {
        return coverPhotoFileName;
    }

    @Override
    public Long getEndTimeLong() {
        return endTimeLong;
    }

    @Override
    public TeamEvalCycle getEvalCycle() {
        return evalCycle;
    }

    /**
     * Reads isEventTeam under the bean name eventTeam; getEventTeam and setEventTeam are the only
     * accessors for that field.
     */
    public Boolean getEventTeam() {
        return isEventTeam;
    }

    public String getEventUuid() {
        return eventUuid;
    }

    @Override
    public Integer getGoalValue() {
        return goalValue;
    }

    public Boolean getHasJoin() {
        return hasJoin;
    }

    /**
     * getIsPinned and getPinned return the same field, and setIsPinned and setPinned both write
     * it, so a value written through either name is seen through both.
     */
    public Boolean getIsPinned() {
        return isPinned;
    }

    @Override
    public String getLeaderName() {
        return leaderName;
    }

    @Override
    public String getLeaderUserUuid() {
        return leaderUserUuid;
    }

    public Boolean getPinned() {
        return isPinned;
    }

    public String getPinnedTime() {
        return pinnedTime;
    }

    @Override
    public PrivacyLevel getPrivacyLevel() {
        return privacyLevel;
    }

    public Float getProgress() {
        return progress;
    }

    public Integer getRank() {
        return rank;
    }

    public Long getRefId() {
        return refId;
    }

    @Override
    public TeamScoreItem getScoreItemId() {
        return scoreItemId;
    }

    @Override
    public Long getStartTimeLong() {
        return startTimeLong;
    }

    /**
     * Returns the stored list itself, so callers that add to it change this row's successWeeks.
     */
    public List<Integer> getSuccessWeeks() {
        return successWeeks;
    }

    @Override
    public String getTeamName() {
        return teamName;
    }

    public Integer getTeamPreference() {
        return teamPreference;
    }

    public Integer getTeamRefNum() {
        return teamRefNum;
    }

    @Override
    public TeamType getTeamType() {
        return teamType;
    }

    @Override
    public String getTeamUuid() {
        return teamUuid;
    }

    @Override
    public String getTimeZone() {
        return timeZone;
    }

    public String getTimeZoneStr() {
        return timeZoneStr;
    }

    @Override
    public Integer getTtlWeeks() {
        return ttlWeeks;
    }

    /**
     * The boolean getter uses the is prefix and the setter drops it, which gives groupNotification
     * as the property name.
     */
    public boolean isGroupNotification() {
        return isGroupNotification;
    }

    @Override
    public void setActivityStatus(ActivityStatus activityStatus) {
        this.activityStatus = activityStatus;
    }

    @Override
    public void setCoverPhotoFileName(String coverPhotoFileName) {
        this.coverPhotoFileName = coverPhotoFileName;
    }

    @Override
    public void setEndTimeLong(Long endTimeLong) {
        this.endTimeLong = endTimeLong;
    }

    @Override
    public void setEvalCycle(TeamEvalCycle evalCycle) {
        this.evalCycle = evalCycle;
    }

    public void setEventTeam(Boolean isEventTeam) {
        this.isEventTeam = isEventTeam;
    }

    public void setEventUuid(String eventUuid) {
        this.eventUuid = eventUuid;
    }

    @Override
    public void setGoalValue(Integer goalValue) {
        this.goalValue = goalValue;
    }

    public void setGroupNotification(boolean groupNotification) {
        isGroupNotification = groupNotification;
    }

    /**
     * Stores the argument named isJoin into hasJoin; no other field changes.
     */
    public void setHasJoin(Boolean isJoin) {
        this.hasJoin = isJoin;
    }

    public void setIsPinned(Boolean isPinned) {
        this.isPinned = isPinned;
    }

    @Override
    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    @Override
    public void setLeaderUserUuid(String leaderUserUuid) {
        this.leaderUserUuid = leaderUserUuid;
    }

    public void setPinned(Boolean isPinned) {
        this.isPinned = isPinned;
    }

    public void setPinnedTime(String pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    @Override
    public void setPrivacyLevel(PrivacyLevel privacyLevel) {
        this.privacyLevel = privacyLevel;
    }

    public void setProgress(Float progress) {
        this.progress = progress;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setRefId(Long refId) {
        this.refId = refId;
    }

    @Override
    public void setScoreItemId(TeamScoreItem scoreItemId) {
        this.scoreItemId = scoreItemId;
    }

    @Override
    public void setStartTimeLong(Long startTimeLong) {
        this.startTimeLong = startTimeLong;
    }

    public void setSuccessWeeks(List<Integer> successWeeks) {
        this.successWeeks = successWeeks;
    }

    @Override
    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamPreference(Integer teamPreference) {
        this.teamPreference = teamPreference;
    }

    public void setTeamRefNum(Integer teamRefNum) {
        this.teamRefNum = teamRefNum;
    }

    @Override
    public void setTeamType(TeamType teamType) {
        this.teamType = teamType;
    }

    @Override
    public void setTeamUuid(String teamUuid) {
        this.teamUuid = teamUuid;
    }

    @Override
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimeZoneStr(String timeZoneStr) {
        this.timeZoneStr = timeZoneStr;
    }

    @Override
    public void setTtlWeeks(Integer ttlWeeks) {
        this.ttlWeeks = ttlWeeks;
    }
}
