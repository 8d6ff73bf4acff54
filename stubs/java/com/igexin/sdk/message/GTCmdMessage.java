// Stand-in for the Getui push SDK: a small working replacement written from this app's calls.
package com.igexin.sdk.message;

/** The result of a command (such as binding an alias) sent to the push service. */
public class GTCmdMessage {
}
