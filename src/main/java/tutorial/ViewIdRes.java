/*
 * Static constants naming the tutorial page's icon, background image, description and title views
 * by their R.id values.
 */
package tutorial;

import de.branovan.taekwondo.ads.R;

/**
 * Ids of the views in the tutorial page layout (LayoutRes.tutorialItemLayout).
 */
public abstract class ViewIdRes
{
	public static final int imageIcon = R.id.tutorial_image_icon;
	public static final int imageBackground = R.id.tutorial_image_background;
	public static final int textDescription = R.id.tutorial_text_description;
	public static final int textTitle = R.id.tutorial_text_title;
}
