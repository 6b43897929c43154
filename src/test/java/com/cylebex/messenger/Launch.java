/*
 * Drives the app end to end under Robolectric from two comma-separated system properties:
 * "installed" names packages to mark as installed, and "tap" names views to tap in order. start
 * opens the app's launcher screen, then for each tap finds the view, clicks it and prints the
 * intent it started; when that intent names a component of this app, show builds that screen next.
 * show prints every text through print and saves a PNG numbered by screen. Other tests call
 * install to make packages resolvable.
 */
package com.cylebex.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.FileOutputStream;
import java.util.ArrayList;

/** The start, in the app's host, Robolectric: see README.md. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /** Marks pkg installed, with a launcher activity, on Robolectric's package manager. */
    static void install(String pkg, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Tests pass false to model an app that is installed but disabled.
        info.applicationInfo.enabled = enabled;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // Registering a MAIN/LAUNCHER filter for a component of pkg is what lets
        // getLaunchIntentForPackage resolve pkg.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void start() throws Exception {
        // An unset property splits into one empty entry, which the isEmpty check skips; for
        // example, -Dinstalled=com.whatsapp,com.viber.voip installs two packages.
        for (String pkg : System.getProperty("installed", "").split(",")) {
            if (!pkg.isEmpty()) install(pkg, true);
        }
        // Screen 0 is this app's own launcher activity.
        Activity activity = show(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cylebex.messenger"), 0);
        // Numbers the screens opened after the first, so the next one is saved as
        // target/screen-1.png, then -2 and so on.
        int screens = 1;
        for (String tap : System.getProperty("tap", "").split(",")) {
            // A view's id name, or a text that a view shows.
            int id = activity.getResources().getIdentifier(tap, "id", "com.cylebex.messenger");
            ArrayList<View> found = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(found, tap, View.FIND_VIEWS_WITH_TEXT);
            // An id name wins over text; with no such id, the first view whose text matches is
            // used, and a tap that matches nothing is skipped without failing.
            View view = id != 0 ? activity.findViewById(id) : found.isEmpty() ? null : found.get(0);
            if (view == null) continue;
            // A list row goes through performItemClick so the list's item listener fires, as
            // SocialMediaActivity relies on, rather than a click on the row view itself.
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
            } else {
                view.performClick();
            }
            // Takes the oldest started intent not yet taken, or null when the tap started nothing;
            // an intent with a data URI, such as a store page, is printed as just that URI.
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("tap " + tap + ": starts " + (started == null || started.getData() == null ? started : started.getData()));
            // Only screens of this app can be built here; intents to other packages are printed,
            // and the current screen stays in place for the next tap.
            if (started != null && started.getComponent() != null
                    && started.getComponent().getPackageName().equals("com.cylebex.messenger")) {
                activity = show(started, screens++);
            }
        }
    }

    /** Opens the intent's screen, prints each text it shows and saves it as target/screen*.png. */
    private static Activity show(Intent intent, int screen) throws Exception {
        // Needs an explicit component, which the check in start ensures for every screen after the
        // first.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs queued main-thread work, such as the ad stubs' posted load answers, before the
        // screen is printed and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + type.getSimpleName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Screen 0 gives target/screen.png and screen 2 gives target/screen-2.png; the target
        // directory must already exist, or opening the stream throws.
        String file = "target/screen" + (screen == 0 ? "" : "-" + screen) + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
        return activity;
    }

    /**
     * Walks the tree depth first and prints each TextView with non-empty text as its id's entry
     * name, or its class name when it has no positive id, followed by the text.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId())
                    : view.getClass().getName();
            System.out.println(name + ": " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
