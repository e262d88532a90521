/*
 * Accept answer whose data part stays a plain String.
 */
package com.linecorp.game.present.android.domain;

public class ResAcceptPresent extends ResBase<String> {
}
