/*
 * Signs a user in with Google through the Android Credential Manager and returns the Google ID
 * token through an SDK callback. init builds the manager, a shared cancellation signal and a
 * request that uses the Sign in with Google option; signIn depends on that request, so init must
 * run first. signIn keeps the activity weakly and the callback statically, then starts an async
 * request whose results arrive on one background thread. A no-credential error rebuilds the
 * request with a Google ID option and runs signIn again on the UI thread. Every other outcome is
 * posted to the callback on the UI thread. signOut clears credential state using the same signal
 * and executor.
 */
package com.welnemex.sdk.core.thirdparty.google.signin;

import android.app.Activity;
import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.black.tools.log.BlackLog;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GpSignInHelper {
    private static final String TAG = "GPSignInHelperNew";
    /**
     * Lazily created singleton; the rest of the state is static, so all callers share one manager,
     * request, callback and retry counter.
     */
    private static GpSignInHelper instance;
    private static CredentialManager credentialManager;
    /**
     * Its cancel listener forwards to whichever callback is current when the cancel happens.
     */
    private static CancellationSignal cancellationSignal;
    /**
     * Replaced by each signIn, so a result from an earlier pending request is delivered to the
     * latest caller's callback.
     */
    private static ISDK.Callback<String> callback;
    /**
     * Starts as the Sign in with Google request from init. After the first no-credential error it
     * is swapped for a Google ID request, which is then used for later sign-ins until init runs
     * again.
     */
    private static GetCredentialRequest credentialRequest;
    /**
     * Counts no-credential failures across calls. It is reset only by init or a successful
     * sign-in.
     */
    private static int retryCount;
    /** The one thread that sign-in and sign-out results arrive on. */
    private static final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Held weakly so the helper does not keep a finished activity alive. If the activity has been
     * collected, results are dropped and no callback fires.
     */
    private WeakReference<Activity> activityRef;

    private GpSignInHelper() {
    }

    public static GpSignInHelper getInstance() {
        if (instance == null) {
            synchronized (GpSignInHelper.class) {
                if (instance == null) {
                    instance = new GpSignInHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is used so the long-lived static manager does not hold an
        // activity.
        credentialManager = CredentialManager.Companion.create(context.getApplicationContext());
        cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(() -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
        GetSignInWithGoogleOption signInWithGoogleOption =
                new GetSignInWithGoogleOption.Builder(GameConfig.getGoogleClientId())
                        .build();
        credentialRequest = new GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption)
                .build();
        retryCount = 0;
    }

    public void signIn(final Activity activity, ISDK.Callback<String> callback) {
        BlackLog.showLogD(TAG, "google signIn ");
        try {
            activityRef = new WeakReference<>(activity);
            GpSignInHelper.callback = callback;
            if (credentialManager == null) {
                // Falls back to creating the manager here if init was skipped. The request and
                // signal still come only from init.
                credentialManager = CredentialManager.Companion.create(activity.getApplicationContext());
            }

            // Results arrive on the helper's one background thread and are posted back with
            // runOnUiThread.
            credentialManager.getCredentialAsync(activity,
                    credentialRequest,
                    cancellationSignal,
                    executor,
                    credentialCallback);


        } catch (Exception ex) {
            BlackLog.showLogD(TAG, "google signIn error:" + ex.toString());
            ex.printStackTrace();
        }
    }


    /**
     * Runs on the single-thread executor, not the UI thread, so every callback call below is
     * wrapped in runOnUiThread.
     */
    CredentialManagerCallback<GetCredentialResponse, GetCredentialException> credentialCallback = new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
        @Override
        public void onError(GetCredentialException e) {
            BlackLog.showLogD(TAG, "google signIn error:type:" + e.getType());
            BlackLog.showLogD(TAG, "google signIn error:msg:" + e.getLocalizedMessage());

            final String errorType = e.getType();
            // Errors are told apart by their type string, not by exception class.
            if (errorType.equals("android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL")) {
                // No credential found: switch to the Google ID option and retry, at most twice
                GetGoogleIdOption option = new GetGoogleIdOption.Builder()
                        .setFilterByAuthorizedAccounts(false)
                        .setServerClientId(GameConfig.getGoogleClientId())
                        .build();

                credentialRequest = new GetCredentialRequest.Builder()
                        .addCredentialOption(option)
                        .build();
                // Example starting from zero: the first failure makes 1 and the second makes 2,
                // and both retry. The third makes 3 and reports an error, so there are at most
                // three attempts in total.
                retryCount++;
                if (retryCount <= 2) {
                    if (activityRef.get() != null) {
                        activityRef.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the activity again when the runnable runs. signIn then
                                // re-registers the same callback and sends the replaced request.
                                signIn(activityRef.get(), callback);
                            }
                        });

                    }
                } else if (activityRef.get() != null) {
                    // Reached once the retries are used up. From then on, every further
                    // no-credential error lands here until the counter is reset.
                    activityRef.get().runOnUiThread(() -> callback.onError(SdkError.ERR_GP_LOGIN_AUTHORIZED));
                }
            } else {
                if (activityRef.get() != null) {
                    activityRef.get().runOnUiThread(() -> {
                        if (callback != null) {
                            // User cancellation gets its own error code, -1004, so callers can
                            // tell it apart from an authorization failure.
                            if (errorType.equals("android.credentials.GetCredentialException.TYPE_USER_CANCELED")) {
                                callback.onError(new ErrorInfo(-1004, "user cancel login"));
                            } else
                                callback.onError(SdkError.ERR_GP_LOGIN_AUTHORIZED);
                        }
                    });
                }

            }
        }

        @Override
        public void onResult(GetCredentialResponse response) {
            handleResponse(response);
            BlackLog.showLogD(TAG, "google signIn success");
        }
    };

    /**
     * Accepts only a custom credential of the Google ID token type. Any other credential is
     * reported as ERR_GP_LOGIN_AUTHORIZED.
     */
    private void handleResponse(GetCredentialResponse response) {
        Credential credential = response.getCredential();
        if (credential instanceof CustomCredential) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                // Parses the credential's data bundle into the typed Google ID token credential.
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());
                BlackLog.showLogD("google login info:" + googleIdTokenCredential.getId());
                BlackLog.showLogD("google login info:" + googleIdTokenCredential.getProfilePictureUri());
                BlackLog.showLogD("google login info:" + googleIdTokenCredential.getPhoneNumber());
                BlackLog.showLogD("google login info:" + googleIdTokenCredential.getDisplayName());
                // Stores the account id in the shared user info before the caller is notified.
                SdkUserInfo.getInstance().setGoogleId(googleIdTokenCredential.getId());
                // Resetting here lets a later no-credential error retry again.
                retryCount = 0;
                if (activityRef.get() != null) {
                    activityRef.get().runOnUiThread(() -> {
                        if (callback != null) {
                            // The caller receives the ID token string, not the account id.
                            callback.onSuccess(googleIdTokenCredential.getIdToken());
                        }
                    });
                }
            } else {
                if (activityRef.get() != null) {
                    activityRef.get().runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onError(SdkError.ERR_GP_LOGIN_AUTHORIZED);
                        }
                    });
                }
            }
        } else {
            if (activityRef.get() != null) {
                activityRef.get().runOnUiThread(() -> {
                    if (callback != null) {
                        callback.onError(SdkError.ERR_GP_LOGIN_AUTHORIZED);
                    }
                });
            }
        }
    }

    /**
     * The outcome is only logged; the caller gets no notification. The cancellation signal from
     * init is reused here.
     */
    public void signOut(Activity activity) {
        BlackLog.showLogD(TAG, "google signOut ");
        ClearCredentialStateRequest clearCredentialStateRequest = new ClearCredentialStateRequest();

        if (credentialManager == null) {
            credentialManager = CredentialManager.Companion.create(activity);
        }

        credentialManager.clearCredentialStateAsync(
                clearCredentialStateRequest,
                cancellationSignal,
                executor,
                new CredentialManagerCallback<Void, ClearCredentialException>() {
                    @Override
                    public void onError(ClearCredentialException e) {
                        BlackLog.showLogD(TAG, "google signOut onError " + e);
                    }

                    @Override
                    public void onResult(Void unused) {
                        BlackLog.showLogD(TAG, "google signOut onResult ");
                    }
                });
    }

}
