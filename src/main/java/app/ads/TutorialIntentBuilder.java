/*
 * Builds the Intent that opens TutorialActivity. It makes three fixed pages and keeps those whose
 * AppSettings flag is unset. The list goes into a parcelable array extra, so the order pages are
 * added is the order they are shown.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import app.main.AppSettings;
import de.branovan.taekwondo.ads.R;
import tutorial.TutorialActivity;
import za.co.riggaroo.materialhelptutorial.TutorialItem;

/**
 * Builds the Intent of the tutorial screen. Its pages are those of the hints whose AppSettings flag
 * is not yet set (the caller sets its own flag after starting the screen); all of them once every
 * flag is set.
 */
public final class TutorialIntentBuilder
{
	private TutorialIntentBuilder()
	{
	}

	public static Intent build(Context context)
	{
		final TutorialItem video = new TutorialItem(R.string.tutorial_video_title,
				R.string.tutorial_video_description, R.drawable.tutorial_background, R.drawable.tutorial_icon_video);
		final TutorialItem loop = new TutorialItem(R.string.tutorial_loop_title,
				R.string.tutorial_loop_description, R.drawable.tutorial_background, R.drawable.tutorial_icon_loop);
		final TutorialItem dictionary = new TutorialItem(R.string.tutorial_dictionary_title,
				R.string.tutorial_dictionary_description, R.drawable.tutorial_background, R.drawable.tutorial_icon_dictionary);

		final ArrayList<TutorialItem> items = new ArrayList<>();
		// The checks run in video, loop, dictionary order. For example, with only the loop flag
		// set, the screen shows the video page and then the dictionary page.
		if (!AppSettings.isOverlayShownNew(context))
			items.add(video);
		if (!AppSettings.isLoopShowcaseShown(context))
			items.add(loop);
		if (!AppSettings.isDictionaryShowcaseShown(context))
			items.add(dictionary);
		// With all three flags set, nothing was added above, so all three pages are added again in
		// the same order and the screen never opens empty.
		if (items.isEmpty())
		{
			items.add(video);
			items.add(loop);
			items.add(dictionary);
		}
		return new Intent(context, TutorialActivity.class).putParcelableArrayListExtra(TutorialActivity.EXTRA_ITEMS, items);
	}
}
