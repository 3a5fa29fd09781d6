/*
 * Receives the outcome of a file download: the saved file with its size, or an ErrorInfo.
 */
package com.welnemex.sdk.core.component.callback;

import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;

/**
 * Result of NetworkUtil.downloadFile, given on the downloading thread.
 */
public interface DownloadFileCallback {

    void onSuccess(File downFile, long fileSize);

    void onError(ErrorInfo error);
}
