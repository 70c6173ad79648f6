/*
 * Looks up its entry by name once, at construction; exists, isDirectory, length and read all
 * answer from that entry, and a missing entry reads as absent with length 0 and only fails when
 * read.
 */
package com.renreto.dotsnbox.o;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A file handle for an entry of a zip file. Paths are the entry names, '/' separated; child, sibling
 * and parent stay inside the same zip, so loaders find pages next to their atlas or font.
 */
public class ZipFileHandle extends FileHandle {

    private final ZipFile zipFile;
    private final ZipEntry entry;

    public ZipFileHandle(ZipFile zipFile, String fileName) {
        // Backslashes become '/' so names built from java.io.File paths, as parent builds them,
        // still match the zip's entry names.
        super(fileName.replace('\\', '/'), Files.FileType.Classpath);
        this.zipFile = zipFile;
        this.entry = zipFile.getEntry(path());
    }

    @Override
    public FileHandle child(String name) {
        // An empty path is the zip's root, so a child there gets no leading '/': child("a.png") of
        // the root is "a.png", and of "fonts" it is "fonts/a.png".
        return new ZipFileHandle(zipFile, path().length() == 0 ? name : path() + "/" + name);
    }

    @Override
    public FileHandle sibling(String name) {
        return parent().child(name);
    }

    @Override
    public FileHandle parent() {
        File parent = file().getParentFile();
        // A top-level entry has no parent file, so its parent is the root handle with an empty
        // path.
        return new ZipFileHandle(zipFile, parent == null ? "" : parent.getPath());
    }

    @Override
    public InputStream read() {
        if (entry == null)
            throw new GdxRuntimeException("File not found in zip: " + path());
        try {
            return zipFile.getInputStream(entry);
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading " + path() + " from zip", e);
        }
    }

    @Override
    public boolean exists() {
        return entry != null;
    }

    @Override
    public boolean isDirectory() {
        return entry != null && entry.isDirectory();
    }

    @Override
    public long length() {
        return entry == null ? 0 : entry.getSize();
    }
}
