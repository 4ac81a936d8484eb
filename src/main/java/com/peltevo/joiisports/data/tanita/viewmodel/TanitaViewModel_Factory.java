/*
 * Creates a new TanitaViewModel on each get() and passes it the ITanitaRepository from
 * repositoryProvider. This is the last link in the chain from context to database, DAO, data
 * source and repository.
 */
package com.peltevo.joiisports.data.tanita.viewmodel;

import com.peltevo.joiisports.data.tanita.repository.ITanitaRepository;

import kb.c_2;

public final class TanitaViewModel_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private TanitaViewModel_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TanitaViewModel get() {
    // The cast targets the interface, so any ITanitaRepository the provider yields is accepted,
    // including the one built by TanitaModule.
    return newInstance((ITanitaRepository) repositoryProvider.get());
  }

  public static TanitaViewModel_Factory create(
      c_2 repositoryProvider) {
    return new TanitaViewModel_Factory(repositoryProvider);
  }

  public static TanitaViewModel newInstance(ITanitaRepository repository) {
    return new TanitaViewModel(repository);
  }
}
