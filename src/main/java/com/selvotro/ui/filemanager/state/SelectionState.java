/*
 * Immutable flag telling whether file selection mode is on.
 */
package com.selvotro.ui.filemanager.state;

/**
 * 
 * File selection state
 */
public class SelectionState {
	public final boolean enabled;
    
	public SelectionState(boolean enabled) {
		this.enabled = enabled;
	}
}
