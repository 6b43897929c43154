/*
 * Tests MessengerActivity under Robolectric: each test may install packages with Launch.install,
 * builds the screen from its launcher intent through start, then checks texts, views or the intent
 * a tap starts. The ad stubs' static failNextLoads counters decide which fake loads fail, and
 * their answers are posted to the main looper, which start idles so banners and the native ad are
 * in place before any assertion.
 */
package com.cylebex.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessengerActivityTest {
    /**
     * Building from the package manager's launch intent exercises the manifest's launcher entry;
     * the looper idle delivers the ad stubs' posted answers.
     */
    private MessengerActivity start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cylebex.messenger");
        MessengerActivity activity = Robolectric.buildActivity(MessengerActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Looks the view up by id name so tests can build slot names from numbers, e.g.
     * "tv_top_title_" plus 3 gives tv_top_title_3.
     */
    private static String text(MessengerActivity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", "com.cylebex.messenger");
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the oldest started intent not yet taken, or null when the click started nothing.
     */
    private static Intent tap(MessengerActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The overlay that holds the banners: the content view's second child. */
    private static ViewGroup adOverlay(MessengerActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
    }

    @Test
    public void mainScreenOpensFullscreenOverLockScreen() {
        MessengerActivity activity = start();
        assertNotNull(activity.getSupportActionBar());
        // Masks the window flags down to the three wanted ones, so other flags being set does not
        // fail the test.
        int wanted = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        assertEquals(wanted, activity.getWindow().getAttributes().flags & wanted);
    }

    @Test
    public void installedAppsFillTopSlotsInListOrderAtMostFive() {
        // Six apps are installed but only five top slots are checked, and the expected order
        // follows the app list rather than this install order.
        for (String pkg : new String[]{"com.Slack", "com.whatsapp", "com.skype.raider", "com.twitter.android",
                "com.google.android.gm", "com.viber.voip"}) {
            Launch.install(pkg, true);
        }
        MessengerActivity activity = start();
        String[] expected = {"Skype", "Twitter", "Gmail", "Viber", "Whatsapp"};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], text(activity, "tv_top_title_" + (i + 1)));
        }
        // The fifth slot gets an icon as well as a title.
        assertNotNull(((ImageView) activity.findViewById(R.id.img_top_icon_5)).getDrawable());
    }

    @Test
    public void missingAndDisabledAppsFillRequiredSlotsInListOrder() {
        Launch.install("com.skype.raider", true);
        // Installed but disabled, so the test expects Facebook to be treated as missing and placed
        // in the first required slot.
        Launch.install("com.facebook.katana", false);
        MessengerActivity activity = start();
        // Only Skype is usable, so the second top slot stays empty.
        assertEquals("", text(activity, "tv_top_title_2"));
        assertEquals("Facebook", text(activity, "tv_required_title_1"));
        assertEquals("Messenger", text(activity, "tv_required_title_2"));
        assertEquals("AOL", text(activity, "tv_required_title_14"));
        assertNotNull(((ImageView) activity.findViewById(R.id.img_required_icon_14)).getDrawable());
    }

    @Test
    public void tapOnTopIconLaunchesTheApp() {
        Launch.install("com.whatsapp", true);
        MessengerActivity activity = start();
        assertEquals("com.whatsapp", tap(activity, R.id.img_top_icon_1).getPackage());
        // With one app installed, the second top slot has nothing to launch and starts no
        // activity.
        assertNull(tap(activity, R.id.img_top_icon_2));
    }

    @Test
    public void tapOnRequiredIconOpensStorePage() {
        // With nothing installed, the second required slot is Facebook, and its tap opens the
        // market URI for that package.
        assertEquals("market://details?id=com.facebook.katana", tap(start(), R.id.img_required_icon_2).getDataString());
    }

    @Test
    public void storeWebPageOpensWhereNoAppHandlesMarket() {
        // checkActivities makes startActivity throw for an intent that nothing resolves, so the
        // market URI fails; the test expects the https store page, made resolvable below, to be
        // started instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.skype.raider"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        assertEquals(web.getData(), tap(start(), R.id.img_required_icon_1).getData());
    }

    @Test
    public void appInstalledSinceTheScreenWasBuiltIsLaunched() {
        // The app is installed after the screen is built, so the tap must resolve the package at
        // tap time and not from the state captured at start.
        MessengerActivity activity = start();
        Launch.install("com.skype.raider", true);
        assertEquals("com.skype.raider", tap(activity, R.id.img_required_icon_1).getPackage());
    }

    @Test
    public void moreOpensSocialMediaActivity() {
        assertEquals(SocialMediaActivity.class.getName(), tap(start(), R.id.tv_more).getComponent().getClassName());
    }

    @Test
    public void facebookBannerShowsFromTheStart() {
        ViewGroup overlay = adOverlay(start());
        assertEquals(1, overlay.getChildCount());
        assertTrue(overlay.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void bannersFallBackToEachOther() {
        // Facebook fails twice and AdMob once: AdMob's banner is only added if Facebook was asked again.
        com.facebook.ads.AdView.failNextLoads = 2;
        com.google.android.gms.ads.AdView.failNextLoads = 1;
        ViewGroup overlay = adOverlay(start());
        // Facebook's counter reaching 0 shows its load ran at least twice, the second time after
        // AdMob's single failure.
        assertEquals(0, com.facebook.ads.AdView.failNextLoads);
        assertTrue(overlay.getChildAt(1) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void nativeAdFillsItsLayout() {
        MessengerActivity activity = start();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.layout_native_ads)).getChildCount());
        // A fresh stub NativeAd returns the same fixed texts as the one the activity loaded, so it
        // supplies the expected values.
        NativeAd ad = new NativeAd(activity, "");
        assertEquals(ad.getAdTitle(), text(activity, "native_ad_title"));
        assertEquals(ad.getAdSocialContext(), text(activity, "native_ad_social_context"));
        assertEquals(ad.getAdBody(), text(activity, "native_ad_body"));
        assertEquals(ad.getAdCallToAction(), text(activity, "native_ad_call_to_action"));
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_choices_container)).getChildAt(0) instanceof AdChoicesView);
    }

    @Test
    public void failedNativeAdLeavesItsLayoutAlone() {
        // The first native load fails, and the layout staying empty shows that nothing was added
        // after that failure.
        NativeAd.failNextLoads = 1;
        assertEquals(0, ((ViewGroup) start().findViewById(R.id.layout_native_ads)).getChildCount());
    }
}
