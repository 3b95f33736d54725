package com.ixrodor.product;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
