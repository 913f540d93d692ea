package com.syvero.toon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.stub.ToonServerStub;
import com.syvero.toon.user.login.service.LoginService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric (its host here). Starts the server stand-in on
 * loopback, points the routing setting at it, signs in through the sign-in stand-in as the user the
 * stand-in data knows, launches the manifest's launcher activity and runs the main looper; then for
 * each argument taps the shown view whose text it is. After each step it prints the texts of the
 * shown views and writes target/appstart-N.png where native graphics can draw it.
 * Usage: java -cp <test class path> com.syvero.toon.AppStart [text to tap]...
 * or, through Maven: mvn -B -o test -Dtest=AppStart -Dappstart.args=首页,动态 (texts separated by ",").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    private static final String ARGS = "appstart.args";
    private static final String SEPARATOR = "\u0001";

    private final List<Activity> mActivities = new ArrayList<>();

    public static void main(String[] args) {
        StringBuilder joined = new StringBuilder();
        for (String arg : args) {
            joined.append(arg).append(SEPARATOR);
        }
        System.setProperty(ARGS, joined.toString());
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ToonServerStub.pointAppAt();
        LoginService.signIn(ToonServerStub.USER_ID, ToonServerStub.MOBILE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        launch(launch);
        show("start");
        String all = System.getProperty(ARGS, "");
        int step = 1;
        for (String text : all.split(all.contains(SEPARATOR) ? SEPARATOR : ",")) {
            if (text.isEmpty()) {
                continue;
            }
            View view = find(roots(), text);
            if (view == null) {
                System.out.println("== step " + step + ": no shown view with text \"" + text + "\"");
            } else {
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                settle();
                Intent next = shadowOf(current()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    launch(next);
                }
            }
            show("step " + step + " (" + text + ")");
            step++;
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        mActivities.add(Robolectric.buildActivity(cls, intent).setup().get());
        settle();
    }

    private Activity current() {
        return mActivities.get(mActivities.size() - 1);
    }

    /**
     * Runs the main looper while background work (server calls) finishes.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(current().getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView().getRootView());
        }
        return roots;
    }

    private static View find(List<View> roots, String text) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private int mShot;

    private void show(String title) {
        List<View> roots = roots();
        System.out.println("== " + title + ": " + current().getClass().getSimpleName());
        for (View root : roots) {
            List<String> out = new ArrayList<>();
            texts(root, out);
            System.out.println("   " + out);
        }
        File png = new File("target", "appstart-" + (mShot++) + ".png");
        try {
            View root = roots.get(roots.size() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            png.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("   picture: " + png.getPath());
        } catch (Throwable e) {
            System.out.println("   no picture (" + e + ")");
        }
    }
}
