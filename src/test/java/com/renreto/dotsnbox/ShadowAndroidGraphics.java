/*
 * Robolectric puts this class's checkGL20 in place of the real one on AndroidGraphics for any test
 * whose configuration lists it as a shadow, and every other AndroidGraphics method keeps its real
 * body.
 */
package com.renreto.dotsnbox;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's OpenGL ES 2 check, which needs an EGL driver that a JVM has not. The
 * rest of AndroidGraphics runs as it is: its GLSurfaceView is made, but no surface ever reaches it,
 * so nothing renders and the game's create() and render() do not run.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
