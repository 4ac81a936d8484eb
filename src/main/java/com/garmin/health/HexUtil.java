/*
 * Bytes as upper-case hexadecimal text, two digits a byte; RemoteFile prints its
 * identifier with it.
 */
package com.garmin.health;

public final class HexUtil {
    private HexUtil() {
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)))
                    .append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
        }
        return text.toString();
    }
}
