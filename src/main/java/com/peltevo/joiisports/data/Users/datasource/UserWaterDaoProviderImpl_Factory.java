/*
 * Supplies UserWaterDaoProviderImpl instances, each wrapping a single UserWaterDao fetched from
 * the held provider on every get call.
 */
package com.peltevo.joiisports.data.Users.datasource;

import com.peltevo.joiisports.data.Users.dao.UserWaterDao;

import dagger.internal.Provider;

public final class UserWaterDaoProviderImpl_Factory implements Provider {
  private final Provider userWaterDaoProvider;

  @Override
  public UserWaterDaoProviderImpl get() {
    // The raw provider result is cast here, so a provider wired to another type throws
    // ClassCastException at get time, not when create is called.
    return newInstance((UserWaterDao) userWaterDaoProvider.get());
  }

  private UserWaterDaoProviderImpl_Factory(Provider userWaterDaoProvider) {
    this.userWaterDaoProvider = userWaterDaoProvider;
  }

  public static UserWaterDaoProviderImpl_Factory create(Provider userWaterDaoProvider) {
    return new UserWaterDaoProviderImpl_Factory(userWaterDaoProvider);
  }

  public static UserWaterDaoProviderImpl newInstance(UserWaterDao userWaterDao) {
    return new UserWaterDaoProviderImpl(userWaterDao);
  }
}
