/*
 * Picks which player MonetizeManager.getAdPlayer returns; anything other than ImaPlayer gives the
 * web player.
 */
package monetize;

/** The two ad players a MonetizeManager holds. */
public enum AdPlayerType {
	WebPlayer,
	ImaPlayer
}
