/*
 * Supplies UserKidneyFunctionViewModel objects, one new instance per get() call. The repository
 * comes from repositoryProvider.get() each time and is cast to UserKidneyFunctionRepository, which
 * throws ClassCastException for any other type. newInstance does the construction and can be
 * called directly with a repository.
 */
package com.peltevo.joiisports.viewmodel;

import repository.UserKidneyFunctionRepository;

import kb.c_2;

public final class UserKidneyFunctionViewModel_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private UserKidneyFunctionViewModel_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserKidneyFunctionViewModel get() {
    return newInstance((UserKidneyFunctionRepository) repositoryProvider.get());
  }

  public static UserKidneyFunctionViewModel_Factory create(
      c_2 repositoryProvider) {
    return new UserKidneyFunctionViewModel_Factory(repositoryProvider);
  }

  public static UserKidneyFunctionViewModel newInstance(UserKidneyFunctionRepository repository) {
    return new UserKidneyFunctionViewModel(repository);
  }
}
