/*
 * Stand-in for the push library's exception for a missing argument (this library's own class,
 * not java.lang's).
 */
package com.cjenm.netmarble.push.exception;

public class NullPointerException extends RuntimeException {
}
