/*
 * Supplies a new UserFloorRemoteDataSource on each get call with no dependencies, while create
 * always returns the same factory, built lazily through the nested holder class.
 */
package com.peltevo.joiisports.data.Users.datasource;

import dagger.internal.Provider;

public final class UserFloorRemoteDataSource_Factory implements Provider {
  @Override
  public UserFloorRemoteDataSource get() {
    return newInstance();
  }

  public static UserFloorRemoteDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserFloorRemoteDataSource newInstance() {
    return new UserFloorRemoteDataSource();
  }

  private static final class InstanceHolder {
    static final UserFloorRemoteDataSource_Factory INSTANCE = new UserFloorRemoteDataSource_Factory();
  }
}
