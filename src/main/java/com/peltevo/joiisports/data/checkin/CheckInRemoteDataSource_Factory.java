/*
 * Creates CheckInRemoteDataSource objects without dependencies. create returns the one factory
 * kept in InstanceHolder, while get() makes a new data source on every call.
 */
package com.peltevo.joiisports.data.checkin;

import dagger.internal.Provider;

public final class CheckInRemoteDataSource_Factory implements Provider {
  @Override
  public CheckInRemoteDataSource get() {
    return newInstance();
  }

  public static CheckInRemoteDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CheckInRemoteDataSource newInstance() {
    return new CheckInRemoteDataSource();
  }

  private static final class InstanceHolder {
    static final CheckInRemoteDataSource_Factory INSTANCE = new CheckInRemoteDataSource_Factory();
  }
}
