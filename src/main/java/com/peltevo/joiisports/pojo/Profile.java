/*
 * Holds one user's account and profile data as a mutable bean. Every field is package-private and
 * is read and written through plain getters and setters that do no checks, conversion or copying,
 * so callers share the very objects they pass in and get back. Boxed fields such as weight,
 * height, location and UserPreference start null and can stay null, while primitive fields start
 * at zero or false. Several accessors are named differently from the field they touch: getuId
 * reads user_id, getFbId reads facebook_id and getRestHr reads rest_heart_rate.
 */
package com.peltevo.joiisports.pojo;

import android.util.ArraySet;

import com.peltevo.healthcenter.enums.api.Gender;
import com.peltevo.healthcenter.enums.api.UserAuthMethod;
import com.peltevo.healthcenter.enums.api.UserPrivilege;

import java.util.Set;

public class Profile {

    /**
     * The field name starts with a capital letter, so setUserPreference assigns it without this:
     * its parameter differs only in case. It is null until set, and unboxing it to a long while
     * null throws NullPointerException.
     */
    Long UserPreference;
    /**
     * accessToken, jsessionid, login_token and bindToken are each stored exactly as passed to
     * their setters, and this class never clears, derives or checks them.
     */
    String accessToken;
    String birthday;
    String bind_uuid;
    String email;
    String favorite_sports_db;
    String image_path;
    String jsessionid;
    String login_token;
    String name;
    String password;
    String phone;
    String referralsName;
    String referralsPhoneNum;
    /**
     * The resting heart rate is kept as a String rather than a number, so any numeric use must
     * parse it and handle null or non-numeric text.
     */
    String rest_heart_rate;
    String user_id;
    String user_id_name;
    String bindToken;
    String userMainMenuItem;
    /**
     * weight and height are boxed, so null means never set, and auto-unboxing either one to a
     * float while null throws NullPointerException.
     */
    Float weight;
    Float height;
    Gender gender;
    UserAuthMethod login_type;
    /**
     * privileges is a raw long kept apart from rawPrivilege. No code here derives one from the
     * other, so setting one leaves the other unchanged.
     */
    long privileges;
    Integer location;

    /**
     * _id, reached through getId and setId, is a separate field from user_id, reached through
     * getuId and setuId, and the two can hold different values.
     */
    String _id;

    String push_setting;
    String search_setting;
    String upload;
    String location_setting;
    /**
     * rawPrivilege starts null, unlike favorite_sports, so callers must check it before iterating.
     */
    Set<UserPrivilege> rawPrivilege;

    /**
     * Starts as an empty android.util.ArraySet, a class that needs API level 23 or higher, so
     * getFavoriteSports returns a non-null set on a fresh object. setFavoriteSports swaps in the
     * caller's instance, and passing null makes later getters return null.
     */
    Set<Integer> favorite_sports = new ArraySet<>();
    String login_date;
    String facebook_id;
    /**
     * isActivationCodeTrial and activationCodeTrialEndTimeLong are independent. Nothing here
     * compares the end time with the clock or turns the flag off when the trial ends.
     */
    boolean isActivationCodeTrial = false;
    long activationCodeTrialEndTimeLong;
    /**
     * birthdayUpdateTimes is only stored and returned, and setBirthday does not increment it.
     */
    int birthdayUpdateTimes;
    /**
     * vendorIdsBitVal and customerIdsBitVal both start at 0 and are only stored and returned as
     * whole longs. No single bit is read or set in this class.
     */
    long vendorIdsBitVal = 0;
    long customerIdsBitVal = 0;
    /**
     * expertiseIds is null until setExpertiseIds is called.
     */
    Set<Integer> expertiseIds;
    int likedCount = 0;
    int level = 0;

    public String getAccessToken() {
        return accessToken;
    }

    public long getActivationCodeTrialEndTimeLong() {
        return activationCodeTrialEndTimeLong;
    }

    public String getBindToken() {
        return bindToken;
    }

    public String getBind_uuid() {
        return bind_uuid;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getBirthdayUpdateTimes() {
        return birthdayUpdateTimes;
    }

    public long getCustomerIdsBitVal() {
        return customerIdsBitVal;
    }

    public String getEmail() {
        return email;
    }

    public Set<Integer> getExpertiseIds() {
        return expertiseIds;
    }

    /**
     * Returns the live set, so adding to or removing from the result changes this profile
     * directly.
     */
    public Set<Integer> getFavoriteSports() {
        return favorite_sports;
    }

    public String getFavorite_sports_db() {
        return favorite_sports_db;
    }

    public String getFbId() {
        return facebook_id;
    }

    public Gender getGender() {
        return gender;
    }

    public Float getHeight() {
        return height;
    }

    public String getId() {
        return _id;
    }

    public String getImagePath() {
        return image_path;
    }

    public String getJsessionid() {
        return jsessionid;
    }

    public int getLevel() {
        return level;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public Integer getLocation() {
        return location;
    }

    public String getLocationSetting() {
        return location_setting;
    }

    public String getLoginDate() {
        return login_date;
    }

    public String getLoginToken() {
        return login_token;
    }

    public UserAuthMethod getLoginType() {
        return login_type;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public long getPrivileges() {
        return privileges;
    }

    public String getPushSetting() {
        return push_setting;
    }

    public Set<UserPrivilege> getRawPrivilege() {
        return rawPrivilege;
    }

    public String getReferralsName() {
        return referralsName;
    }

    public String getReferralsPhoneNum() {
        return referralsPhoneNum;
    }

    public String getRestHr() {
        return rest_heart_rate;
    }

    public String getSearchSetting() {
        return search_setting;
    }

    public String getUpload() {
        return upload;
    }

    public String getUserIdName() {
        return user_id_name;
    }

    public String getUserMainMenuItem() {
        return userMainMenuItem;
    }

    public Long getUserPreference() {
        return UserPreference;
    }

    public long getVendorIdsBitVal() {
        return vendorIdsBitVal;
    }

    public Float getWeight() {
        return weight;
    }

    public String getuId() {
        return user_id;
    }

    public boolean isActivationCodeTrial() {
        return isActivationCodeTrial;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setActivationCodeTrial(boolean activationCodeTrial) {
        isActivationCodeTrial = activationCodeTrial;
    }

    public void setActivationCodeTrialEndTimeLong(long activationCodeTrialEndTimeLong) {
        this.activationCodeTrialEndTimeLong = activationCodeTrialEndTimeLong;
    }

    public void setBindToken(String bindToken) {
        this.bindToken = bindToken;
    }

    public void setBind_uuid(String bind_uuid) {
        this.bind_uuid = bind_uuid;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBirthdayUpdateTimes(int birthdayUpdateTimes) {
        this.birthdayUpdateTimes = birthdayUpdateTimes;
    }

    public void setCustomerIdsBitVal(long customerIdsBitVal) {
        this.customerIdsBitVal = customerIdsBitVal;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpertiseIds(Set<Integer> expertiseIds) {
        this.expertiseIds = expertiseIds;
    }

    /**
     * Keeps the caller's set without copying it, so the caller's later changes show up here too.
     */
    public void setFavoriteSports(Set<Integer> favoriteSports) {
        this.favorite_sports = favoriteSports;
    }

    public void setFavorite_sports_db(String favorite_sports_db) {
        this.favorite_sports_db = favorite_sports_db;
    }

    public void setFbId(String fbId) {
        this.facebook_id = fbId;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public void setId(String id) {
        this._id = id;
    }

    public void setImagePath(String image_path) {
        this.image_path = image_path;
    }

    public void setJsessionid(String jsessionid) {
        this.jsessionid = jsessionid;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public void setLocationSetting(String location_setting) {
        this.location_setting = location_setting;
    }

    public void setLoginDate(String login_date) {
        this.login_date = login_date;
    }

    public void setLoginToken(String login_token) {
        this.login_token = login_token;
    }

    public void setLoginType(UserAuthMethod login_type) {
        this.login_type = login_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrivileges(long privileges) {
        this.privileges = privileges;
    }

    public void setPushSetting(String push_setting) {
        this.push_setting = push_setting;
    }

    public void setRawPrivilege(Set<UserPrivilege> userPrivileges) {
        this.rawPrivilege = userPrivileges;
    }

    public void setReferralsName(String referralsName) {
        this.referralsName = referralsName;
    }

    public void setReferralsPhoneNum(String referralsPhoneNum) {
        this.referralsPhoneNum = referralsPhoneNum;
    }

    public void setRestHr(String rest_heart_rate) {
        this.rest_heart_rate = rest_heart_rate;
    }

    public void setSearchSetting(String search_setting) {
        this.search_setting = search_setting;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public void setUserIdName(String user_id_name) {
        this.user_id_name = user_id_name;
    }

    public void setUserMainMenuItem(String userMainMenuItem) {
        this.userMainMenuItem = userMainMenuItem;
    }

    public void setUserPreference(Long userPreference) {
        UserPreference = userPreference;
    }

    public void setVendorIdsBitVal(long vendorIdsBitVal) {
        this.vendorIdsBitVal = vendorIdsBitVal;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    /**
     * The lower-case u in setuId and getuId matches the getter, and both touch user_id.
     */
    public void setuId(String user_id) {
        this.user_id = user_id;
    }
}
