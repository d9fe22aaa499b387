/*
 * Plays the real activity under Robolectric. setup runs the lifecycle through resume, so every
 * test starts with the first scene already built on level 1. The helpers send MotionEvents to the
 * engine's view, advance the main looper's clock to let the game update, and read state straight
 * from the public fields of GameLogicController and LevelController. Triggers are reached by
 * moving a box onto the truck instead of driving there, which keeps the tests short and
 * independent of the physics. Some tests chain levels or restart the activity and rely on the
 * stored profile carrying over within one test.
 */
package she.games.trucksVsHybrids;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Plays the game as a player would: the activity, its levels, touches and end screens. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private ActivityController<GameLogicController> controller;
	private GameLogicController game;

	@Before
	public void startGame() {
		// setup runs create, start, postCreate, resume and visible in order.
		controller = Robolectric.buildActivity(GameLogicController.class).setup();
		game = controller.get();
	}

	private void restart() {
		// The old activity is destroyed first; the new one reads the same stored profile.
		controller.pause().stop().destroy();
		startGame();
	}

	private LevelController level() {
		return game.levelController;
	}

	private void idle(long millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void touch(int action, float x, float y) {
		// The engine's view is the content view's first child. Coordinates go in as raw view
		// pixels, unlike Launcher, which scales them from camera units.
		View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Down and up are sent back to back with no time between them.
	 */
	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void build(int levelId) {
		level().setCurrentLevel(levelId);
		game.newGameLevelScene();
	}

	/** Moves a box to the truck, as if the truck had driven there. */
	private void reach(Rectangle box) {
		box.setPosition(level().mPlayer.getX() + 50, box.getY());
		idle(50);
	}

	private void reachFlag() {
		reach(level().getEndPointList().get(0));
	}

	private List<String> hudTexts() {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < game.hud.getChildCount(); i++) {
			if (game.hud.getChild(i) instanceof Text) {
				texts.add(((Text) game.hud.getChild(i)).getText());
			}
		}
		return texts;
	}

	/**
	 * Only direct children of the scene that are sprites using one of the given regions are
	 * counted.
	 */
	private int count(TextureRegion... regions) {
		int count = 0;
		for (int i = 0; i < game.levelScene.getChildCount(); i++) {
			Entity child = game.levelScene.getChild(i);
			if (child instanceof Sprite && Arrays.asList(regions).contains(((Sprite) child).getTextureRegion())) {
				count++;
			}
		}
		return count;
	}

	private int obstacleSprites() {
		return count(game.crateTextureRegion, game.woodTextureRegion, game.barrier1TextureRegion,
				game.pillarTextureRegion, game.blockTextureRegion, game.rustBarrelTextureRegion,
				game.greenBarrelTextureRegion, game.birdTextureRegion);
	}

	@Test
	public void startingBuildsLevelOneWithTruckA() {
		assertEquals(1, level().levelId);
		assertEquals(10, game.levelTimer);
		assertEquals(1, count(game.crateTextureRegion));
		assertEquals(1, count(game.rustBarrelTextureRegion));
		assertEquals(1, level().getEndPointList().size());
		assertEquals(1, level().getHybridList().size());
		assertSame(game.truckATextureRegion, level().mPlayer.getTextureRegion());
		assertEquals(2, count(game.wheelTextureRegion));
		// two obstacles, ground, end wall, ramp, the hybrid and its two wheels, and the truck's six
		assertEquals(14, game.mPhysicsWorld.getBodyCount());
		assertSame(game.levelScene, game.getEngine().getScene());
	}

	@Test
	public void everyLevelBuildsFromItsFile() throws IOException {
		for (int n = 1; n <= 30; n++) {
			build(n);
			InputStream in = game.getAssets().open("levels/" + n + ".svg");
			// The \A delimiter makes the whole file a single token.
			String svg = new Scanner(in).useDelimiter("\\A").next();
			in.close();
			// Splitting on the tag gives one more piece than there are matches; two rects, for
			// example, give three pieces, so the count is 2.
			assertEquals("level " + n, svg.split("<rect class=").length - 1, obstacleSprites());
			assertEquals(n, level().levelId);
			assertTrue(game.levelTimer >= 10 && level().levelMoney >= 130);
		}
	}

	@Test
	public void modesOneAndTwoBuildTrucksBAndC() {
		level().modeNumber = 1;
		build(1);
		assertSame(game.truckBTextureRegion, level().mPlayer.getTextureRegion());
		assertEquals(2, count(game.wheelTextureRegion));
		level().modeNumber = 2;
		build(1);
		assertSame(game.truckCTextureRegion, level().mPlayer.getTextureRegion());
		assertEquals(3, count(game.wheelTextureRegion));
		// Truck C's third wheel adds two bodies to truck A's 14.
		assertEquals(16, game.mPhysicsWorld.getBodyCount());
	}

	@Test
	public void eachTrucksDistanceJointsHoldEveryWheelFromThePartOfTheChassisAboveIt() {
		for (int mode = 0; mode <= 2; mode++) {
			level().modeNumber = mode;
			build(1);
			for (DistanceJoint joint : Arrays.asList(level().distanceJoint1, level().distanceJoint2,
					mode == 2 ? level().distanceJoint3 : level().distanceJoint2)) {
				// The anchors are in metres; times 32 pixels per metre, the horizontal gap must be
				// smaller than one wheel. For example, 0.5 m is 16 pixels.
				float offset = Math.abs(joint.getAnchorA().x - joint.getAnchorB().x) * 32;
				assertTrue("truck " + mode + ": " + offset, offset < level().backTire.getWidth());
			}
		}
	}

	@Test
	public void theHybridsColourCyclesOverThreeBuilds() {
		List<String> colours = new ArrayList<String>();
		// Sources are recorded before each of the four builds, so the list shows colours 0, 1, 2
		// and then 0 again.
		for (int i = 0; i < 4; i++) {
			colours.addAll(game.carATexture.getTextureAtlasSources());
			colours.addAll(game.carBTexture.getTextureAtlasSources());
			build(1);
		}
		assertEquals(Arrays.asList("grfx/trucks/hybrid512x180.png", "grfx/trucks/hybridCrushed512x142.png",
				"grfx/trucks/hybridTeel512x180.png", "grfx/trucks/hybridTeelCrushed512x132.png",
				"grfx/trucks/hybridWhite512x180.png", "grfx/trucks/hybridWhiteCrushed512x122.png",
				"grfx/trucks/hybrid512x180.png", "grfx/trucks/hybridCrushed512x142.png"), colours);
	}

	/** The game with its level files hidden from levelLoader, as if they were missing. */
	public static class WithoutLevelFiles extends GameLogicController {
		@Override
		public AssetManager getAssets() {
			// Stack frame 1 is getAssets' caller. Only levelLoader gets an empty AssetManager, so
			// only the level file fails to open while textures and sounds still load.
			boolean loader = new Throwable().getStackTrace()[1].getClassName().equals(levelLoader.class.getName());
			return loader ? new AssetManager() : super.getAssets();
		}
	}

	@Test
	public void aMissingLevelFileLeavesTheRestOfTheLevelBuilt() {
		game = Robolectric.buildActivity(WithoutLevelFiles.class).setup().get();
		assertEquals(0, obstacleSprites());
		assertTrue(game.levelScene.getBackground() != null);
		// This is two bodies fewer than the 14 of a full level 1, one for each obstacle that was
		// not loaded.
		assertEquals(12, game.mPhysicsWorld.getBodyCount());
		assertEquals(1, level().getEndPointList().size());
		// The level's money still comes through although its file is missing.
		assertEquals(130, level().levelMoney);
	}

	@Test
	public void holdingTheFingerDrivesTruckAAndLiftingItStopsTheMotors() {
		float startX = level().mPlayer.getX();
		touch(MotionEvent.ACTION_DOWN, 240, 160);
		idle(2000);
		assertTrue(level().backJoint.isMotorEnabled() && level().frontJoint.isMotorEnabled());
		assertEquals(1, level().fire.getAlpha(), 0);
		assertTrue(game.rev.isPlaying());
		assertTrue(level().mPlayer.getX() > startX + 200);
		// Holding the finger for 2 s takes level 1's 10 s down to 8.
		assertEquals(8, game.timeLeft, 0.05);
		// 62.5 is half of the truck's 125 width, so the camera is centred on the truck.
		assertEquals(level().mPlayer.getX() + 62.5f, game.camera.getCenterX(), 20);
		touch(MotionEvent.ACTION_UP, 240, 160);
		assertFalse(level().backJoint.isMotorEnabled() || level().frontJoint.isMotorEnabled());
		assertEquals(0, level().fire.getAlpha(), 0);
		assertFalse(game.rev.isPlaying());
		assertTrue(game.idle.isPlaying());
	}

	@Test
	public void withTiltSetTiltingForwardDrivesTruckC() {
		// Only create runs here, so the sensor, tilt and mode are all in place before the rest of
		// the lifecycle builds the first scene with truck C.
		controller = Robolectric.buildActivity(GameLogicController.class).create();
		game = controller.get();
		SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		game.tilt = true;
		level().modeNumber = 2;
		controller.start().postCreate(null).resume().visible();
		float startX = level().mPlayer.getX();
		touch(MotionEvent.ACTION_DOWN, 240, 160);
		// With tilt set, the touch is refused and the time does not start.
		assertFalse(game.start);
		// 5 is above TILT_FORWARD, so the truck drives and the time starts.
		tilt(sensors, 5);
		idle(2000);
		assertTrue(level().frontJoint2.isMotorEnabled() && game.start);
		assertTrue(level().mPlayer.getX() > startX + 100);
		tilt(sensors, 1);
		assertFalse(level().backJoint.isMotorEnabled());
	}

	private static void tilt(SensorManager sensors, float x) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, 0, 9.8f }).build());
	}

	@Test
	public void timeRunningOutFailsTheLevelOnce() {
		tap(240, 160);
		// Level 1 gives 10 s, so 11 s after the tap the time has run out.
		idle(11000);
		assertTrue(game.outOfTime && game.failed && level().isGameFinished);
		assertEquals(0, game.timeLeft, 0);
		assertEquals(2, level().messageNum);
		assertEquals(Arrays.asList("What a disgrace\nto truck drivers everywhere."), hudTexts());
		assertEquals(1, level().levelId);
	}

	@Test
	public void aTruckAtABirdsBoxWakesThatBirdAlone() {
		build(30);
		assertEquals(2, level().getBirdList().size());
		reach(level().getBirdBoxList().get(0));
		assertTrue(level().getBirdList().get(0).isActive());
		assertFalse(level().getBirdList().get(1).isActive());
	}

	@Test
	public void theHybridsBoxCrushesTheHybridOnce() {
		reach(level().getHybridList().get(0));
		assertTrue(level().isCrushed);
		assertFalse(level().hybrid.isVisible());
		assertTrue(level().hybridCrushed.isVisible() && level().hybridTire1.isVisible());
		assertTrue(level().hybridTireBody1.isActive() && level().hybridTireBody2.isActive());
		// The crushed sprite is hidden by hand; if it stays hidden after more updates, the crush
		// did not run again.
		level().hybridCrushed.setVisible(false);
		idle(100);
		assertFalse(level().hybridCrushed.isVisible());
	}

	@Test
	public void theFlagsBoxEndsTheLevelOnce() {
		reachFlag();
		idle(500);
		// The next level is already selected, and input stays blocked until it is built.
		assertTrue(level().isGameFinished && game.isStacking);
		assertEquals(2, level().levelId);
		assertTrue(game.menuMusic.isPlaying());
		assertFalse(level().backJoint.isMotorEnabled());
	}

	@Test
	public void theCompletedScreensButtonLoadsTheNextLevelOnceForADoubleTap() {
		touch(MotionEvent.ACTION_DOWN, 240, 160);
		idle(1000);
		reachFlag();
		float timeLeft = game.timeLeft;
		// The bonus is the time left, truncated to whole seconds.
		assertEquals((int) timeLeft, level().timeBonus);
		assertEquals(130 + level().timeBonus, level().newTotal);
		assertTrue(game.hud.getChildCount() == 1 && game.hud.getChild(0) == level().nextLevel);
		int builds = level().hybridColour;
		// The two taps come within 500 ms. hybridColour moving on by exactly one shows there was a
		// single rebuild.
		tap(230, 150);
		tap(230, 150);
		idle(100);
		assertEquals((builds + 1) % 3, level().hybridColour);
		assertEquals(2, level().levelId);
		assertEquals(13, game.levelTimer);
		assertFalse(level().isGameFinished || game.menuMusic.isPlaying());
		assertEquals(0, game.hud.getChildCount());
	}

	@Test
	public void theProfileKeepsLevelAndMoneyAcrossANewActivityAndNeverLowersTheLevel() {
		reachFlag();
		// Stored money started at 0, so after level 1 it should equal newTotal.
		int pay = level().newTotal;
		restart();
		assertEquals(2, level().levelId);
		assertEquals(pay, game.playerProfileManager.getMoney());
		// Asking for level 1 keeps the stored level 2 but still adds the money.
		game.playerProfileManager.increaseUnlockedLevelNumber(1, 5);
		assertEquals(2, game.playerProfileManager.getUnlockedLevelNumber());
		assertEquals(pay + 5, game.playerProfileManager.getMoney());
		// A stored 31 opens level 30 after the restart, because of the cap in onLoadEngine.
		game.playerProfileManager.increaseUnlockedLevelNumber(31, 5);
		restart();
		assertEquals(30, level().levelId);
	}

	@Test
	public void finishingLevelFourShowsTheRatingPromptWhoseButtonOpensTheStore() {
		build(4);
		reachFlag();
		assertTrue(hudTexts().contains("Like playing this game for free?\nPlease help us out by leaving a rating."));
		tap(230, 120);
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=she.games.trucksVsHybrids", store.getDataString());
		// Waiting 600 ms puts the next tap outside the 500 ms window that checkTouchTime enforces.
		idle(600);
		tap(230, 240);
		idle(100);
		assertEquals(5, level().levelId);
		assertEquals(20, game.levelTimer);
		assertEquals(0, game.hud.getChildCount());
	}

	@Test
	public void finishingLevelThirtyShowsTheFinalScreen() {
		build(30);
		reachFlag();
		assertTrue(hudTexts().get(0).startsWith("Thanks for playing!"));
		tap(230, 200);
		assertEquals("market://details?id=she.games.trucksVsHybrids",
				shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void failingTwiceShowsTwoTauntsAndTryAgainRebuildsTheSameLevel() {
		tap(240, 160);
		idle(11000);
		List<String> first = hudTexts();
		int barrels = level().barrelCount;
		// Tapping Try again twice must still rebuild only once.
		tap(230, 140);
		tap(230, 140);
		idle(100);
		// level 1 has one barrel, so the count tells how often it was built
		assertEquals(barrels + 1, level().barrelCount);
		assertEquals(1, level().levelId);
		assertFalse(level().isGameFinished);
		tap(240, 160);
		idle(11000);
		// The second failure shows a different taunt from the first, and still only one.
		assertNotEquals(first, hudTexts());
		assertEquals(1, hudTexts().size());
	}

	@Test
	public void checkTouchTimeAcceptsATouchHalfASecondAfterTheLastOneItAccepted() {
		// The first call passes because lastTouchTime starts at -500.
		assertTrue(game.checkTouchTime());
		idle(499);
		assertFalse(game.checkTouchTime());
		idle(1);
		assertTrue(game.checkTouchTime());
	}
}
