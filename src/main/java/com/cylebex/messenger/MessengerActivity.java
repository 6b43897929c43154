/*
 * Shows a fullscreen screen that splits a fixed catalogue of social apps into two icon grids. One
 * grid holds up to five apps that are installed and enabled on the device, and these launch
 * directly; the other holds up to fourteen that are not, and these open their store page. onCreate
 * binds all views and sets up banner and native ads, and only then runs getAppsAvailable and
 * getAppsNotInstalled, because both write into the already bound view arrays and record each
 * slot's package in packageTopLaunch or packageRequiredLaunch. onClick maps each icon id to its
 * slot index and reads those arrays, so a slot left empty stays null and its click does nothing. A
 * Facebook banner is requested first with AdMob as its fallback, and a Facebook native ad fills
 * layoutNative when it loads.
 */
package com.cylebex.messenger;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for all nineteen icon views, while the "more" text gets its own
 * anonymous listener in onCreate.
 */
public class MessengerActivity extends AppCompatActivity implements View.OnClickListener {
    //banner gg ads
    private com.google.android.gms.ads.AdView adView;
    private com.facebook.ads.AdView fbAdView;

    //app icons and titles
    private ImageView[] imgTopApps = new ImageView[5];
    private ImageView imgTopAds;
    private ImageView[] imgRequiredApps = new ImageView[14];
    private ImageView imgRequiredAds;
    private TextView[] tvTopApps = new TextView[5];
    private TextView tvTopAds;
    private TextView[] tvRequiredApps = new TextView[14];
    private TextView tvRequiredAds;
    private TextView tvMoreApps;

    /**
     * Titles are looked up by index: entry i labels entry i of R.array.package_name_of_apps and
     * R.array.app_icon_ids. Its order must match those arrays, and it needs at least as many
     * entries as they have, or the label lookup throws ArrayIndexOutOfBoundsException.
     */
    public static String[] topApp = new String[]{"Skype", "Facebook", "Messenger", "Hangout", "Twitter", "Instagram",
            "Snapchat", "Dailymontion", "VK", "Pinterest", "Outlook", "Gmail", "Quora", "Yahoo",
            "AOL", "Yandex", "Vine", "Badoo", "Flickr", "9Gag", "Google Plus", "Zoosk", "Vimeo",
            "LinkedIn", "Flipboard", "Topface", "Viber", "Moco Space", "Tumblr", "Reddit", "Mail.ru", "Wechat",
            "Buzz Feed", "We heart it", "Yelp", "Sound Cloud", "Fandago", "Cyworld", "Digg",
            "Whatsapp", "Match and talk", "Meetme", "LastFM", "Twoo", "Box", "OK", "Wayn",
            "Slack", "Netflix", "Medium", "Meetup"};

    //fbads
    private NativeAd fbNativeAd;
    /**
     * Host for the native ad view, which onAdLoaded fills and which is also registered as the ad's
     * interaction root.
     */
    private LinearLayout layoutNative;

    //open intent
    int dem=0;
    /**
     * Filled in resource order by getAppsAvailable and getAppsNotInstalled. Only the first 5 and 14
     * slots are ever written.
     */
    private String[] packageTopLaunch=new String[6];
    private String[] packageRequiredLaunch=new String[15];
    /**
     * Number of slots filled so far in each grid, which also serves as the index of the next slot
     * to write. Both start at zero and only grow inside the two fill methods, so calling either
     * fill method again would continue from the old count.
     */
    int countNotInstalled=0;
    int countInstalled=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView or Android throws. The flags below
        // hide the status bar, keep the screen on, and let the window appear over the lock screen
        // and dismiss it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.activity_messenger);

        layoutNative=(LinearLayout)findViewById(R.id.layout_native_ads);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        //top app
        tvTopApps[0]=(TextView)findViewById(R.id.tv_top_title_1);
        tvTopApps[1]=(TextView)findViewById(R.id.tv_top_title_2);
        tvTopApps[2]=(TextView)findViewById(R.id.tv_top_title_3);
        tvTopApps[3]=(TextView)findViewById(R.id.tv_top_title_4);
        tvTopApps[4]=(TextView)findViewById(R.id.tv_top_title_5);
        tvTopAds=(TextView)findViewById(R.id.tv_top_ads);
        tvRequiredAds=(TextView)findViewById(R.id.tv_required_title_ads);
        tvRequiredApps[0]=(TextView)findViewById(R.id.tv_required_title_1);
        tvRequiredApps[1]=(TextView)findViewById(R.id.tv_required_title_2);
        tvRequiredApps[2]=(TextView)findViewById(R.id.tv_required_title_3);
        tvRequiredApps[3]=(TextView)findViewById(R.id.tv_required_title_4);
        tvRequiredApps[4]=(TextView)findViewById(R.id.tv_required_title_5);
        tvRequiredApps[5]=(TextView)findViewById(R.id.tv_required_title_6);
        tvRequiredApps[6]=(TextView)findViewById(R.id.tv_required_title_7);
        tvRequiredApps[7]=(TextView)findViewById(R.id.tv_required_title_8);
        tvRequiredApps[8]=(TextView)findViewById(R.id.tv_required_title_9);
        tvRequiredApps[9]=(TextView)findViewById(R.id.tv_required_title_10);
        tvRequiredApps[10]=(TextView)findViewById(R.id.tv_required_title_11);
        tvRequiredApps[11]=(TextView)findViewById(R.id.tv_required_title_12);
        tvRequiredApps[12]=(TextView)findViewById(R.id.tv_required_title_13);
        tvRequiredApps[13]=(TextView)findViewById(R.id.tv_required_title_14);


        imgTopApps[0]=(ImageView)findViewById(R.id.img_top_icon_1);
        imgTopApps[1]=(ImageView)findViewById(R.id.img_top_icon_2);
        imgTopApps[2]=(ImageView)findViewById(R.id.img_top_icon_3);
        imgTopApps[3]=(ImageView)findViewById(R.id.img_top_icon_4);
        imgTopApps[4]=(ImageView)findViewById(R.id.img_top_icon_5);
        imgTopAds=(ImageView)findViewById(R.id.img_top_ads);
        imgRequiredApps[0]=(ImageView)findViewById(R.id.img_required_icon_1);
        imgRequiredApps[1]=(ImageView)findViewById(R.id.img_required_icon_2);
        imgRequiredApps[2]=(ImageView)findViewById(R.id.img_required_icon_3);
        imgRequiredApps[3]=(ImageView)findViewById(R.id.img_required_icon_4);
        imgRequiredApps[4]=(ImageView)findViewById(R.id.img_required_icon_5);
        imgRequiredApps[5]=(ImageView)findViewById(R.id.img_required_icon_6);
        imgRequiredApps[6]=(ImageView)findViewById(R.id.img_required_icon_7);
        imgRequiredApps[7]=(ImageView)findViewById(R.id.img_required_icon_8);
        imgRequiredApps[8]=(ImageView)findViewById(R.id.img_required_icon_9);
        imgRequiredApps[9]=(ImageView)findViewById(R.id.img_required_icon_10);
        imgRequiredApps[10]=(ImageView)findViewById(R.id.img_required_icon_11);
        imgRequiredApps[11]=(ImageView)findViewById(R.id.img_required_icon_12);
        imgRequiredApps[12]=(ImageView)findViewById(R.id.img_required_icon_13);
        imgRequiredApps[13]=(ImageView)findViewById(R.id.img_required_icon_14);
        imgRequiredAds=(ImageView)findViewById(R.id.img_required_ads);
        tvMoreApps=(TextView)findViewById(R.id.tv_more);

        // Registration assumes every id above was found in the layout; a missing id leaves a null
        // entry and throws here.
        for(int i=0;i<imgTopApps.length;i++){
            imgTopApps[i].setOnClickListener(this);
        }
        for(int i=0;i<imgRequiredApps.length;i++){
            imgRequiredApps[i].setOnClickListener(this);
        }
        // Opens the full app list in SocialMediaActivity.
        tvMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(MessengerActivity.this,SocialMediaActivity.class);
                startActivity(in);
            }
        });
        // Holder for whichever banner loads. MATCH_PARENT with bottom, horizontally centred
        // gravity keeps the banner at the bottom of the screen once addContentView lays this
        // holder over the content.
        final RelativeLayout adLayout = new RelativeLayout(this);
        adLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.ADMOB_BANNER_ID));

        // AdMob and Facebook banners fall back to each other when one fails to load
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // addView throws IllegalStateException if adView already has a parent, for example
                // when a later load reports success after adView was attached; the empty catch
                // keeps the first attachment.
                try{
                    adLayout.addView(adView);
                }catch (Exception e){}
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // When AdMob fails, the Facebook banner retries. Together with the Facebook
                // onError handler below, this alternates requests between the two networks until
                // one succeeds.
                fbAdView.loadAd();
            }

        });

        fbAdView = new com.facebook.ads.AdView(this,getResources().getString(R.string.FACEBOOK_BANNER_ID),com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A Facebook failure triggers an AdMob request; adView is attached to adLayout
                // only in its own onAdLoaded.
                adView.loadAd(new AdRequest.Builder().build());
            }
            @Override
            public void onAdLoaded(Ad ad) {}

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}
        });
        // Facebook is requested first and placed in adLayout straight away, before it has loaded,
        // so an AdMob banner later added to the same layout sits alongside it.
        fbAdView.loadAd();
        adLayout.removeAllViews();
        adLayout.addView(fbAdView);
        addContentView(adLayout, adParams);
        // The native ad loads asynchronously, and its result arrives on the listener set in
        // initTipNativeFb.
        initTipNativeFb();

        // Must follow the view lookups above, because both fill methods write into imgTopApps,
        // tvTopApps, imgRequiredApps and tvRequiredApps. The order of these two calls does not
        // matter, since each uses its own counter and package array.
        getAppsAvailable();
        getAppsNotInstalled();
    }

    /**
     * Requests a Facebook native ad and builds its view inside layoutNative only on success. On
     * error the listener does nothing, so layoutNative keeps whatever the layout file put there.
     */
    private void initTipNativeFb() {

        fbNativeAd=new NativeAd(this,getString(R.string.FACEBOOK_NATIVE_MAIN_SCREEN));
        fbNativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            }
            @Override
            public void onAdLoaded(Ad ad) {
                List<View> clickableViews = new ArrayList<>();

                LayoutInflater inflater = LayoutInflater.from(MessengerActivity.this);
                // Inflated with attachToRoot false so it takes layout params from layoutNative,
                // then added by hand after removeAllViews drops any earlier content.
                LinearLayout adViewFb = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_large,layoutNative, false);
                layoutNative.removeAllViews();
                layoutNative.addView(adViewFb);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adViewFb.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adViewFb.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adViewFb.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adViewFb.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adViewFb.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adViewFb.findViewById(R.id.native_ad_call_to_action);


                // Set the Text.
                nativeAdTitle.setText(fbNativeAd.getAdTitle());
                nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
                nativeAdBody.setText(fbNativeAd.getAdBody());
                nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.Image adIcon = fbNativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(fbNativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                // The container is found through the activity rather than adViewFb, which works
                // because the inflated view was already added to the hierarchy above.
                AdChoicesView adChoicesView = new AdChoicesView(MessengerActivity.this, fbNativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Create a list of clickable view
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdBody);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(adChoicesContainer);
                clickableViews.add(nativeAdMedia);
                // layoutNative itself is in the list, so a tap anywhere in the ad block counts as
                // an ad click. The list is passed with layoutNative to registerViewForInteraction.
                clickableViews.add(layoutNative);

                // Register the native ad view and clickable views with the native ad instance
                fbNativeAd.registerViewForInteraction(layoutNative, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The load is asynchronous, and views are only touched in onAdLoaded.
        fbNativeAd.loadAd();
    }

    /**
     * Walks the resource arrays in order and fills the fourteen lower slots with apps that
     * isAppInstalled reports missing or disabled, setting icon, title and package for each slot.
     * Example: if entries 0, 2 and 5 are missing, they land in slots 0, 1 and 2, labelled
     * topApp[0], topApp[2] and topApp[5]. Slots left unfilled keep their layout appearance and a
     * null package.
     */
    private void getAppsNotInstalled() {
        TypedArray packageName=getResources().obtainTypedArray(R.array.package_name_of_apps);
        TypedArray imgs=getResources().obtainTypedArray(R.array.app_icon_ids);
        Bitmap bitmap;
        // The bound comes from the icon array, so package_name_of_apps needs at least as many
        // entries.
        for(int i = 0;i <imgs.length();i++){
            if(!isAppInstalled(packageName.getString(i))){
                packageRequiredLaunch[countNotInstalled]=packageName.getString(i);
                bitmap = BitmapFactory.decodeResource(getResources(),imgs.getResourceId(i, -1));
                imgRequiredApps[countNotInstalled].setImageBitmap(bitmap);
                tvRequiredApps[countNotInstalled].setText(topApp[i]);
                countNotInstalled++;
                // Stops once index 13 is filled and countNotInstalled reaches 14, so later missing
                // apps are never written past the end of imgRequiredApps.
                if (countNotInstalled > 13)
                    break;
            }
        }
        // Releases both TypedArrays once the loop is done with them.
        packageName.recycle();
        imgs.recycle();
    }

    /**
     * Same walk as getAppsNotInstalled, but it keeps apps that are installed and enabled, capped
     * at five slots. With eight matching apps, only the first five in resource order appear. With
     * two, slots 2 to 4 keep their layout defaults and null packages.
     */
    private void getAppsAvailable() {
        TypedArray packageName=getResources().obtainTypedArray(R.array.package_name_of_apps);
        TypedArray imgs=getResources().obtainTypedArray(R.array.app_icon_ids);
        Bitmap bitmap;
        for(int i = 0;i <imgs.length();i++){
            if(isAppInstalled(packageName.getString(i))){
                packageTopLaunch[countInstalled]=packageName.getString(i);

                bitmap = BitmapFactory.decodeResource(getResources(),imgs.getResourceId(i, -1));

                imgTopApps[countInstalled].setImageBitmap(bitmap);
                tvTopApps[countInstalled].setText(topApp[i]);
                Log.d("packageTopLaunch= ",""+packageTopLaunch[countInstalled]);
                countInstalled++;
                // countInstalled reaches 5 right after slot 4 is filled, which ends the loop
                // before imgTopApps would overflow.
                if (countInstalled > 4)
                    break;
            }
        }
        packageName.recycle();
        imgs.recycle();
    }

    /**
     * Returns true only when the package exists and its ApplicationInfo is enabled, so a disabled
     * app counts as not installed and shows up in the lower grid. NameNotFoundException, thrown by
     * either lookup for an unknown package, leaves found false.
     */
    private boolean isAppInstalled(String packageName) {
        boolean found = false;
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            found = pm.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return found;
    }

    /**
     * Rechecks installation at click time because the slot was classified in onCreate, and the
     * user may have installed the app since, for example from the store page opened here.
     * Installed apps launch directly; the rest open their store listing.
     */
    private void openRequiredApps(int id) {
        if (packageRequiredLaunch[id] == null) return;
        if(isAppInstalled(packageRequiredLaunch[id])){
            Intent LaunchIntent = getPackageManager()
                    .getLaunchIntentForPackage(packageRequiredLaunch[id]);
            startActivity(LaunchIntent);
        }else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageRequiredLaunch[id])));
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageRequiredLaunch[id])));
            }
        }
    }
    /**
     * Each case maps a view id to a slot index, so icon N uses index N-1 in the matching package
     * array. Top slots launch directly without rechecking installation, while lower slots go
     * through openRequiredApps.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_top_icon_1:
                // A top slot's package stays null when fewer installed apps were found than its
                // position, for example slots 2 to 4 with only two installed, so clicks on those
                // icons are ignored.
                if (packageTopLaunch[0] == null) break;
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageTopLaunch[0]);
                startActivity(intent);
                break;
            case R.id.img_top_icon_2:
                if (packageTopLaunch[1] == null) break;
                Intent intent2 = getPackageManager().getLaunchIntentForPackage(packageTopLaunch[1]);
                startActivity(intent2);
                break;
            case R.id.img_top_icon_3:
                if (packageTopLaunch[2] == null) break;
                Intent intent3 = getPackageManager().getLaunchIntentForPackage(packageTopLaunch[2]);
                startActivity(intent3);
                break;
            case R.id.img_top_icon_4:
                if (packageTopLaunch[3] == null) break;
                Intent intent4 = getPackageManager().getLaunchIntentForPackage(packageTopLaunch[3]);
                startActivity(intent4);
                break;
            case R.id.img_top_icon_5:
                if (packageTopLaunch[4] == null) break;
                Intent intent5 = getPackageManager().getLaunchIntentForPackage(packageTopLaunch[4]);
                startActivity(intent5);
                break;
            case R.id.img_required_icon_1:
                openRequiredApps(0);
                break;
            case R.id.img_required_icon_2:
                openRequiredApps(1);
                break;
            case R.id.img_required_icon_3:
                openRequiredApps(2);
                break;
            case R.id.img_required_icon_4:
                openRequiredApps(3);
                break;
            case R.id.img_required_icon_5:
                openRequiredApps(4);
                break;
            case R.id.img_required_icon_6:
                openRequiredApps(5);
                break;
            case R.id.img_required_icon_7:
                openRequiredApps(6);
                break;
            case R.id.img_required_icon_8:
                openRequiredApps(7);
                break;
            case R.id.img_required_icon_9:
                openRequiredApps(8);
                break;
            case R.id.img_required_icon_10:
                openRequiredApps(9);
                break;
            case R.id.img_required_icon_11:
                openRequiredApps(10);
                break;
            case R.id.img_required_icon_12:
                openRequiredApps(11);
                break;
            case R.id.img_required_icon_13:
                openRequiredApps(12);
                break;
            case R.id.img_required_icon_14:
                openRequiredApps(13);
                break;
            // Any other view id, including ids not in either grid, is ignored.
            default:
                break;
        }
    }
}
