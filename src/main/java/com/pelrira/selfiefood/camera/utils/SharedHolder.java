package com.pelrira.selfiefood.camera.utils;

/**
 * To wrap the shared instance of SharedStore
 */
public abstract class SharedHolder {
	/**
	 * Holds the shared SharedStore instance.
	 */
	public static SharedStore	instance	= new SharedStore();
}
