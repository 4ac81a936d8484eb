/*
 * Supplies the AccuniqApi returned by AccuniqModule.INSTANCE.provideAccuniqApi, passed through
 * b_2.c and then cast. create always returns the same shared factory, which the JVM builds the
 * first time InstanceHolder is used.
 */
package com.peltevo.joiisports.data.accuniq.module;

import com.peltevo.joiisports.data.accuniq.api.AccuniqApi;

import kb.b_2;
import kb.c_2;

public final class AccuniqModule_ProvideAccuniqApiFactory implements c_2 {
  @Override
  public AccuniqApi get() {
    return provideAccuniqApi();
  }

  public static AccuniqModule_ProvideAccuniqApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AccuniqApi provideAccuniqApi() {
    // The cast follows b_2.c, so a value of another type fails here with ClassCastException.
    return (AccuniqApi) b_2.c(AccuniqModule.INSTANCE.provideAccuniqApi());
  }

  private static final class InstanceHolder {
    static final AccuniqModule_ProvideAccuniqApiFactory INSTANCE = new AccuniqModule_ProvideAccuniqApiFactory();
  }
}
