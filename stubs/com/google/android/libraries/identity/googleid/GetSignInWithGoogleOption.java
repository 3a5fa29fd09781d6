// Stand-in for Google Identity Services' googleid library (not served here): only the members this SDK calls.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public class GetSignInWithGoogleOption extends CredentialOption {

    private GetSignInWithGoogleOption() {
    }

    public static class Builder {

        /**
         * The server client id is ignored here, unlike the library.
         */
        public Builder(String serverClientId) {
        }

        public GetSignInWithGoogleOption build() {
            return new GetSignInWithGoogleOption();
        }
    }
}
