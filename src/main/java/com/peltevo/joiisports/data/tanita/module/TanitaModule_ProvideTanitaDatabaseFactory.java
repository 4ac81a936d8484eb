/*
 * Provider for TanitaDatabase. get() pulls a Context from contextProvider, passes it to
 * TanitaModule.INSTANCE.provideTanitaDatabase, and then runs the result through
 * Preconditions.checkNotNullFromProvides and casts
 * it.
 */
package com.peltevo.joiisports.data.tanita.module;

import android.content.Context;

import com.peltevo.joiisports.data.tanita.database.TanitaDatabase;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TanitaModule_ProvideTanitaDatabaseFactory implements
    Provider {
  private final Provider contextProvider;

  private TanitaModule_ProvideTanitaDatabaseFactory(
      Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TanitaDatabase get() {
    // This factory keeps no copy of the returned database, so every get() fetches a Context and
    // calls provideTanitaDatabase again.
    return provideTanitaDatabase((Context) contextProvider.get());
  }

  public static TanitaModule_ProvideTanitaDatabaseFactory create(
      Provider contextProvider) {
    return new TanitaModule_ProvideTanitaDatabaseFactory(contextProvider);
  }

  public static TanitaDatabase provideTanitaDatabase(Context context) {
    return (TanitaDatabase) Preconditions.checkNotNullFromProvides(TanitaModule.INSTANCE.provideTanitaDatabase(context));
  }
}
