package tutorial;

/**
 * Resource ids generated during build.
 */
public abstract class StringRes
{
	/**
	 * Both values must stay equal to the app's compiled resource ids.
	 */
	public static final int tutorialStringA = 2131099746;
	public static final int tutorialStringB = 2131099747;
}
