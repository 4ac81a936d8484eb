/*
 * The social numbers of one exercise record (id, like flag, like count, message count, latest
 * liker) as the record detail broadcasts them ("socialInfoChanged"): serializable, so the notice
 * carries them.
 */
package com.peltevo.joiisports.util;

import com.peltevo.joiisports.pojo.socialinfo.ClientUserExerciseStatistics;

import java.io.Serializable;

public class ExerciseStatisticsData extends ClientUserExerciseStatistics implements Serializable {
}
