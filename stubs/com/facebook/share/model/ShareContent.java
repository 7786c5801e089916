// Stand-in for the Facebook SDK's ShareContent: what the share dialog takes.
package com.facebook.share.model;

public abstract class ShareContent {
}
