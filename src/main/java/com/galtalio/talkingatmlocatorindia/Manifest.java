/*
 * Holds the package-scoped C2D_MESSAGE permission name as a compile-time constant.
 */
package com.galtalio.talkingatmlocatorindia;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.galtalio.talkingatmlocatorindia.permission.C2D_MESSAGE";
  }
}
