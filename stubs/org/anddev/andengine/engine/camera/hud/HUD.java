/* AndEngine stand-in (stubs/): a plain replacement for the engine, which no registry serves. It draws nothing. */
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

/** A scene laid over the camera, in camera coordinates. */
public class HUD extends Scene {
}
