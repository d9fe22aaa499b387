/*
 * Fires level triggers from sprite overlap, not physics contacts: after every update the chassis
 * is tested against LevelController's box lists. Bird boxes pair with birds by index. The crush is
 * guarded by isCrushed, so it happens once. The flag calls callbackCollisionWithEndPoint only
 * while isGameFinished is false.
 */
package she.games.trucksVsHybrids;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The truck's chassis. On each update it checks what its sprite touches: a bird's box wakes that
 * bird, the hybrid's box crushes the hybrid once, and, while the level runs, the flag's box ends
 * the level.
 */
public class Player extends Sprite {

	private final LevelController levelController;

	public Player(float x, float y, float width, float height,
			TextureRegion textureRegion, LevelController levelController,
			GameLogicController gameLogicController) {
		super(x, y, width, height, textureRegion);
		this.levelController = levelController;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// super runs first, so the overlap tests use this frame's position.
		super.onManagedUpdate(pSecondsElapsed);
		ArrayList<Rectangle> birdBoxes = levelController.getBirdBoxList();
		// Box i wakes bird i, so birdList has to be at least as long as birdBoxList and in the
		// same order.
		for (int i = 0; i < birdBoxes.size(); i++) {
			if (collidesWith(birdBoxes.get(i))) {
				levelController.getBirdList().get(i).setActive(true);
			}
		}
		for (Rectangle box : levelController.getHybridList()) {
			// isCrushed is tested for each box, so only the first overlapping box crushes; later
			// overlaps do nothing.
			if (!levelController.isCrushed && collidesWith(box)) {
				crushHybrid();
			}
		}
		for (Rectangle box : levelController.getEndPointList()) {
			if (!levelController.isGameFinished && collidesWith(box)) {
				levelController.callbackCollisionWithEndPoint(this);
			}
		}
	}

	private void crushHybrid() {
		levelController.isCrushed = true;
		levelController.hybrid.setVisible(false);
		levelController.hybridCrushed.setVisible(true);
		levelController.hybridTireBody1.setActive(true);
		levelController.hybridTireBody2.setActive(true);
		levelController.hybridTire1.setVisible(true);
		levelController.hybridTire2.setVisible(true);
	}
}
