/*
 * Supplies a new UserLiverFunctionIndexRemoteDataSource on every get call and needs no
 * dependencies, while create always returns the single factory stored in the nested holder class,
 * which the JVM initialises on first use.
 */
package com.peltevo.joiisports.data.Users.datasource;

import dagger.internal.Provider;

public final class UserLiverFunctionIndexRemoteDataSource_Factory implements Provider {
  @Override
  public UserLiverFunctionIndexRemoteDataSource get() {
    return newInstance();
  }

  public static UserLiverFunctionIndexRemoteDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserLiverFunctionIndexRemoteDataSource newInstance() {
    return new UserLiverFunctionIndexRemoteDataSource();
  }

  private static final class InstanceHolder {
    static final UserLiverFunctionIndexRemoteDataSource_Factory INSTANCE = new UserLiverFunctionIndexRemoteDataSource_Factory();
  }
}
