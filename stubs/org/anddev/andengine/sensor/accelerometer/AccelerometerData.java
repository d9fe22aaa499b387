/* AndEngine stand-in (stubs/): a plain replacement for the engine, which no registry serves. It draws nothing. */
package org.anddev.andengine.sensor.accelerometer;

/** The last accelerometer reading, in m/s² along the device's axes. */
public class AccelerometerData {
	private float mX, mY, mZ;

	public void setValues(final float[] pValues) {
		mX = pValues[0];
		mY = pValues[1];
		mZ = pValues[2];
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getZ() {
		return mZ;
	}
}
