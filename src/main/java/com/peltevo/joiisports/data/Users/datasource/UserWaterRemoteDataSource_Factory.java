/*
 * Supplies a new UserWaterRemoteDataSource on each get call without dependencies, while create
 * always returns one shared factory built lazily by the nested holder class.
 */
package com.peltevo.joiisports.data.Users.datasource;

import dagger.internal.Provider;

public final class UserWaterRemoteDataSource_Factory implements Provider {
  @Override
  public UserWaterRemoteDataSource get() {
    return newInstance();
  }

  public static UserWaterRemoteDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserWaterRemoteDataSource newInstance() {
    return new UserWaterRemoteDataSource();
  }

  private static final class InstanceHolder {
    static final UserWaterRemoteDataSource_Factory INSTANCE = new UserWaterRemoteDataSource_Factory();
  }
}
