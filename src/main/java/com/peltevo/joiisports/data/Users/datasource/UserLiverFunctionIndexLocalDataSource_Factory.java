/*
 * Supplies UserLiverFunctionIndexLocalDataSource instances from a UserLiverFunctionIndexDao that
 * the held provider yields on each get call. The factory holds no dao itself, so each instance
 * receives whatever the provider returns at that moment.
 */
package com.peltevo.joiisports.data.Users.datasource;

import com.peltevo.joiisports.data.Users.dao.UserLiverFunctionIndexDao;

import dagger.internal.Provider;

public final class UserLiverFunctionIndexLocalDataSource_Factory implements Provider {
  private final Provider userLiverFunctionIndexDaoProvider;

  @Override
  public UserLiverFunctionIndexLocalDataSource get() {
    // The provider is raw, so this cast is the only type check, and a wrongly wired provider fails
    // here.
    return newInstance((UserLiverFunctionIndexDao) userLiverFunctionIndexDaoProvider.get());
  }

  private UserLiverFunctionIndexLocalDataSource_Factory(Provider userLiverFunctionIndexDaoProvider) {
    this.userLiverFunctionIndexDaoProvider = userLiverFunctionIndexDaoProvider;
  }

  public static UserLiverFunctionIndexLocalDataSource_Factory create(Provider userLiverFunctionIndexDaoProvider) {
    return new UserLiverFunctionIndexLocalDataSource_Factory(userLiverFunctionIndexDaoProvider);
  }

  public static UserLiverFunctionIndexLocalDataSource newInstance(UserLiverFunctionIndexDao userLiverFunctionIndexDao) {
    return new UserLiverFunctionIndexLocalDataSource(userLiverFunctionIndexDao);
  }
}
