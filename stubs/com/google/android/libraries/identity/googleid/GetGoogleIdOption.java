// Stand-in for Google Identity Services' googleid library (not served here): only the members this SDK calls.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public class GetGoogleIdOption extends CredentialOption {

    private GetGoogleIdOption() {
    }

    public static class Builder {

        /**
         * Both setters ignore their value here, while the library keeps it.
         */
        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            return this;
        }

        public Builder setServerClientId(String serverClientId) {
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption();
        }
    }
}
