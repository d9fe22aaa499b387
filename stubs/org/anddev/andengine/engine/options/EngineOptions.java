/* AndEngine stand-in (stubs/): a plain replacement for the engine, which no registry serves. It draws nothing. */
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;

public class EngineOptions {
	private final Camera mCamera;

	/**
	 * Keeps only the camera, while AndEngine also keeps the fullscreen flag and the orientation.
	 */
	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public enum ScreenOrientation {
		LANDSCAPE, PORTRAIT
	}
}
