// Stand-in for the Facebook SDK's sharing (not served here, and it can't run here: it talks to Facebook's
// servers and app): only the members this SDK calls.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos and videos shared together.
 */
public class ShareMediaContent extends ShareContent {

    private final List<ShareMedia> media;

    private ShareMediaContent(Builder builder) {
        super(builder);
        media = builder.media;
    }

    public List<ShareMedia> getMedia() {
        return media;
    }

    public static class Builder extends ShareContent.Builder<Builder> {
        private final List<ShareMedia> media = new ArrayList<>();

        public Builder addMedium(ShareMedia medium) {
            media.add(medium);
            return this;
        }

        public ShareMediaContent build() {
            return new ShareMediaContent(this);
        }
    }
}
