/*
 * Resolves each asset file name to a new ZipFileHandle made from the one ZipFile given at
 * construction.
 */
package com.renreto.dotsnbox.o;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.util.zip.ZipFile;

public class ZipFileResolver implements FileHandleResolver
{
    private ZipFile zipFile;

    public ZipFileResolver(ZipFile zipFile)
    {
        this.zipFile = zipFile;
    }

    @Override
    public FileHandle resolve(String fileName)
    {
        return new ZipFileHandle(zipFile, fileName);
    }
}
