// Stand-in for androidx.credentials (Credential Manager; not served here): only the members this SDK calls.
package androidx.credentials;

public class GetCredentialResponse {

    private final Credential credential;

    public GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
