// Stand-in for androidx.credentials (Credential Manager; not served here): only the members this SDK calls.
package androidx.credentials;

public class GetCredentialRequest {

    private GetCredentialRequest() {
    }

    public static class Builder {

        /**
         * The option is dropped here, unlike the library, which keeps it in the request.
         */
        public Builder addCredentialOption(CredentialOption credentialOption) {
            return this;
        }

        public GetCredentialRequest build() {
            return new GetCredentialRequest();
        }
    }
}
