/*
 * The start: runs the app in its host, Robolectric, and does the host's part only. It boots the
 * app from its manifest, acts as the activity manager (opens each activity and service the app
 * starts, hands service binders to bindService callers, destroys finished activities and resumes
 * the one below), runs the main looper in real time, gives the TV's values, prints each screen
 * that comes to the front (a dialog or popup above it too) and each toast, and reads remote keys
 * from standard input:
 * DPAD_CENTER, DPAD_LEFT, DPAD_RIGHT, DPAD_UP, DPAD_DOWN, BACK; "shot FILE.png"; "quit".
 * -Dtv.name=NAME sets the TV's name; -Dstart.activity=CLASS opens another activity first.
 */
package com.talvavo.cast.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
