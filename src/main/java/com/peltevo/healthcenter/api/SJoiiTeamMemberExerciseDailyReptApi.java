/*
 * Holds a team member's exercise report for one period: a list of exercise views, a score item, a
 * start date, a year-and-week string and a score. Only showNoDateTitleData derives anything, and
 * it reads the score item alone.
 */
package com.peltevo.healthcenter.api;

import com.peltevo.healthcenter.enums.api.TeamScoreItem;

import java.util.Date;
import java.util.List;

public class SJoiiTeamMemberExerciseDailyReptApi {
    private List<UserExerciseView4JoiiTeamApi> exerciseList;
    private TeamScoreItem scoreItemId; //this maybe nullable
    private Date startDate;
    private String yearAndWeek;
    private Integer score;

    public List<UserExerciseView4JoiiTeamApi> getExerciseList() {
        return exerciseList;
    }

    public Integer getScore() {
        return score;
    }

    public TeamScoreItem getScoreItemId() {
        return scoreItemId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getYearAndWeek() {
        return yearAndWeek;
    }

    public void setExerciseList(List<UserExerciseView4JoiiTeamApi> exerciseList) {
        this.exerciseList = exerciseList;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setScoreItemId(TeamScoreItem scoreItemId) {
        this.scoreItemId = scoreItemId;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setYearAndWeek(String yearAndWeek) {
        this.yearAndWeek = yearAndWeek;
    }

    /**
     * Returns true only for STEPS or FLOOR_COUNT. Because enums compare by identity with ==, a
     * null score item gives false rather than throwing: null gives false, STEPS gives true.
     */
    public boolean showNoDateTitleData() {
        return scoreItemId == TeamScoreItem.STEPS || scoreItemId == TeamScoreItem.FLOOR_COUNT;
    }
}
