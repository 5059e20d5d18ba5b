/*
 * Builds a mail Intent whose text is the Android release, the device maker and model, and then the
 * stack trace. It opens a chooser so the user picks the app that sends it.
 */
package app.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Lets the user mail an error report: the subject names the app, the text carries the throwable.
 */
public abstract class FeedbackHelper {
    public static void sendFeedback(Activity activity, Throwable throwable) {
        StringWriter trace = new StringWriter();
        // With a null throwable the trace stays empty, so the text holds only the device line.
        if (throwable != null) {
            throwable.printStackTrace(new PrintWriter(trace));
        }
        String text = "Android " + Build.VERSION.RELEASE + ", " + Build.MANUFACTURER + " " + Build.MODEL
                + "\n\n" + trace;
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that accept mail messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Feedback"));
    }
}
