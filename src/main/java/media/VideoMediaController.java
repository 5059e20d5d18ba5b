/*
 * Platform media controller whose hide does nothing while the setting is on.
 */
package media;

import android.content.Context;
import android.widget.MediaController;

import app.main.AppSettings;

/**
 * The video bar; with the "always show the video bar" setting it stays shown.
 */
public final class VideoMediaController extends MediaController {

    public VideoMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    @Override
    public void hide() {
        // The setting is read on every call, so a change takes effect at the next hide.
        if (!AppSettings.isAsmcEnabled(getContext())) {
            super.hide();
        }
    }
}
