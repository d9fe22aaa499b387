/*
 * Stores progress in a private preferences file named "profile". Values are read fresh on every
 * call, so they outlive the activity.
 */
package she.games.trucksVsHybrids;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the unlocked level and the player's money in the app's SharedPreferences.
 */
public class PlayerProfileManager {

	private final SharedPreferences preferences;

	public PlayerProfileManager(Context context) {
		preferences = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
	}

	public int getUnlockedLevelNumber() {
		// A first run defaults to level 1 and 0 money.
		return preferences.getInt("unlockedLevel", 1);
	}

	public int getMoney() {
		return preferences.getInt("money", 0);
	}

	/**
	 * Raises the unlocked level, never lowering it, and adds the money to the stored money.
	 */
	public void increaseUnlockedLevelNumber(int level, int money) {
		// Both values are read before writing. For example, a stored level 2 stays 2 when given 1,
		// and money 130 plus 5 becomes 135; apply writes in the background.
		preferences.edit()
				.putInt("unlockedLevel", Math.max(level, getUnlockedLevelNumber()))
				.putInt("money", getMoney() + money).apply();
	}
}
