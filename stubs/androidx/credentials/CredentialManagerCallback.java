// Stand-in for androidx.credentials (Credential Manager; not served here): only the members this SDK calls.
package androidx.credentials;

public interface CredentialManagerCallback<R, E> {

    void onResult(R result);

    void onError(E e);
}
