// Stand-in for the Facebook SDK's sharing (not served here, and it can't run here: it talks to Facebook's
// servers and app): only the members this SDK calls.
package com.facebook.share.model;

/**
 * What a share dialog sends; every kind may carry a hashtag.
 */
public abstract class ShareContent {

    private final ShareHashtag shareHashtag;

    protected ShareContent(Builder<?> builder) {
        shareHashtag = builder.shareHashtag;
    }

    public ShareHashtag getShareHashtag() {
        return shareHashtag;
    }

    public abstract static class Builder<B extends Builder<B>> {
        private ShareHashtag shareHashtag;

        @SuppressWarnings("unchecked")
        public B setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return (B) this;
        }
    }
}
