package tutorial;

/**
 * Resource ids generated during build.
 */
public abstract class IdRes
{
	/**
	 * Must stay equal to the id in the app's compiled resources.
	 */
	public static final int tutorialIdA = 2131296262;
}
