package com.linecorp.game.present.android.domain;

/** data: the id the server gave the sent present. */
public class ResSendPresent extends ResBase<String> {
}
