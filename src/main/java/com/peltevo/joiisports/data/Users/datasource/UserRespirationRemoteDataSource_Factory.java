/*
 * Supplies a fresh UserRespirationRemoteDataSource per get call with no dependencies, while create
 * shares one factory instance, held by the nested holder class and built the first time create
 * touches it.
 */
package com.peltevo.joiisports.data.Users.datasource;

import dagger.internal.Provider;

public final class UserRespirationRemoteDataSource_Factory implements Provider {
  @Override
  public UserRespirationRemoteDataSource get() {
    return newInstance();
  }

  public static UserRespirationRemoteDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserRespirationRemoteDataSource newInstance() {
    return new UserRespirationRemoteDataSource();
  }

  private static final class InstanceHolder {
    static final UserRespirationRemoteDataSource_Factory INSTANCE = new UserRespirationRemoteDataSource_Factory();
  }
}
