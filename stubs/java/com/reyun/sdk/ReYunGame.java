package com.reyun.sdk;

/**
 * Stand-in for the ReYun analytics SDK: there is nothing to report to here.
 */
public class ReYunGame {

    public static void onResume() {
    }

    public static void onStop() {
    }
}
