/*
 * Pairs a count with an exercise class id, both boxed Integers that stay null until their setters
 * are called; nothing here checks or relates the two values.
 */
package com.peltevo.healthcenter.api;

public class ExerciseClassStatistics {
    private Integer count ;
    private Integer exerciseClassId ;

    public Integer getCount() {
        return count;
    }

    public Integer getExerciseClassId() {
        return exerciseClassId;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setExerciseClassId(Integer exerciseClassId) {
        this.exerciseClassId = exerciseClassId;
    }
}
