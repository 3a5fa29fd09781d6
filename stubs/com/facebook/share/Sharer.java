// Stand-in for the Facebook SDK's sharing (not served here, and it can't run here: it talks to Facebook's
// servers and app): only the members this SDK calls.
package com.facebook.share;

public interface Sharer {

    /**
     * A finished share; the post id is there when the Facebook app gives it back.
     */
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
