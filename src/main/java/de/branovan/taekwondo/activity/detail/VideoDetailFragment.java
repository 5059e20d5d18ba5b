/*
 * Plays a form's video in a VideoView, tracks which motion the playback position falls in, and
 * shows that motion's texts below the video. The 200 ms poller, seeks and the previous/next
 * buttons all go through updateCurrentMotion. It reselects the motion only when playback leaves
 * the motionStart–motionEnd window, and then lets applyLoop pull playback back into a loop
 * selection. Taps on the video's edges load another perspective video, and touchBusy guards that
 * switch until the video is prepared or fails. Unbought forms show a download button that runs a
 * downloader and reloads the activity on success. onCreate must read the form arguments and
 * onCreateView must create rootView before onViewCreated wires everything up.
 */
package de.branovan.taekwondo.activity.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.ads.TutorialIntentBuilder;

import de.branovan.taekwondo.ads.R;
import de.branovan.taekwondo.view.ObservableVideoView;

import detail.VideoFileUtils;

import video.download.DownloadListener;
import video.download.FrontVideoDownloader;
import video.download.NetworkUtils;
import video.download.VideoDownloader;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.main.AppSettings;
import app.main.MainActivity;

import media.VideoMediaController;

import model.Motion;

public abstract class VideoDetailFragment extends Fragment {
    /**
     * Set from outside through setLoopSelection and null until then; either end may be
     * LoopSelection.EMPTY.
     */
    private LoopSelection loopSelection;
    protected VideoMediaController mediaController;
    private Motion currentMotion;
    /**
     * Window of the current motion in video milliseconds: motionStart is its offset, and motionEnd
     * is the next motion's offset or the video duration.
     */
    private int motionStart;
    private int motionEnd;
    private View rootView;
    private View descriptionScroll;
    protected ObservableVideoView videoView;
    protected Uri videoUri;
    private TextView perspectiveText;
    private MediaPlayer mediaPlayer;
    /**
     * Position in ms to seek to after a video is prepared or the fragment resumes; onVideoPrepared
     * and the state-restore path raise 0 to 1.
     */
    private int lastPosition = 1;
    private final Handler handler = new Handler();
    private TextView motionNumberText;
    private TextView leftArmText;
    private TextView rightArmText;
    private TextView leftLegText;
    private TextView rightLegText;
    private TableRow commonRow;
    private TextView commonText;
    private Runnable positionUpdater;
    private Button downloadButton;
    /**
     * Set by the first tap that switches perspective and cleared when the new video is prepared or
     * fails, or the switch is dropped. Every exit path must clear it, or later taps are ignored.
     */
    protected final AtomicBoolean touchBusy = new AtomicBoolean(false);
    private View subformView;
    /**
     * Created at the end of onViewCreated; onPause cancels its download and onDestroyView
     * dismisses its dialog.
     */
    private VideoDownloader purchaseManager;
    /**
     * Read once in onViewCreated; it gates seeking, speed changes, description display and playing
     * downloaded perspective files.
     */
    protected boolean purchased;
    protected int formId;
    private String formTechnicalName;
    /**
     * String resource of the perspective being loaded, written on each tap and shown by
     * onVideoPrepared once the new video is ready.
     */
    private int perspectiveResId = 0;
    /**
     * Keeps applyLoop from running again while its own jump is still in progress.
     */
    private AtomicBoolean updatingLoop = new AtomicBoolean(false);

    /**
     * For an unbought form, sizes the video to the placeholder's ratio. It puts the download
     * button over the video's bottom edge in landscape or under it in portrait, and each branch
     * clears the other rule with 0 so both never apply at once. This branch reads the activity's
     * current orientation rather than the parameter.
     */
    private void applyLayoutForOrientation(final int orientation) {
        if (!purchased) {
            adjustVideoSize();
            RelativeLayout.LayoutParams layoutParamsButton = ((RelativeLayout.LayoutParams) downloadButton.getLayoutParams());
            int deviceOrientationMirrored = getActivity().getResources().getConfiguration().orientation;
            if (deviceOrientationMirrored == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParamsButton.addRule(RelativeLayout.BELOW, 0);
                layoutParamsButton.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoView);
            } else {
                layoutParamsButton.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                layoutParamsButton.addRule(RelativeLayout.BELOW, R.id.videoView);
            }
            downloadButton.setLayoutParams(layoutParamsButton);
            return;
        }

        // Purchased forms in landscape hide the description and center the video on black;
        // portrait restores the description and drops the centering.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            descriptionScroll.setVisibility(View.GONE);
            rootView.setBackgroundColor(android.graphics.Color.BLACK);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView
                    .getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        } else {
            descriptionScroll.setVisibility(View.VISIBLE);
            rootView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView
                    .getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        }
    }

    /**
     * Clearing both ends to EMPTY removes the loop; setLoopSelection then hides the loop icon and
     * deactivates the subform view.
     */
    private void onLoopButtonClick(View view) {
        loopSelection.first = loopSelection.second = LoopSelection.EMPTY;
        setLoopSelection(loopSelection);
    }

    /**
     * Uses the motion's number as its index in mainActivity.motions, so motion 3 moves to index 4.
     * With no current motion it starts at index 1, and numbers past the last index clamp to the
     * last entry. After seeking, force=true makes updateCurrentMotion reselect even if the
     * position still lies in the old window.
     */
    private void onNextMotion(MainActivity mainActivity, View v) {
        mediaController.show();
        if (currentMotion == null) {
            currentMotion = mainActivity.motions.get(1);
        } else {
            int current = currentMotion.getNumber();
            if (current > mainActivity.motions.size() - 1) {
                currentMotion = mainActivity.motions.get(mainActivity.motions.size() - 1);
            } else {
                currentMotion = mainActivity.motions.get(current + 1);
            }
        }
        int offset = VideoFileUtils.getVideoOffset(currentMotion.getTimestamp());
        videoView.seekTo(offset);
        updateCurrentMotion(mainActivity.motions, true);
    }

    /**
     * Steps back the same way: no current motion gives index 0, number 0 stays at index 0, and a
     * number past the last index goes to the second-to-last entry.
     */
    private void onPreviousMotion(MainActivity mainActivity, View v) {
        mediaController.show();
        if (currentMotion == null) {
            currentMotion = mainActivity.motions.get(0);
        } else {
            int current = currentMotion.getNumber();
            if (current - 1 < 0) {
                currentMotion = mainActivity.motions.get(0);
            } else if (current > mainActivity.motions.size() - 1) {
                currentMotion = mainActivity.motions.get(mainActivity.motions.size() - 2);
            } else {
                currentMotion = mainActivity.motions.get(current - 1);
            }
        }
        int offset = VideoFileUtils.getVideoOffset(currentMotion.getTimestamp());
        videoView.seekTo(offset);
        updateCurrentMotion(mainActivity.motions, true);
    }

    /**
     * Returning true marks the error as handled by this listener; the placeholder sizing is
     * re-applied to the view.
     */
    private boolean onVideoError(MainActivity mainActivity, MediaPlayer mediaPlayer, int what, int extra) {
        // The failed video ends the perspective switch, so taps are accepted again.
        touchBusy.set(false);
        // A detached fragment has no activity to show the message in, so the error is only
        // consumed.
        if (getActivity() == null) {
            return true;
        }

        MainActivity.showError(mainActivity, getActivity().getString(R.string.error_playing_video));
        adjustVideoSize();
        return true;
    }

    private void onDownloadClick(View v) {
        startPurchase(formTechnicalName);
    }

    /**
     * Keeps the controller visible for 4 seconds after playback ends.
     */
    private void onVideoCompletion(MediaPlayer mediaPlayer) {
        mediaController.show(4000);
    }

    /**
     * Acts only on finger-up events and consumes every other action. The first up event wins
     * touchBusy, and every path below either clears it directly or starts a video load whose
     * prepared or error callback clears it.
     */
    private boolean onVideoTouch(MainActivity mainActivity, View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }

        if (touchBusy.getAndSet(true)) {
            return true;
        }

        // An unbought form starts the download flow instead of switching perspective.
        if (!AppSettings.isFormBought(mainActivity, formTechnicalName, formId)) {
            startPurchase(formTechnicalName);
            touchBusy.set(false);
            return true;
        }

        int videoTop = 0;
        int videoBottom = videoView.getHeight();
        int videoHeight = videoBottom - videoTop;
        int videoLeft = 0;
        int videoRight = videoView.getWidth();
        int videoWidth = videoRight - videoLeft;
        int touchX = (int) motionEvent.getX();
        int touchY = (int) motionEvent.getY();

        // top = back, bottom = front, left+right as usual
        int perspectiveBorder = (int) (0.25 * videoWidth);
        int perspectiveBottomMargin = (int) (0.25 * videoHeight);
        // For a 1000x600 view: border 250 and margin 150. Left is x 0–250, y 150–450, and right is
        // x 750–1000 on the same rows. Back is x 250–750, y 0–150, and front is x 250–750, y
        // 450–600 in portrait or y 300–600 in landscape. Rect.contains includes the left and top
        // edges and excludes the right and bottom.
        Rect leftArea = new Rect(0, perspectiveBottomMargin,
                perspectiveBorder, videoBottom - perspectiveBottomMargin);
        Rect rightArea = new Rect(videoRight - perspectiveBorder, perspectiveBottomMargin,
                videoRight, videoBottom - perspectiveBottomMargin);
        Rect backArea = new Rect(perspectiveBorder, videoTop,
                videoRight - perspectiveBorder, perspectiveBottomMargin);
        int deviceOrientation = getResources().getConfiguration().orientation;
        boolean landscape = deviceOrientation == Configuration.ORIENTATION_LANDSCAPE;
        // In landscape the front strip is twice as tall, taking the lower half of the middle
        // column.
        Rect frontArea;
        if (landscape) {
            frontArea = new Rect(perspectiveBorder, videoBottom - perspectiveBottomMargin * 2,
                    videoRight - perspectiveBorder, videoBottom);
        } else {
            frontArea = new Rect(perspectiveBorder, videoBottom - perspectiveBottomMargin,
                    videoRight - perspectiveBorder, videoBottom);
        }

        String suffix;

        // Areas are tested in this order and the first match wins.
        if (leftArea.contains(touchX, touchY)) {
            perspectiveResId = R.string.perspective_left;
            suffix = "_left";
        } else if (rightArea.contains(touchX, touchY)) {
            perspectiveResId = R.string.perspective_right;
            suffix = "_right";
        } else if (backArea.contains(touchX, touchY)) {
            perspectiveResId = R.string.perspective_back;
            suffix = "_back";
        } else if (frontArea.contains(touchX, touchY)) {
            perspectiveResId = R.string.perspective_front;
            suffix = "_front";
        } else {
            // A tap in the middle pauses and, on API 26 and later, shows the controls; returning
            // false leaves the event to the view's own touch handling.
            if (videoView.isPlaying()) {
                videoView.pause();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showControls();
            }

            touchBusy.set(false);
            return false;
        }

        // Saved so the new perspective video resumes at the same point once prepared.
        lastPosition = videoView.getCurrentPosition();

        // formId 1 plays bundled raw resources; other forms play downloaded files.
        if (formId == 1) {
            playResourceVideo(formTechnicalName, suffix);
        } else {
            playPerspectiveVideo(formTechnicalName, suffix);
        }
        return true;
    }

    /**
     * Starting and then immediately pausing leaves the view started once but paused;
     * onVideoPrepared posts this 10 ms after preparing when the previous video was not playing.
     */
    protected void prepareVideo() {
        videoView.start();
        videoView.pause();
    }

    /**
     * While playing, records how far the seek landed before the motion start. For example,
     * motionStart 12000 and a landing at 11950 give startOffset 50, which updateCurrentMotion adds
     * so the position still counts as inside the current motion.
     */
    private void onSeekComplete(MediaPlayer mediaPlayer) {
        if (videoView.isPlaying()) {
            videoView.startOffset = motionStart - videoView.getCurrentPosition();
        }
    }

    /**
     * Runs for each newly prepared video. It keeps the MediaPlayer for later speed changes,
     * applies the stored speed, restores lastPosition, and keeps playing only if the previous
     * video was playing. Clearing touchBusy here ends a perspective switch started by a tap.
     */
    private void onVideoPrepared(boolean isPlaying, MediaPlayer mp) {
        mediaPlayer = mp;
        applyPlaybackSpeed();
        if (lastPosition == 0) {
            lastPosition = 1;
        }
        videoView.seekTo(lastPosition);
        mediaController.show(4000);
        if (isPlaying) {
            videoView.start();
        } else {
            // start and pause shortly after preparing
            new Handler().postDelayed(() -> prepareVideo(), 10);
        }

        // Show the overlay hint only once
        if (!AppSettings.isOverlayShownNew(getActivity())) {
            startActivity(TutorialIntentBuilder.build(requireContext()));
            AppSettings.setOverlayShownNew(requireContext(), true);
        }
        perspectiveText.setText(perspectiveResId);

        perspectiveText.setVisibility(View.VISIBLE);
        // Runs after the perspective label is made visible, so for an unbought form
        // adjustVideoSize hides it again.
        applyLayoutForOrientation(getActivity().getResources().getConfiguration().orientation);
        touchBusy.set(false);

        // Registered on the player handed to each preparation, so seeks on the current video reach
        // onSeekComplete.
        mediaPlayer.setOnSeekCompleteListener(mediaPlayer1 -> onSeekComplete(mediaPlayer1));
    }

    /**
     * Walks the motions in list order, treating each as starting at its video offset. The first
     * motion is always taken, and each later one whose offset is at or before videoPosition
     * replaces it. A motion numbered 99 is held apart as endMotion and never becomes current
     * inside the loop. Example: offsets 0, 5000 and 9000 with position 7000 select the second
     * motion and stop at the third. With the pause setting on, reaching 99 pauses, and crossing
     * into a later motion pauses too if the form is bought; both pauses show the controls.
     */
    private void selectCurrentMotion(List<Motion> motions, int videoPosition, boolean force) {
        Motion newCurrent = null;
        Motion endMotion = null;
        boolean pause = AppSettings.isSaemEnabled(getActivity());
        Iterator<Motion> iterator = motions.iterator();
        while (true) {
            // If no motion numbered 99 was seen, newCurrent becomes null here and the description
            // is hidden.
            if (!iterator.hasNext()) {
                // position is behind all motions
                newCurrent = endMotion;
                break;
            }
            Motion motion = iterator.next();
            int motionPosition = VideoFileUtils.getVideoOffset(motion.getTimestamp());
            if (newCurrent == null || videoPosition >= motionPosition) {
                if (motion.getNumber() == 99) {
                    if (motion == endMotion && !force) {
                        continue;
                    }
                    endMotion = motion;
                    if (pause) {
                        videoView.pause();
                        mediaController.show();
                    }
                } else {
                    newCurrent = motion;
                }
            } else {
                if (newCurrent != endMotion || force) {
                    if (pause && purchased) {
                        videoView.pause();
                        mediaController.show();
                    }
                    break;
                } else {
                    newCurrent = endMotion;
                    break;
                }
            }
        }

        // Example window: current motion 3 at 12000 ms and motion 4 at 15500 ms give 12000–15500,
        // while number 99 runs to the video duration. The next motion is looked up by number + 1
        // as a list index, so numbers must match list positions.
        currentMotion = newCurrent;
        updateMotionInfo(newCurrent);
        if (newCurrent != null) {
            motionStart = VideoFileUtils.getVideoOffset(newCurrent.getTimestamp());
            if (newCurrent.getNumber() == 99) {
                motionEnd = videoView.getDuration();
            } else {
                motionEnd = VideoFileUtils.getVideoOffset(motions.get(newCurrent.getNumber() + 1).getTimestamp());
            }
            applyLoop();
        }
    }

    /**
     * Unbought forms hide the description entirely (GONE), while a null motion makes it INVISIBLE
     * and keeps its space. With the sfm setting on, every motion except 99 is replaced by its
     * alternative before display.
     */
    private void updateMotionInfo(Motion activeMotion) {
        if (!purchased) {
            descriptionScroll.setVisibility(View.GONE);
            return;
        }

        if (activeMotion == null) {
            descriptionScroll.setVisibility(View.INVISIBLE);
        } else {
            Motion displayedMotion = activeMotion;
            if (AppSettings.isSfmEnabled(requireContext())
                    && 99 != activeMotion.getNumber()) {
                displayedMotion = activeMotion.alternative;
            }
            String numberText = MotionLabels.formatMotionNumber(getActivity(), displayedMotion);
            motionNumberText.setText(numberText, TextView.BufferType.SPANNABLE);
            leftArmText.setText(displayedMotion.getLeftArmText());
            rightArmText.setText(displayedMotion.getRightArmText());
            leftLegText.setText(displayedMotion.getLeftLegText());
            rightLegText.setText(displayedMotion.getRightLegText());
            final String common = displayedMotion.getCommonText();
            // A motion without common text hides the whole common row.
            if (common == null) {
                commonRow.setVisibility(View.GONE);
            } else {
                commonRow.setVisibility(View.VISIBLE);
                commonText.setText(common);
            }

            // check for loop
            if (loopSelection == null || loopSelection.isEmpty()
                    || displayedMotion.getNumber() < loopSelection.first.getNumber()
                    || displayedMotion.getNumber() > loopSelection.second.getNumber()) {
                // The subform view is active only while the displayed number lies within the
                // loop's first and second numbers inclusive.
                subformView.setActivated(false);
            } else {
                subformView.setActivated(true);
            }

            descriptionScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disables both the download button and the video view while a download runs and shows the
     * waiting label; true restores them.
     */
    private void updateControls(boolean idle) {
        downloadButton.setEnabled(idle);
        videoView.setEnabled(idle);
        if (idle) {
            downloadButton.setText(R.string.detail_buy_video);
        } else {
            downloadButton.setText(R.string.detail_buy_video_wait);
        }
    }

    private void playResourceVideo(String identifier, String suffix) {
        // Builds an android.resource URI to the raw resource named identifier plus suffix, for
        // example "name" and "_left" give .../raw/name_left.
        String uriString = "android.resource://" + getActivity().getPackageName() + "/raw/" + identifier + suffix;
        playVideo(Uri.parse(uriString));
    }

    private void playVideo(Uri uri) {
        // For the same URI no preparation will follow, so touchBusy is cleared here instead of in
        // onVideoPrepared. onResume nulls videoUri so the same video can load again after a
        // resume.
        if (videoUri != null && videoUri.equals(uri)) {
            touchBusy.set(false);
            return;
        }

        videoUri = uri;

        downloadButton.setVisibility(View.INVISIBLE);

        // remember whether the video was playing
        final boolean isPlaying = videoView.isPlaying();

        if (isPlaying) {
            videoView.stopPlayback();
        }

        videoView.setVideoURI(uri);
        // The listener captures isPlaying from before the stop, because after stopPlayback the
        // view no longer reports playing.
        videoView.setOnPreparedListener(mp -> onVideoPrepared(isPlaying, mp));
    }

    /**
     * Fits the view to the video_fade drawable's aspect ratio within the display, filling the
     * width when the image is relatively wider than the screen and the height otherwise. Example:
     * a 16:9 image on a 1080x1920 portrait screen gets 1080 by 607. The decoded bitmap is used
     * only for its size.
     */
    private void adjustVideoSize() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.video_fade);
        videoView.setBackgroundResource(R.drawable.video_fade);
        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        DisplayMetrics metrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        if (aspectRatio > (float) width / height) {
            videoView.getLayoutParams().width = width;
            videoView.getLayoutParams().height = (int) (width / aspectRatio);
        } else {
            videoView.getLayoutParams().width = (int) (aspectRatio * height);
            videoView.getLayoutParams().height = height;
        }

        perspectiveText.setVisibility(View.GONE);
    }

    /**
     * Controls are disabled before the network check and re-enabled on each failure path. Success
     * leaves them disabled, hides the button and asks the activity to reload.
     */
    private void startPurchase(final String technicalName) {
        updateControls(false);

        // check network state first
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            NetworkUtils.showNoNetworkToast(getActivity());
            updateControls(true);
            return;
        }

        // show and start downloader
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onFailed() {
                updateControls(true);
            }

            @Override
            public void onSuccess() {
                AppSettings.markFormBought(getActivity(), technicalName);
                downloadButton.setVisibility(View.INVISIBLE);

                final MainActivity mainActivity = (MainActivity) getActivity();
                // The download can finish after the fragment is detached, when getActivity()
                // returns null.
                if (mainActivity != null) {
                    mainActivity.reload();
                }
            }
        };
        purchaseManager.download(getActivity(), technicalName, listener);
    }

    /**
     * Skips the walk while the position stays inside the window: below motionEnd, at or past
     * motionStart once startOffset and 1 ms of tolerance are added, and not 0. Position 0 always
     * reselects, as does the motionEnd of 0 set by restartAtMotions.
     */
    private void updateCurrentMotion(List<Motion> motions, boolean force) {
        int videoPosition = videoView.getCurrentPosition();
        if (videoPosition < motionEnd && videoView.startOffset + videoPosition + 1 >= motionStart && videoPosition != 0) {
            return;
        }

        selectCurrentMotion(motions, videoPosition, force);
    }

    @Override
    public void onPause() {
        // Cancels a running download and records the position that onResume and
        // onSaveInstanceState use.
        purchaseManager.cancelDownload();
        super.onPause();
        lastPosition = videoView.getCurrentPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A finishing activity skips restoring the video.
        if (getActivity().isFinishing()) {
            return;
        }

        videoView.seekTo(lastPosition);
        // remove video URI to reload the video
        videoUri = null;

        applyLayoutForOrientation(getActivity().getResources().getConfiguration().orientation);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under LAST_POSITION and read back in onViewCreated.
        outState.putInt("LAST_POSITION", lastPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Relies on onCreate having read formId and formTechnicalName and on onCreateView having
        // set rootView.
        super.onViewCreated(view, savedInstanceState);

        final MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setDetailScreen(this);
        videoView = rootView.findViewById(R.id.videoView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // do not request audio focus
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
        descriptionScroll = rootView.findViewById(R.id.scrollViewDescriptionVideo);
        perspectiveText = rootView.findViewById(R.id.textViewPerspective);
        subformView = rootView.findViewById(R.id.subform);

        motionNumberText = rootView.findViewById(R.id.textViewMotionNumber);
        leftArmText = rootView.findViewById(R.id.textViewLeftArmText);
        rightArmText = rootView.findViewById(R.id.textViewRightArmText);
        leftLegText = rootView.findViewById(R.id.textViewLeftLegText);
        rightLegText = rootView.findViewById(R.id.textViewRightLegText);
        commonText = rootView.findViewById(R.id.textViewMotionCommon);
        commonRow = rootView.findViewById(R.id.tableRowCommon);

        videoUri = null;
        if (savedInstanceState != null) {
            lastPosition = savedInstanceState.getInt("LAST_POSITION");
            // A restored 0 is raised to 1, matching onVideoPrepared.
            if (lastPosition == 0) {
                lastPosition = 1;
            }
        }

        mediaController = new VideoMediaController(mainActivity, false);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        mediaController.setVisibility(View.VISIBLE);
        videoView.setMediaController(mediaController);

        mediaController.setPrevNextListeners(
                nextView -> onNextMotion(mainActivity, nextView),
                previousView -> onPreviousMotion(mainActivity, previousView));

        videoView.setOnErrorListener((mediaPlayer, what, extra) -> onVideoError(mainActivity, mediaPlayer, what, extra));

        downloadButton = rootView.findViewById(R.id.btnDownloadVideo);

        // Must be set before the first play call, since playPerspectiveVideo refuses to play an
        // unbought form's file.
        purchased = AppSettings.isFormBought(mainActivity, formTechnicalName, formId);

        // formId 1 starts a bundled raw video under a fixed name rather than formTechnicalName.
        if (formId == 1) {
            playResourceVideo("wtf_il_jang", "_front");
        } else {
            playPerspectiveVideo(formTechnicalName, "_front");
        }

        // Set after the play call, but onVideoPrepared reads it only once the video finishes
        // preparing.
        perspectiveResId = R.string.perspective_front;
        videoView.requestFocus();

        downloadButton.setOnClickListener(v -> onDownloadClick(v));

        // for motion updating
        positionUpdater = new Runnable() {
            private boolean active = true;
            private AtomicBoolean busy = new AtomicBoolean(false);

            @Override
            public void run() {
                // Drops a run that starts while another is still in progress. While playing it
                // reposts itself every 200 ms. Once the view is not playing, it cancels pending
                // posts, skips reposting and resets active, so a later post from onResume starts
                // polling again.
                if (busy.getAndSet(true)) {
                    return;
                }
                if (videoView.isPlaying()) {
                    updateCurrentMotion(mainActivity.motions, false);
                } else {
                    handler.removeCallbacks(positionUpdater);
                    active = false;
                }
                if (active) {
                    handler.postDelayed(this, 200);
                } else {
                    // get ready for next run
                    active = true;
                }
                busy.set(false);
            }
        };

        // A seek reselects the motion, a pause stops the poller and a resume starts it.
        videoView.setVideoViewListener(new ObservableVideoView.PlaybackListener() {
            @Override
            public void onSeek() {
                updateCurrentMotion(mainActivity.motions, false);
            }

            @Override
            public void onPause() {
                handler.removeCallbacks(positionUpdater);
            }

            @Override
            public void onResume() {
                handler.post(positionUpdater);
            }
        });

        videoView.setOnCompletionListener(mediaPlayer -> onVideoCompletion(mediaPlayer));
        videoView.setOnTouchListener((view1, motionEvent) -> onVideoTouch(mainActivity, view1, motionEvent));

        // Created only here, so startPurchase, onPause and onDestroyView rely on onViewCreated
        // having run.
        purchaseManager = new FrontVideoDownloader();
    }

    /**
     * Jumps back to the loop's first motion when the current motion lies after the loop's second
     * or before its first motion, ignoring an EMPTY end. Example: a loop of 4–7 with current
     * motion 8 seeks to motion 4's offset. currentMotion and the texts change even for unbought
     * forms, where seekToPosition does not seek.
     */
    protected void applyLoop() {
        if (updatingLoop.getAndSet(true)) {
            return;
        }
        if (loopSelection != null && currentMotion != null
                && (loopSelection.second != LoopSelection.EMPTY
                && currentMotion.getNumber() > loopSelection.second.getNumber()
                || (loopSelection.first != LoopSelection.EMPTY
                && currentMotion.getNumber() < loopSelection.first.getNumber()))) {

            // jump back to first loop motion
            currentMotion = loopSelection.first;
            int position = VideoFileUtils.getVideoOffset(currentMotion.getTimestamp());
            seekToPosition(position);
            updateMotionInfo(currentMotion);
        }
        updatingLoop.set(false);
    }

    /**
     * Reads loopSelection.first after applying, so the argument must not be null.
     */
    public void setLoopSelection(LoopSelection loopSelection) {
        this.loopSelection = loopSelection;

        applyLoop();

        // Show loop icon while selection is not cleared
        View jumpIcon = rootView.findViewById(R.id.jumpToVideoPositionIcon);
        if (loopSelection.first == LoopSelection.EMPTY) {
            jumpIcon.setVisibility(View.GONE);
            subformView.setActivated(false);
        } else {
            jumpIcon.setVisibility(View.VISIBLE);
            subformView.setActivated(true);
        }
    }

    /**
     * The speed is always stored but applied only for bought forms. The start or pause afterwards
     * keeps the play state, since setting a non-zero speed through PlaybackParams can start a
     * paused player.
     */
    public void setPlaybackSpeed(float newSpeed) {
        AppSettings.setPlaybackSpeed(requireContext(), newSpeed);
        if (!purchased) {
            return;
        }

        final boolean isPlaying = videoView.isPlaying();

        applyPlaybackSpeed();

        // restore the previous play state
        if (isPlaying) {
            videoView.start();
        } else {
            videoView.pause();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getInt gives 0 when formId is missing.
        formId = getArguments().getInt("formId");
        formTechnicalName = getArguments().getString("formTechnicalName");
    }

    /**
     * Uses the MediaPlayer captured in onVideoPrepared, so it must run only after a video has been
     * prepared.
     */
    protected void applyPlaybackSpeed() {
        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(AppSettings.getPlaybackSpeed(requireContext())));
    }

    /**
     * Seeks are ignored for unbought forms.
     */
    public void seekToPosition(int position) {
        if (purchased) {
            videoView.seekTo(position);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyLayoutForOrientation(newConfig.orientation);
    }

    public void showControls() {
        // Shows the controller for 4 seconds only if it is not already showing.
        if (mediaController != null && !mediaController.isShowing()) {
            mediaController.show(4000 /* ms */);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for onViewCreated and setLoopSelection, which look up views through it.
        rootView = inflater.inflate(R.layout.fragment_video, container, false);

        // Hide loop icon until a selection is made
        ImageView loopIcon = rootView.findViewById(R.id.jumpToVideoPositionIcon);
        loopIcon.setVisibility(View.GONE);
        loopIcon.setImageResource(R.drawable.loop);
        loopIcon.setOnClickListener(view -> onLoopButtonClick(view));
        return rootView;
    }

    /**
     * Looks for <videos dir>/<base><suffix>.mp4, for example "name" and "_back" give
     * name_back.mp4, and serves it through FileProvider with the app's authority string.
     */
    protected void playPerspectiveVideo(String baseFileName, String perspectiveSuffix) {
        perspectiveSuffix += ".mp4";
        File videoDirectory = getActivity().getDir("videos", Context.MODE_PRIVATE);
        String fileName = baseFileName + perspectiveSuffix;
        String vPath = videoDirectory.getAbsolutePath() + "/" + fileName;
        File file = new File(vPath);

        // A missing file or unbought form ends the switch here, clearing touchBusy since no
        // preparation will follow.
        if (!file.isFile() || !purchased) {
            // no video available, no purchase
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            if (mediaController.isShowing()) {
                mediaController.hide();
            }
            touchBusy.set(false);
            return;
        }

        // remove the placeholder background and fill the parent
        if (videoView.getBackground() != null) {
            // Happens only for the first downloaded video, while the placeholder background is
            // still set.
            videoView.setBackgroundDrawable(null);
            videoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        Uri uri = FileProvider.getUriForFile(getActivity(), getString(R.string.authority), file);

        playVideo(uri);
    }

    @Override
    public void onDestroyView() {
        if (purchaseManager != null) {
            // Dismisses any open download dialog before the views go away.
            purchaseManager.dismissDialog();
        }
        super.onDestroyView();

    }

    @Override
    public void onDetach() {
        super.onDetach();

        final MainActivity mainActivity = (MainActivity) getActivity();
        // Unregisters itself, mirroring setDetailScreen(this) in onViewCreated.
        mainActivity.setDetailScreen(null);
    }

    public void stopVideo() {
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }

    public void restartAtMotions(List<Motion> motions) {
        // Zeroing motionEnd makes the window check fail, so the motion is always reselected from
        // the given list.
        motionEnd = 0;
        updateCurrentMotion(motions, true);
    }

    public void setControlsVisible(boolean visible) {
        // Showing is limited to bought forms; hiding works for any form.
        if (visible) {
            if (mediaController != null && !mediaController.isShowing() && purchased) {
                mediaController.show(4000);
            }
        } else {
            if (mediaController != null && mediaController.isShowing()) {
                mediaController.hide();
            }
        }
    }
}
