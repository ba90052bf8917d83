/*
 * Holds the app's custom permission name strings, grouped under a nested permission class.
 */
package com.eldemex.app;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.eldemex.app.permission.JPUSH_MESSAGE";
    public static final String LAUNCH_RECEIVER="com.eldemex.app.permission.LAUNCH_RECEIVER";
  }
}
