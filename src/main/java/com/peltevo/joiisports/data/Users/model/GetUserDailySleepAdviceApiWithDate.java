/*
 * The sleep advice of one night as the server's GetUserDailySleepAdvice answers it
 * (UserSleepAdviceViewModel, SleepViewActivity): the advice, score, level and language of
 * GetUserDailySleepAdviceApi, which it is.
 */
package com.peltevo.joiisports.data.Users.model;

import com.peltevo.healthcenter.api.user.GetUserDailySleepAdviceApi;

public class GetUserDailySleepAdviceApiWithDate extends GetUserDailySleepAdviceApi {
}
