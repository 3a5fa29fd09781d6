// Stand-in for androidx.credentials (Credential Manager; not served here): only the members this SDK calls.
package androidx.credentials;

import android.os.Bundle;

public class CustomCredential extends Credential {

    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}
