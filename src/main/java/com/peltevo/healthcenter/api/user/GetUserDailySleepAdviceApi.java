/*
 * Holds one sleep advice result: the advice text, the Language it is written in, and integer level
 * and score values. Only the implicit no-argument constructor exists, so every field is null until
 * its setter runs.
 */
package com.peltevo.healthcenter.api.user;

import com.peltevo.healthcenter.enums.api.Language;

public class GetUserDailySleepAdviceApi {
    private String advice;
    private Language language;
    private Integer level;
    private Integer score;

    public String getAdvice(){
        return advice;
    }

    public Language getLanguage(){
        return language;
    }

    public Integer getLevel(){
        return level;
    }

    public Integer getScore(){
        return score;
    }

    public void setAdvice(String advice){
        this.advice = advice;
    }

    public void setLanguage(Language language){
        this.language = language;
    }

    public void setLevel(Integer level){
        this.level = level;
    }

    public void setScore(Integer score){
        this.score = score;
    }
}
