/*
 * Where the SDK keeps FIT files on the file system when it does not process them itself: one
 * folder per device under a root folder, one file per FIT file (name + ".fit").
 */
package com.garmin.health;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FitFileStore {
    private final File root;

    public FitFileStore(File root) {
        this.root = root;
    }

    /** Writes the content; an existing file of that name is replaced. */
    public File save(long deviceId, byte[] content, String name) throws IOException {
        File folder = new File(root, String.valueOf(deviceId));
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File file = new File(folder, name + ".fit");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }
}
