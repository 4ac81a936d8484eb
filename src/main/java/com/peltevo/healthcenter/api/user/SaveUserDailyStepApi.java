/*
 * Carries a batch of daily step counts for one user, where each Step pairs a date string with a
 * count. getSteps hands out the list held on the object, so callers can add entries to it in
 * place.
 */
package com.peltevo.healthcenter.api.user;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交某人日步数的API
 */
public class SaveUserDailyStepApi {


    /**
     * 用户uuid
     */
    private String userUuid;

    /**
     * 步数集合
     */
    private List<Step> steps;

    /**
     * Starts with an empty list, so getSteps is not null on a fresh object.
     */
    public SaveUserDailyStepApi() {
        this.steps = new ArrayList<>();
    }

    /**
     * The field ends up as the passed list itself, so a null argument leaves steps null.
     */
    public SaveUserDailyStepApi(List<Step> steps) {
        this.steps = new ArrayList<>();
        this.steps = steps;
    }

    public List<Step> getSteps() {
        return steps;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setSteps(List<Step> steps) {
        this.steps = steps;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    /**
     * 步数
     */
    public static class Step {

        /**
         * 日期
         */
        private String exerciseDate;

        /**
         * 步数
         */
        private int step;

        public String getExerciseDate() {
            return exerciseDate;
        }

        public int getStep() {
            return step;
        }

        public void setExerciseDate(String exerciseDate) {
            this.exerciseDate = exerciseDate;
        }

        public void setStep(int step) {
            this.step = step;
        }
    }


}
