/*
 * Holds one stress advice result: advice text, its Language, and an integer stress level. Only the
 * implicit no-argument constructor exists, so each field is null until its setter is called.
 */
package com.peltevo.healthcenter.api.user;

import com.peltevo.healthcenter.enums.api.Language;

public class GetUserDailyStressAdviceApi {
    private String advice;
    private Language language;
    private Integer stressLevel;

    public String getAdvice(){
        return advice;
    }

    public Language getLanguage(){
        return language;
    }

    public Integer getStressLevel(){
        return stressLevel;
    }

    public void setAdvice(String advice){
        this.advice = advice;
    }

    public void setLanguage(Language language){
        this.language = language;
    }

    public void setStressLevel(Integer stressLevel){
        this.stressLevel = stressLevel;
    }
}
