/*
 * Builds a single ListView in code, its rows labelled from MessengerActivity.topApp, and keeps the
 * resource package array so that a row's position picks the package with the same index. A tap
 * asks the package manager at tap time, so an app installed after the screen opened is still
 * launched.
 */
package com.cylebex.messenger;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The "more" screen: every app of R.array.package_name_of_apps by its name in
 * MessengerActivity.topApp. A tap launches an installed app, else opens its store page.
 */
public class SocialMediaActivity extends AppCompatActivity {
    /**
     * Filled in onCreate and indexed by list position, so it must line up entry for entry with
     * MessengerActivity.topApp.
     */
    private String[] packageNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageNames = getResources().getStringArray(R.array.package_name_of_apps);
        ListView lvApps = new ListView(this);
        lvApps.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, MessengerActivity.topApp));
        lvApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageNames[position]);
                // getLaunchIntentForPackage gives null when the package has no launcher entry,
                // such as an app that is not installed; the market URI is then started instead.
                if (intent == null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNames[position]));
                }
                startActivity(intent);
            }
        });
        setContentView(lvApps);
    }
}
