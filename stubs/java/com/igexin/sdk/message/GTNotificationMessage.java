// Stand-in for the Getui push SDK: a small working replacement written from this app's calls.
package com.igexin.sdk.message;

/** A notification message shown by the push service. */
public class GTNotificationMessage {
}
