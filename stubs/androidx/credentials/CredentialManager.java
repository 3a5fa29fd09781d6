// Stand-in for androidx.credentials (Credential Manager; not served here): only the members this SDK calls.
// No sign-in provider runs here: a request ends in the no-credential error unless a test has
// given the credential that the provider would return through setCredential.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import java.util.concurrent.Executor;

public class CredentialManager {

    public static final Companion Companion = new Companion();

    private static Credential credential;

    private CredentialManager() {
    }

    /**
     * Sets the credential that the next requests return; null (the default) means none.
     */
    public static void setCredential(Credential credential) {
        CredentialManager.credential = credential;
    }

    public static final class Companion {

        private Companion() {
        }

        public CredentialManager create(Context context) {
            return new CredentialManager();
        }
    }

    /**
     * The request's options and the cancellation signal are ignored, so any credential that was
     * set comes back whatever was asked. The library returns only credentials that match the
     * request's options.
     */
    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        final Credential given = credential;
        executor.execute(() -> {
            if (given == null) {
                callback.onError(new GetCredentialException(
                        "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", "No credentials available"));
            } else {
                callback.onResult(new GetCredentialResponse(given));
            }
        });
    }

    /**
     * Forgets the credential that a test gave.
     */
    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor,
                                          CredentialManagerCallback<Void, ClearCredentialException> callback) {
        credential = null;
        executor.execute(() -> callback.onResult(null));
    }
}
