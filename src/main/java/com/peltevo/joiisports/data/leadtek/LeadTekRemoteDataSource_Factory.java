/*
 * Creates LeadTekRemoteDataSource objects with no constructor arguments. There is one factory,
 * shared through InstanceHolder, but get() builds a new data source on every call.
 */
package com.peltevo.joiisports.data.leadtek;

import dagger.internal.Provider;

public final class LeadTekRemoteDataSource_Factory implements Provider {
  @Override
  public LeadTekRemoteDataSource get() {
    return newInstance();
  }

  public static LeadTekRemoteDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LeadTekRemoteDataSource newInstance() {
    return new LeadTekRemoteDataSource();
  }

  private static final class InstanceHolder {
    static final LeadTekRemoteDataSource_Factory INSTANCE = new LeadTekRemoteDataSource_Factory();
  }
}
