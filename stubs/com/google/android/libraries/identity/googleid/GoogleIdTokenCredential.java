// Stand-in for Google Identity Services' googleid library (not served here): only the members this SDK calls.
// Only the id and the ID token are carried; the profile fields are not given here.
package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;

import androidx.credentials.CustomCredential;

public class GoogleIdTokenCredential extends CustomCredential {

    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    private static final String BUNDLE_KEY_ID = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID";
    private static final String BUNDLE_KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN";

    public GoogleIdTokenCredential(String id, String idToken) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, toBundle(id, idToken));
    }

    private static Bundle toBundle(String id, String idToken) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_ID, id);
        bundle.putString(BUNDLE_KEY_ID_TOKEN, idToken);
        return bundle;
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        // A bundle without these keys gives a credential holding nulls here, while the library
        // throws a parsing exception.
        return new GoogleIdTokenCredential(data.getString(BUNDLE_KEY_ID), data.getString(BUNDLE_KEY_ID_TOKEN));
    }

    public String getId() {
        return getData().getString(BUNDLE_KEY_ID);
    }

    public String getIdToken() {
        return getData().getString(BUNDLE_KEY_ID_TOKEN);
    }

    public String getDisplayName() {
        return null;
    }

    public String getPhoneNumber() {
        return null;
    }

    public Uri getProfilePictureUri() {
        return null;
    }
}
