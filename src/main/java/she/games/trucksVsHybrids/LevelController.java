/*
 * Builds one level of a truck game and the screens shown when it ends. Each piece is an AndEngine
 * sprite driven by a Box2D body through a PhysicsConnector: the ground, a hinged ramp, a target
 * car with a hidden crushed double, props, birds and one of three jointed trucks. loadLevel picks
 * a loadLevelN by levelId. That method sets the timer and base money, adds the background and
 * passes an SVG asset to levelLoader. Bodies are made in gameLogicController.mPhysicsWorld or in
 * this class's own mPhysicsWorld, so both must be the same world, and setScene and
 * setmPhysicsWorld must run before any builder. The three show-sign methods clear the HUD, save
 * progress and add buttons whose handlers rebuild the level on the update thread.
 */
package she.games.trucksVsHybrids;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.xml.sax.SAXException;

/**
 * Shares per-level state with GameLogicController mostly through public fields. Each builder
 * method reassigns sprite, body and joint fields, so those fields hold only the pieces made most
 * recently.
 */
public class LevelController {

	/**
	 * Box2D lets two fixtures touch only when each one's category ANDed with the other's mask is
	 * non-zero. Player 2 & Ground mask 3 = 2 and Ground 1 & Player mask 1 = 1, so trucks hit the
	 * ground. Player against Player gives 2 & 1 = 0, so a truck's chassis, wheels and connectors
	 * pass through each other. Fire (3) meets Ground (3 & 3 and 1 & 5) but not Player, since 2 & 5
	 * = 0.
	 */
	public static final short CATEGORYBIT_Fire = 3;
	public static final short CATEGORYBIT_Ground = 1;
	public static final short CATEGORYBIT_Player = 2;
	public static final short MASKBITS_Fire = 5;
	public static final short MASKBITS_Ground = 3;
	public static final short MASKBITS_Player = 1;

	/**
	 * Scale factors multiplied into every layout x or width (wr) and y or height (hr). Physics
	 * offsets divide the same pixel figures by 32 to get metres. Both stay 0 until assigned, which
	 * would give every sprite zero size.
	 */
	public float hr, wr;
	public int timeBonus;
	/**
	 * Starts true in the constructor and is set true again by callbackCollisionWithEndPoint when
	 * the end trigger is reached.
	 */
	public boolean isGameFinished;
	public boolean isCatTouched;
	/**
	 * Joint handles filled by the createPlayer methods and addRamp. Each createPlayer call
	 * overwrites them, and only createPlayerC assigns frontJoint2, spring3 and distanceJoint3.
	 */
	public RevoluteJoint rampJoint, backJoint, frontJoint, frontJoint2,
			fireJoint;
	public Sprite connect1, connect2, connect3, backTire, nextLevel, tryAgain,
			frontTire, zombieAd, frontTire2;
	public AnimatedSprite fire, bird, rampFire;
	public PrismaticJoint spring1, spring2, spring3;
	/**
	 * Invisible trigger rectangles. endPointList is filled by createEndPoint and hybridList by
	 * createHybrid.
	 */
	public ArrayList<Rectangle> endPointList;
	public ArrayList<Rectangle> hybridList, birdBoxList;
	/**
	 * addBird adds one entry to each of birdBoxList, birdList and birdSpriteList in every call, so
	 * the same index in all three refers to the same bird.
	 */
	public ArrayList<Body> birdList;
	public ArrayList<AnimatedSprite> birdSpriteList;
	/**
	 * levelMoney is reset to a fixed base by each loadLevelN and raised by
	 * gameLogicController.money in showSignYouWin before being saved.
	 */
	public int levelId, modeNumber, levelMoney;
	/**
	 * Each add method overwrites its matching field, so only the newest crate, wood, block,
	 * blockade, pillar or barrel can be reached through it.
	 */
	public Sprite rampStand, block, wood, crate, blockade,
			pillar, barrel;
	public float thetaFloat;
	public Sprite hybrid, hybridCrushed, hybridTire1, hybridTire2, start,
			endBlock;
	public boolean isChicken, isBigHead;
	public Scene scene;
	public DistanceJoint distanceJoint1, distanceJoint2, distanceJoint3;
	public Body playerBody, hybridTireBody1, hybridTireBody2, opponentBodya,
			opponentBodyb, opponentBodyc, startBody, endBlockBody, landBody,
			rampBody;
	private PhysicsWorld mPhysicsWorld;
	public Shape youWin;
	public Sprite ramp;
	public AutoParallaxBackground pb;
	public ParallaxBackground.ParallaxEntity backA, backB;
	public Rectangle land;
	public ChangeableText bestTime, global;
	public boolean mToggleBox = true;
	/**
	 * createFixtureDef takes density, elasticity, friction, sensor flag, category, mask and group
	 * index. FIX_BOTTOM is a zero-density sensor: it reports contacts but pushes nothing.
	 */
	public FixtureDef FIX_BOTTOM = PhysicsFactory.createFixtureDef(0f, 0f, 0f,
			true, CATEGORYBIT_Player, MASKBITS_Player, (short) 0);
	public FixtureDef FIX_WEIGHT = PhysicsFactory.createFixtureDef(.5f, 0f,
			0.0f, false, CATEGORYBIT_Player, MASKBITS_Player,
			(short) 0);
	public FixtureDef FIX_LOG = PhysicsFactory.createFixtureDef(.4f, 0.0f,
			30.0f, false, CATEGORYBIT_Ground, MASKBITS_Ground,
			(short) 0);
	/**
	 * Heavy ground-category definitions with density 1 and 1.2 and friction 5, far denser than the
	 * props' FIX_LIGHT, FIX_MED and FIX_HEAVY.
	 */
	public FixtureDef FIX_ROCK_Heavy = PhysicsFactory.createFixtureDef(1.f,
			0.0f, 5.0f, false, CATEGORYBIT_Ground,
			MASKBITS_Ground, (short) 0);
	public FixtureDef FIX_LOG_Heavy = PhysicsFactory.createFixtureDef(
			1.2f, 0.0f, 5f, false, CATEGORYBIT_Ground,
			MASKBITS_Ground, (short) 0);
	public int hintNum = 1, messageNum = 1;
	public ChangeableText hint, completion;
	/**
	 * Truck part fixtures, all in the Player category: fd for the suspension connectors, FIXTURE
	 * for every chassis, and fw and bw for the first truck's front and rear wheels with friction
	 * 1.75 and 0.9.
	 */
	public FixtureDef fd = PhysicsFactory.createFixtureDef(.1f, 0.0f, 0.3f,
			false, CATEGORYBIT_Player, MASKBITS_Player,
			(short) 0);
	public FixtureDef FIXTURE = PhysicsFactory.createFixtureDef(.1f, 0f, 0.1f,
			false, CATEGORYBIT_Player, MASKBITS_Player,
			(short) 0);
	public FixtureDef fw = PhysicsFactory.createFixtureDef(.2f, 0f, 1.75f,
			false, CATEGORYBIT_Player, MASKBITS_Player,
			(short) 0);
	public FixtureDef bw = PhysicsFactory.createFixtureDef(.2f, 0f, 0.9f,
			false, CATEGORYBIT_Player, MASKBITS_Player,
			(short) 0);
	/**
	 * Wheel fixture for both wheels of createPlayerB, with more grip (friction 2.75) than fw or
	 * bw.
	 */
	public FixtureDef pickUpDef = PhysicsFactory.createFixtureDef(.2f, 0f,
			2.75f, false, CATEGORYBIT_Player, MASKBITS_Player,
			(short) 0);
	final FixtureDef buildFixtureDef = PhysicsFactory.createFixtureDef(2.6f,
			0.1f, .6f, false, CATEGORYBIT_Ground,
			MASKBITS_Ground, (short) 0);
	/**
	 * A sensor fixture in the Fire category for the exhaust flame body. It overlaps without
	 * pushing and, by the bit test above, never reports the truck itself.
	 */
	public FixtureDef fireDef = PhysicsFactory.createFixtureDef(.1f, 0.0f,
			0.0f, true, CATEGORYBIT_Fire, MASKBITS_Fire,
			(short) 0);
	/**
	 * Refilled by each createPlayer method with six chassis corners in metres from the body
	 * centre.
	 */
	public Vector2[] verticesPlayer = new Vector2[6];
	/**
	 * Used for the two rear wheels of createPlayerC, with a very high friction of 10.75.
	 */
	public FixtureDef rigWheelDef = PhysicsFactory.createFixtureDef(.2f, 0f,
			10.75f, false, CATEGORYBIT_Player, MASKBITS_Player,
			(short) 0);
	double valueA = 0, valueB = 0, valueC = 0, valueD = 0;
	double xAdjust = 0, yAdjust = 0, theta = 0;
	public float ymax = 10000;
	public int groundHeight = 5000;
	/**
	 * The ground and end wall use this fixture: very dense (20) with friction 0.65.
	 */
	final FixtureDef lineFixtureDef = PhysicsFactory.createFixtureDef(20f,
			0.0f, .65f, false, CATEGORYBIT_Ground,
			MASKBITS_Ground, (short) 0);
	/**
	 * Four corners of the crushed hybrid's body, refilled by every createHybrid call.
	 */
	public Vector2[] verticesHybrid = new Vector2[4];
	/**
	 * Ground category, unlike the truck's own wheels, so hybrid wheels can collide with the truck.
	 * Elasticity 0.8 makes them bouncy.
	 */
	public FixtureDef hybridWheelDef = PhysicsFactory.createFixtureDef(.3f,
			.8f, 1f, false, CATEGORYBIT_Ground,
			MASKBITS_Ground, (short) 0);
	public boolean isCrushed = false;
	/**
	 * Picks which of three colour sets createHybrid loads. It runs 0, 1, 2 and back to 0.
	 */
	public int hybridColour = 0;
	public int newTotal;
	public FixtureDef FIX_RAMP = PhysicsFactory.createFixtureDef(.3f, 0.1f,
			1f, false, CATEGORYBIT_Ground, MASKBITS_Ground,
			(short) 0);
	/**
	 * FIX_LIGHT, FIX_MED and FIX_HEAVY share elasticity 0.5 and friction 0.25 and differ only in
	 * density: 0.05, 0.1 and 0.2. Wood, blocks and birds are light, crates and barrels medium,
	 * pillars heavy.
	 */
	public FixtureDef FIX_LIGHT = PhysicsFactory.createFixtureDef(.05f, .5f,
			.25f, false, CATEGORYBIT_Ground, MASKBITS_Ground,
			(short) 0);
	public FixtureDef FIX_MED = PhysicsFactory.createFixtureDef(.1f, .5f,
			.25f, false, CATEGORYBIT_Ground, MASKBITS_Ground,
			(short) 0);
	public FixtureDef FIX_HEAVY = PhysicsFactory.createFixtureDef(.2f, .5f,
			.25f, false, CATEGORYBIT_Ground, MASKBITS_Ground,
			(short) 0);
	/**
	 * Blockade fixture: dense (2.6) but nearly frictionless (0.05), so blockades are hard to shove
	 * but slide easily.
	 */
	final FixtureDef obsFixtureDef = PhysicsFactory.createFixtureDef(2.6f,
			0.1f, .05f, false, CATEGORYBIT_Ground,
			MASKBITS_Ground, (short) 0);
	/**
	 * Its parity picks the barrel texture in addBarrel.
	 */
	public int barrelCount = 0;
	public Vector2[] verticesBird = new Vector2[4];
	private SoundManager soundManager;
	private GameLogicController gameLogicController;
	Player mPlayer;
	Player mOpponenta, mOpponentb, mOpponentc;
	public Sprite road;
	Sprite support;
	protected int mCameraWidth;

	Sprite fill1;

	protected int mCameraHeight;

	/**
	 * Starts at level 1 with isGameFinished true and empty trigger and bird lists. scene and
	 * mPhysicsWorld stay null until setScene and setmPhysicsWorld are called.
	 */
	public LevelController(GameLogicController gameLogicController) {
		endPointList = new ArrayList<Rectangle>();
		hybridList = new ArrayList<Rectangle>();
		birdBoxList = new ArrayList<Rectangle>();
		birdList = new ArrayList<Body>();
		birdSpriteList = new ArrayList<AnimatedSprite>();
		levelId = 1;
		modeNumber = 0;
		levelMoney = 0;
		isGameFinished = true;
		isChicken = false;
		isCatTouched = false;
		isBigHead = false;
		this.gameLogicController = gameLogicController;
		soundManager = new SoundManager();
	}

	public int getCameraWidth() {
		return mCameraWidth;
	}

	public GameLogicController getGameLogicController() {
		return gameLogicController;
	}

	/**
	 * Forwards the gas and rev sounds to the SoundManager the constructor created.
	 */
	public void addSoundManager(Sound gas, Sound rev) {
		soundManager.SetSound(gas, rev);
	}

	/**
	 * Only stores the number; loadLevel reads it to choose the level to build.
	 */
	public void setCurrentLevel(int level) {
		levelId = level;
	}

	public int getCameraHeight() {
		return mCameraHeight;
	}

	/**
	 * These getters return the live lists, so anything a caller adds or removes changes this
	 * controller's own state.
	 */
	public ArrayList<Body> getBirdList() {
		return birdList;
	}

	public ArrayList<AnimatedSprite> getBirdSpriteList() {
		return birdSpriteList;
	}

	public ArrayList<Rectangle> getBirdBoxList() {
		return birdBoxList;
	}

	public ArrayList<Rectangle> getHybridList() {
		return hybridList;
	}

	public ArrayList<Rectangle> getEndPointList() {
		return endPointList;
	}

	/**
	 * Success screen. It recentres the camera, pauses the engine sounds, moves to the next level
	 * and saves progress, then shows a continue button, or a rating prompt plus a continue button
	 * after level 4.
	 */
	public void showSignCompleted() {
		gameLogicController.camera.setCenter(500f * wr, 160f * hr);
		gameLogicController.rev.pause();
		gameLogicController.idle.pause();
		// levelId is raised before saving, so the profile receives the number of the level now
		// unlocked. Finishing level 3 stores 4, along with newTotal.
		levelId++;
		// Clears everything on the HUD, including earlier sign screens, before the new buttons are
		// added.
		gameLogicController.hud.detachChildren();
		gameLogicController.hud.clearTouchAreas();
		GameLogicController.getInstance().playerProfileManager
				.increaseUnlockedLevelNumber(
						GameLogicController.getInstance().levelController.levelId,
						GameLogicController.getInstance().levelController.newTotal);
		// levelId has already been raised, so this test is about the level just finished. Level 4
		// gives 5, which takes the else branch with the rating prompt. Every other level gets only
		// the continue button at y 125.
		if (levelId != 5) {
			nextLevel = new Sprite(55f * wr, 125f * hr, 350 * wr, 50f * hr,
					gameLogicController.nextTextureRegion) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// When checkTouchTime fails, the handler does nothing but still returns true,
					// so the touch is consumed either way.
					if (GameLogicController.getInstance().checkTouchTime()) {
						// Unregistering the button at once stops further taps from queuing a
						// second load before the update thread runs.
						gameLogicController.hud
								.unregisterTouchArea(nextLevel);

						gameLogicController.hud
								.unregisterTouchArea(zombieAd);
						// Detaching entities and building the next scene run on the update thread,
						// so the scene graph is not changed while the engine walks it.
						gameLogicController.runOnUpdateThread(new Runnable() {
							public void run() {
								// firstLoad is true when moving to a new level and false when
								// retrying, as in showSignUncompleted.
								gameLogicController.firstLoad = true;
								gameLogicController.start = false;
								gameLogicController.isStacking = true;
								gameLogicController.hud
										.detachChild(nextLevel);
								gameLogicController.hud
								.detachChild(zombieAd);
								gameLogicController.newGameLevelScene();
							}
						});
					}
					return true;
				}
			};
			gameLogicController.hud.registerTouchArea(nextLevel);
			gameLogicController.hud.attachChild(nextLevel);
		} else {
			// Centred with x = mCameraWidth / 2 - width / 2. For a 480 px camera and 300 px text,
			// x = 240 - 150 = 90. mCameraWidth / 2 is integer division.
			hint = new ChangeableText(0, 10f, gameLogicController.mFontSmall,
					"Like playing this game for free?\nPlease help us out by leaving a rating.",
					HorizontalAlign.CENTER, 100);
			hint.setPosition(mCameraWidth / 2 - hint.getWidth() / 2, hint
					.getY());
			// Standard alpha blending, so transparent pixels of the font and textures show the
			// scene behind them.
			hint.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			hint.setColor(1, 1, 0);
			gameLogicController.hud.attachChild(hint);
			
			 Sprite rateButton = new Sprite(115.5f * wr, 85f*hr, 229f * wr, 70f * hr,
						gameLogicController.loveTextureRegion) {
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (GameLogicController.getInstance().checkTouchTime()) {
						
							// Opens the store's details page for this package via an ACTION_VIEW
							// intent. startActivity is called on gameLogicController, which acts
							// as the Android context.
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri
									.parse("market://details?id=she.games.trucksVsHybrids"));
							gameLogicController.startActivity(i);
						}
						return true;
					}
				};
			 rateButton.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gameLogicController.hud.registerTouchArea(rateButton);
			gameLogicController.hud.attachChild(rateButton);
			
			// "Not now." is plain text with no touch area; the continue button below is the way
			// forward.
			completion = new ChangeableText(0, 162f * hr,
					gameLogicController.mFont, "Not now.", HorizontalAlign.CENTER, 80);
			completion.setPosition(mCameraWidth / 2 - completion.getWidth() / 2, completion
					.getY());
			completion.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			completion.setColor(1, 0, 0);
			gameLogicController.hud.attachChild(completion);
					
			  // After the rating prompt the continue button sits lower, at y 215, leaving room for
			  // rateButton and the "Not now." text. Its handler unregisters only itself before
			  // the load.
			  nextLevel = new Sprite(55f * wr, 215f * hr, 350f * wr, 50f * hr,
							gameLogicController.nextTextureRegion) {
						public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
								float pTouchAreaLocalX, float pTouchAreaLocalY) {
							if (GameLogicController.getInstance().checkTouchTime()) {
								gameLogicController.hud.unregisterTouchArea(nextLevel);
								gameLogicController.runOnUpdateThread(new Runnable() {
									public void run() {
										gameLogicController.firstLoad = true;
										gameLogicController.start = false;
										gameLogicController.isStacking = true;
										gameLogicController.hud
												.detachChild(nextLevel);
										gameLogicController.newGameLevelScene();
									}
								});
							}
							return true;
						}

					};
					gameLogicController.hud.registerTouchArea(nextLevel);
					gameLogicController.hud.attachChild(nextLevel);
		}
		// The success and win screens pass false here, and the failure screen passes true.
		gameLogicController.delayAd(false);
	}

	/**
	 * Failure screen. It leaves levelId, money and the saved profile alone, shows one of eight
	 * rotating taunts and offers a retry button.
	 */
	public void showSignUncompleted() {

		gameLogicController.camera.setCenter(500f * wr, 160f * hr);
		gameLogicController.rev.pause();
		gameLogicController.idle.pause();
		gameLogicController.hud.detachChildren();
		gameLogicController.hud.clearTouchAreas();

		// Picks the text by messageNum. A value outside 1 to 8 matches no branch and completion
		// keeps its previous object.
		if (messageNum == 1) {
			completion = new ChangeableText(0, 15f, gameLogicController.mFont,
					"What a disgrace\nto truck drivers everywhere.",
					HorizontalAlign.CENTER, 80);
		} else if (messageNum == 2) {
			completion = new ChangeableText(0, 15f, gameLogicController.mFont,
					"You're really going to let\nthose little things starve you to death?",
					HorizontalAlign.CENTER, 80);
		} else if (messageNum == 3) {
			completion = new ChangeableText(0, 15f, gameLogicController.mFont,
					"You know, electricity just doesn't\nhave that sweet smell of fuel.",
					HorizontalAlign.CENTER, 80);
		} else if (messageNum == 4) {
			completion = new ChangeableText(0, 15f, gameLogicController.mFont,
					"Don't give up...\nevery level can be beaten!",
					HorizontalAlign.CENTER, 80);
		} else if (messageNum == 5) {
			completion = new ChangeableText(0, 15f, gameLogicController.mFont,
					"Keep the fight alive!!", HorizontalAlign.CENTER, 80);
		} else if (messageNum == 6) {
			completion = new ChangeableText(0, 15f, gameLogicController.mFont,
		"I can't belive it,\nit's like a V8-pocalypse!", HorizontalAlign.CENTER, 80);
		} else if (messageNum == 7) {
			completion = new ChangeableText(0, 15f, gameLogicController.mFont,
		"Please don't tell me\nyou're joining them!", HorizontalAlign.CENTER, 80);
		} else if (messageNum == 8) {
			completion = new ChangeableText(0, 15f, gameLogicController.mFont,
		"Do you really want a car that\nruns on the same juice as your phone?", HorizontalAlign.CENTER, 80);
		}

		// Advances the rotation after each use: 1 to 7 step up by one, and 8 wraps back to 1. The
		// ninth failure therefore shows the first message again.
		if (messageNum < 8) {
			messageNum++;
		} else {
			messageNum = 1;
		}

		completion.setPosition(mCameraWidth / 2 - completion.getWidth() / 2, completion
				.getY());
		completion.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		completion.setColor(1, 0, 0);
		gameLogicController.hud.attachChild(completion);

		// The retry button is placed at x 134, width 192, so its centre (230 scaled) sits near the
		// middle of a 460-wide layout.
		tryAgain = new Sprite(134f * wr, 115f * hr, 192f * wr, 50f * hr,
				gameLogicController.restart2TextureRegion) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (GameLogicController.getInstance().checkTouchTime()) {
					gameLogicController.runOnUpdateThread(new Runnable() {
						public void run() {

							// Detaches every HUD entity that either sign screen may have left,
							// whether or not this screen created it, before the same level is
							// rebuilt.
							gameLogicController.hud.clearTouchAreas();
							gameLogicController.hud
									.unregisterTouchArea(nextLevel);
							gameLogicController.hud
									.unregisterTouchArea(tryAgain);
							gameLogicController.hud
									.unregisterTouchArea(zombieAd);
							gameLogicController.hud
									.detachChild(nextLevel);
							gameLogicController.hud
									.detachChild(completion);
							gameLogicController.hud
									.detachChild(bestTime);
							gameLogicController.hud.detachChild(global);
							gameLogicController.hud
									.detachChild(tryAgain);
							gameLogicController.hud.detachChild(hint);
							gameLogicController.hud.detachChild(zombieAd);
							// firstLoad false marks a retry of the same level, where
							// showSignCompleted passes true for a new one.
							gameLogicController.firstLoad = false;
							gameLogicController.start = false;
							gameLogicController.isStacking = true;
							gameLogicController.newGameLevelScene();
						}
					});
				}
				return true;
			}
		};
		gameLogicController.hud.registerTouchArea(tryAgain);
		gameLogicController.hud.attachChild(tryAgain);

		gameLogicController.delayAd(true);
	}

	/**
	 * Final win screen. It raises levelId, adds the money earned to levelMoney and saves both,
	 * then shows a thanks message and a rating button with no continue button.
	 */
	public void showSignYouWin() {
		gameLogicController.rev.pause();
		gameLogicController.idle.pause();
		levelId++;
		// The saved amount is the level's base plus what was earned. For example, level 20's base
		// of 1050 plus 200 earned saves 1250.
		levelMoney += gameLogicController.money;
		gameLogicController.hud.detachChildren();
		gameLogicController.hud.clearTouchAreas();

		GameLogicController.getInstance().playerProfileManager
				.increaseUnlockedLevelNumber(
						GameLogicController.getInstance().levelController.levelId,
						GameLogicController.getInstance().levelController.levelMoney);

		// Re-installs hud as the camera's HUD before the thanks text and rating button are
		// added to it.
		gameLogicController.camera.setHUD(gameLogicController.hud);
		Text textCenter = new Text(140f * wr, 2f * hr,
				gameLogicController.mFont,
				"Thanks for playing!\nIf you would like more levels,\nleave a comment and let us know!",
				HorizontalAlign.CENTER);
		// Same centring rule as the hint text: half the camera width minus half the text width.
		textCenter.setPosition(mCameraWidth / 2 - textCenter.getWidth() / 2,
				textCenter.getY());
		textCenter.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		gameLogicController.hud.attachChild(textCenter);
		
		
		 // Same store link as the rating button in showSignCompleted, only larger and placed lower
		 // at y 160.
		 Sprite rateButton = new Sprite(146f * wr, 160f*hr, 167f * wr, 90f * hr,
					gameLogicController.loveTextureRegion) {
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (GameLogicController.getInstance().checkTouchTime()) {
						
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri
								.parse("market://details?id=she.games.trucksVsHybrids"));
						gameLogicController.startActivity(i);
					}
					return true;
				}

			};
			rateButton.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gameLogicController.hud.registerTouchArea(rateButton);
		gameLogicController.hud.attachChild(rateButton);

		gameLogicController.delayAd(false);
	}

	/**
	 * Runs when the truck reaches the end trigger. It clears the out-of-time and failed flags,
	 * marks the game finished and stops play.
	 */
	public void callbackCollisionWithEndPoint(Player player) {

		isGameFinished = true;
		gameLogicController.outOfTime = false;
		gameLogicController.failed = false;
		gameLogicController.isStacking = true;
		gameLogicController.start = false;
		// The menuMusicPlaying flag stops the music from being started twice if this runs more
		// than once.
		if (!gameLogicController.menuMusicPlaying) {
			gameLogicController.menuMusic.play();
			gameLogicController.menuMusicPlaying = true;
		}

		// Stopped only after every flag is set, so nothing left running sees half-updated state.
		gameLogicController.stopUpdateHandlers();
	}

	/**
	 * Builds the first truck. It makes a 125 by 65 chassis, an invisible flame fixed behind it,
	 * two wheels and two thin connector bodies. Prismatic springs join the connectors to the
	 * chassis, the wheels turn on the connectors, and stiff distance joints tie the wheels back to
	 * the chassis.
	 */
	public void createPlayerA(final TextureRegion truckTextureRegion, int x,
			int y) {

		mPlayer = new Player(0f, 114f * hr, 125f * wr, 65f * hr,
				truckTextureRegion, this, gameLogicController);

		// Vertices are in metres, so multiply by 32 to get pixels. -1.953125 * 32 = -62.5, half of
		// the 125 px width, and 0.796875 * 32 = 25.5 px below the centre.
		verticesPlayer[0] = new Vector2(-1.953125f * wr, 0.796875f * hr);
		verticesPlayer[1] = new Vector2(-1.828125f * wr, -0.984375f * hr);
		verticesPlayer[2] = new Vector2(1.734375f * wr, -1.015625f * hr);
		verticesPlayer[3] = new Vector2(1.890625f * wr, -0.578125f * hr);
		verticesPlayer[4] = new Vector2(1.921875f * wr, 0.796875f * hr);
		verticesPlayer[5] = new Vector2(1.828125f * wr, 0.859375f * hr);
		playerBody = PhysicsFactory.createPolygonBody(mPhysicsWorld, mPlayer,
				verticesPlayer, BodyType.DynamicBody, FIXTURE);
		// Heavy angular damping (50) makes the chassis resist spinning, so flips in the air are
		// slow.
		playerBody.setAngularDamping(50.f);

		// The flame starts fully transparent (alpha 0), so it is hidden until its alpha is raised.
		fire = new AnimatedSprite(-58f * wr, 140f * hr, 60f * wr, 20f * hr,
				gameLogicController.fireTextureRegion);
		fire.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		fire.setAlpha(0f);

		Body fireBody = PhysicsFactory.createBoxBody(mPhysicsWorld, fire,
				BodyType.DynamicBody, fireDef);

		// lowerAngle and upperAngle are both 0 with the limit on, so the flame body cannot rotate
		// against the chassis and follows it rigidly. The anchor is 10 px left of and 35 px above
		// the chassis centre, in metres.
		RevoluteJointDef fireJointDef = new RevoluteJointDef();
		fireJointDef.initialize(fireBody, playerBody, new Vector2(playerBody
				.getWorldCenter().x
				- 10 * wr / 32, playerBody.getWorldCenter().y - 35 * hr / 32));
		fireJointDef.enableMotor = true;
		fireJointDef.collideConnected = false;
		fireJointDef.referenceAngle = 0;
		fireJointDef.enableLimit = true;
		fireJointDef.lowerAngle = -0f;
		fireJointDef.upperAngle = 0;
		fireJoint = (RevoluteJoint) mPhysicsWorld.createJoint(fireJointDef);

		// Both wheels are 60 px circles 45 px below the chassis top: the front at x + 72 with fw,
		// the back at x - 5 with bw.
		frontTire = new Sprite(mPlayer.getX() + 72f * wr, mPlayer.getY() + 45f
				* hr, 60f * wr, 60f * wr, gameLogicController.wheelTextureRegion);
		Body frontTireBody = PhysicsFactory.createCircleBody(mPhysicsWorld,
				frontTire, BodyType.DynamicBody, fw);
		// Each wheel sprite carries its Body as user data, so code holding the sprite can reach
		// the body.
		frontTire.setUserData(frontTireBody);

		backTire = new Sprite(mPlayer.getX() - 5f * wr, mPlayer.getY() + 45f
				* hr, 60f * wr, 60f * wr, gameLogicController.wheelTextureRegion);
		Body backTireBody = PhysicsFactory.createCircleBody(mPhysicsWorld,
				backTire, BodyType.DynamicBody, bw);
		backTire.setUserData(backTireBody);

		// Thin 10 by 55 boxes that carry the wheels. Their sprites are never attached to the
		// scene, so they are not drawn.
		connect1 = new Sprite(mPlayer.getX() + 20f * wr, mPlayer.getY() + 30f
				* hr, 10f * wr, 55f * hr, gameLogicController.wheelTextureRegion);
		Body connectionBody1 = PhysicsFactory.createBoxBody(mPhysicsWorld,
				connect1, BodyType.DynamicBody, fd);

		connect2 = new Sprite(mPlayer.getX() + 97f * wr, mPlayer.getY() + 30f
				* hr, 10f * wr, 55f * hr, gameLogicController.wheelTextureRegion);
		Body connectionBody2 = PhysicsFactory.createBoxBody(mPhysicsWorld,
				connect2, BodyType.DynamicBody, fd);

		// create motor joint
		float pjMotorSpeed = 7f;
		// spring motors push with five times the body's weight
		float pjMotorForce =
			playerBody.getMass() * mPhysicsWorld.getGravity().y / .2f;
		// The springs may travel from 0 to hr metres, which is 32 * hr px.
		float pjLT = -0f, pjUT = 1 * hr;
		// rjMotorSpeed and rjMotorTorque go only into the wheel joints below, whose motors start
		// off.
		float rjMotorSpeed = 20f;
		float rjMotorTorque = Float.POSITIVE_INFINITY;

		// Axis (0, 1): the motor at speed 7 drives the connector towards the upper limit. The
		// force is capped at pjMotorForce, so loads above that compress the spring.
		PrismaticJointDef springdef1 = new PrismaticJointDef();
		springdef1.initialize(playerBody, connectionBody1, new Vector2(
				connectionBody1.getWorldCenter().x, connectionBody1
						.getWorldCenter().y), new Vector2(0, 1));
		// Overrides the chassis-side anchor with the connector's x offset: connect1's centre is at
		// x + 25 and the chassis centre at x + 62.5, giving -37.5 px. The y stays at the chassis
		// centre, so the joint starts at 25 px of travel (connector centre y + 57.5 against
		// chassis y + 32.5), 0.78 * hr metres, inside the limits.
		springdef1.localAnchorA.set(-37.5f / 32f * wr, 0 * hr / 32);
		springdef1.collideConnected = false;
		springdef1.lowerTranslation = pjLT;
		springdef1.upperTranslation = pjUT;
		springdef1.enableLimit = true;
		springdef1.enableMotor = true;
		springdef1.motorSpeed = pjMotorSpeed;
		springdef1.maxMotorForce = pjMotorForce;

		PrismaticJointDef springdef2 = new PrismaticJointDef();
		springdef2.initialize(playerBody, connectionBody2, new Vector2(
				connectionBody2.getWorldCenter().x, connectionBody2
						.getWorldCenter().y), new Vector2(0, 1));
		// connect2's centre is at x + 102, which is 39.5 px right of the chassis centre at x +
		// 62.5.
		springdef2.localAnchorA.set(39.5f / 32f * wr, 0 * hr / 32);
		springdef2.collideConnected = false;
		springdef2.lowerTranslation = pjLT;
		springdef2.upperTranslation = pjUT;
		springdef2.enableLimit = true;
		springdef2.enableMotor = true;
		springdef2.motorSpeed = pjMotorSpeed;
		springdef2.maxMotorForce = pjMotorForce;

		// The wheel turns freely on its connector at the wheel centre. If the motor is switched on
		// later, it uses the stored speed of -20 with unlimited torque.
		RevoluteJointDef backJointDef = new RevoluteJointDef();
		backJointDef.initialize(backTireBody, connectionBody1,
				backTireBody.getWorldCenter());
		backJointDef.collideConnected = false;
		backJointDef.enableMotor = false;
		backJointDef.maxMotorTorque = rjMotorTorque;
		backJointDef.motorSpeed = -rjMotorSpeed;

		RevoluteJointDef frontJointDef = new RevoluteJointDef();
		frontJointDef.initialize(frontTireBody, connectionBody2,
				frontTireBody.getWorldCenter());
		frontJointDef.collideConnected = false;
		frontJointDef.enableMotor = false;
		frontJointDef.maxMotorTorque = rjMotorTorque;
		frontJointDef.motorSpeed = -rjMotorSpeed;

		// 40 Hz with damping ratio 1 makes each wheel-to-chassis link very stiff and critically
		// damped. It holds the wheel near its starting distance from a chassis point level with
		// the spring anchor.
		DistanceJointDef disdef1 = new DistanceJointDef();
		disdef1.initialize(playerBody, backTireBody, new Vector2(playerBody
				.getWorldCenter().x - 37.5f * wr / 32, playerBody
				.getWorldCenter().y), backTireBody.getWorldCenter());
		disdef1.collideConnected = false;
		disdef1.frequencyHz = 40.0f;
		disdef1.dampingRatio = 1.0f;
		DistanceJointDef disdef2 = new DistanceJointDef();
		disdef2.initialize(playerBody, frontTireBody, new Vector2(playerBody
				.getWorldCenter().x + 39.5f * wr / 32, playerBody
				.getWorldCenter().y), frontTireBody.getWorldCenter());
		disdef2.collideConnected = false;
		disdef2.frequencyHz = 40.0f;
		disdef2.dampingRatio = 1.0f;

		// Joints are created only after all the bodies they join exist. The returned handles are
		// kept in fields for other code to use.
		spring1 = (PrismaticJoint) mPhysicsWorld.createJoint(springdef1);
		spring2 = (PrismaticJoint) mPhysicsWorld.createJoint(springdef2);
		frontJoint = (RevoluteJoint) mPhysicsWorld.createJoint(frontJointDef);
		backJoint = (RevoluteJoint) mPhysicsWorld.createJoint(backJointDef);
		distanceJoint1 = (DistanceJoint) mPhysicsWorld.createJoint(disdef1);
		distanceJoint2 = (DistanceJoint) mPhysicsWorld.createJoint(disdef2);
		// The two true flags let each sprite copy its body's position and rotation on every
		// physics step.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mPlayer,
				playerBody, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fire,
				fireBody, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				frontTire, frontTireBody, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(backTire,
				backTireBody, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(connect1,
				connectionBody1, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(connect2,
				connectionBody2, true, true));
		// The connector sprites are left out here; only the chassis, flame and wheels are drawn.
		gameLogicController.levelScene.attachChild(mPlayer);
		gameLogicController.levelScene.attachChild(fire);
		gameLogicController.levelScene.attachChild(backTire);
		gameLogicController.levelScene.attachChild(frontTire);

		// Accelerometer input is turned on only when gameLogicController.tilt is set.
		if (gameLogicController.tilt) {
			gameLogicController.enableAccelerometer();
		}

	}

	/**
	 * Builds the second truck the same way as createPlayerA but larger: a 160 by 75 chassis, 50 px
	 * wheels using pickUpDef for both, and suspension 55 px either side of the centre.
	 */
	public void createPlayerB(final TextureRegion truckTextureRegion, int x,
			int y) {

		mPlayer = new Player(0f, 114f * hr, 160f * wr, 75f * hr,
				truckTextureRegion, this, gameLogicController);

		// Metres relative to the centre: 2.5 * 32 = 80 px, half of the 160 px width.
		verticesPlayer[0] = new Vector2(-2.46875f * wr, 0.265625f * hr);
		verticesPlayer[1] = new Vector2(-2.5f * wr, -0.453125f * hr);
		verticesPlayer[2] = new Vector2(-0.125f * wr, -0.859375f * hr);
		verticesPlayer[3] = new Vector2(0.78125f * wr, -0.828125f * hr);
		verticesPlayer[4] = new Vector2(2.40625f * wr, -0.296875f * hr);
		verticesPlayer[5] = new Vector2(2.5f * wr, 0.390625f * hr);

		playerBody = PhysicsFactory.createPolygonBody(mPhysicsWorld, mPlayer,
				verticesPlayer, BodyType.DynamicBody, FIXTURE);
		playerBody.setAngularDamping(50.f);

		// The flame sits 10 px lower than in createPlayerA, at y 150.
		fire = new AnimatedSprite(-58f * wr, 150f * hr, 60f * wr, 20f * hr,
				gameLogicController.fireTextureRegion);
		fire.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		fire.setAlpha(0f);

		Body fireBody = PhysicsFactory.createBoxBody(mPhysicsWorld, fire,
				BodyType.DynamicBody, fireDef);

		RevoluteJointDef fireJointDef = new RevoluteJointDef();
		fireJointDef.initialize(fireBody, playerBody, new Vector2(playerBody
				.getWorldCenter().x
				- 10 * wr / 32, playerBody.getWorldCenter().y - 35 * hr / 32));
		fireJointDef.enableMotor = true;
		fireJointDef.collideConnected = false;
		fireJointDef.referenceAngle = 0;
		fireJointDef.enableLimit = true;
		fireJointDef.lowerAngle = -0f;
		fireJointDef.upperAngle = 0;
		fireJoint = (RevoluteJoint) mPhysicsWorld.createJoint(fireJointDef);

		// Wheels at x + 0 and x + 110. The connectors below are centred at x + 25 and x + 135, so
		// the wheels are offset from them.
		frontTire = new Sprite(mPlayer.getX() + 110f * wr, mPlayer.getY() + 45f
				* hr, 50f * wr, 50f * wr, gameLogicController.wheelTextureRegion);
		Body frontTireBody = PhysicsFactory.createCircleBody(mPhysicsWorld,
				frontTire, BodyType.DynamicBody, pickUpDef);
		frontTire.setUserData(frontTireBody);

		backTire = new Sprite(mPlayer.getX() + 0f * wr, mPlayer.getY() + 45f
				* hr, 50f * wr, 50f * wr, gameLogicController.wheelTextureRegion);
		Body backTireBody = PhysicsFactory.createCircleBody(mPhysicsWorld,
				backTire, BodyType.DynamicBody, pickUpDef);
		backTire.setUserData(backTireBody);

		connect1 = new Sprite(mPlayer.getX() + 20f * wr, mPlayer.getY() + 30f
				* hr, 10f * wr, 55f * hr, gameLogicController.wheelTextureRegion);
		Body connectionBody1 = PhysicsFactory.createBoxBody(mPhysicsWorld,
				connect1, BodyType.DynamicBody, fd);

		connect2 = new Sprite(mPlayer.getX() + 130f * wr, mPlayer.getY() + 30f
				* hr, 10f * wr, 55f * hr, gameLogicController.wheelTextureRegion);
		Body connectionBody2 = PhysicsFactory.createBoxBody(mPhysicsWorld,
				connect2, BodyType.DynamicBody, fd);

		// create motor joint
		float pjMotorSpeed = 7f;
		// spring motors push with five times the body's weight
		float pjMotorForce =
			playerBody.getMass() * mPhysicsWorld.getGravity().y / .2f;
		float pjLT = -0f, pjUT = 1 * hr;
		float rjMotorSpeed = 20f;
		float rjMotorTorque = Float.POSITIVE_INFINITY;

		PrismaticJointDef springdef1 = new PrismaticJointDef();
		springdef1.initialize(playerBody, connectionBody1, new Vector2(
				connectionBody1.getWorldCenter().x, connectionBody1
						.getWorldCenter().y), new Vector2(0, 1));
		// connect1's centre is at x + 25 and the chassis centre at x + 80, giving -55 px. connect2
		// at x + 135 gives +55 px.
		springdef1.localAnchorA.set(-55f / 32f * wr, 0 * hr / 32);
		springdef1.collideConnected = false;
		springdef1.lowerTranslation = pjLT;
		springdef1.upperTranslation = pjUT;
		springdef1.enableLimit = true;
		springdef1.enableMotor = true;
		springdef1.motorSpeed = pjMotorSpeed;
		springdef1.maxMotorForce = pjMotorForce;

		PrismaticJointDef springdef2 = new PrismaticJointDef();
		springdef2.initialize(playerBody, connectionBody2, new Vector2(
				connectionBody2.getWorldCenter().x, connectionBody2
						.getWorldCenter().y), new Vector2(0, 1));
		springdef2.localAnchorA.set(55f / 32f * wr, 0 * hr / 32);
		springdef2.collideConnected = false;
		springdef2.lowerTranslation = pjLT;
		springdef2.upperTranslation = pjUT;
		springdef2.enableLimit = true;
		springdef2.enableMotor = true;
		springdef2.motorSpeed = pjMotorSpeed;
		springdef2.maxMotorForce = pjMotorForce;

		RevoluteJointDef backJointDef = new RevoluteJointDef();
		backJointDef.initialize(backTireBody, connectionBody1,
				backTireBody.getWorldCenter());
		backJointDef.collideConnected = false;
		backJointDef.enableMotor = false;
		backJointDef.maxMotorTorque = rjMotorTorque;
		backJointDef.motorSpeed = -rjMotorSpeed;

		RevoluteJointDef frontJointDef = new RevoluteJointDef();
		frontJointDef.initialize(frontTireBody, connectionBody2,
				frontTireBody.getWorldCenter());
		frontJointDef.collideConnected = false;
		frontJointDef.enableMotor = false;
		frontJointDef.maxMotorTorque = rjMotorTorque;
		frontJointDef.motorSpeed = -rjMotorSpeed;

		// The distance joints use the same ±55 px chassis points as the spring anchors.
		DistanceJointDef disdef1 = new DistanceJointDef();
		disdef1.initialize(playerBody, backTireBody, new Vector2(playerBody
				.getWorldCenter().x - 55f * wr / 32, playerBody
				.getWorldCenter().y), backTireBody.getWorldCenter());
		disdef1.collideConnected = false;
		disdef1.frequencyHz = 40.0f;
		disdef1.dampingRatio = 1.0f;
		DistanceJointDef disdef2 = new DistanceJointDef();
		disdef2.initialize(playerBody, frontTireBody, new Vector2(playerBody
				.getWorldCenter().x + 55f * wr / 32, playerBody
				.getWorldCenter().y), frontTireBody.getWorldCenter());
		disdef2.collideConnected = false;
		disdef2.frequencyHz = 40.0f;
		disdef2.dampingRatio = 1.0f;

		spring1 = (PrismaticJoint) mPhysicsWorld.createJoint(springdef1);
		spring2 = (PrismaticJoint) mPhysicsWorld.createJoint(springdef2);
		frontJoint = (RevoluteJoint) mPhysicsWorld.createJoint(frontJointDef);
		backJoint = (RevoluteJoint) mPhysicsWorld.createJoint(backJointDef);
		distanceJoint1 = (DistanceJoint) mPhysicsWorld.createJoint(disdef1);
		distanceJoint2 = (DistanceJoint) mPhysicsWorld.createJoint(disdef2);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mPlayer,
				playerBody, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fire,
				fireBody, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				frontTire, frontTireBody, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(backTire,
				backTireBody, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(connect1,
				connectionBody1, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(connect2,
				connectionBody2, true, true));
		// As in createPlayerA, the connector sprites are not attached.
		gameLogicController.levelScene.attachChild(mPlayer);
		gameLogicController.levelScene.attachChild(fire);

		gameLogicController.levelScene.attachChild(backTire);
		gameLogicController.levelScene.attachChild(frontTire);

		if (gameLogicController.tilt) {
			gameLogicController.enableAccelerometer();
		}
	}

	/**
	 * Builds the third, three-axle truck: a 185 by 96 chassis with three 35 px wheels and three
	 * springs. Despite its name, frontTire sits behind the centre next to backTire, so the rear
	 * pair uses rigWheelDef and frontTire2 is the single front wheel using fw.
	 */
	public void createPlayerC(final TextureRegion truckTextureRegion, int x,
			int y) {

		mPlayer = new Player(0f, 105f * hr, 185f * wr, 96f * hr,
				truckTextureRegion, this, gameLogicController);

		// The outline runs from -0.703125 * 32 = -22.5 px to 2.890625 * 32 = 92.5 px. The
		// collision shape therefore covers only the part from 22.5 px left of centre to the front
		// end of the 185 px sprite.
		verticesPlayer[0] = new Vector2(-0.703125f * wr, 1.15625f * hr);
		verticesPlayer[1] = new Vector2(-0.703125f * wr, -1.28125f * hr);
		verticesPlayer[2] = new Vector2(0.953125f * wr, -0.875f * hr);
		verticesPlayer[3] = new Vector2(2.703125f * wr, 0.09375f * hr);
		verticesPlayer[4] = new Vector2(2.890625f * wr, 0.46875f * hr);
		verticesPlayer[5] = new Vector2(2.734375f * wr, 1.21875f * hr);

		playerBody = PhysicsFactory.createPolygonBody(mPhysicsWorld, mPlayer,
				verticesPlayer, BodyType.DynamicBody, FIXTURE);
		playerBody.setAngularDamping(50.0f);

		// The flame starts at x 33, further right than the other trucks' -58.
		fire = new AnimatedSprite(33f * wr, 104f * hr, 60f * wr, 20f * hr,
				gameLogicController.fireTextureRegion);
		fire.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		fire.setAlpha(0f);

		Body fireBody = PhysicsFactory.createBoxBody(mPhysicsWorld, fire,
				BodyType.DynamicBody, fireDef);

		RevoluteJointDef fireJointDef = new RevoluteJointDef();
		fireJointDef.initialize(fireBody, playerBody, new Vector2(playerBody
				.getWorldCenter().x
				- 10 * wr / 32, playerBody.getWorldCenter().y - 35 * hr / 32));
		fireJointDef.enableMotor = true;
		fireJointDef.collideConnected = false;
		fireJointDef.referenceAngle = 0;
		fireJointDef.enableLimit = true;
		fireJointDef.lowerAngle = -0f;
		fireJointDef.upperAngle = 0;
		fireJoint = (RevoluteJoint) mPhysicsWorld.createJoint(fireJointDef);

		// Wheel x offsets are 0, 40 and 142 from the chassis left edge, all 60 px below its top.
		frontTire = new Sprite(mPlayer.getX() + 40f * wr, mPlayer.getY() + 60f
				* hr, 35f * wr, 35f * wr, gameLogicController.wheelTextureRegion);
		Body frontTireBody = PhysicsFactory.createCircleBody(mPhysicsWorld,
				frontTire, BodyType.DynamicBody, rigWheelDef);
		frontTire.setUserData(frontTireBody);

		backTire = new Sprite(mPlayer.getX() + 0f * wr, mPlayer.getY() + 60f
				* hr, 35f * wr, 35f * wr, gameLogicController.wheelTextureRegion);
		Body backTireBody = PhysicsFactory.createCircleBody(mPhysicsWorld,
				backTire, BodyType.DynamicBody, rigWheelDef);
		backTire.setUserData(backTireBody);

		frontTire2 = new Sprite(mPlayer.getX() + 142f * wr, mPlayer.getY()
				+ 60f * hr, 35f * wr, 35f * wr, gameLogicController.wheelTextureRegion);
		Body frontTire2Body = PhysicsFactory.createCircleBody(mPhysicsWorld,
				frontTire2, BodyType.DynamicBody, fw);
		frontTire2.setUserData(frontTire2Body);

		// Connector centres are at x + 12.5, x + 42.5 and x + 158.5. Against the chassis centre at
		// x + 92.5 these give -80, -50 and +66 px, the spring and distance-joint offsets used
		// below.
		connect1 = new Sprite(mPlayer.getX() + 7.5f * wr, mPlayer.getY() + 30f
				* hr, 10f * wr, 55f * hr, gameLogicController.wheelTextureRegion);
		Body connectionBody1 = PhysicsFactory.createBoxBody(mPhysicsWorld,
				connect1, BodyType.DynamicBody, fd);

		connect2 = new Sprite(mPlayer.getX() + 37.5f * wr, mPlayer.getY() + 30f
				* hr, 10f * wr, 55f * hr, gameLogicController.wheelTextureRegion);
		Body connectionBody2 = PhysicsFactory.createBoxBody(mPhysicsWorld,
				connect2, BodyType.DynamicBody, fd);

		connect3 = new Sprite(mPlayer.getX() + 153.5f * wr, mPlayer.getY()
				+ 30f * hr, 10f * wr, 55f * hr, gameLogicController.wheelTextureRegion);
		Body connectionBody3 = PhysicsFactory.createBoxBody(mPhysicsWorld,
				connect3, BodyType.DynamicBody, fd);

		// create motor joint
		float pjMotorSpeed = 7f;
		// spring motors push with five times the body's weight
		float pjMotorForce =
			playerBody.getMass() * mPhysicsWorld.getGravity().y / .2f;
		float pjLT = -0f, pjUT = 1 * hr;
		float rjMotorSpeed = 20f;
		float rjMotorTorque = Float.POSITIVE_INFINITY;

		PrismaticJointDef springdef1 = new PrismaticJointDef();
		springdef1.initialize(playerBody, connectionBody1, new Vector2(
				connectionBody1.getWorldCenter().x, connectionBody1
						.getWorldCenter().y), new Vector2(0, 1));
		springdef1.localAnchorA.set(-80 / 32f * wr, 0 * hr / 32);
		springdef1.collideConnected = false;
		springdef1.lowerTranslation = pjLT;
		springdef1.upperTranslation = pjUT;
		springdef1.enableLimit = true;
		springdef1.enableMotor = true;
		springdef1.motorSpeed = pjMotorSpeed;
		springdef1.maxMotorForce = pjMotorForce;

		PrismaticJointDef springdef2 = new PrismaticJointDef();
		springdef2.initialize(playerBody, connectionBody2, new Vector2(
				connectionBody2.getWorldCenter().x, connectionBody2
						.getWorldCenter().y), new Vector2(0, 1));
		// -25 / 16 equals -50 / 32, the -50 px offset of connect2.
		springdef2.localAnchorA.set(-25 / 16f * wr, 0 * hr / 32);
		springdef2.collideConnected = false;
		springdef2.lowerTranslation = pjLT;
		springdef2.upperTranslation = pjUT;
		springdef2.enableLimit = true;
		springdef2.enableMotor = true;
		springdef2.motorSpeed = pjMotorSpeed;
		springdef2.maxMotorForce = pjMotorForce;

		PrismaticJointDef springdef3 = new PrismaticJointDef();
		springdef3.initialize(playerBody, connectionBody3, new Vector2(
				connectionBody3.getWorldCenter().x, connectionBody3
						.getWorldCenter().y), new Vector2(0, 1));
		springdef3.localAnchorA.set(66 / 32f * wr, 0 * hr / 32);
		springdef3.collideConnected = false;
		springdef3.lowerTranslation = pjLT;
		springdef3.upperTranslation = pjUT;
		springdef3.enableLimit = true;
		springdef3.enableMotor = true;
		springdef3.motorSpeed = pjMotorSpeed;
		springdef3.maxMotorForce = pjMotorForce;

		RevoluteJointDef backJointDef = new RevoluteJointDef();
		backJointDef.initialize(backTireBody, connectionBody1,
				backTireBody.getWorldCenter());
		backJointDef.collideConnected = false;
		backJointDef.enableMotor = false;
		backJointDef.maxMotorTorque = rjMotorTorque;
		backJointDef.motorSpeed = -rjMotorSpeed;

		RevoluteJointDef frontJointDef = new RevoluteJointDef();
		frontJointDef.initialize(frontTireBody, connectionBody2,
				frontTireBody.getWorldCenter());
		frontJointDef.collideConnected = false;
		frontJointDef.enableMotor = false;
		frontJointDef.maxMotorTorque = rjMotorTorque;
		frontJointDef.motorSpeed = -rjMotorSpeed;

		// The third wheel joint is set up like the other two: motor off, with speed -20 and
		// unlimited torque stored.
		RevoluteJointDef frontJoint2Def = new RevoluteJointDef();
		frontJoint2Def.initialize(frontTire2Body, connectionBody3,
				frontTire2Body.getWorldCenter());
		frontJoint2Def.collideConnected = false;
		frontJoint2Def.enableMotor = false;
		frontJoint2Def.maxMotorTorque = rjMotorTorque;
		frontJoint2Def.motorSpeed = -rjMotorSpeed;

		DistanceJointDef disdef1 = new DistanceJointDef();
		disdef1.initialize(playerBody, backTireBody, new Vector2(playerBody
				.getWorldCenter().x - 80 * wr / 32, playerBody
				.getWorldCenter().y), backTireBody.getWorldCenter());
		disdef1.collideConnected = false;
		disdef1.frequencyHz = 40.0f;
		disdef1.dampingRatio = 1.0f;
		DistanceJointDef disdef2 = new DistanceJointDef();
		disdef2.initialize(playerBody, frontTireBody, new Vector2(playerBody
				.getWorldCenter().x - 50 * wr / 32, playerBody
				.getWorldCenter().y), frontTireBody.getWorldCenter());
		disdef2.collideConnected = false;
		disdef2.frequencyHz = 40.0f;
		disdef2.dampingRatio = 1.0f;
		DistanceJointDef disdef3 = new DistanceJointDef();
		disdef3.initialize(playerBody, frontTire2Body, new Vector2(playerBody
				.getWorldCenter().x + 66 * wr / 32, playerBody
				.getWorldCenter().y), frontTire2Body.getWorldCenter());
		disdef3.collideConnected = false;
		disdef3.frequencyHz = 40.0f;
		disdef3.dampingRatio = 1.0f;

		// All nine joints are created after every body exists, and all three springs share the
		// same limits and motor force.
		spring1 = (PrismaticJoint) mPhysicsWorld.createJoint(springdef1);
		spring2 = (PrismaticJoint) mPhysicsWorld.createJoint(springdef2);
		spring3 = (PrismaticJoint) mPhysicsWorld.createJoint(springdef3);
		frontJoint = (RevoluteJoint) mPhysicsWorld.createJoint(frontJointDef);
		backJoint = (RevoluteJoint) mPhysicsWorld.createJoint(backJointDef);
		frontJoint2 = (RevoluteJoint) mPhysicsWorld.createJoint(frontJoint2Def);
		distanceJoint1 = (DistanceJoint) mPhysicsWorld.createJoint(disdef1);
		distanceJoint2 = (DistanceJoint) mPhysicsWorld.createJoint(disdef2);
		distanceJoint3 = (DistanceJoint) mPhysicsWorld.createJoint(disdef3);

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mPlayer,
				playerBody, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fire,
				fireBody, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				frontTire, frontTireBody, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(backTire,
				backTireBody, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				frontTire2, frontTire2Body, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(connect1,
				connectionBody1, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(connect2,
				connectionBody2, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(connect3,
				connectionBody3, true, true));
		gameLogicController.levelScene.attachChild(mPlayer);
		gameLogicController.levelScene.attachChild(fire);

		gameLogicController.levelScene.attachChild(backTire);
		gameLogicController.levelScene.attachChild(frontTire);
		gameLogicController.levelScene.attachChild(frontTire2);
		
		if (gameLogicController.tilt) {
			gameLogicController.enableAccelerometer();
		}
	}

	/**
	 * Builds the level matching levelId. A levelId outside 1 to 30 matches no branch and builds
	 * nothing, not even the background.
	 */
	public void loadLevel() {
		setCurrentLevel(levelId);
		if (levelId==1) {loadLevel1();}
		else if (levelId==2) {loadLevel2();}
		else if (levelId==3) {loadLevel3();}
		else if (levelId==4) {loadLevel4();}
		else if (levelId==5) {loadLevel5();}
		else if (levelId==6) {loadLevel6();}
		else if (levelId==7) {loadLevel7();}
		else if (levelId==8) {loadLevel8();}
		else if (levelId==9) {loadLevel9();}
		else if (levelId==10) {loadLevel10();}
		else if (levelId==11) {loadLevel11();}
		else if (levelId==12) {loadLevel12();}
		else if (levelId==13) {loadLevel13();}
		else if (levelId==14) {loadLevel14();}
		else if (levelId==15) {loadLevel15();}
		else if (levelId==16) {loadLevel16();}
		else if (levelId==17) {loadLevel17();}
		else if (levelId==18) {loadLevel18();}
		else if (levelId==19) {loadLevel19();}
		else if (levelId==20) {loadLevel20();}
		else if (levelId==21) {loadLevel21();}
		else if (levelId==22) {loadLevel22();}
		else if (levelId==23) {loadLevel23();}
		else if (levelId==24) {loadLevel24();}
		else if (levelId==25) {loadLevel25();}
		else if (levelId==26) {loadLevel26();}
		else if (levelId==27) {loadLevel27();}
		else if (levelId==28) {loadLevel28();}
		else if (levelId==29) {loadLevel29();}
		else if (levelId==30) {loadLevel30();}
	}
	
	/**
	 * Lays a large static ground box and a tall end wall, then the end point, which in turn
	 * creates the hybrid and calls createTruck. It calls addRamp last, because the ramp's hinge is
	 * joined to startBody, which must exist first.
	 */
	public void addGround() {
		
		// The ground box spans x -400 to 3600 and y 250 to 2250 (scaled), so its top surface is at
		// y 250.
		start = new Sprite(-400 * wr, 250 * hr, 4000 * wr, 2000 * hr,
				gameLogicController.roadTextureRegion);
		startBody = PhysicsFactory.createBoxBody(gameLogicController.mPhysicsWorld,
				start, BodyType.StaticBody, lineFixtureDef);
		// The wall spans x 3950 to 4050 and y -1900 to 100 (scaled).
		endBlock = new Sprite(3950 * wr, -1900 * hr, 100 * wr, 2000 * hr,
				gameLogicController.roadTextureRegion);
		// Made in gameLogicController.mPhysicsWorld but jointed to rampBody in this class's
		// mPhysicsWorld, so both fields must refer to the same world.
		endBlockBody = PhysicsFactory.createBoxBody(gameLogicController.mPhysicsWorld,
				endBlock, BodyType.StaticBody, lineFixtureDef);
		start.setAlpha(1f);

		// Example: the end trigger lands at x 1550 and y 95 (scaled), 150 tall, with the flag
		// sprite at x 1500 and y 100.
		createEndPoint(1500f, 100f, 107f, 150f);
		addRamp();

	}
	
	/**
	 * Swaps the shared car textures to the next colour and places the target car at x 1600. The
	 * intact sprite has no body and is shown, while the crushed sprite, which is hidden, is the
	 * one given a dynamic body. Its wheels get bodies that start inactive and hidden. It then asks
	 * gameLogicController to create the truck.
	 */
	public void createHybrid() {
		// cycle through the three hybrid colour variants
		if (hybridColour == 0) {

			// Clearing the atlas sources first leaves only the current colour's image at 0,0. Each
			// call therefore replaces the previous colour instead of stacking on it.
			gameLogicController.carATexture.clearTextureAtlasSources();
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameLogicController.carATexture, gameLogicController,
					"grfx/trucks/hybrid512x180.png", 0, 0);
		
			gameLogicController.carBTexture.clearTextureAtlasSources();
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameLogicController.carBTexture, gameLogicController,
					"grfx/trucks/hybridCrushed512x142.png", 0, 0);
			hybridColour++;


		} else if (hybridColour == 1) {

			gameLogicController.carATexture.clearTextureAtlasSources();
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameLogicController.carATexture, gameLogicController,
					"grfx/trucks/hybridTeel512x180.png", 0, 0);
		
			gameLogicController.carBTexture.clearTextureAtlasSources();
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameLogicController.carBTexture, gameLogicController,
					"grfx/trucks/hybridTeelCrushed512x132.png", 0, 0);
			hybridColour++;


		} else {

			// Any hybridColour other than 0 or 1 lands here, and hybridColour is reset to 0.
			gameLogicController.carATexture.clearTextureAtlasSources();
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameLogicController.carATexture, gameLogicController,
					"grfx/trucks/hybridWhite512x180.png", 0, 0);
		
			gameLogicController.carBTexture.clearTextureAtlasSources();
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameLogicController.carBTexture, gameLogicController,
					"grfx/trucks/hybridWhiteCrushed512x122.png", 0, 0);
			hybridColour = 0;
		}
		// Reset each time a new car is built, so the new car starts intact.
		isCrushed = false;

		// An invisible 225 by 100 trigger over the car, exposed through getHybridList.
		Rectangle box = new Rectangle(1605 * wr, 150 * hr, 225f * wr,
				100 * hr);
		box.setAlpha(0);
		gameLogicController.levelScene.attachChild(box);
		hybridList.add(box);

		// The shared texture regions are flipped, so both car sprites face the other way.
		gameLogicController.carATextureRegion.setFlippedHorizontal(true);
		gameLogicController.carBTextureRegion.setFlippedHorizontal(true);
		hybrid = new Sprite(1600f * wr, 150 * hr, 230f * wr, 100f * hr,
				gameLogicController.carATextureRegion);
		// Both car sprites end at y 250, the ground's top: the intact one is 150 + 100 and the
		// crushed one 184 + 66.
		hybridCrushed = new Sprite(1600f * wr, 184 * hr, 230f * wr, 66f
				* hr, gameLogicController.carBTextureRegion);
		// Metres relative to the centre: 3.59375 * 32 = 115 px, half of the 230 px width, and
		// 1.03125 * 32 = 33 px, half of the 66 px height.
		verticesHybrid[0] = new Vector2(-3.59375f * wr, 1.03125f * hr);
		verticesHybrid[1] = new Vector2(-3.125f * wr, 0.15625f * hr);
		verticesHybrid[2] = new Vector2(3.28125f * wr, -0.625f * hr);
		verticesHybrid[3] = new Vector2(3.59375f * wr, 1.03125f * hr);
		Body hc = PhysicsFactory.createPolygonBody(mPhysicsWorld,
				hybridCrushed, verticesHybrid, BodyType.DynamicBody,
				FIX_RAMP);
		hc.setAngularDamping(0f);
		// The body is stored as its own user data, so code reading a body's user data gets this
		// body back.
		hc.setUserData(hc);

		hybridTire1 = new Sprite(1650f * wr, 130 * hr, 40f * wr, 40f * wr,
				gameLogicController.wheel2TextureRegion);
		hybridTireBody1 = PhysicsFactory.createCircleBody(mPhysicsWorld,
				hybridTire1, BodyType.DynamicBody, hybridWheelDef);
		hybridTire1.setUserData(hybridTireBody1);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				hybridTire1, hybridTireBody1, true, true));

		hybridTire2 = new Sprite(1750f * wr, 130 * hr, 40f * wr, 40f * wr,
				gameLogicController.wheel2TextureRegion);
		hybridTireBody2 = PhysicsFactory.createCircleBody(mPhysicsWorld,
				hybridTire2, BodyType.DynamicBody, hybridWheelDef);
		hybridTire2.setUserData(hybridTireBody2);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				hybridTire2, hybridTireBody2, true, true));

		// The wheel bodies are inactive and their sprites hidden, so they neither collide nor show
		// until activated.
		hybridTireBody1.setActive(false);
		hybridTireBody2.setActive(false);

		hybridTire1.setVisible(false);
		hybridTire2.setVisible(false);
		hybrid.setVisible(true);
		hybridCrushed.setVisible(false);

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				hybridCrushed, hc, true, true));

		gameLogicController.levelScene.attachChild(hybridCrushed);
		gameLogicController.levelScene.attachChild(hybrid);
		gameLogicController.levelScene.attachChild(hybridTire1);
		gameLogicController.levelScene.attachChild(hybridTire2);

	
		gameLogicController.createTruck();

	}
	
	/**
	 * Adds a finish flag and, 50 px into it, an invisible 2 px wide trigger of the same height, 5
	 * px higher, collected in endPointList. It then builds a hybrid, so each end point brings its
	 * own car.
	 */
	public void createEndPoint(float x, float y, float w, float h) {
		Rectangle box = new Rectangle((x + 50) * wr, (y - 5) * hr, 2 * wr,
				h * hr);
		box.setAlpha(0);
		gameLogicController.levelScene.attachChild(box);
		endPointList.add(box);

		Sprite flag = new Sprite(x * wr, y * hr, w * wr, h * hr,
				gameLogicController.flagTextureRegion);

		gameLogicController.levelScene.attachChild(flag);
		
		createHybrid();
	}
	
	/**
	 * Adds a 200 px beam hinged at its left end to the ground body and two decorations: a hidden
	 * flame and a stand. It also attaches the ground, the wall and six road tiles, and uses the
	 * scene field, so setScene must have been called first.
	 */
	public void addRamp() {

		// The stand and flame begin horizontal, and RotationModifier turns them 90 degrees within
		// 0.01 s, so they stand upright almost at once.
		rampStand = new Sprite(435f * wr, 180 * hr, 200f * wr, 25f * hr,
				gameLogicController.beamTextureRegion);
		rampFire = new AnimatedSprite(435f * wr, -60f * hr, 200f * wr,
				65f * hr, gameLogicController.fireTextureRegion);
		rampFire.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		rampFire.setAlpha(0f);
		rampFire.setColor(0.6f, 0.5f, 1f);
		// Loops the flame animation at 150 ms per frame while it stays fully transparent.
		rampFire.animate(150, true);

		ramp = new Sprite(400 * wr, 225f * hr, 200f * wr, 25f * hr,
				gameLogicController.beamTextureRegion);

		rampBody = PhysicsFactory.createBoxBody(mPhysicsWorld, ramp,
				BodyType.DynamicBody, FIX_RAMP);
		rampBody.setAngularDamping(0f);

		ramp.setUserData(ramp);

		RevoluteJointDef rampJointDef = new RevoluteJointDef();
		// The pivot is 100 * wr / 32 m, i.e. 100 * wr px, left of the beam's centre. That is half of
		// its 200 * wr px width, so the ramp hinges at one end.
		rampJointDef.initialize(rampBody, startBody, new Vector2(rampBody
				.getWorldCenter().x
				- (100f * wr / 32), rampBody.getWorldCenter().y));
		// A motor at speed 0 with a 100000 torque cap acts as a brake: the ramp holds its angle
		// until a load needs more torque than that.
		rampJointDef.enableMotor = true;
		rampJointDef.maxMotorTorque = 100000.0f;
		rampJointDef.motorSpeed = 0.0f;
		rampJointDef.collideConnected = false;
		rampJointDef.referenceAngle = 0;
		rampJointDef.enableLimit = true;
		rampJointDef.lowerAngle = 0.00f;
		// The hinge opens from 0 to PI / 4.5 radians, which is 180 / 4.5 = 40 degrees.
		rampJointDef.upperAngle = (float) Math.PI / 4.5f;
		rampJoint = (RevoluteJoint) mPhysicsWorld.createJoint(rampJointDef);

		scene.attachChild(ramp);

		// Green tint on the ramp beam.
		ramp.setColor(0, 1, 0, 1);
		scene.attachChild(rampFire);
		rampFire.registerEntityModifier(new RotationModifier(0.01f, 0f, 90));
		scene.attachChild(rampStand);
		rampStand.registerEntityModifier(new RotationModifier(0.01f, 0f, 90));

		scene.attachChild(start);
		scene.attachChild(endBlock);

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				ramp, rampBody, true, true));

		// Tiles start at x -100, 400, 900, 1400, 1900 and 2400 (scaled), covering -100 to 2900.
		for (int i = 0; i < 6; i++) {
			road = new Sprite((i * (500) - 100) * wr, 248f * hr, 500f * wr,
					500 * hr, gameLogicController.roadTextureRegion);
			gameLogicController.levelScene.attachChild(road);
		}

	}
	
	/**
	 * A medium-density crate (FIX_MED) at the given layout pixels. Its body lives in
	 * gameLogicController.mPhysicsWorld while its connector is registered on mPhysicsWorld, so the
	 * two must be the same world. addWood, addBlockade, addPillar, addBlock and addBarrel follow
	 * the same pattern.
	 */
	public void addCrate(float x, float y, float w, float h) {

		crate = new Sprite(x * wr, y * hr, w * wr, h * hr,
				gameLogicController.crateTextureRegion);

		Body body = PhysicsFactory.createBoxBody(gameLogicController.mPhysicsWorld,
				crate, BodyType.DynamicBody, FIX_MED);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(crate,
				body, true, true));
		gameLogicController.levelScene.attachChild(crate);
	}
	
	/**
	 * Wood uses the lightest fixture, so it scatters easily.
	 */
	public void addWood(float x, float y, float w, float h) {

		wood = new Sprite(x * wr, y * hr, w * wr, h * hr,
				gameLogicController.woodTextureRegion);

		Body body = PhysicsFactory.createBoxBody(gameLogicController.mPhysicsWorld,
				wood, BodyType.DynamicBody, FIX_LIGHT);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(wood,
				body, true, true));
		gameLogicController.levelScene.attachChild(wood);
	}
	
	/**
	 * The blockade uses obsFixtureDef: heavy but slippery.
	 */
	public void addBlockade(float x, float y, float w, float h) {
		blockade = new Sprite(x * wr, y * hr, w * wr, h * hr,
				gameLogicController.barrier1TextureRegion);
		Body body = PhysicsFactory.createBoxBody(gameLogicController.mPhysicsWorld,
				blockade, BodyType.DynamicBody, obsFixtureDef);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(blockade,
				body, true, true));
		gameLogicController.levelScene.attachChild(blockade);
	}
	
	/**
	 * The pillar uses FIX_HEAVY, the densest of the three prop weights.
	 */
	public void addPillar(float x, float y, float w, float h) {
		pillar = new Sprite(x * wr, y * hr, w * wr, h * hr,
				gameLogicController.pillarTextureRegion);
		Body body = PhysicsFactory.createBoxBody(gameLogicController.mPhysicsWorld,
				pillar, BodyType.DynamicBody, FIX_HEAVY);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(pillar,
				body, true, true));
		gameLogicController.levelScene.attachChild(pillar);
	}

	public void addBlock(float x, float y, float w, float h) {

		block = new Sprite(x * wr, y * hr, w * wr, h * hr,
				gameLogicController.blockTextureRegion);

		Body body = PhysicsFactory.createBoxBody(gameLogicController.mPhysicsWorld,
				block, BodyType.DynamicBody, FIX_LIGHT);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(block,
				body, true, true));
		gameLogicController.levelScene.attachChild(block);
	}
	
	/**
	 * Barrel textures alternate on barrelCount's parity: three calls give rust, green and rust.
	 * The counter rises after the texture is chosen.
	 */
	public void addBarrel(float x, float y, float w, float h) {
		if (barrelCount % 2 == 0) {
			barrel = new Sprite(x * wr, y * hr, w * wr, h * hr,
					gameLogicController.rustBarrelTextureRegion);
		} else {
			barrel = new Sprite(x * wr, y * hr, w * wr, h * hr,
					gameLogicController.greenBarrelTextureRegion);
		}

		Body body = PhysicsFactory.createBoxBody(gameLogicController.mPhysicsWorld,
				barrel, BodyType.DynamicBody, FIX_MED);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(barrel,
				body, true, true));
		barrelCount++;
		gameLogicController.levelScene.attachChild(barrel);
	}

	/**
	 * Adds an animated bird with an 80 by 50 invisible trigger 30 px below its top. Its body
	 * starts inactive, so it neither falls nor collides until activated.
	 */
	public void addBird(float x, float y) {

		Rectangle birdBox = new Rectangle(x * wr, (y + 30) * hr, 80f * wr,
				50f * hr);
		birdBox.setAlpha(0);
		gameLogicController.levelScene.attachChild(birdBox);
		birdBoxList.add(birdBox);

		bird = new AnimatedSprite(x * wr, y * hr, 100f * wr, 120f * hr,
				gameLogicController.birdTextureRegion);
		// Plays frames 0 to 4 on a loop, using gameLogicController.birdDur as the frame duration.
		bird.animate(gameLogicController.birdDur, 0, 4, true);

		verticesBird[0] = new Vector2(-1.46875f * wr, 0f * hr);
		verticesBird[1] = new Vector2(-.4375f * wr, -.40625f * hr);
		verticesBird[2] = new Vector2(.625f * wr, .5f * hr);
		verticesBird[3] = new Vector2(0f * wr, 1.0625f * hr);

		Body body = PhysicsFactory
				.createPolygonBody(gameLogicController.mPhysicsWorld, bird,
						verticesBird, BodyType.DynamicBody, FIX_LIGHT);
		body.setActive(false);

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bird, body,
				true, true));
		birdSpriteList.add(bird);
		gameLogicController.levelScene.attachChild(bird);
		birdList.add(body);

	}

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	public PhysicsWorld getmPhysicsWorld() {
		return mPhysicsWorld;
	}

	public void setmPhysicsWorld(PhysicsWorld mPhysicsWorld) {
		this.mPhysicsWorld = mPhysicsWorld;
	}
	
	
	/**
	 * Builds a black background scrolling at 1.5 per second. The city layer has factor 0, so it
	 * stays still. The clouds use factor 17, so they move 17 * 1.5 = 25.5 px per second. Six road
	 * tiles are added to the level scene as well.
	 */
	public void addBackground() {
		
		pb = new AutoParallaxBackground(0, 0, 0, 1.5f);

		pb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0,
				new Sprite(0, -45 * hr, 460 * wr, 320 * hr,
						gameLogicController.cityBackgroundTextureRegion)));
		backA = new ParallaxBackground.ParallaxEntity(17,
				new Sprite(0, 0 * hr, 460 * wr, 320 * hr, gameLogicController.clouds1TextureRegion));
		pb.attachParallaxEntity(backA);
		for (int i = 0; i < 6; i++) {
			// Background road tiles sit at -55 + i * 125 * wr: only the step is scaled, not the
			// -55 start.
			pb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0,
					new Sprite(-55.0f + i * 125 * wr, 259f * hr, 125f * wr,
							125f * hr, gameLogicController.roadTextureRegion)));
			
			road = new Sprite((i * (500) - 100) * wr, 248f * hr, 500f * wr,
					500 * hr, gameLogicController.roadTextureRegion);
			gameLogicController.levelScene.attachChild(road);
		}
		// Needs scene to be set, since the background goes on that scene.
		scene.setBackground(pb);

	}
	
	
	/**
	 * Every loadLevelN sets the timer and base money, adds the background and then parses its SVG
	 * asset. A SAXException is only printed, so a broken file leaves a level with a background and
	 * whatever was built before the error.
	 */
	public void loadLevel1() {

		gameLogicController.levelTimer = 10;
		addBackground();
		levelMoney = 130;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/1.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		

	}
	
	/**
	 * Timer and money rise together: level 2 gets 13 and 150, against 10 and 130 for level 1.
	 */
	public void loadLevel2() {
		
		gameLogicController.levelTimer = 13;
		addBackground();
		levelMoney = 150;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/2.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 3: timer 15 and base money 200.
	 */
	public void loadLevel3() {
		
		gameLogicController.levelTimer = 15;
		addBackground();
		levelMoney = 200;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/3.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 4: timer 18 and base money 250. After this level, showSignCompleted shows the rating
	 * prompt.
	 */
	public void loadLevel4() {

		gameLogicController.levelTimer = 18;
		addBackground();
		levelMoney = 250;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/4.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 5: timer 20 and base money 300.
	 */
	public void loadLevel5() {

		gameLogicController.levelTimer = 20;
		addBackground();
		levelMoney = 300;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/5.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Level 6: timer 23 and base money 350.
	 */
	public void loadLevel6() {

		gameLogicController.levelTimer = 23;
		addBackground();
		levelMoney = 350;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/6.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 7: timer 25 and base money 400.
	 */
	public void loadLevel7() {

		gameLogicController.levelTimer = 25;
		addBackground();
		levelMoney = 400;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/7.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 8: timer 28 and base money 450.
	 */
	public void loadLevel8() {

		gameLogicController.levelTimer = 28;
		addBackground();
		levelMoney = 450;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/8.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 9: timer 30 and base money 500.
	 */
	public void loadLevel9() {

		gameLogicController.levelTimer = 30;
		addBackground();
		levelMoney = 500;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/9.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 10: timer 33 and base money 550.
	 */
	public void loadLevel10() {

		gameLogicController.levelTimer = 33;
		addBackground();
		levelMoney = 550;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/10.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 11 jumps to a timer of 45, while money keeps its step of 50 up to 600.
	 */
	public void loadLevel11() {

		gameLogicController.levelTimer = 45;
		addBackground();
		levelMoney = 600;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/11.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 12: timer 48 and base money 650.
	 */
	public void loadLevel12() {

		gameLogicController.levelTimer = 48;
		addBackground();
		levelMoney = 650;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/12.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 13: timer 50 and base money 700.
	 */
	public void loadLevel13() {

		gameLogicController.levelTimer = 50;
		addBackground();
		levelMoney = 700;
				
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/13.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 14: timer 53 and base money 750.
	 */
	public void loadLevel14() {

		gameLogicController.levelTimer = 53;
		addBackground();
		levelMoney = 750;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/14.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 15: timer 55 and base money 800.
	 */
	public void loadLevel15() {

		gameLogicController.levelTimer = 55;
		addBackground();
		levelMoney = 800;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/15.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 16: timer 60 and base money 850.
	 */
	public void loadLevel16() {

		gameLogicController.levelTimer = 60;
		addBackground();
		levelMoney = 850;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/16.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 17: timer 63 and base money 900.
	 */
	public void loadLevel17() {

		gameLogicController.levelTimer = 63;
		addBackground();
		levelMoney = 900;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/17.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 18: timer 65 and base money 950.
	 */
	public void loadLevel18() {

		gameLogicController.levelTimer = 65;
		addBackground();
		levelMoney = 950;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/18.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 19: timer 68 and base money 1000.
	 */
	public void loadLevel19() {

		gameLogicController.levelTimer = 68;
		addBackground();
		levelMoney = 1000;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/19.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Level 20 reaches timer 70 and base money 1050, and levels 21 to 30 keep those values,
	 * differing only in their SVG file.
	 */
	public void loadLevel20() {

		gameLogicController.levelTimer = 70;
		addBackground();
		levelMoney = 1050;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/20.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same timer and money as level 20; only the asset changes.
	 */
	public void loadLevel21() {

		gameLogicController.levelTimer = 70;
		addBackground();
		levelMoney = 1050;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/21.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	public void loadLevel22() {

		gameLogicController.levelTimer = 70;
		addBackground();
		levelMoney = 1050;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/22.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	public void loadLevel23() {

		gameLogicController.levelTimer = 70;
		addBackground();
		levelMoney = 1050;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/23.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	public void loadLevel24() {

		gameLogicController.levelTimer = 70;
		addBackground();
		levelMoney = 1050;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/24.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	public void loadLevel25() {

		gameLogicController.levelTimer = 70;
		addBackground();
		levelMoney = 1050;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/25.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	public void loadLevel26() {

		gameLogicController.levelTimer = 70;
		addBackground();
		levelMoney = 1050;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/26.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	public void loadLevel27() {

		gameLogicController.levelTimer = 70;
		addBackground();
		levelMoney = 1050;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/27.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	public void loadLevel28() {

		gameLogicController.levelTimer = 70;
		addBackground();
		levelMoney = 1050;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/28.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	public void loadLevel29() {

		gameLogicController.levelTimer = 70;
		addBackground();
		levelMoney = 1050;
		
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/29.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The last level loadLevel can dispatch to; a levelId above 30 loads nothing.
	 */
	public void loadLevel30() {

		gameLogicController.levelTimer = 70;
		addBackground();
		levelMoney = 1050;
		levelLoader mLevelLoader = new levelLoader();
		try {
			mLevelLoader.loadLevelFromAsset(gameLogicController, "levels/30.svg");
		} catch (final SAXException e) {
			e.printStackTrace();
		}

	}

}
