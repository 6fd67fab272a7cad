// Stand-in for the maker analytics SDK class UBAAnalyze (user-behaviour analytics events).
// The user has agreed to no analytics terms here, so nothing is reported: every event is dropped.
package com.huawei.android.hicloud.commonlib.hianalytics;

public class UBAAnalyze {
    public static void B(Object... args) {
    }

    public static void C(Object... args) {
    }

    public static void D(Object... args) {
    }

    public static void E(Object... args) {
    }

    public static void F(Object... args) {
    }

    public static void G(Object... args) {
    }

    public static void a(Object... args) {
    }

    public static void b(Object... args) {
    }

    public static boolean isAgreedFileManagerTerms() {
        return false;
    }

    public static boolean isAgreedUserExperiencePlan() {
        return false;
    }

    public static void onEvent(Object... args) {
    }

    public static void onEventKeyValue(Object... args) {
    }

    public static void onEventMap(Object... args) {
    }

    public static void onEventWithKeyValue(Object... args) {
    }

    public static void onEventWithMap(Object... args) {
    }

    public static void onEventWithParams(Object... args) {
    }

    public static void onEventWithValue(Object... args) {
    }

    public static void onPageEvent(Object... args) {
    }

    public static void onPageEventMap(Object... args) {
    }

    public static void release(Object... args) {
    }

    public static void report(Object... args) {
    }

    public static void reportClickEvent(Object... args) {
    }

    public static void reportCount(Object... args) {
    }

    public static void reportEvent(Object... args) {
    }

    public static void reportEventWithExtra(Object... args) {
    }

    public static void reportEventWithMap(Object... args) {
    }

    public static void reportEventWithParam(Object... args) {
    }

    public static void reportEventWithParams(Object... args) {
    }

    public static void reportPageEvent(Object... args) {
    }

    public static void reportResultEvent(Object... args) {
    }

    public static void reportUba(Object... args) {
    }

    public static void reportUbaEvent(Object... args) {
    }

    public static boolean t() {
        return false;
    }

    public static boolean v() {
        return false;
    }
}
