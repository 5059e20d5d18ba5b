package tutorial;

/**
 * Resource ids generated during build.
 */
public abstract class DimenRes
{
	/**
	 * All three values must stay equal to compiled resource ids.
	 */
	public static final int tutorialDimenA = 2131034176;
	public static final int tutorialDimenB = 2131034177;
	public static final int tutorialDimenC = 2131034178;
}
