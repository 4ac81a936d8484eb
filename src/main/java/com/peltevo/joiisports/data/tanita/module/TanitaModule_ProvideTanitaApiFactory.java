/*
 * Stateless provider for TanitaApi. get() delegates to provideTanitaApi, which asks
 * TanitaModule.INSTANCE for the API and passes the result through
 * Preconditions.checkNotNullFromProvides before casting it.
 */
package com.peltevo.joiisports.data.tanita.module;

import com.peltevo.joiisports.data.tanita.api.TanitaApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TanitaModule_ProvideTanitaApiFactory implements
    Provider {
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
    return (TanitaApi) Preconditions.checkNotNullFromProvides(TanitaModule.INSTANCE.provideTanitaApi());
  }

  private static final class InstanceHolder {
    static final TanitaModule_ProvideTanitaApiFactory INSTANCE = new TanitaModule_ProvideTanitaApiFactory();
  }
}
