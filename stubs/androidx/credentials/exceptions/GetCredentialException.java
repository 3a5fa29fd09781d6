// Stand-in for androidx.credentials (Credential Manager; not served here): only the members this SDK calls.
package androidx.credentials.exceptions;

public class GetCredentialException extends Exception {

    private final String type;

    public GetCredentialException(String type, CharSequence errorMessage) {
        super(errorMessage == null ? null : errorMessage.toString());
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
