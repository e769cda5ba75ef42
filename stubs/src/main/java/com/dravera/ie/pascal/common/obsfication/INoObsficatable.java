/*
 * Stand-in for the host's marker of classes whose names must stay as written.
 */
package com.dravera.ie.pascal.common.obsfication;

public interface INoObsficatable {
}
