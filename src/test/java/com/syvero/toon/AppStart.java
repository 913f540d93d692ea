package com.syvero.toon;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.syvero.addressBook.presenter.AddressBookInviteTest;
import com.syvero.stub.ToonServerStub;
import com.syvero.toon.user.login.service.LoginService;
import com.toon.im.service.MessageDocker;
import com.toon.tnim.message.CTNMessage;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric (its host here). Starts the server stand-in on
 * loopback, points the routing setting at it, signs in through the sign-in stand-in as the user the
 * stand-in data knows, launches the manifest's launcher activity and runs the main looper; then for
 * each argument taps the shown view whose text it is, or plays the device for an argument that
 * starts with "@" (see device()). Screens the app starts open over the current one; a finished
 * screen hands its result to the one below, which resumes. After each step it prints the texts of
 * the shown views, what the app started outside itself, the URL a shown WebView loads and a new
 * toast, and writes target/appstart-N.png where native graphics can draw it.
 * Usage: java -cp <test class path> com.syvero.toon.AppStart [text to tap | @step]...
 * or, through Maven: mvn -B -o test -Dtest=AppStart -Dappstart.args=首页,动态 (steps separated by ",").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    private static final String ARGS = "appstart.args";
    private static final String SEPARATOR = "\u0001";

    private final List<ActivityController<? extends Activity>> mControllers = new ArrayList<>();
    /** The request code each screen was started with (-1: no result wanted). */
    private final List<Integer> mRequestCodes = new ArrayList<>();
    private final List<String> mOutside = new ArrayList<>();
    private ShadowActivity.PermissionsRequest mAnswered;
    private NetworkInfo mNetwork;
    private Toast mToast;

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
        Robolectric.setupContentProvider(AddressBookInviteTest.DeviceContactsProvider.class, ContactsContract.AUTHORITY);
        mNetwork = connectivity().getActiveNetworkInfo();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        launch(launch, -1);
        follow();
        show("start");
        String all = System.getProperty(ARGS, "");
        int step = 1;
        for (String text : all.split(all.contains(SEPARATOR) ? SEPARATOR : ",")) {
            if (text.isEmpty()) {
                continue;
            }
            View view = find(roots(), text);
            if (text.startsWith("@")) {
                device(text.substring(1));
            } else if (view == null) {
                System.out.println("== step " + step + ": no shown view with text \"" + text + "\"");
            } else {
                while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                    view = (View) view.getParent();
                }
                if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
            }
            settle();
            follow();
            show("step " + step + " (" + text + ")");
            step++;
        }
    }

    /**
     * Plays the device: "allow" / "deny" answer the latest permission request, "gps=LAT/LNG" gives a
     * fix, "gpsoff" turns GPS off, "contact=NAME/PHONE" adds a phone contact, "message=TEXT" brings
     * an IM message, "offline" / "online" drop and restore the network, "back" presses the back key.
     */
    private void device(String step) {
        String value = step.substring(step.indexOf('=') + 1);
        Context app = RuntimeEnvironment.getApplication();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        if (step.equals("allow") || step.equals("deny")) {
            answerPermissions(step.equals("allow"));
        } else if (step.startsWith("gps=")) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(value.split("/")[0]));
            fix.setLongitude(Double.parseDouble(value.split("/")[1]));
            fix.setTime(System.currentTimeMillis());
            shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(location).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            shadowOf(location).simulateLocation(fix);
            // as the system announces GPS being switched on in the settings, also when it was on
            app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        } else if (step.equals("gpsoff")) {
            shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        } else if (step.startsWith("contact=")) {
            ContentValues contact = new ContentValues();
            contact.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, value.split("/")[0]);
            contact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, value.split("/")[1]);
            app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);
            app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        } else if (step.startsWith("message=")) {
            MessageDocker.getInstance().deliverMessage(new CTNMessage("im", ToonServerStub.USER_ID, value));
        } else if (step.equals("offline") || step.equals("online")) {
            shadowOf(connectivity()).setActiveNetworkInfo(step.equals("online") ? mNetwork : null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (step.equals("back")) {
            List<View> roots = roots();
            View top = roots.get(roots.size() - 1);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            System.out.println("== unknown device step @" + step);
        }
    }

    /** Answers the current screen's latest permission request, as the system dialog does. */
    private void answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        if (request == null || request == mAnswered) {
            System.out.println("== no permission request to answer");
            return;
        }
        mAnswered = request;
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        ActivityController<? extends Activity> controller = mControllers.get(mControllers.size() - 1);
        controller.pause();
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        controller.resume();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Opens the screens the app started over the current one and notes what it started outside
     * itself; closes finished screens, handing each one's result to the screen below, which resumes.
     */
    private void follow() throws Exception {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(current()).getNextStartedActivityForResult()) != null) {
            ComponentName component = next.intent.getComponent();
            if (component != null && component.getPackageName().equals(current().getPackageName())) {
                launch(next.intent, next.requestCode);
            } else {
                mOutside.add(describe(next.intent));
            }
        }
        while (mControllers.size() > 1 && current().isFinishing()) {
            Activity finished = current();
            int requestCode = mRequestCodes.remove(mRequestCodes.size() - 1);
            mControllers.remove(mControllers.size() - 1).pause().stop().destroy();
            ActivityController<? extends Activity> below = mControllers.get(mControllers.size() - 1);
            below.restart();
            if (requestCode >= 0) {
                shadowOf(below.get()).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            }
            below.resume();
            settle();
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> below = mControllers.isEmpty() ? null : mControllers.get(mControllers.size() - 1);
        if (below != null) {
            below.pause();
        }
        mControllers.add(Robolectric.buildActivity(cls, intent).setup());
        mRequestCodes.add(requestCode);
        if (below != null) {
            below.stop();
        }
        settle();
    }

    private Activity current() {
        return mControllers.get(mControllers.size() - 1).get();
    }

    /** Action, data and extras of an intent (an intent in the extras described the same way). */
    private static String describe(Intent intent) {
        StringBuilder out = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            out.append(' ').append(intent.getData());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                out.append(' ').append(key).append('=').append(value instanceof Intent ? "{" + describe((Intent) value) + "}"
                        : value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value));
            }
        }
        return out.toString();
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

    private static void texts(View view, List<String> out, List<String> pages) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof WebView) {
            pages.add(shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out, pages);
            }
        }
    }

    private int mShot;

    private void show(String title) {
        List<View> roots = roots();
        System.out.println("== " + title + ": " + current().getClass().getSimpleName());
        for (String started : mOutside) {
            System.out.println("   started outside: " + started);
        }
        mOutside.clear();
        for (View root : roots) {
            List<String> out = new ArrayList<>();
            List<String> pages = new ArrayList<>();
            texts(root, out, pages);
            System.out.println("   " + out);
            for (String page : pages) {
                System.out.println("   web page: " + page);
            }
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != mToast) {
            mToast = ShadowToast.getLatestToast();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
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
