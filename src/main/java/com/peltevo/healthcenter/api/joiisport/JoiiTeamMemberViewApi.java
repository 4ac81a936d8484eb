/*
 * Extends SimpleUserInfoApi with one member's standing in a team: scores, rank, progress, goal
 * state and leader flag. Every field is a nullable wrapper or list with a plain getter and setter,
 * and no field is computed from another. Nothing is checked, so callers fill exactly the fields
 * they need and must handle null for the rest.
 */
package com.peltevo.healthcenter.api.joiisport;

import java.util.List;

public class JoiiTeamMemberViewApi extends SimpleUserInfoApi {

    private String teamUuid;
    private Long createdTimeLong;
    /**
     * currentScore, todayScore and the two accumulate fields are separate Integers; none is summed
     * from the others here, so keeping them consistent is up to whoever sets them.
     */
    private Integer currentScore;
    private Integer firstScoreAccumulate;
    private Boolean isGoalReached;
    private Boolean isLeader;
    private Long lastExerciseTimeLong;
    /**
     * progress is a Float while the scores are Integers; no range is enforced, so values outside
     * any expected scale are stored unchanged.
     */
    private Float progress;
    private Integer rank;
    private Integer secondScoreAccumulate;
    /**
     * successWeeks starts as null, not as an empty list. The setter stores the given list and the
     * getter returns that same reference, so callers iterating it must check for null.
     */
    private List<Integer> successWeeks;
    private Integer todayScore;

    public Long getCreatedTimeLong() {
        return createdTimeLong;
    }

    public Integer getCurrentScore() {
        return currentScore;
    }

    public Integer getFirstScoreAccumulate() {
        return firstScoreAccumulate;
    }

    public Boolean getIsGoalReached() {
        return isGoalReached;
    }

    public Boolean getIsLeader() {
        return isLeader;
    }

    public Long getLastExerciseTimeLong() {
        return lastExerciseTimeLong;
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

    public void setIsGoalReached(Boolean isGoalReached) {
        this.isGoalReached = isGoalReached;
    }

    public void setIsLeader(Boolean isLeader) {
        this.isLeader = isLeader;
    }

    public void setLastExerciseTimeLong(Long lastExerciseTimeLong) {
        this.lastExerciseTimeLong = lastExerciseTimeLong;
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
