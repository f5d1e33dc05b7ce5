/* Stand-in for the Facebook SDK's sharer: holds the result type of a share. */
package com.facebook.share;

public interface Sharer {
    /** What a finished share gave back: the id of the post, or null when none came. */
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
