/*
 * Marker interface with no members.
 */
package com.pelvera.ui;

public interface BaseSession {
}
