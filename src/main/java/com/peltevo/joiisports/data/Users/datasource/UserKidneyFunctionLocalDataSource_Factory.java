/*
 * Supplies UserKidneyFunctionLocalDataSource instances, each built around a UserKidneyFunctionDao
 * fetched from the held provider at get time. create stores that provider, and newInstance lets
 * callers that already hold a dao skip the provider.
 */
package com.peltevo.joiisports.data.Users.datasource;

import com.peltevo.joiisports.data.Users.dao.UserKidneyFunctionDao;

import dagger.internal.Provider;

public final class UserKidneyFunctionLocalDataSource_Factory implements Provider {
  private final Provider userKidneyFunctionDaoProvider;

  @Override
  public UserKidneyFunctionLocalDataSource get() {
    // Because the provider is raw, this cast is where a wrongly typed dao fails.
    return newInstance((UserKidneyFunctionDao) userKidneyFunctionDaoProvider.get());
  }

  private UserKidneyFunctionLocalDataSource_Factory(Provider userKidneyFunctionDaoProvider) {
    this.userKidneyFunctionDaoProvider = userKidneyFunctionDaoProvider;
  }

  public static UserKidneyFunctionLocalDataSource_Factory create(Provider userKidneyFunctionDaoProvider) {
    return new UserKidneyFunctionLocalDataSource_Factory(userKidneyFunctionDaoProvider);
  }

  public static UserKidneyFunctionLocalDataSource newInstance(UserKidneyFunctionDao userKidneyFunctionDao) {
    return new UserKidneyFunctionLocalDataSource(userKidneyFunctionDao);
  }
}
