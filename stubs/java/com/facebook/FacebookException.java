/*
 * Stand-in for the Facebook SDK class of the same name. The sign-in services are not rebuilt
 * here, so this plain version logs in on this device from the Java system properties
 * stubs.facebook.id, stubs.facebook.name, stubs.facebook.email and stubs.facebook.photo
 * (no stubs.facebook.id: the user cancelled). Only the members the app calls.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
