// Stand-in for the maker's tools library (not served here): only the members this SDK calls.
package com.black.config;

import android.os.Environment;

import java.io.File;

public class BConfig {

    /**
     * A marker file on the shared storage root; while it exists the SDK runs against test
     * environments.
     */
    public static final String SDCARD_FILE_TEST_LOG =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "test_log.txt";
}
