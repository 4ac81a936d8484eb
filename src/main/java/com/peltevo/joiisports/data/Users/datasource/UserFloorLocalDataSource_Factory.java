/*
 * Supplies UserFloorLocalDataSource instances, each wrapping a UserFloorDaoProvider fetched from
 * the held provider on every get call.
 */
package com.peltevo.joiisports.data.Users.datasource;

import dagger.internal.Provider;

public final class UserFloorLocalDataSource_Factory implements Provider {
  private final Provider daoProvider;

  @Override
  public UserFloorLocalDataSource get() {
    // The raw provider's result is cast here, so a wrongly wired provider fails with
    // ClassCastException at get time.
    return newInstance((UserFloorDaoProvider) daoProvider.get());
  }

  private UserFloorLocalDataSource_Factory(Provider daoProvider) {
    this.daoProvider = daoProvider;
  }

  public static UserFloorLocalDataSource_Factory create(Provider daoProvider) {
    return new UserFloorLocalDataSource_Factory(daoProvider);
  }

  public static UserFloorLocalDataSource newInstance(UserFloorDaoProvider daoProvider) {
    return new UserFloorLocalDataSource(daoProvider);
  }
}
