/*
 * Replays a scripted session step by step. Each step word becomes a touch, a clock advance, an
 * accelerometer event or a new activity, and print then reports a one-line snapshot. start runs
 * the lifecycle in two halves, so the level, mode and tilt properties are set before the first
 * scene is built. A restart keeps only the stored profile: the properties apply to the first
 * activity alone.
 */
package she.games.trucksVsHybrids;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the game as Android would, under Robolectric, and plays the steps of -Dsteps, separated
 * by ';': "wait S", "hold S", "tap X Y", "tilt X", "restart". -Dlevel, -Dmode and -Dtilt set the
 * first level, the truck (0, 1, 2) and tilt control before the first scene is built. After each
 * step it prints one line of the game's state. Run alone: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	private ActivityController<GameLogicController> controller;
	private Intent lastIntent;

	@Test
	public void play() {
		start(true);
		// With no steps set, the single empty step does nothing and prints one empty-named line.
		for (String step : System.getProperty("steps", "").split(";")) {
			// For example, "tap 100 200" splits into tap, 100 and 200; extra spaces between words
			// are ignored.
			String[] word = step.trim().split("\\s+");
			if (word[0].equals("wait")) {
				idle(Double.parseDouble(word[1]));
			} else if (word[0].equals("hold")) {
				// hold presses near the bottom middle of the camera view and releases after the
				// given seconds.
				touch(MotionEvent.ACTION_DOWN, 240, 300);
				idle(Double.parseDouble(word[1]));
				touch(MotionEvent.ACTION_UP, 240, 300);
			} else if (word[0].equals("tap")) {
				float x = Float.parseFloat(word[1]), y = Float.parseFloat(word[2]);
				touch(MotionEvent.ACTION_DOWN, x, y);
				// A tap keeps the finger down for 0.1 s.
				idle(0.1);
				touch(MotionEvent.ACTION_UP, x, y);
			} else if (word[0].equals("tilt")) {
				SensorManager sensors = (SensorManager) game().getSystemService(Context.SENSOR_SERVICE);
				shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
						.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
						.setValues(new float[] { Float.parseFloat(word[1]), 0, 9.8f }).build());
			} else if (word[0].equals("restart")) {
				controller.pause().stop().destroy();
				start(false);
			} else if (!word[0].isEmpty()) {
				throw new IllegalArgumentException("unknown step: " + step);
			}
			print(step.trim());
		}
	}

	private GameLogicController game() {
		return controller.get();
	}

	private void start(boolean first) {
		controller = Robolectric.buildActivity(GameLogicController.class).create();
		SensorManager sensors = (SensorManager) game().getSystemService(Context.SENSOR_SERVICE);
		// A fake accelerometer is added to every new activity before it starts, so tilt has a
		// sensor to listen to.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Level and mode are applied only to the first activity; after a restart the stored
		// unlocked level is used.
		if (first && System.getProperty("level") != null) {
			game().levelController.setCurrentLevel(Integer.getInteger("level"));
		}
		if (first && System.getProperty("mode") != null) {
			game().levelController.modeNumber = Integer.getInteger("mode");
		}
		game().tilt = first && Boolean.getBoolean("tilt");
		controller.start().postCreate(null).resume().visible();
		print("start");
	}

	private void idle(double seconds) {
		// Seconds are rounded to whole milliseconds, so 0.1 becomes 100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	private void touch(int action, float x, float y) {
		View view = ((ViewGroup) game().findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// Scales camera units to view pixels. On a 960 by 640 view, for example, 240, 300 becomes
		// 480, 600.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
				x * view.getWidth() / GameLogicController.CAMERA_WIDTH,
				y * view.getHeight() / GameLogicController.CAMERA_HEIGHT, 0));
	}

	private void print(String step) {
		// Drains every activity started since the last print and keeps only the newest.
		for (Intent intent; (intent = shadowOf(game()).getNextStartedActivity()) != null;) {
			lastIntent = intent;
		}
		LevelController level = game().levelController;
		HUD hud = game().hud;
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < hud.getChildCount(); i++) {
			if (hud.getChild(i) instanceof Text) {
				texts.append(texts.length() > 0 ? " | " : "").append(((Text) hud.getChild(i)).getText().replace('\n', ' '));
			}
		}
		System.out.printf("%-10s level %d, time left %.1f s, truck %c at (%.0f, %.0f), crushed %b, finished %b, "
				+ "money %d, HUD [%s], last intent %s%n", step, level.levelId, game().timeLeft, "ABC".charAt(level.modeNumber),
				level.mPlayer.getX(), level.mPlayer.getY(), level.isCrushed, level.isGameFinished,
				game().playerProfileManager.getMoney(), texts,
				lastIntent == null ? "none" : lastIntent.getAction() + " " + lastIntent.getDataString());
	}
}
