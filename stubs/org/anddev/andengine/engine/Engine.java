/* AndEngine stand-in (stubs/): a plain replacement for the engine, which no registry serves. It draws nothing. */
package org.anddev.andengine.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

/**
 * Runs the update loop on the main looper, 60 frames a second: the queued runnables, the update
 * handlers, then the scene and the HUD. Touches on the view are scaled to the camera and go to
 * the HUD first, then to the scene.
 */
public class Engine implements View.OnTouchListener {
	private static final float FRAME_SECONDS = 1 / 60f;

	private final EngineOptions mEngineOptions;
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	/**
	 * Updates run on the main looper here, where AndEngine runs them on its own update thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private double mNextFrameMillis;
	private SensorEventListener mSensorEventListener;

	private final Runnable mFrame = new Runnable() {
		public void run() {
			// Always passes a fixed 1/60 s, unlike AndEngine, which passes the time measured since
			// the last update.
			onUpdate(FRAME_SECONDS);
			mNextFrameMillis += 1000.0 / 60;
			mHandler.postAtTime(this, (long) Math.ceil(mNextFrameMillis));
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public Camera getCamera() {
		return mEngineOptions.getCamera();
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mNextFrameMillis = SystemClock.uptimeMillis() + 1000.0 / 60;
			mHandler.postAtTime(mFrame, (long) Math.ceil(mNextFrameMillis));
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	public void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
		mUpdateThreadRunnables.clear();
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		for (int i = 0; i < mUpdateHandlers.size(); i++) {
			mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
		}
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
		if (getCamera().getHUD() != null) {
			getCamera().getHUD().onUpdate(pSecondsElapsed);
		}
	}

	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final Camera camera = getCamera();
		final float x = pMotionEvent.getX() * camera.getWidth() / pView.getWidth();
		final float y = pMotionEvent.getY() * camera.getHeight() / pView.getHeight();
		final int action = pMotionEvent.getActionMasked();
		if (camera.getHUD() != null && camera.getHUD().onSceneTouchEvent(new TouchEvent(action, x, y))) {
			return true;
		}
		if (mScene != null) {
			mScene.onSceneTouchEvent(new TouchEvent(action, camera.getMinX() + x, camera.getMinY() + y));
		}
		return true;
	}

	/** Listens to Android's accelerometer; a new listener takes the place of the last one. */
	public boolean enableAccelerometerSensor(final Context pContext,
			final IAccelerometerListener pAccelerometerListener) {
		disableAccelerometerSensor(pContext);
		final SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
		final AccelerometerData accelerometerData = new AccelerometerData();
		mSensorEventListener = new SensorEventListener() {
			public void onSensorChanged(final SensorEvent pEvent) {
				accelerometerData.setValues(pEvent.values);
				pAccelerometerListener.onAccelerometerChanged(accelerometerData);
			}

			public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
			}
		};
		return sensorManager.registerListener(mSensorEventListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public void disableAccelerometerSensor(final Context pContext) {
		if (mSensorEventListener != null) {
			((SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(mSensorEventListener);
			mSensorEventListener = null;
		}
	}
}
