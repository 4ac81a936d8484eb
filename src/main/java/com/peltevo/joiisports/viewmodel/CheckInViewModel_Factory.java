/*
 * Produces a fresh CheckInViewModel on each get(). The stored c_2 is asked for an object on every
 * call, and that object is cast to CheckInRepository and handed to newInstance. An object of
 * another type makes get() throw ClassCastException. The constructor is private, so factories are
 * built only through create.
 */
package com.peltevo.joiisports.viewmodel;

import repository.CheckInRepository;

import kb.c_2;

public final class CheckInViewModel_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private CheckInViewModel_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CheckInViewModel get() {
    return newInstance((CheckInRepository) repositoryProvider.get());
  }

  public static CheckInViewModel_Factory create(
      c_2 repositoryProvider) {
    return new CheckInViewModel_Factory(repositoryProvider);
  }

  public static CheckInViewModel newInstance(CheckInRepository repository) {
    return new CheckInViewModel(repository);
  }
}
