/*
 * Pairs one JoiiFitExerciseRecord with one JoiiFitUserInfo. Both references start null and are
 * stored as given, and nothing checks that the two share the same bikeId or userAlias, although
 * both types carry those fields.
 */
package com.peltevo.gymsystem.pojo.joiifit;

public class JoiiFitUserStatusInClass{
	
	private JoiiFitExerciseRecord exerciseMessage;
	private JoiiFitUserInfo userObjectMessage;

	public JoiiFitExerciseRecord getExerciseMessage() {
		return exerciseMessage;
	}

	public JoiiFitUserInfo getUserObjectMessage() {
		return userObjectMessage;
	}

	public void setExerciseMessage(JoiiFitExerciseRecord exerciseMessage) {
		this.exerciseMessage = exerciseMessage;
	}

	public void setUserObjectMessage(JoiiFitUserInfo userObjectMessage) {
		this.userObjectMessage = userObjectMessage;
	}

}
