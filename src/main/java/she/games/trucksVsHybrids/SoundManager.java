/*
 * Holds two sound references that SetSound sets together; it plays nothing itself.
 */
package she.games.trucksVsHybrids;

import org.anddev.andengine.audio.sound.Sound;

/**
 * Keeps the truck's gas and rev sounds that LevelController hands it.
 */
public class SoundManager {

	public Sound gas, rev;

	public void SetSound(Sound gas, Sound rev) {
		this.gas = gas;
		this.rev = rev;
	}
}
