/*
 * Video detail screen that limits what plays: only form 1 has its video prepared, and only the
 * front perspective is played. Choosing any other perspective stops playback. When the purchased
 * flag is set, it also shows a dialog that offers to open the store and clears videoUri.
 */
package detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import de.branovan.taekwondo.activity.detail.VideoDetailFragment;
import de.branovan.taekwondo.ads.R;

import app.store.StoreLauncher;

public final class VideoFragment extends VideoDetailFragment {

    public static VideoFragment newInstance(int formId, String formTechnicalName) {
        VideoFragment fragment = new VideoFragment();

        Bundle args = new Bundle(2);
        args.putInt("formId", formId);
        args.putString("formTechnicalName", formTechnicalName);

        fragment.setArguments(args);
        return fragment;
    }

    private void openPlayStore(DialogInterface dialog, int which) {
        StoreLauncher.openStore(getActivity());
    }

    private void showPerspectiveDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.video_fragment_ads_perspective_not_available);
        builder.setMessage(R.string.video_fragment_ads_message);

        builder.setPositiveButton(R.string.vieo_fragment_ads_play_store, (dialog, which) -> openPlayStore(dialog, which));
        builder.setNegativeButton(R.string.video_fragment_ads_maybe_later, (dialog, which) -> {
        });

        builder.create();
        builder.show();

    }

    @Override
    protected void prepareVideo() {
        // For any other form the inherited preparation is skipped entirely.
        if (formId == 1) {
            super.prepareVideo();
        }
    }

    @Override
    protected void playPerspectiveVideo(String videoId, String selectedPerspectiveTag) {

        // The comparison ignores case, so "_FRONT" also plays.
        if ("_front".equalsIgnoreCase(selectedPerspectiveTag)) {
            super.playPerspectiveVideo(videoId, selectedPerspectiveTag);
        } else {
            if (purchased) {
                showPerspectiveDialog();
                videoUri = null;
            }
            // Pausing, hiding the controller and resetting touchBusy happen for every non-front
            // choice, whatever purchased is, so playback is left paused with the controls hidden.
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            if (mediaController.isShowing()) {
                mediaController.hide();
            }
            touchBusy.set(false);
        }
    }
}
