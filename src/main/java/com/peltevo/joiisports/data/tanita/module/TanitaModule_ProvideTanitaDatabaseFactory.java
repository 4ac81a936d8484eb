/*
 * Provider for TanitaDatabase. get() pulls a Context from contextProvider, passes it to
 * TanitaModule.INSTANCE.provideTanitaDatabase, and then runs the result through b_2.c and casts
 * it.
 */
package com.peltevo.joiisports.data.tanita.module;

import android.content.Context;

import com.peltevo.joiisports.data.tanita.database.TanitaDatabase;

import kb.b_2;
import kb.c_2;

public final class TanitaModule_ProvideTanitaDatabaseFactory implements
    c_2 {
  private final c_2 contextProvider;

  private TanitaModule_ProvideTanitaDatabaseFactory(
      c_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TanitaDatabase get() {
    // This factory keeps no copy of the returned database, so every get() fetches a Context and
    // calls provideTanitaDatabase again.
    return provideTanitaDatabase((Context) contextProvider.get());
  }

  public static TanitaModule_ProvideTanitaDatabaseFactory create(
      c_2 contextProvider) {
    return new TanitaModule_ProvideTanitaDatabaseFactory(contextProvider);
  }

  public static TanitaDatabase provideTanitaDatabase(Context context) {
    return (TanitaDatabase) b_2.c(TanitaModule.INSTANCE.provideTanitaDatabase(context));
  }
}
