package com.renreto.dotsnbox;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's OpenGL ES 2 check, which needs an EGL driver that a JVM has not. The
 * rest of AndroidGraphics runs as it is; its GL surface is never created, so nothing renders.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
