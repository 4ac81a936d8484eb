/*
 * Carries a user's daily step totals as a UUID plus a list of Step entries. Each Step has a day's
 * total count, its date as a long and as a string, a source name, and an optional list of
 * StepDetail slices. Each StepDetail gives a start timestamp, duration, step count and source for
 * one part of that day. The list comes from the no-argument constructor or from the caller, and
 * addRecord grows it.
 */
package com.peltevo.healthcenter.api.user;

import java.util.ArrayList;
import java.util.List;

public class GetUserDailyStepsApi {
    private String userUuid;
    /**
     * Has no initializer, so it is only non-null if the chosen constructor or setter makes it so.
     */
    private List<Step> steps;

    /**
     * Adopts the given list by reference. Because addRecord appends to it, the list must be
     * mutable and non-null.
     */
    public GetUserDailyStepsApi(List<Step> steps){
        this.steps = steps;
    }

    public GetUserDailyStepsApi(){
        this.steps = new ArrayList<>();
    }

    /**
     * Appends to the current list and throws if that list is null or unmodifiable.
     */
    public void addRecord(Step step){
        this.steps.add(step);
    }

    public List<Step> getSteps(){
        return steps;
    }

    public String getUserUuid(){
        return userUuid;
    }

    public void setSteps(List<Step> steps){
        this.steps = steps;
    }

    public void setUserUuid(String userUuid){
        this.userUuid = userUuid;
    }

    /**
     * userUuid is left out of the string form.
     */
    @Override
    public String toString() {
        return "GetUserDailyStepsApi{" +
                "steps=" + steps +
                '}';
    }

    public static class StepDetail
    {
        private Integer duration;
        private String sourceName;
        private Long startTimestamp;
        private Integer step;

        public Integer getDuration()
        {
            return duration;
        }

        public String getSourceName()
        {
            return sourceName;
        }

        public Long getStartTimestamp()
        {
            return startTimestamp;
        }

        public Integer getStep()
        {
            return step;
        }

        public void setDuration(Integer duration){
            this.duration = duration;
        }

        public void setSourceName(String sourceName){
            this.sourceName = sourceName;
        }

        public void setStartTimestamp(Long startTimestamp){
            this.startTimestamp = startTimestamp;
        }

        public void setStep(Integer step){
            this.step = step;
        }
    }

    /**
     * step and exerciseDate are primitives, so an unset Step reports 0 for both, while detailList
     * stays null until set.
     */
    public static class Step {
        private List<StepDetail> detailList;
        private long exerciseDate;
        private String exerciseDateStr;
        private String sourceName;
        /**
         * The day total is stored on its own. Nothing here sums detailList to confirm it, so a
         * changed total and its detail slices can disagree.
         */
        private int step;

        public List<StepDetail> getDetailList()
        {
            return detailList;
        }

        public long getExerciseDate()
        {
            return exerciseDate;
        }

        public String getExerciseDateStr()
        {
            return exerciseDateStr;
        }

        public String getSourceName()
        {
            return sourceName;
        }

        public int getStep()
        {
            return step;
        }

        public void setDetailList(List<StepDetail> detailList){
            this.detailList = detailList;
        }

        public void setExerciseDate(long exerciseDate){
            this.exerciseDate = exerciseDate;
        }

        public void setExerciseDateStr(String exerciseDateStr){
            this.exerciseDateStr = exerciseDateStr;
        }

        public void setSourceName(String sourceName){
            this.sourceName = sourceName;
        }

        public void setStep(int step){
            this.step = step;
        }

        public String toString(){
            return "Step{" +
                    "step=" + step +
                    ", exerciseDate=" + exerciseDate +
                    '}';
        }
    }
}
