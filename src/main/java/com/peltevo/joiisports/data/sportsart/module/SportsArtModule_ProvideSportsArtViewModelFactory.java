/*
 * Supplies a SportsArtViewModel from a SportsArtRepository. The repository comes from the stored
 * source, and the view model from SportsArtModule.INSTANCE rather than from a constructor. This
 * factory sits one step after the repository factory in the same chain.
 */
package com.peltevo.joiisports.data.sportsart.module;

import com.peltevo.joiisports.viewmodel.SportsArtViewModel;

import sportsartrepository.SportsArtRepository;

import kb.b_2;
import kb.c_2;

public final class SportsArtModule_ProvideSportsArtViewModelFactory implements c_2 {
  private final c_2 repositoryProvider;

  private SportsArtModule_ProvideSportsArtViewModelFactory(
      c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SportsArtViewModel get() {
    // The repository source is read on each call and its value cast to SportsArtRepository.
    return provideSportsArtViewModel((SportsArtRepository) repositoryProvider.get());
  }

  public static SportsArtModule_ProvideSportsArtViewModelFactory create(
      c_2 repositoryProvider) {
    return new SportsArtModule_ProvideSportsArtViewModelFactory(repositoryProvider);
  }

  public static SportsArtViewModel provideSportsArtViewModel(SportsArtRepository repository) {
    // Whether callers share a view model depends on what SportsArtModule returns, since nothing is
    // cached here.
    return (SportsArtViewModel) b_2.c(SportsArtModule.INSTANCE.provideSportsArtViewModel(repository));
  }
}
