/*
 * Keeps one seed value that all code shares through a static field.
 */
package de.ixmeto.wwoo;

public class CurrentSeed {
	/**
	 * Holds zero until some caller assigns it.
	 */
	public static long seed = 0;
}
