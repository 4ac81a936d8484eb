/*
 * Provider for the ITanitaRepository interface. It fetches a TanitaDataSource and leaves the
 * choice of implementation to TanitaModule.INSTANCE.provideTanitaRepository, passing the result
 * through b_2.c before the cast.
 */
package com.peltevo.joiisports.data.tanita.module;

import com.peltevo.joiisports.data.tanita.datasource.TanitaDataSource;
import com.peltevo.joiisports.data.tanita.repository.ITanitaRepository;

import kb.b_2;
import kb.c_2;

public final class TanitaModule_ProvideTanitaRepositoryFactory implements
    c_2 {
  private final c_2 dataSourceProvider;

  private TanitaModule_ProvideTanitaRepositoryFactory(
      c_2 dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ITanitaRepository get() {
    return provideTanitaRepository((TanitaDataSource) dataSourceProvider.get());
  }

  public static TanitaModule_ProvideTanitaRepositoryFactory create(
      c_2 dataSourceProvider) {
    return new TanitaModule_ProvideTanitaRepositoryFactory(dataSourceProvider);
  }

  public static ITanitaRepository provideTanitaRepository(
      TanitaDataSource dataSource) {
    // Callers of this factory see only ITanitaRepository; TanitaModule decides which concrete
    // class comes back.
    return (ITanitaRepository) b_2.c(TanitaModule.INSTANCE.provideTanitaRepository(dataSource));
  }
}
