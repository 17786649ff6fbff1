/*
 * Stand-in for Crashlytics (Fabric's crash reporting, not served by any registry): only the kit
 * that DodoApplication hands to Fabric.with; nothing is reported anywhere.
 */
package com.crashlytics.android;

public class Crashlytics {
}
