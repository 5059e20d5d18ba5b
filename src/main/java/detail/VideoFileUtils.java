/*
 * Static helpers for the detail screen: a frame-to-offset conversion and removal of a form's
 * downloaded videos.
 */
package detail;

import android.content.Context;

import app.main.AppSettings;
import app.main.MainActivity;

import java.io.File;

public abstract class VideoFileUtils {

    private static final String[] perspectives = new String[]{"_front.mp4", "_back.mp4", "_left.mp4", "_right.mp4"};

    public static int getVideoOffset(int frame) {
        // Frame 3 gives 99.
        return frame * 33;
    }

    /**
     * Deletes the front, back, left and right files named after the form in the private videos
     * directory and skips any that are missing. It then drops the bought record and reloads the
     * activity; form "abc" loses abc_front.mp4 through abc_right.mp4.
     */
    public static void deleteVideoFiles(MainActivity activity, String formTechnicalName) {
        final File dir = activity.getDir("videos", Context.MODE_PRIVATE);
        for (String perspective : perspectives) {
            final String fileName = formTechnicalName + perspective;
            final String filePath = dir.getAbsolutePath() + "/" + fileName;

            File file = new File(filePath);
            if (file.isFile()) {
                file.delete();
            }
        }
        AppSettings.removeBoughtForm(activity, formTechnicalName);
        activity.reload();
    }


}
