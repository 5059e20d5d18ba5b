/*
 * Renders one tutorial page. newInstance stores a TutorialItem and page index in the arguments
 * bundle, onCreate reads them back, and onCreateView inflates the item layout and fills its title,
 * description, background and icon from the item. Literal text wins over a string resource id, and
 * -1 marks a resource as absent, leaving the layout's own content in place.
 */
package tutorial;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import za.co.riggaroo.materialhelptutorial.TutorialItem;

public class TutorialFragment extends Fragment
{

    int page;
    /**
     * TutorialItem object
     */
    private TutorialItem item;

    /**
     * Instantiations of the fragment.
     * @param item
     * @param page
     * @return TutorialFragment instance
     */
    public static TutorialFragment newInstance(TutorialItem item, int page)
    {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate.
        args.putParcelable("arg_tut_item", item);
        args.putInt("arg_page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are only set by newInstance; a fragment built another way has null arguments
        // and the next line throws NullPointerException.
        final Bundle args = getArguments();
        item = args.getParcelable("arg_tut_item");
        page = args.getInt("arg_page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutRes.tutorialItemLayout, container, false);
        // The page index is boxed into an Integer tag on the page's root view.
        view.setTag(page);

        ImageView imageIcon = view.findViewById(ViewIdRes.imageIcon);
        ImageView imageBackground = view.findViewById(ViewIdRes.imageBackground);

        TextView textDescription = view.findViewById(ViewIdRes.textDescription);
        TextView textTitle = view.findViewById(ViewIdRes.textTitle);

        if (!TextUtils.isEmpty(item.getTitle()))
        {
            textTitle.setText(item.getTitle());
        }
        else if (item.getTitleRes() != -1)
        {
            textTitle.setText(item.getTitleRes());
        }
        if (!TextUtils.isEmpty(item.getDescription()))
        {
            textDescription.setText(item.getDescription());
        }
        else if (item.getDescriptionRes() != -1)
        {
            textDescription.setText(item.getDescriptionRes());
        }

        if (item.getBackgroundRes() != -1)
        {
            // Glide is bound to this fragment, so the load follows the fragment's lifecycle.
            Glide.with(this).load(item.getBackgroundRes()).into(imageBackground);
        }

        // With an icon set, exactly one of these two branches runs, chosen by isGif().
        if (item.getIconRes() != -1 && !item.isGif())
        {
            Glide.with(this).load(item.getIconRes()).into(imageIcon);
        }
        if (item.getIconRes() != -1 && item.isGif())
        {
            // GIF icons are decoded as animations, and DiskCacheStrategy.DATA caches the source
            // bytes rather than transformed output.
            Glide.with(this).asGif().load(item.getIconRes())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageIcon);
        }
        return view;
    }
}
