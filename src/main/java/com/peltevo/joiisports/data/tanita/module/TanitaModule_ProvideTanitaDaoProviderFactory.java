/*
 * Provider for TanitaDao. Each get() obtains a TanitaDatabase from databaseProvider and passes it
 * to TanitaModule.INSTANCE.provideTanitaDaoProvider, whose result goes through b_2.c and is then
 * cast. The factory keeps only the database provider, so it holds no DAO between calls.
 */
package com.peltevo.joiisports.data.tanita.module;

import com.peltevo.joiisports.data.tanita.dao.TanitaDao;
import com.peltevo.joiisports.data.tanita.database.TanitaDatabase;

import kb.b_2;
import kb.c_2;

public final class TanitaModule_ProvideTanitaDaoProviderFactory implements
    c_2 {
  private final c_2 databaseProvider;

  private TanitaModule_ProvideTanitaDaoProviderFactory(
      c_2 databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public TanitaDao get() {
    // The cast assumes databaseProvider yields a TanitaDatabase; any other type fails here with
    // ClassCastException.
    return provideTanitaDaoProvider((TanitaDatabase) databaseProvider.get());
  }

  public static TanitaModule_ProvideTanitaDaoProviderFactory create(
      c_2 databaseProvider) {
    return new TanitaModule_ProvideTanitaDaoProviderFactory(databaseProvider);
  }

  public static TanitaDao provideTanitaDaoProvider(TanitaDatabase database) {
    return (TanitaDao) b_2.c(TanitaModule.INSTANCE.provideTanitaDaoProvider(database));
  }
}
