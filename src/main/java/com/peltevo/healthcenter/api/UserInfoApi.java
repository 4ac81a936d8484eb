/*
 * Carries a user's account and profile data as a plain mutable bean: credentials, body measures,
 * preferences, privileges and a nested UserStatisticsApi. Values move in and out only through
 * getters and setters, with no validation or derivation. Two fields are transient, so standard
 * Java serialization leaves them out. The privilege set and its bit value are stored separately
 * with nothing keeping them in step, and the same holds for the preference bit value.
 */
package com.peltevo.healthcenter.api;

import com.peltevo.healthcenter.api.joiisport.UserStatisticsApi;
import com.peltevo.healthcenter.enums.api.Gender;
import com.peltevo.healthcenter.enums.api.Language;
import com.peltevo.healthcenter.enums.api.UserPrivilege;

import java.util.Date;
import java.util.Set;

public class UserInfoApi {

	//=================================================================
	//	Fields
	//=================================================================

	private Long userId;
	private String userUuid;
	private String userName;
	/**
	 * Because the field is transient, Java serialization drops it and it comes back null after
	 * deserialization, while userId, which is not transient, survives.
	 */
	private transient Long userLoginId;
	private String userAlias;
	/**
	 * Stored and returned as given; getPassword hands back exactly the string passed to
	 * setPassword.
	 */
	private String password;
	private String email;
	private Date birthday;
	private String phone;
	private Gender gender;
	private Set<Integer> expertiseIds;		// 會員專業領域
	private Long fbUserId;
	private Float height;
	private Float weight;
	private Integer restHR;				// 靜息心率
	private Long restHRMeasureTimeLong;
	private Integer likeCnt;
	private Integer residenceCityId;
	private Language language;
	/**
	 * Packs preferences into a single boxed Long, so null is possible here, unlike
	 * privilegesBitVal. No bit meanings are defined in this class.
	 */
	private Long preferencesBitVals;
	private String avatarIconPath;
	/**
	 * privileges and privilegesBitVal are two independent representations, and setting one does
	 * not update the other.
	 */
	private Set<UserPrivilege> privileges;
	/**
	 * A primitive long, so it is 0 on a fresh object and, being transient, 0 again after Java
	 * deserialization. A 0 here cannot be told apart from a value that was never set.
	 */
	private transient long privilegesBitVal;
	private String loginToken;
	private String menuItem;			// app menu item
	private Boolean isGuest;
	private String coverPhotoFileName;
	private Set<Integer> userFavoriteExerciseIds;		// 最愛活動
	private String introducerName;
	private String introducerPhone;
	/**
	 * Held by reference, so the nested statistics object is shared with whoever passed it in.
	 */
	private UserStatisticsApi userStatistics;

	//=================================================================
	//	Methods
	//=================================================================

	public String getAvatarIconPath() {
		return avatarIconPath;
	}

	public Date getBirthday() {
		return birthday;
	}

	public String getCoverPhotoFileName() {
		return coverPhotoFileName;
	}

	public String getEmail() {
		return email;
	}

	public Set<Integer> getExpertiseIds() {
		return expertiseIds;
	}

	public Long getFbUserId() {
		return fbUserId;
	}

	public Gender getGender() {
		return gender;
	}

	public Float getHeight() {
		return height;
	}

	public String getIntroducerName() {
		return introducerName;
	}

	public String getIntroducerPhone() {
		return introducerPhone;
	}

	public Boolean getIsGuest() {
		return isGuest;
	}

	public Language getLanguage() {
		return language;
	}

	public Integer getLikeCnt() {
		return likeCnt;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public String getMenuItem() {
		return menuItem;
	}

	public String getPassword() {
		return password;
	}

	public String getPhone() {
		return phone;
	}

	public Long getPreferencesBitVals() {
		return preferencesBitVals;
	}

	public Set<UserPrivilege> getPrivileges() {
		return privileges;
	}

	/**
	 * Returns the primitive, so unlike the other getters it never yields null.
	 */
	public long getPrivilegesBitVal() {
		return privilegesBitVal;
	}

	public Integer getResidenceCityId() {
		return residenceCityId;
	}

	public Integer getRestHR() {
		return restHR;
	}

	public Long getRestHRMeasureTimeLong() {
		return restHRMeasureTimeLong;
	}

	public String getUserAlias() {
		return userAlias;
	}

	public Set<Integer> getUserFavoriteExerciseIds() {
		return userFavoriteExerciseIds;
	}

	public Long getUserId() {
		return userId;
	}

	public Long getUserLoginId() {
		return userLoginId;
	}

	public String getUserName() {
		return userName;
	}

	public UserStatisticsApi getUserStatistics() {
		return userStatistics;
	}

	public String getUserUuid() {
		return userUuid;
	}

	public Float getWeight() {
		return weight;
	}

	public void setAvatarIconPath(String avatarIconPath) {
		this.avatarIconPath = avatarIconPath;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setCoverPhotoFileName(String coverPhotoFileName) {
		this.coverPhotoFileName = coverPhotoFileName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setExpertiseIds(Set<Integer> expertiseIds) {
		this.expertiseIds = expertiseIds;
	}

	public void setFbUserId(Long fbUserId) {
		this.fbUserId = fbUserId;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public void setHeight(Float height) {
		this.height = height;
	}

	public void setIntroducerName(String introducerName) {
		this.introducerName = introducerName;
	}

	public void setIntroducerPhone(String introducerPhone) {
		this.introducerPhone = introducerPhone;
	}

	public void setIsGuest(Boolean isGuest) {
		this.isGuest = isGuest;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public void setLikeCnt(Integer likeCnt) {
		this.likeCnt = likeCnt;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public void setMenuItem(String menuItem) {
		this.menuItem = menuItem;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPreferencesBitVals(Long preferencesBitVals) {
		this.preferencesBitVals = preferencesBitVals;
	}

	/**
	 * Stores the caller's set itself and leaves privilegesBitVal unchanged.
	 */
	public void setPrivileges(Set<UserPrivilege> privileges) {
		this.privileges = privileges;
	}

	/**
	 * Writes only the bit value; getPrivileges keeps returning whatever set was last passed to
	 * setPrivileges.
	 */
	public void setPrivilegesBitVal(long privilegesBitVal) {
		this.privilegesBitVal = privilegesBitVal;
	}

	public void setResidenceCityId(Integer residenceCityId) {
		this.residenceCityId = residenceCityId;
	}

	public void setRestHR(Integer restHR) {
		this.restHR = restHR;
	}

	public void setRestHRMeasureTimeLong(Long restHRMeasureTimeLong) {
		this.restHRMeasureTimeLong = restHRMeasureTimeLong;
	}

	public void setUserAlias(String userAlias) {
		this.userAlias = userAlias;
	}

	/**
	 * Stores the caller's set itself, so later edits to that set through the caller's reference
	 * are seen here.
	 */
	public void setUserFavoriteExerciseIds(Set<Integer> userFavoriteExerciseIds) {
		this.userFavoriteExerciseIds = userFavoriteExerciseIds;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setUserLoginId(Long userLoginId) {
		this.userLoginId = userLoginId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserStatistics(UserStatisticsApi userStatistics) {
		this.userStatistics = userStatistics;
	}

	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}
}
