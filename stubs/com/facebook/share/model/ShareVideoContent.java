// Stand-in for the Facebook SDK's sharing (not served here, and it can't run here: it talks to Facebook's
// servers and app): only the members this SDK calls.
package com.facebook.share.model;

public class ShareVideoContent extends ShareContent {

    private final String contentTitle;
    private final String contentDescription;
    private final SharePhoto previewPhoto;
    private final ShareVideo video;

    private ShareVideoContent(Builder builder) {
        super(builder);
        contentTitle = builder.contentTitle;
        contentDescription = builder.contentDescription;
        previewPhoto = builder.previewPhoto;
        video = builder.video;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public SharePhoto getPreviewPhoto() {
        return previewPhoto;
    }

    public ShareVideo getVideo() {
        return video;
    }

    public static class Builder extends ShareContent.Builder<Builder> {
        private String contentTitle;
        private String contentDescription;
        private SharePhoto previewPhoto;
        private ShareVideo video;

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setPreviewPhoto(SharePhoto previewPhoto) {
            this.previewPhoto = previewPhoto;
            return this;
        }

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
