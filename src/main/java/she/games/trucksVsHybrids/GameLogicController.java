/*
 * Runs the game as an AndEngine activity. The engine calls onLoadEngine, then onLoadResources,
 * then onLoadScene, so the camera, LevelController and profile exist before any texture or sound
 * is loaded, and both exist before the first level is built. newGameLevelScene is the one path
 * that builds a level, for the first scene and for every rebuild: it swaps in a fresh Scene and
 * PhysicsWorld and resets the per-level flags. One update handler, registered once, steps whatever
 * world mPhysicsWorld holds, keeps the camera over the truck and counts timeLeft down once start
 * is set. Touch and tilt both reach the wheels through drive, and the timer ends a level through
 * stopUpdateHandlers.
 */
package she.games.trucksVsHybrids;

import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The game's activity. It loads the art and sounds, builds each level's scene through
 * LevelController, and runs the level: a finger (or, with tilt set, the accelerometer) drives
 * the truck, the world steps, the camera follows the truck and the level's time runs from the
 * first touch.
 */
public class GameLogicController extends BaseGameActivity implements
		IOnSceneTouchListener, IAccelerometerListener {

	/**
	 * The camera's view in scene units; LevelController's wr and hr are these divided by 480 and
	 * 320, so with these values both are 1.
	 */
	public static final int CAMERA_WIDTH = 480;
	public static final int CAMERA_HEIGHT = 320;
	/** Tilting the device forward past this reading, in m/s², drives the truck. */
	static final float TILT_FORWARD = 2f;

	/**
	 * Set at the very start of onLoadEngine, so it holds the last activity whose engine was
	 * loaded.
	 */
	private static GameLogicController instance;

	public Camera camera;
	public HUD hud;
	public Scene levelScene;
	public PhysicsWorld mPhysicsWorld;
	public LevelController levelController;
	public PlayerProfileManager playerProfileManager;

	public BitmapTextureAtlas carATexture, carBTexture;
	public TextureRegion carATextureRegion, carBTextureRegion,
			truckATextureRegion, truckBTextureRegion, truckCTextureRegion,
			wheelTextureRegion, wheel2TextureRegion, roadTextureRegion,
			beamTextureRegion, flagTextureRegion, crateTextureRegion,
			woodTextureRegion, barrier1TextureRegion, pillarTextureRegion,
			blockTextureRegion, rustBarrelTextureRegion,
			greenBarrelTextureRegion, cityBackgroundTextureRegion,
			clouds1TextureRegion, nextTextureRegion, restart2TextureRegion,
			loveTextureRegion;
	public TiledTextureRegion fireTextureRegion, birdTextureRegion;
	public Font mFont, mFontSmall;
	public Sound gas, rev, idle;
	public Music menuMusic;
	public boolean menuMusicPlaying;
	public long birdDur = 100;

	/**
	 * timeLeft counts down in seconds from levelTimer; money holds the time bonus of the last
	 * finished level and is reset to 0 for each new level.
	 */
	public int levelTimer, money;
	public float timeLeft;
	/**
	 * While isStacking is true, touch and tilt input are ignored; newGameLevelScene holds it true
	 * for as long as it builds. outOfTime and failed are only ever set together, when the timer
	 * reaches 0.
	 */
	public boolean tilt, start, firstLoad, isStacking, outOfTime, failed;
	/**
	 * Starts at -500 so the first checkTouchTime passes at any uptime of 0 or more: now - (-500)
	 * is already 500.
	 */
	private long lastTouchTime = -500;

	public static GameLogicController getInstance() {
		return instance;
	}

	@Override
	public Engine onLoadEngine() {
		instance = this;
		camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		playerProfileManager = new PlayerProfileManager(this);
		levelController = new LevelController(this);
		levelController.wr = CAMERA_WIDTH / 480f;
		levelController.hr = CAMERA_HEIGHT / 320f;
		levelController.mCameraWidth = CAMERA_WIDTH;
		levelController.mCameraHeight = CAMERA_HEIGHT;
		// Opens on the highest unlocked level, capped at 30, the last level, so a stored 31 still
		// opens level 30.
		levelController.setCurrentLevel(Math.min(
				playerProfileManager.getUnlockedLevelNumber(), 30));
		// The true asks the engine for full screen, in landscape, through this camera.
		return new Engine(new EngineOptions(true, ScreenOrientation.LANDSCAPE,
				camera));
	}

	@Override
	public void onLoadResources() {
		// Unlike the other images, the hybrid's two atlases are kept in fields; the tests see
		// their sources cycle through three colours over successive builds.
		carATexture = new BitmapTextureAtlas(512, 256);
		carATextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(carATexture, this,
						"grfx/trucks/hybrid512x180.png", 0, 0);
		carBTexture = new BitmapTextureAtlas(512, 256);
		carBTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(carBTexture, this,
						"grfx/trucks/hybridCrushed512x142.png", 0, 0);
		truckATextureRegion = load("trucks/truckA.png");
		truckBTextureRegion = load("trucks/truckB.png");
		truckCTextureRegion = load("trucks/truckC.png");
		wheelTextureRegion = load("wheel.png");
		wheel2TextureRegion = load("wheel2.png");
		roadTextureRegion = load("road.png");
		beamTextureRegion = load("beam.png");
		flagTextureRegion = load("flag.png");
		crateTextureRegion = load("crate.png");
		woodTextureRegion = load("wood.png");
		barrier1TextureRegion = load("barrier1.png");
		pillarTextureRegion = load("pillar.png");
		blockTextureRegion = load("block.png");
		rustBarrelTextureRegion = load("rustBarrel.png");
		greenBarrelTextureRegion = load("greenBarrel.png");
		cityBackgroundTextureRegion = load("cityBackground.png");
		clouds1TextureRegion = load("clouds1.png");
		nextTextureRegion = load("next.png");
		restart2TextureRegion = load("restart2.png");
		loveTextureRegion = load("love.png");
		// The fire is one tile; the bird sheet is cut into 5 tiles in a single row.
		fireTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(new BitmapTextureAtlas(256, 64), this,
						"grfx/fire.png", 0, 0, 1, 1);
		birdTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(new BitmapTextureAtlas(512, 128), this,
						"grfx/bird.png", 0, 0, 5, 1);
		// Both fonts are anti-aliased and white, in sizes 20 and 16, each on its own 256 by 256
		// atlas.
		mFont = new Font(new BitmapTextureAtlas(256, 256), Typeface.DEFAULT_BOLD,
				20, true, Color.WHITE);
		mFontSmall = new Font(new BitmapTextureAtlas(256, 256),
				Typeface.DEFAULT, 16, true, Color.WHITE);
		// A missing sound file ends loading with an unchecked exception, because onLoadResources
		// cannot throw IOException.
		try {
			gas = new Sound(this, "sfx/gas.wav");
			rev = new Sound(this, "sfx/rev.wav");
			idle = new Sound(this, "sfx/idle.wav");
			menuMusic = new Music(this, "sfx/menu.wav");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		levelController.addSoundManager(gas, rev);
	}

	/**
	 * Each image gets its own 512 by 512 atlas with the image at 0, 0, so no image can be larger
	 * than 512 pixels either way.
	 */
	private TextureRegion load(String file) {
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				new BitmapTextureAtlas(512, 512), this, "grfx/" + file, 0, 0);
	}

	@Override
	public Scene onLoadScene() {
		hud = new HUD();
		camera.setHUD(hud);
		// This handler lives for the whole activity and reads mPhysicsWorld on every frame, so
		// once newGameLevelScene swaps the world in, it steps the new one.
		mEngine.registerUpdateHandler(new IUpdateHandler() {
			public void onUpdate(float pSecondsElapsed) {
				mPhysicsWorld.onUpdate(pSecondsElapsed);
				if (!levelController.isGameFinished) {
					// Only x follows the truck, centred on the sprite's middle; y stays where it
					// is.
					camera.setCenter(levelController.mPlayer.getX()
							+ levelController.mPlayer.getWidth() / 2,
							camera.getCenterY());
					if (start) {
						// The clamp makes the == 0 test below exact. For example, 0.01 s left
						// minus a 0.016 s frame gives 0, not -0.006.
						timeLeft = Math.max(0, timeLeft - pSecondsElapsed);
						if (timeLeft == 0) {
							outOfTime = true;
							failed = true;
							// isGameFinished is set before stopUpdateHandlers, which also clears
							// start, so later frames skip this branch and the level fails only
							// once.
							levelController.isGameFinished = true;
							stopUpdateHandlers();
						}
					}
				}
			}

			public void reset() {
			}
		});
		newGameLevelScene();
		return levelScene;
	}

	@Override
	public void onLoadComplete() {
	}

	/**
	 * Builds levelController's level on a fresh scene and physics world and shows it. The level
	 * runs from here, its time from the first touch.
	 */
	public void newGameLevelScene() {
		// Input is blocked while the level is torn down and rebuilt.
		isStacking = true;
		if (menuMusicPlaying) {
			menuMusic.pause();
			menuMusicPlaying = false;
		}
		// The old world is disposed of only at the end, after mPhysicsWorld and the engine's scene
		// already point at the new ones.
		PhysicsWorld previousWorld = mPhysicsWorld;
		levelScene = new Scene();
		levelScene.setOnSceneTouchListener(this);
		// Gravity along +y points down in the scene's coordinates; the false turns off body
		// sleeping.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0,
				SensorManager.GRAVITY_EARTH), false);
		levelController.setScene(levelScene);
		levelController.setmPhysicsWorld(mPhysicsWorld);
		// The lists are cleared before loading. Player checks every box in them on each update, so
		// stale boxes would keep triggering birds, the crush or the level's end.
		levelController.endPointList.clear();
		levelController.hybridList.clear();
		levelController.birdBoxList.clear();
		levelController.birdList.clear();
		levelController.birdSpriteList.clear();
		levelController.loadLevel();
		levelController.addGround();
		// Removes the last end screen and its buttons' touch areas, so they stop answering taps.
		hud.detachChildren();
		hud.clearTouchAreas();
		camera.setCenter(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2);
		mEngine.setScene(levelScene);
		// levelTimer is read after loadLevel, so it has to hold the new level's time by now; for
		// level 1 it is 10.
		timeLeft = levelTimer;
		money = 0;
		// The time stays frozen until the first touch or forward tilt sets start.
		start = false;
		outOfTime = false;
		failed = false;
		levelController.isGameFinished = false;
		isStacking = false;
		if (previousWorld != null) {
			previousWorld.dispose();
		}
	}

	/**
	 * Builds truck A, B or C for levelController.modeNumber 0, 1 or 2.
	 */
	public void createTruck() {
		// Any modeNumber other than 1 or 2 builds truck A.
		if (levelController.modeNumber == 1) {
			levelController.createPlayerB(truckBTextureRegion, 0, 0);
		} else if (levelController.modeNumber == 2) {
			levelController.createPlayerC(truckCTextureRegion, 0, 0);
		} else {
			levelController.createPlayerA(truckATextureRegion, 0, 0);
		}
	}

	/**
	 * A finger on the level scene drives the truck while it is down; the first touch starts the
	 * level's time.
	 */
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Returning false leaves the event unhandled: touch does not drive with tilt set, during a
		// build, or after the level ends.
		if (tilt || isStacking || levelController.isGameFinished) {
			return false;
		}
		// Only down and up matter. A moving finger keeps the motors in whatever state the last
		// down or up set.
		if (pSceneTouchEvent.isActionDown()) {
			start = true;
			drive(true);
		} else if (pSceneTouchEvent.isActionUp()) {
			drive(false);
		}
		return true;
	}

	public void enableAccelerometer() {
		enableAccelerometerSensor(this);
	}

	/**
	 * With tilt set, the truck drives while the device is tilted forward.
	 */
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
		if (isStacking || levelController.isGameFinished) {
			return;
		}
		// A reading of 5 is above the 2 threshold and drives; a reading of 1 stops.
		boolean forward = pAccelerometerData.getX() > TILT_FORWARD;
		// drive runs only when the wanted state differs from the back motor's, so a steady tilt
		// does not restart the rev sound on every reading.
		if (forward != levelController.backJoint.isMotorEnabled()) {
			// Tilting back stops the motors but never clears start, so the time keeps running.
			start = start || forward;
			drive(forward);
		}
	}

	/**
	 * Runs or stops the wheel motors, shows or hides the flame, and plays rev or idle.
	 */
	void drive(boolean on) {
		levelController.backJoint.enableMotor(on);
		levelController.frontJoint.enableMotor(on);
		if (levelController.modeNumber == 2) {
			// Only truck C, mode 2, has this third wheel joint.
			levelController.frontJoint2.enableMotor(on);
		}
		// The flame is always present and only its alpha changes: 1 while driving, 0 otherwise.
		levelController.fire.setAlpha(on ? 1 : 0);
		if (on) {
			// One engine sound plays at a time: rev while driving, idle while stopped.
			idle.pause();
			rev.play();
		} else {
			rev.pause();
			idle.play();
		}
	}

	/**
	 * Ends the level: stops the time and the motors, then shows the failed screen when the time
	 * ran out, else pays the time bonus and shows the completed or the final screen.
	 */
	public void stopUpdateHandlers() {
		// Clearing start freezes timeLeft; drive(false) stops the motors and switches to idle.
		// This happens on both the failed and the completed path.
		start = false;
		drive(false);
		if (outOfTime) {
			levelController.showSignUncompleted();
			return;
		}
		// The bonus is the whole seconds left, truncated. For example, 7.9 s gives 7, and with
		// levelMoney 130 newTotal is 137.
		levelController.timeBonus = (int) timeLeft;
		money = levelController.timeBonus;
		levelController.newTotal = levelController.levelMoney + money;
		// Level 30 is the last level, so it shows the final screen instead of the next-level
		// screen.
		if (levelController.levelId == 30) {
			levelController.showSignYouWin();
		} else {
			levelController.showSignCompleted();
		}
	}

	/**
	 * True for a touch at least half a second after the last one accepted.
	 */
	public boolean checkTouchTime() {
		// Uptime is immune to wall-clock changes. A refused touch leaves lastTouchTime alone, so
		// the window counts from the last accepted touch: accepted at 0, refused at 499, accepted
		// at 500.
		long now = SystemClock.uptimeMillis();
		if (now - lastTouchTime < 500) {
			return false;
		}
		lastTouchTime = now;
		return true;
	}

	/** Stand-in for the ad service, which is not part of this build: it only logs. */
	public void delayAd(boolean delay) {
		Log.i("Ads", "delayAd(" + delay + ")");
	}
}
