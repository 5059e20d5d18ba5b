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
        // These keys must match the ones read back in m0.
        args.putParcelable("arg_tut_item", item);
        args.putInt("arg_page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final Bundle _b = getArguments();
        item = _b.getParcelable("arg_tut_item");
        page = _b.getInt("arg_page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutRes.tutorialItemLayout, container, false);
        // The page number is stored as the view's tag.
        view.setTag(page);

        ImageView imageIcon = (ImageView) view.findViewById(ViewIdRes.imageIcon);
        ImageView imageBackground = (ImageView) view.findViewById(ViewIdRes.imageBackground);

        TextView textDescription = (TextView) view.findViewById(ViewIdRes.textDescription);
        TextView textTitle = (TextView) view.findViewById(ViewIdRes.textTitle);

        // A non-empty string wins over the resource id; -1 counts as no value and leaves the
        // inflated text.
        if (!TextUtils.isEmpty(item.f()))
        {
            textTitle.setText(item.f());
        }
        else if (item.g() != -1)
        {
            textTitle.setText(item.g());
        }
        if (!TextUtils.isEmpty(item.d()))
        {
            textDescription.setText(item.d());
        }
        else if (item.e() != -1)
        {
            textDescription.setText(item.e());
        }

        // -1 means no background, so the inflated image stays.
        if (item.b() != -1)
        {
            Glide.with(this).load(item.b()).into(imageBackground);
        }

        // With an icon set, exactly one of these two branches runs, chosen by h().
        if (item.c() != -1 && !item.h())
        {
            Glide.with(this).load(item.c()).into(imageIcon);
        }
        if (item.c() != -1 && item.h())
        {
            Glide.with(this).asGif().load(item.c())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageIcon);
        }
        return view;
    }
}
