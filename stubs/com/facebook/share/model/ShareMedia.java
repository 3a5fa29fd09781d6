// Stand-in for the Facebook SDK's sharing (not served here, and it can't run here: it talks to Facebook's
// servers and app): only the members this SDK calls.
package com.facebook.share.model;

/**
 * A photo or a video of a media share.
 */
public abstract class ShareMedia {
}
