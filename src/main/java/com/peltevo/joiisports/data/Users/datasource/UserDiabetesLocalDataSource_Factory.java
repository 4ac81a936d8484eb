/*
 * Supplies UserDiabetesLocalDataSource instances, each built around a UserDiabetesDao fetched from
 * the held provider whenever get is called.
 */
package com.peltevo.joiisports.data.Users.datasource;

import com.peltevo.joiisports.data.Users.dao.UserDiabetesDao;

import dagger.internal.Provider;

public final class UserDiabetesLocalDataSource_Factory implements Provider {
  private final Provider userDiabetesDaoProvider;

  @Override
  public UserDiabetesLocalDataSource get() {
    // The provider is raw, so this cast is the only type check, and a provider yielding any other
    // type fails here with ClassCastException.
    return newInstance((UserDiabetesDao) userDiabetesDaoProvider.get());
  }

  private UserDiabetesLocalDataSource_Factory(Provider userDiabetesDaoProvider) {
    this.userDiabetesDaoProvider = userDiabetesDaoProvider;
  }

  public static UserDiabetesLocalDataSource_Factory create(Provider userDiabetesDaoProvider) {
    return new UserDiabetesLocalDataSource_Factory(userDiabetesDaoProvider);
  }

  public static UserDiabetesLocalDataSource newInstance(UserDiabetesDao userDiabetesDao) {
    return new UserDiabetesLocalDataSource(userDiabetesDao);
  }
}
