package com.zennolio.xinxinh5demo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.tencent.tmgp.sylzzqtdb";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "sylzzqtdb";
    public static final int VERSION_CODE = 1011;
    public static final String VERSION_NAME = "1.2.0";
}
