/*
 * Holds the body-part groups that CExerciseValueApi.getBodyPart sorts JoiiGym exercises into.
 */
package adapter;

public class ExercisePagerAdapter {
	public enum BodyPart {
		FULL_BODY,
		UPPER_BODY,
		LOWER_BODY
	}
}
