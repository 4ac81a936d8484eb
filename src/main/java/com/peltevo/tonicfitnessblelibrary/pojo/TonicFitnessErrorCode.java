/*
 * Lists the library's error codes with their integer values and maps a raw integer back to its
 * constant.
 */
package com.peltevo.tonicfitnessblelibrary.pojo;

import android.util.SparseArray;

public enum TonicFitnessErrorCode implements TonicFitnessCodeEnum<TonicFitnessErrorCode> {

    UNKNOWN(-1),
    NO_ERROR(0),

    ERROR_CONNECT_SERVICE_NOT_FOUND(101),
    ERROR_CONNECT_GATT_FAILED(102),
    ERROR_CONNECT_GATT_NULL(103),
    ERROR_CONNECT_NO_RESPONSE(104),
    ERROR_CONNECT_DISCONNECT_AND_NOT_FIND_ADDRESS(105),
    ERROR_CONNECT_COMMAND_SEND_OVER_3_NO_RESPONSE(106),
    ERROR_CONNECT_BLE_NOT_SUPPORT_OR_NOT_ON(107),
    ERROR_CONNECT_STATUS_133(108),


    ERROR_DEVICE_INVALID_CHECKSUM(201),
    ERROR_DEVICE_NO_INSTRUCTION(202),
    ;

    private Integer code;

    /**
     * Filled once in the static block below; every code is distinct, so no entry overwrites
     * another.
     */
    private static final SparseArray<TonicFitnessErrorCode> enumMap = new SparseArray<>();

    static {
        TonicFitnessErrorCode[] enums = TonicFitnessErrorCode.values();
        for (TonicFitnessErrorCode e : enums) {
            enumMap.put(e.getCode(), e);
        }
    }

    @Override
    public TonicFitnessErrorCode getEnum(Integer value) {
        // The map is static, so any constant works as the receiver: NO_ERROR.getEnum(102) gives
        // ERROR_CONNECT_GATT_FAILED, and an unlisted 300 gives UNKNOWN. A null value fails when it
        // is unboxed to the int key.
        if (enumMap.get(value) == null) {
            return UNKNOWN;
        }
        return enumMap.get(value);
    }

    TonicFitnessErrorCode(Integer code) {
        this.code = code;
    }

    @Override
    public Integer getCode() {
        return code;
    }
}
