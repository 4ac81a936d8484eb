/*
 * Supplies a fresh UserKidneyFunctionRemoteDataSource on each get call without dependencies, while
 * create returns one shared factory that the nested holder class builds only when create is first
 * called.
 */
package com.peltevo.joiisports.data.Users.datasource;

import dagger.internal.Provider;

public final class UserKidneyFunctionRemoteDataSource_Factory implements Provider {
  @Override
  public UserKidneyFunctionRemoteDataSource get() {
    return newInstance();
  }

  public static UserKidneyFunctionRemoteDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserKidneyFunctionRemoteDataSource newInstance() {
    return new UserKidneyFunctionRemoteDataSource();
  }

  private static final class InstanceHolder {
    static final UserKidneyFunctionRemoteDataSource_Factory INSTANCE = new UserKidneyFunctionRemoteDataSource_Factory();
  }
}
