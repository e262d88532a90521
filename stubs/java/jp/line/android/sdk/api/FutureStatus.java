/*
 * Stand-in for the social/sign-in platform SDK: how an API call ended.
 */
package jp.line.android.sdk.api;

public enum FutureStatus { SUCCESS, CANCELED, FAILED }
