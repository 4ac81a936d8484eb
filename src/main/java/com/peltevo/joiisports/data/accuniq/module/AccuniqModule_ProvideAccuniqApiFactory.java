/*
 * Supplies the AccuniqApi returned by AccuniqModule.INSTANCE.provideAccuniqApi, passed through
 * Preconditions.checkNotNullFromProvides and then cast. create always returns the same shared
 * factory, which the JVM builds the first time InstanceHolder is used.
 */
package com.peltevo.joiisports.data.accuniq.module;

import com.peltevo.joiisports.data.accuniq.api.AccuniqApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AccuniqModule_ProvideAccuniqApiFactory implements Provider {
  @Override
  public AccuniqApi get() {
    return provideAccuniqApi();
  }

  public static AccuniqModule_ProvideAccuniqApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AccuniqApi provideAccuniqApi() {
    // The cast follows Preconditions.checkNotNullFromProvides, so a value of another type fails
    // here with ClassCastException.
    return (AccuniqApi) Preconditions.checkNotNullFromProvides(AccuniqModule.INSTANCE.provideAccuniqApi());
  }

  private static final class InstanceHolder {
    static final AccuniqModule_ProvideAccuniqApiFactory INSTANCE = new AccuniqModule_ProvideAccuniqApiFactory();
  }
}
