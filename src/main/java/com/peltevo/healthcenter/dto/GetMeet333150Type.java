/*
 * Pairs an exercise date with a meet333150Type integer.
 */
package com.peltevo.healthcenter.dto;

import androidx.annotation.Keep;

import java.util.Date;

@Keep
public class GetMeet333150Type {
    /**
     * These fields have package access, so code in this package can bypass the accessors; the Date
     * is shared, not copied.
     */
    Date exerciseDate;
    Integer meet333150Type;

    public Date getExerciseDate(){
        return exerciseDate;
    }
    public Integer getMeet333150Type(){
        return meet333150Type;
    }
    public void setExerciseDate(Date exerciseDate){
        this.exerciseDate = exerciseDate;
    }
    public void setMeet333150Type(Integer meet333150Type){
        this.meet333150Type = meet333150Type;
    }
}
