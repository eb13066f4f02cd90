/*
 * Stand-in for Vitamio's LibsChecker (io.vov.vitamio), the check that unpacks the native decoder
 * libraries. The stand-in player decodes nothing, so there is nothing to unpack: the libraries are
 * always there. Written from its caller HomeActivity.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

    /**
     * Answers whether the decoder libraries are ready. The real check unpacks the raw resource
     * rawId, showing the message msgId meanwhile; here nothing needs unpacking, so it is true.
     */
    public static boolean checkVitamioLibs(Activity ctx, int msgId, int rawId) {
        return true;
    }
}
