/*
 * Adds an age, an owner flag and a location name to UserExerciseViewApi, each held as a plain
 * field with a getter and setter.
 */
package com.peltevo.exercise.pojo;

import com.peltevo.healthcenter.api.UserExerciseViewApi;

public class UserExerciseViewApiWithOtherInfo extends UserExerciseViewApi {


     private int age;
     /**
      * Until they are set, isOwner is false, age is 0 and locationName is null.
      */
     private boolean isOwner = false;
    private String locationName;

     public int getAge() {
          return age;
     }

     public String getLocationName() {
          return locationName;
     }

     public boolean isOwner() {
          return isOwner;
     }

     public void setAge(int age) {
          this.age = age;
     }

     public void setLocationName(String locationName) {
          this.locationName = locationName;
     }

     public void setOwner(boolean owner) {
          isOwner = owner;
     }
}
