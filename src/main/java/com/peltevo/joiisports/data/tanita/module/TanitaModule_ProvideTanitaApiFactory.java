/*
 * Stateless provider for TanitaApi. get() delegates to provideTanitaApi, which asks
 * TanitaModule.INSTANCE for the API and passes the result through b_2.c before casting it.
 */
package com.peltevo.joiisports.data.tanita.module;

import com.peltevo.joiisports.data.tanita.api.TanitaApi;

import kb.b_2;
import kb.c_2;

public final class TanitaModule_ProvideTanitaApiFactory implements
    c_2 {
  @Override
  public TanitaApi get() {
    return provideTanitaApi();
  }

  public static TanitaModule_ProvideTanitaApiFactory create() {
    // The holder class delays creating the single factory until create() is first called, and
    // class initialization makes that creation thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static TanitaApi provideTanitaApi() {
    return (TanitaApi) b_2.c(TanitaModule.INSTANCE.provideTanitaApi());
  }

  private static final class InstanceHolder {
    static final TanitaModule_ProvideTanitaApiFactory INSTANCE = new TanitaModule_ProvideTanitaApiFactory();
  }
}
