/*
 * Produces a fresh CheckInViewModel on each get(). The stored Provider is asked for an object on every
 * call, and that object is cast to CheckInRepository and handed to newInstance. An object of
 * another type makes get() throw ClassCastException. The constructor is private, so factories are
 * built only through create.
 */
package com.peltevo.joiisports.viewmodel;

import repository.CheckInRepository;

import dagger.internal.Provider;

public final class CheckInViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  private CheckInViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CheckInViewModel get() {
    return newInstance((CheckInRepository) repositoryProvider.get());
  }

  public static CheckInViewModel_Factory create(
      Provider repositoryProvider) {
    return new CheckInViewModel_Factory(repositoryProvider);
  }

  public static CheckInViewModel newInstance(CheckInRepository repository) {
    return new CheckInViewModel(repository);
  }
}
