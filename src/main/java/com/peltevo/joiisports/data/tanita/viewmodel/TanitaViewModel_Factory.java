/*
 * Creates a new TanitaViewModel on each get() and passes it the ITanitaRepository from
 * repositoryProvider. This is the last link in the chain from context to database, DAO, data
 * source and repository.
 */
package com.peltevo.joiisports.data.tanita.viewmodel;

import com.peltevo.joiisports.data.tanita.repository.ITanitaRepository;

import dagger.internal.Provider;

public final class TanitaViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  private TanitaViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TanitaViewModel get() {
    // The cast targets the interface, so any ITanitaRepository the provider yields is accepted,
    // including the one built by TanitaModule.
    return newInstance((ITanitaRepository) repositoryProvider.get());
  }

  public static TanitaViewModel_Factory create(
      Provider repositoryProvider) {
    return new TanitaViewModel_Factory(repositoryProvider);
  }

  public static TanitaViewModel newInstance(ITanitaRepository repository) {
    return new TanitaViewModel(repository);
  }
}
