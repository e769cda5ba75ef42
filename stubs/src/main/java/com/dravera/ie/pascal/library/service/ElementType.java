/*
 * Stand-in for the host's library service: the kinds of library element it finds.
 */
package com.dravera.ie.pascal.library.service;

public enum ElementType {
	DEVICE
}
