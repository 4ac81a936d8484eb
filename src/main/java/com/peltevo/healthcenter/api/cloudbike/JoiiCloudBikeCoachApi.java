/*
 * Holds a coach's name, photo and introduction as three nullable strings that a lesson reaches
 * through its coachApi field. None of them is checked.
 */
package com.peltevo.healthcenter.api.cloudbike;

public class JoiiCloudBikeCoachApi {

	private String coachName;
	private String coachPhoto;
	private String coachIntroduction;

	public String getCoachIntroduction() {
		return coachIntroduction;
	}

	public String getCoachName() {
		return coachName;
	}

	public String getCoachPhoto() {
		return coachPhoto;
	}

	public void setCoachIntroduction(String coachIntroduction) {
		this.coachIntroduction = coachIntroduction;
	}

	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}

	public void setCoachPhoto(String coachPhoto) {
		this.coachPhoto = coachPhoto;
	}

}
