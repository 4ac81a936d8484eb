/*
 * Creates CheckInLocalDataSource objects, which take no dependencies. create always returns the
 * one shared factory.
 */
package com.peltevo.joiisports.data.checkin;

import dagger.internal.Provider;

public final class CheckInLocalDataSource_Factory implements Provider {
  @Override
  public CheckInLocalDataSource get() {
    return newInstance();
  }

  public static CheckInLocalDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CheckInLocalDataSource newInstance() {
    return new CheckInLocalDataSource();
  }

  /**
   * The JVM initializes this holder on first use, which makes a single factory.
   */
  private static final class InstanceHolder {
    static final CheckInLocalDataSource_Factory INSTANCE = new CheckInLocalDataSource_Factory();
  }
}
