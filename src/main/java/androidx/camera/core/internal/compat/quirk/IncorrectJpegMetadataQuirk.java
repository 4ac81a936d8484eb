/*
 * Pulls the JPEG bytes out of an ImageProxy's first plane, for Samsung devices whose uppercased
 * Build.DEVICE is in the set. extractJpegBytes first walks the header segments with
 * hasEndOfImageMarker. If that walk fails, findStartOfImageMarker finds where the image really
 * begins, and the bytes before it are dropped.
 */
package androidx.camera.core.internal.compat.quirk;

import android.os.Build;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.Quirk;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class IncorrectJpegMetadataQuirk implements Quirk {
    private static final Set<String> affectedDevices = new HashSet(Arrays.asList("A24"));

    private boolean hasEndOfImageMarker(byte[] bArr) {
        int i = 2;
        // Walks segments from offset 2. Each segment must begin with -1, and a -1, -38 pair
        // returns true. Otherwise the big-endian length at i+2, plus 2, is added to i; for
        // example, length bytes 00 10 move i from 2 to 20.
        while (i + 4 <= bArr.length) {
            if (bArr[i] != -1) {
                return false;
            }
            if (bArr[i] == -1 && bArr[i + 1] == -38) {
                return true;
            }
            // skip the segment: its two length bytes plus the marker itself
            i += (((bArr[i + 2] & 0xff) << 8) | (bArr[i + 3] & 0xff)) + 2;
        }
        return false;
    }

    private int findStartOfImageMarker(byte[] bArr) {
        for (int i = 2; i + 1 < bArr.length; i++) {
            if (bArr[i] == -1 && bArr[i + 1] == -40) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isAffectedDevice() {
        return "Samsung".equalsIgnoreCase(Build.BRAND) && affectedDevices.contains(Build.DEVICE.toUpperCase(Locale.US));
    }

    static boolean isQuirkEnabled() {
        return isAffectedDevice();
    }

    public byte[] extractJpegBytes(ImageProxy imageProxy) {
        ImageProxy.PlaneProxy planeProxy = imageProxy.getPlanes()[0];
        int startIndex = 0;
        ByteBuffer buffer = planeProxy.getBuffer();
        byte[] bArr = new byte[buffer.capacity()];
        buffer.rewind();
        buffer.get(bArr);
        // If the walk fails, the copy starts at the first -1, -40 pair at or after offset 2. If no
        // such pair exists, the whole capacity-sized array is returned as is.
        if (!hasEndOfImageMarker(bArr)) {
            startIndex = findStartOfImageMarker(bArr);
            if (startIndex == -1) {
                return bArr;
            }
        }
        return Arrays.copyOfRange(bArr, startIndex, buffer.limit());
    }
}
