// Stand-in for the Facebook SDK's sharing and sign-in (not served here, and it can't run here: it talks to Facebook's
// servers and app): only the members this SDK calls.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/**
 * Takes the Activity results that the game forwards and hands each to the dialog or sign-in that asked for it.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
