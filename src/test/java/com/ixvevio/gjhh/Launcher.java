/*
 * Under Robolectric, main starts JUnit on the single test run, which launches MainActivity, prints
 * the permissions it asked for and a screen line, then plays one command per input line until
 * input ends and tears the activity down. play sends each command to one of these: the latest
 * dialog, the login image, the back key, the SDK stubs' own user events, the permission callback
 * or the engine stub's native calls. MainActivityTest reuses play, screen and images.
 */
package com.ixvevio.gjhh;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.shjcsxiaomi.User;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric, its host, and plays the game's and the user's side from
 * standard input, one command a line, printing what shows after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Printed when the first word is neither a command nor a native call registered on the engine.
     */
    private static final String COMMANDS = "commands: <GameLogin|onEgretLogin|onEgretPay|@onState|@onError> <message>,"
            + " ok [account], cancel, tap, back, logout, switch, grant, deny";

    public static void main(String[] args) {
        // Set before runClasses so the runner reads them when it starts; the second sends Log
        // output, the stubs' included, to standard output.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.logging", "stdout");
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // setup() runs create through resume and visible, so SDK init and the permission request
        // have happened before anything is read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("permissions asked: "
                + Arrays.toString(shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions));
        System.out.println(screen(controller.get()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // readLine gives null at end of input, which ends the loop and leads to teardown.
        for (String line; (line = in.readLine()) != null; ) {
            play(controller.get(), line);
            System.out.println(screen(controller.get()));
        }
        controller.pause().stop().destroy();
    }

    /** Runs one command and lets the main looper run what it posted. */
    static void play(MainActivity activity, String line) {
        // Splits once, so the message keeps its spaces: "onEgretPay {'a':'b c'}" passes "{'a':'b
        // c'}" whole; a bare "ok" gives an empty rest, and an empty line falls to the default
        // branch.
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        // The latest dialog may be dismissed already; ok and cancel with nothing showing do
        // nothing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        boolean dialogShows = dialog != null && dialog.isShowing();
        switch (words[0]) {
            case "ok":
            case "cancel":
                if (dialogShows) {
                    // Only the SDK login dialog has this account field, so "ok u1" enters u1 there
                    // and a bare "ok" enters nothing.
                    EditText account = dialog.findViewById(android.R.id.edit);
                    if (account != null) {
                        account.setText(rest);
                    }
                    dialog.getButton(words[0].equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)
                            .performClick();
                }
                break;
            case "tap":
                images(activity, R.drawable.login_btn, true).forEach(View::performClick);
                break;
            case "back":
                // A whole press, as the platform's default back handling acts on the up that
                // follows a tracked down.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "logout":
                User.getInstance().logout();
                break;
            case "switch":
                User.getInstance().switchAccount(activity);
                break;
            case "grant":
            case "deny":
                // Same answer for both permissions asked at launch, under request code 1.
                int answer = words[0].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{answer, answer});
                break;
            default:
                // Needs the engine's root layout to be the content view's first child; an
                // unregistered name returns false, and "@onState s" calls the @onState native call
                // with "s".
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (!((EgretNativeAndroid) content.getChildAt(0).getTag()).callFromGame(words[0], rest)) {
                    System.out.println(COMMANDS);
                }
        }
        // Runs what the command posted, so the next screen line shows its effect.
        shadowOf(getMainLooper()).idle();
    }

    /** The images over the game made from the given drawable, only the visible ones if asked. */
    static List<ImageView> images(MainActivity activity, int drawable, boolean visibleOnly) {
        List<ImageView> images = new ArrayList<>();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            // The drawable's resource id tells the login image from the splash; only direct
            // children of the content view are searched.
            if (view instanceof ImageView && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable
                    && (!visibleOnly || view.getVisibility() == View.VISIBLE)) {
                images.add((ImageView) view);
            }
        }
        return images;
    }

    /**
     * The tests compare these lines exactly, e.g. "[screen] splash: shown, login image: hidden",
     * so wording and order must not change.
     */
    static String screen(MainActivity activity) {
        StringBuilder screen = new StringBuilder("[screen] splash: ")
                .append(images(activity, R.drawable.start_screen, true).isEmpty() ? "hidden" : "shown")
                .append(", login image: ")
                .append(images(activity, R.drawable.login_btn, true).isEmpty() ? "hidden" : "shown");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append(", dialog: ").append(shadowOf(dialog).getTitle());
            // The SDK login dialog has no message; the exit dialog adds " / " and its text.
            if (!TextUtils.isEmpty(shadowOf(dialog).getMessage())) {
                screen.append(" / ").append(shadowOf(dialog).getMessage());
            }
            if (dialog.findViewById(android.R.id.edit) != null) {
                screen.append(" [account field]");
            }
            screen.append(" [").append(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()).append("] [")
                    .append(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText()).append(']');
        }
        return activity.isFinishing() ? screen.append(", activity finishing").toString() : screen.toString();
    }
}
