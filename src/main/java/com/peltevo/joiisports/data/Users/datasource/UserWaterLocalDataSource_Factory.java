/*
 * Supplies UserWaterLocalDataSource instances, each built from a UserWaterDaoProvider that the
 * held provider returns when get is called.
 */
package com.peltevo.joiisports.data.Users.datasource;

import dagger.internal.Provider;

public final class UserWaterLocalDataSource_Factory implements Provider {
  private final Provider daoProvider;

  @Override
  public UserWaterLocalDataSource get() {
    // This cast is the only type check on the raw provider, so wrong wiring surfaces here as a
    // ClassCastException.
    return newInstance((UserWaterDaoProvider) daoProvider.get());
  }

  private UserWaterLocalDataSource_Factory(Provider daoProvider) {
    this.daoProvider = daoProvider;
  }

  public static UserWaterLocalDataSource_Factory create(Provider daoProvider) {
    return new UserWaterLocalDataSource_Factory(daoProvider);
  }

  public static UserWaterLocalDataSource newInstance(UserWaterDaoProvider daoProvider) {
    return new UserWaterLocalDataSource(daoProvider);
  }
}
