/* AndEngine stand-in (stubs/): a plain replacement for the engine, which no registry serves. It draws nothing. */
package org.anddev.andengine.sensor.accelerometer;

/** The last accelerometer reading along the device's x axis, in m/s². */
public class AccelerometerData {
	private float mX;

	public void setValues(final float[] pValues) {
		mX = pValues[0];
	}

	public float getX() {
		return mX;
	}
}
