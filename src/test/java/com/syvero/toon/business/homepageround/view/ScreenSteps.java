/*
 * Static helpers the home tab tests share, all built on step, which drains the Robolectric main
 * looper, sleeps 10 ms so worker threads can post, and drains again. Every wait helper calls step
 * at most 300 times, at least three seconds of sleep in all, before asserting or returning null.
 * findText and click walk a view tree by exact text, shown reads the support FragmentManager, and
 * serverCode fetches a code through GetToonCodeModel with the same polling.
 */
package com.syvero.toon.business.homepageround.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.toon.business.homepageround.listener.UserCodeCallback;
import com.syvero.toon.business.homepageround.models.GetToonCodeModel;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the screen tests share: run the main looper, find a view by its text, tap it, find the
 * shown fragment, wait for a started activity and ask the server stand-in for an app's code.
 */
final class ScreenSteps {

    private ScreenSteps() {
    }

    /** Runs the main looper, lets the worker threads answer, and runs it again. */
    static void step() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, the view itself before its children in child order; returns the first TextView,
     * Buttons included, whose text equals text exactly, or null.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view with this text under root. */
    static void click(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        click(view);
    }

    /** Clicks the view, or the nearest parent that listens for clicks, and steps. */
    static void click(View view) {
        assertNotNull(view);
        // A visible label usually sits inside a clickable row, so the click goes to the first
        // ancestor that has a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        step();
    }

    /** The fragment of this class that the activity has added and not hidden. */
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> cls) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Null is treated as no fragments.
        if (fragments == null) {
            return null;
        }
        for (Fragment fragment : fragments) {
            // Returns the first match in manager order that is added and not hidden, whether or
            // not its view is attached yet.
            if (cls.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) {
                return cls.cast(fragment);
            }
        }
        return null;
    }

    /** The next activity started from this one, passing over the permission requests. */
    static Intent started(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // Intents without a component, such as permission requests, are consumed from the queue
        // and passed over.
        while (started != null && started.getComponent() == null) {
            started = shadowOf(from).getNextStartedActivity();
        }
        return started;
    }

    /** Waits for the next activity started from this one, which must be of this class. */
    static Intent waitStarted(Activity from, Class<?> cls) {
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            step();
            started = started(from);
        }
        assertNotNull("not started: " + cls, started);
        // A started activity of another class fails here instead of being skipped.
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The code the stand-in keeps for this card (or, with none, for the app alone) and app. */
    static String serverCode(String feedId, String appId) {
        // A one-element array lets the anonymous callback store its answer; null means no answer
        // yet.
        final String[] code = new String[1];
        new GetToonCodeModel().getCodeFromOpenURI(feedId, appId, new UserCodeCallback() {
            @Override
            public void onSuccess(String jsonData) {
                code[0] = jsonData;
            }

            @Override
            public void onFail(int errorCode) {
                // A failure becomes "fail " plus the code, so an expected URL built from it fails
                // to match instead of this helper throwing.
                code[0] = "fail " + errorCode;
            }
        });
        for (int i = 0; i < 300 && code[0] == null; i++) {
            step();
        }
        // Null when neither callback ran within 300 steps.
        return code[0];
    }
}
