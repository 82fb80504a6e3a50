/* Stand-in for the Facebook SDK's ShareContent (com.facebook.share.model), which cannot be had:
 * the base type of what ShareDialog shows. */
package com.facebook.share.model;

/**
 * Content to share.
 */
public abstract class ShareContent {
}
