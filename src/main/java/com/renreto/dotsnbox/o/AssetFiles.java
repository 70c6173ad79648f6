/*
 * Makes a bundled asset reachable as a file: on desktop the internal handle is returned directly;
 * elsewhere the bytes are copied under the local "assets" folder and that copy's handle is
 * returned. clearLocalAssets deletes every copy made this way.
 */
package com.renreto.dotsnbox.o;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class AssetFiles
{
    // Copies an internal asset into local storage (except on desktop) and returns the local handle
    public static FileHandle resolveAsset(String fileName)
    {

        try
        {
            if (Gdx.app.getType() == Application.ApplicationType.Desktop)
                return Gdx.files.internal(fileName);

            FileHandle assetDir = Gdx.files.local("assets");

            if (!assetDir.exists()) assetDir.mkdirs();

            FileHandle localFile = Gdx.files.local("assets/" + fileName);

            localFile.parent().mkdirs();
            // The copy is created if absent and then overwritten in full (append is false), so
            // each call refreshes it from the internal asset.
            if (!localFile.exists()) localFile.file().createNewFile();

            localFile.writeBytes(Gdx.files.internal(fileName).readBytes(), false);

            return localFile;
        }
        catch (Exception e)
        {
            // Any failure while copying makes the method return null, so callers must handle a
            // null handle.
            e.printStackTrace();
            return null;
        }

    }

    public static void clearLocalAssets()
    {
        Gdx.files.local("assets").deleteDirectory();
    }
}
