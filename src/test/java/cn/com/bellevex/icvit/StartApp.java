/*
 * Runs the app under Robolectric and shows each screen a person would see. It starts the launcher
 * activity, lets two seconds of main-looper time pass, then follows each activity started in turn
 * until the last one. Every screen reached is printed with the texts of its shown TextViews and
 * the latest toast, and drawn to a PNG named after its class. When the icvit.login property is set
 * and the screen is LoginActivity, it fills both fields, clicks login, waits for the replies and
 * shows the next screen.
 */
package cn.com.bellevex.icvit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): the campus stand-in on 127.0.0.1, the app launched from its launcher intent
 * under Robolectric; prints each screen it reaches with its visible texts and draws it to
 * target/screens/. With -Dicvit.login=name/password it then signs in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Reading Campus.SERVER runs the Campus class's static setup before the app sends any
        // request.
        System.out.println("campus stand-in at " + Campus.SERVER.getBaseUrl());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start and resume; visible() attaches its
        // window so the decor view gets a size to draw.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().visible().get();
        show(activity);
        // Advances the main looper's clock by two seconds, running the messages posted with delays
        // inside that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity = follow(activity);
        show(activity);
        String login = System.getProperty("icvit.login");
        // split with limit 2 keeps any later slash in the password, so "u/a/b" gives name "u" and
        // password "a/b"; the value needs at least one slash.
        if (login != null && activity instanceof LoginActivity) {
            ((EditText) activity.findViewById(R.id.user_EditText)).setText(login.split("/", 2)[0]);
            ((EditText) activity.findViewById(R.id.password_EditText)).setText(login.split("/", 2)[1]);
            activity.findViewById(R.id.login_Button).performClick();
            // The sign-in reply comes back from a network thread, so this waits before following
            // the screen change. It waits again afterwards so the new screen's own requests land
            // before it is drawn.
            settle();
            activity = follow(activity);
            settle();
            show(activity);
        }
    }

    /** Lets the server's replies come back for 2 s. */
    private static void settle() throws InterruptedException {
        // One idle returns at once if no reply has been posted yet; 100 rounds of idle and a 20 ms
        // sleep leave room for replies to arrive and run.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Activity follow(Activity activity) throws Exception {
        Intent next;
        // Each started intent is taken from the shadow of the activity that started it, and the
        // new activity is then asked in turn, so a chain of starts ends on its last screen. When
        // nothing was started, the input comes back unchanged.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
        }
        return activity;
    }

    private static void show(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("screen: " + activity.getClass().getName() + texts);
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // createBitmap rejects a zero width or height, so the decor view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("drawn to " + file);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree adds
        // nothing.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
