/*
 * Stand-in for the host's project model: a part of a safety function rated by safety integrity level.
 */
package com.dravera.ie.pascal.project;

public interface SRPTypeSIL extends SRPType {
}
