/*
 * The like and message figures of a record as the special column's social bar holds them: a copy
 * it can change as the reader likes and comments, apart from the figures the post wall handed over.
 */
package com.peltevo.joiisports.util;

import com.peltevo.joiisports.pojo.socialinfo.ClientUserExerciseStatistics;

public class ObservableStatistics extends ClientUserExerciseStatistics {
}
