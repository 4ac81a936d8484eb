/*
 * Supplies a SportsArtViewModel from a SportsArtRepository. The repository comes from the stored
 * source, and the view model from SportsArtModule.INSTANCE rather than from a constructor. This
 * factory sits one step after the repository factory in the same chain.
 */
package com.peltevo.joiisports.data.sportsart.module;

import com.peltevo.joiisports.viewmodel.SportsArtViewModel;

import repository.SportsArtRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SportsArtModule_ProvideSportsArtViewModelFactory implements Provider {
  private final Provider repositoryProvider;

  private SportsArtModule_ProvideSportsArtViewModelFactory(
      Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SportsArtViewModel get() {
    // The repository source is read on each call and its value cast to SportsArtRepository.
    return provideSportsArtViewModel((SportsArtRepository) repositoryProvider.get());
  }

  public static SportsArtModule_ProvideSportsArtViewModelFactory create(
      Provider repositoryProvider) {
    return new SportsArtModule_ProvideSportsArtViewModelFactory(repositoryProvider);
  }

  public static SportsArtViewModel provideSportsArtViewModel(SportsArtRepository repository) {
    // Whether callers share a view model depends on what SportsArtModule returns, since nothing is
    // cached here.
    return (SportsArtViewModel) Preconditions.checkNotNullFromProvides(SportsArtModule.INSTANCE.provideSportsArtViewModel(repository));
  }
}
