package utilz;

public class Constants {

	public static class PlayerConstants {

		/**
		 * Frames in a row of boneco.png; every row, the player (0) and the explosion (2) among
		 * them, holds 8.
		 */
		public static int GetAvatarAmount(int playerAction) {
			return 8;
		}
	}
}
