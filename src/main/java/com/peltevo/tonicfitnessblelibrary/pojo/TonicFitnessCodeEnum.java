/*
 * Pairs enum constants with integer codes and maps codes back to constants.
 */
package com.peltevo.tonicfitnessblelibrary.pojo;

public interface TonicFitnessCodeEnum<T extends Enum<T>> {

    Integer getCode();

    T getEnum(Integer code);
}
