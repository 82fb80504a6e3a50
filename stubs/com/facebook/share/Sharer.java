/* Stand-in for the Facebook SDK's Sharer (com.facebook.share), which cannot be had: holds the
 * result type of a share. */
package com.facebook.share;

/**
 * Something that shares.
 */
public interface Sharer {

    /** A completed share: the id of the post it made. */
    final class Result {

        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        @Override
        public String toString() {
            return "Shared, post id " + postId;
        }
    }
}
