/*
 * Renders the activity's motion list as table rows, one per motion, showing the motion number,
 * four limb texts and an optional common text. Row count and content come straight from
 * MainActivity.motions rather than from the adapter's own storage, so a notifyDataSetChanged call
 * redraws whatever that list holds. Each row's video icon asks the activity to seek its video to
 * that motion's timestamp. Rows inside the fragment's current loop selection are marked activated,
 * and the adapter keeps its MotionListFragment only to read that selection on every bind.
 */
package de.branovan.taekwondo.activity.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import de.branovan.taekwondo.ads.R;

import app.common.ObjectUtils;

import app.main.MainActivity;

import detail.VideoFileUtils;

import model.Motion;

/**
 * ArrayAdapter supplies only the view plumbing here. getCount and getView replace its item
 * storage, so calling add or clear on it would not change what is shown.
 */
final class MotionListAdapter extends ArrayAdapter {

    private final MotionListFragment fragment;

    public MotionListAdapter(Context context, MotionListFragment fragment) {
        super(context, R.layout.motion_description);
        this.fragment = fragment;
    }

    /**
     * Converts the motion's timestamp into a playback offset and asks the hosting activity to seek
     * there. The context must be a MainActivity for this cast to work.
     */
    private void onVideoClicked(Motion motion, View view) {
        MainActivity rootContext = (MainActivity) getContext();
        rootContext.seekVideoTo(VideoFileUtils.getVideoOffset(motion.getTimestamp()));
    }

    @Override
    public int getCount() {
        // The count is read from the activity's list on every call, so it follows changes to that
        // list as soon as the list view asks again.
        return ((MainActivity) getContext()).motions.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MotionViewHolder holder;

        // Only a fresh row is inflated and has its child views looked up. The holder is stored as
        // the tag, so recycled rows skip the findViewById calls.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.motion_description, parent, false);

            holder = new MotionViewHolder();
            convertView.setTag(holder);

            holder.motionNumber = convertView.findViewById(R.id.textViewMotionNumber);
            holder.leftArmText = convertView.findViewById(R.id.textViewLeftArmText);
            holder.rightArmText = convertView.findViewById(R.id.textViewRightArmText);
            holder.leftLegText = convertView.findViewById(R.id.textViewLeftLegText);
            holder.rightLegText = convertView.findViewById(R.id.textViewRightLegText);
            holder.commonText = convertView.findViewById(R.id.textViewMotionCommon);
            holder.commonRow = convertView.findViewById(R.id.tableRowCommon);
            holder.videoIcon = convertView.findViewById(R.id.jumpToVideoPositionIcon);

        } else {
            holder = (MotionViewHolder) convertView.getTag();
        }

        MainActivity rootActivity = ((MainActivity) getContext());
        final Motion motion = rootActivity.motions.get(position);
        if (motion != null) {
            String motionNumberText = MotionLabels.formatMotionNumber(getContext(), motion);

            holder.motionNumber.setText(motionNumberText, TextView.BufferType.SPANNABLE);
            holder.leftArmText.setText(motion.getLeftArmText());
            holder.rightArmText.setText(motion.getRightArmText());
            holder.leftLegText.setText(motion.getLeftLegText());
            holder.rightLegText.setText(motion.getRightLegText());

            // A null common text collapses the whole row. The visible branch is needed as well,
            // because a recycled view may still carry GONE from an earlier motion.
            if (motion.getCommonText() == null) {
                holder.commonRow.setVisibility(View.GONE);
            } else {
                holder.commonRow.setVisibility(View.VISIBLE);
                holder.commonText.setText(motion.getCommonText());
            }

            // The listener is replaced on each bind, so a recycled icon seeks to this row's motion
            // rather than the one it showed before.
            holder.videoIcon.setOnClickListener(view -> onVideoClicked(motion, view));

            // Highlight motions that lie within the current loop selection
            LoopSelection selection = fragment.getSelection();
            // A row is activated when its number equals either end of the selection or lies
            // between them. For example, first 3 and second 7 activate rows 3 through 7. With
            // first 7 and second 3 the range test fails, and only 3 and 7 are activated. The else
            // branch clears the flag left on recycled rows.
            if (ObjectUtils.equal(motion.getMotionNumber(), selection.first.getMotionNumber())
                || ObjectUtils.equal(motion.getMotionNumber(), selection.second.getMotionNumber())
                || (motion.getMotionNumber() >= selection.first.getMotionNumber() && motion.getMotionNumber() <= selection.second.getMotionNumber())) {

                convertView.setActivated(true);
            } else {
                convertView.setActivated(false);
            }
        }

        return convertView;
    }

    /**
     * Caches one row's child views so that binding does not search the view tree each time.
     */
    private static final class MotionViewHolder {

        TextView motionNumber;
        TextView leftArmText;
        TextView rightArmText;
        TextView leftLegText;
        TextView rightLegText;
        TextView commonText;
        TableRow commonRow;
        ImageView videoIcon;
    }

}
