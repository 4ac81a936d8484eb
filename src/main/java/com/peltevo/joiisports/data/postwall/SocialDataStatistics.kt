package com.peltevo.joiisports.data.postwall

import com.peltevo.joiisports.pojo.socialinfo.ClientUserExerciseStatistics

/**
 * 社交資料統計
 */
class SocialDataStatistics : ClientUserExerciseStatistics()
