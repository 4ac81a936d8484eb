/*
 * Supplies a new UserDiabetesRemoteDataSource on every get call and needs no dependencies, while
 * create always hands out one shared factory held by a lazily loaded nested holder class.
 */
package com.peltevo.joiisports.data.Users.datasource;

import dagger.internal.Provider;

public final class UserDiabetesRemoteDataSource_Factory implements Provider {
  @Override
  public UserDiabetesRemoteDataSource get() {
    return newInstance();
  }

  public static UserDiabetesRemoteDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserDiabetesRemoteDataSource newInstance() {
    return new UserDiabetesRemoteDataSource();
  }

  private static final class InstanceHolder {
    static final UserDiabetesRemoteDataSource_Factory INSTANCE = new UserDiabetesRemoteDataSource_Factory();
  }
}
