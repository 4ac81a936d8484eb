/*
 * Post target info that adds nothing to UserExerciseViewApi.
 */
package com.peltevo.joiisports.data.postwall

import com.peltevo.healthcenter.api.UserExerciseViewApi

class PostTargetInfo : UserExerciseViewApi()
