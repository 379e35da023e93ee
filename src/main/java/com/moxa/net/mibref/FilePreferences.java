package com.moxa.net.mibref;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The MIB files the user has loaded, kept across runs as one path a line in the file
 * .zalvovo-mibs of the user's home.
 */
public class FilePreferences {
    private final File store = new File(System.getProperty("user.home"), ".zalvovo-mibs");
    private final ArrayList<String> paths = new ArrayList<String>();

    public FilePreferences() {
        try {
            if (store.exists()) {
                for (String line : Files.readAllLines(store.toPath())) {
                    if (!line.isEmpty()) paths.add(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A copy, so that files loaded or removed while a caller walks it leave the walk alone. */
    public ArrayList getFilePrefs() {
        return new ArrayList<String>(paths);
    }

    public void addFilePref(File file) {
        if (!paths.contains(file.getAbsolutePath())) {
            paths.add(file.getAbsolutePath());
            save();
        }
    }

    /** A MIB that was not loaded from a file has a null file, and nothing to remove. */
    public void removeFilePref(File file) {
        if (file != null) removeFilePref(file.getAbsolutePath());
    }

    public void removeFilePref(String path) {
        if (paths.remove(path)) save();
    }

    private void save() {
        try {
            Files.write(store.toPath(), paths);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
