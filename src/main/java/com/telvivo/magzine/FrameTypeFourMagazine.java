package com.telvivo.magzine;

/**
 * The frame type's shared state. The collage screen keeps all its frame state itself, so there is
 * none here to release.
 */
public class FrameTypeFourMagazine {

	/** Called when the collage screen is destroyed. */
	public static void destroy() {
	}
}
