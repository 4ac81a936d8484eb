/*
 * Adds a stored age to UserExerciseViewApi. It starts at 0 and is never computed here.
 */
package com.peltevo.joiisports.pojo;

import com.peltevo.healthcenter.api.UserExerciseViewApi;

public class UserExerciseViewApiWithAge extends UserExerciseViewApi {
    int age;

    public int getAge() {
        return this.age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
