/*
 * Describes one day's step record from a named source, with a total count and an optional list of
 * finer-grained entries. Each entry carries its own start timestamp, duration, count and source
 * name. The object only stores values, and nothing ties the day total to the sum of the detail
 * steps, so callers must keep them consistent if they rely on that.
 */
package com.peltevo.healthcenter.api.user;

import java.util.List;

public class StepInfo {

    /**
     * 记录日期
     */
    private String exerciseDate;

    /**
     * 来源名称
     */
    private String sourceName;

    /**
     * 步数
     */
    private int step;

    /**
     * 详情数据
     */
    private List<StepDetail> stepDetailList;

    public String getExerciseDate() {
        return exerciseDate;
    }

    public String getSourceName() {
        return sourceName;
    }

    /**
     * step is a primitive int, so it reads 0 when never set, unlike the nullable counts in
     * StepDetail.
     */
    public int getStep() {
        return step;
    }

    public List<StepDetail> getStepDetailList() {
        return stepDetailList;
    }

    public void setExerciseDate(String exerciseDate) {
        this.exerciseDate = exerciseDate;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setStepDetailList(List<StepDetail> stepDetailList) {
        this.stepDetailList = stepDetailList;
    }


    /**
     * Element type of stepDetailList. All of its fields are wrapper types, so any of them may be
     * null until set.
     */
    public static class StepDetail {

        /**
         * 时长
         */
        private Integer duration;

        /**
         * 来源名称
         */
        private String sourceName;

        /**
         * 开始时间(时间戳)
         */
        private Long startTimestamp;

        /**
         * 步数
         */
        private Integer step;

        public Integer getDuration() {
            return duration;
        }

        public String getSourceName() {
            return sourceName;
        }

        public Long getStartTimestamp() {
            return startTimestamp;
        }

        public Integer getStep() {
            return step;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public void setStartTimestamp(Long startTimestamp) {
            this.startTimestamp = startTimestamp;
        }

        public void setStep(Integer step) {
            this.step = step;
        }
    }



}
