/*
 * Builds a new SportsArtViewModel each time get() runs, taking its repository from
 * repositoryProvider.get() cast to SportsArtRepository. The constructor is private, so create is
 * the way to obtain a factory. newInstance skips the provider for callers that already hold a
 * repository.
 */
package com.peltevo.joiisports.viewmodel;

import repository.SportsArtRepository;

import dagger.internal.Provider;

public final class SportsArtViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  private SportsArtViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SportsArtViewModel get() {
    return newInstance((SportsArtRepository) repositoryProvider.get());
  }

  public static SportsArtViewModel_Factory create(
      Provider repositoryProvider) {
    return new SportsArtViewModel_Factory(repositoryProvider);
  }

  public static SportsArtViewModel newInstance(SportsArtRepository repository) {
    return new SportsArtViewModel(repository);
  }
}
