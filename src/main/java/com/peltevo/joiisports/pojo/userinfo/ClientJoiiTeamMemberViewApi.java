/*
 * Carries one member's standing within a team on top of the basic user record: scores, rank,
 * progress, goal and leader flags, the weeks marked successful, two accumulated scores and two
 * times stored as Long. Every field is a nullable wrapper that starts null, so callers must check
 * before unboxing. Accessors only read or replace fields and nothing is computed or validated
 * here, so rank, the range of progress and how the scores agree are whatever the setters were
 * given.
 */
package com.peltevo.joiisports.pojo.userinfo;

import java.util.List;

public class ClientJoiiTeamMemberViewApi extends ClientSimpleUserInfoApi {

	private String teamUuid;
    private Integer currentScore;       // 目前的分数
    private Integer todayScore;
    private Integer rank;       // 排名
    private Float progress;     // 进度
    private Boolean isGoalReached;      // 是否成功
    private Boolean isLeader;
    private List<Integer> successWeeks;  // 成功的周
    /**
     * The two accumulated scores are independent fields; nothing here relates them to currentScore
     * or todayScore.
     */
    private Integer firstScoreAccumulate;
    private Integer secondScoreAccumulate;
    private Long createdTimeLong;
    private Long lastExerciseTimeLong;

    public Long getCreatedTimeLong() {
        return createdTimeLong;
    }

    public Integer getCurrentScore() {
        return currentScore;
    }

    public Integer getFirstScoreAccumulate() {
        return firstScoreAccumulate;
    }

    /**
     * The getter and setter drop the field's "is" prefix, so bean introspection sees the property
     * goalReached while field reflection sees isGoalReached; the same holds for isLeader.
     */
    public Boolean getGoalReached() {
        return isGoalReached;
    }

    public Long getLastExerciseTimeLong() {
        return lastExerciseTimeLong;
    }

    public Boolean getLeader() {
        return isLeader;
    }

    public Float getProgress() {
        return progress;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getSecondScoreAccumulate() {
        return secondScoreAccumulate;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public List<Integer> getSuccessWeeks() {
        return successWeeks;
    }

    public String getTeamUuid() {
        return teamUuid;
    }

    public Integer getTodayScore() {
        return todayScore;
    }

    public void setCreatedTimeLong(Long createdTimeLong) {
        this.createdTimeLong = createdTimeLong;
    }

    public void setCurrentScore(Integer currentScore) {
        this.currentScore = currentScore;
    }

    public void setFirstScoreAccumulate(Integer firstScoreAccumulate) {
        this.firstScoreAccumulate = firstScoreAccumulate;
    }

    public void setGoalReached(Boolean goalReached) {
        isGoalReached = goalReached;
    }

    public void setLastExerciseTimeLong(Long lastExerciseTimeLong) {
        this.lastExerciseTimeLong = lastExerciseTimeLong;
    }

    public void setLeader(Boolean leader) {
        isLeader = leader;
    }

    public void setProgress(Float progress) {
        this.progress = progress;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setSecondScoreAccumulate(Integer secondScoreAccumulate) {
        this.secondScoreAccumulate = secondScoreAccumulate;
    }

    public void setSuccessWeeks(List<Integer> successWeeks) {
        this.successWeeks = successWeeks;
    }

    public void setTeamUuid(String teamUuid) {
        this.teamUuid = teamUuid;
    }

    public void setTodayScore(Integer todayScore) {
        this.todayScore = todayScore;
    }
}
