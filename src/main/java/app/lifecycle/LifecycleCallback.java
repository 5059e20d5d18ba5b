/*
 * Base class with one empty method for each lifecycle step of its LifecycleFragment, plus activity
 * results, saved state and dump. Subclasses override only the steps they need.
 */
package app.lifecycle;

import android.content.Intent;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/** Receives the lifecycle of the LifecycleFragment it is added to; each step does nothing here. */
public class LifecycleCallback {
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }
}
