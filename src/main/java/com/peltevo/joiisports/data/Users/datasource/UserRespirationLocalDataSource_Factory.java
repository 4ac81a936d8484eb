/*
 * Supplies UserRespirationLocalDataSource instances, each built around a UserRespirationDao
 * fetched from the held provider whenever get runs. newInstance does the same construction for
 * callers that already hold a dao.
 */
package com.peltevo.joiisports.data.Users.datasource;

import com.peltevo.joiisports.data.Users.dao.UserRespirationDao;

import dagger.internal.Provider;

public final class UserRespirationLocalDataSource_Factory implements Provider {
  private final Provider userRespirationDaoProvider;

  @Override
  public UserRespirationLocalDataSource get() {
    // Casting the raw provider result is the only type check, so a mismatched provider throws
    // ClassCastException here.
    return newInstance((UserRespirationDao) userRespirationDaoProvider.get());
  }

  private UserRespirationLocalDataSource_Factory(Provider userRespirationDaoProvider) {
    this.userRespirationDaoProvider = userRespirationDaoProvider;
  }

  public static UserRespirationLocalDataSource_Factory create(Provider userRespirationDaoProvider) {
    return new UserRespirationLocalDataSource_Factory(userRespirationDaoProvider);
  }

  public static UserRespirationLocalDataSource newInstance(UserRespirationDao userRespirationDao) {
    return new UserRespirationLocalDataSource(userRespirationDao);
  }
}
