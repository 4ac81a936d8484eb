package com.peltevo.joiisports.pojo;

import com.peltevo.healthcenter.api.joiisport.JoiiTeamApi;
import com.peltevo.healthcenter.enums.api.ExerciseGameType;
import com.peltevo.healthcenter.enums.game.GameDisplayType;

import java.util.List;

public class TeamInfo extends JoiiTeamApi {
    /**
     * gameTripId, teamLocalId, userProgress and userRank are boxed, so they stay null until set
     * and throw NullPointerException if auto-unboxed while null.
     */
    private ExerciseGameType exerciseGameType;
    private GameDisplayType gameDisplayType;
    private Long gameTripId;
    private String inviterName;
    private Boolean isRestart;
    private String linkUrl;
    private String pinnedTime;
    private String refTeamEventUuid;
    /**
     * teamInvitationId is primitive, so it reads 0 when never set rather than null.
     */
    private long teamInvitationId;
    private Long teamLocalId;
    private String title;
    private Float userProgress;
    private Integer userRank;
    /**
     * userSuccessWeeks is null until set and is returned as the same list, not a copy.
     */
    private List<Integer> userSuccessWeeks;
    /**
     * isJoin, isJoinEvent, isJoinPersonal, isJoinTeam and hasBothTeam are independent flags, and
     * no setter updates any of the others.
     */
    private boolean isJoin;
    private boolean isTitle;
    private boolean isPinned;
    private boolean isChangedBackground;
    private boolean isGroupNotification;
    private String eventName;
    private boolean hasBothTeam;
    private boolean isJoinEvent;
    private boolean isJoinPersonal;
    private boolean isJoinTeam;
    private boolean isEventActivity;

    /**
     * Most of these assignments equal Java's own defaults. Only two differ: eventName starts as an
     * empty string instead of null, and isRestart starts as Boolean.FALSE instead of null, so
     * getEventName and getIsRestart return non-null on a fresh object. isJoin is not assigned here
     * and starts false.
     */
    public TeamInfo(){
        this.isTitle = false;
        this.eventName = "";
        this.inviterName = null;
        this.userRank = null;
        this.isRestart = Boolean.FALSE;
        this.isPinned = false;
        this.isGroupNotification = false;
        this.hasBothTeam = false;
        this.isJoinEvent = false;
        this.isJoinPersonal = false;
        this.isJoinTeam = false;
        this.isEventActivity = false;
        this.isChangedBackground = false;
    }

    public String getEventName() {
        return eventName;
    }

    public ExerciseGameType getExerciseGameType() {
        return exerciseGameType;
    }

    public GameDisplayType getGameDisplayType() {
        return gameDisplayType;
    }

    public Long getGameTripId() {
        return gameTripId;
    }

    public String getInviterName() {
        return inviterName;
    }

    public Boolean getIsRestart() {
        return isRestart;
    }

    public String getLinkUrl() {
        if (linkUrl == null || linkUrl.contains("http") || linkUrl.contains("https")) {
            return this.linkUrl;
        }
        return "http://" + this.linkUrl;
    }

    public String getPinnedTime() {
        return pinnedTime;
    }

    public String getRefTeamEventUuid() {
        return refTeamEventUuid;
    }

    public long getTeamInvitationId() {
        return teamInvitationId;
    }

    public Long getTeamLocalId() {
        return teamLocalId;
    }

    public String getTitle() {
        return title;
    }

    public Float getUserProgress() {
        return userProgress;
    }

    public Integer getUserRank() {
        return userRank;
    }

    public List<Integer> getUserSuccessWeeks() {
        return userSuccessWeeks;
    }

    public boolean isChangedBackground() {
        return isChangedBackground;
    }

    public boolean isEventActivity() {
        return isEventActivity;
    }

    public boolean isGroupNotification() {
        return isGroupNotification;
    }

    public boolean isHasBothTeam() {
        return hasBothTeam;
    }

    public boolean isJoin() {
        return isJoin;
    }

    public boolean isJoinEvent() {
        return isJoinEvent;
    }

    public boolean isJoinPersonal() {
        return isJoinPersonal;
    }

    public boolean isJoinTeam() {
        return isJoinTeam;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setChangedBackground(boolean isChangedBackground) {
        this.isChangedBackground = isChangedBackground;
    }

    public void setEventActivity(boolean isEventActivity) {
        this.isEventActivity = isEventActivity;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setExerciseGameType(ExerciseGameType exerciseGameType) {
        this.exerciseGameType = exerciseGameType;
    }

    public void setGameDisplayType(GameDisplayType gameDisplayType) {
        this.gameDisplayType = gameDisplayType;
    }

    public void setGameTripId(Long gameTripId) {
        this.gameTripId = gameTripId;
    }

    public void setGroupNotification(boolean isGroupNotification) {
        this.isGroupNotification = isGroupNotification;
    }

    public void setHasBothTeam(boolean hasBothTeam) {
        this.hasBothTeam = hasBothTeam;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    /**
     * Accepts null, which replaces the Boolean.FALSE that the constructor set.
     */
    public void setIsRestart(Boolean isRestart) {
        this.isRestart = isRestart;
    }

    public void setJoin(boolean isJoin) {
        this.isJoin = isJoin;
    }

    public void setJoinEvent(boolean isJoinEvent) {
        this.isJoinEvent = isJoinEvent;
    }

    public void setJoinPersonal(boolean isJoinPersonal) {
        this.isJoinPersonal = isJoinPersonal;
    }

    public void setJoinTeam(boolean isJoinTeam) {
        this.isJoinTeam = isJoinTeam;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPinned(boolean isPinned) {
        this.isPinned = isPinned;
    }

    public void setPinnedTime(String pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setRefTeamEventUuid(String refTeamEventUuid) {
        this.refTeamEventUuid = refTeamEventUuid;
    }

    public void setTeamInvitationId(long teamInvitationId) {
        this.teamInvitationId = teamInvitationId;
    }

    public void setTeamLocalId(Long teamLocalId) {
        this.teamLocalId = teamLocalId;
    }

    /**
     * Sets the title text only. A call like setTitle(null) picks this overload because a boolean
     * cannot be null.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets only the isTitle flag read by isTitle() and leaves the title text unchanged.
     */
    public void setTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public void setUserProgress(Float userProgress) {
        this.userProgress = userProgress;
    }

    public void setUserRank(Integer userRank) {
        this.userRank = userRank;
    }

    public void setUserSuccessWeeks(List<Integer> userSuccessWeeks) {
        this.userSuccessWeeks = userSuccessWeeks;
    }
}
