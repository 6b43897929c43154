/*
 * Builds SocialMediaActivity with only WhatsApp installed and checks the row count and a label. It
 * then taps the row of an uninstalled app, expecting a store URI, and WhatsApp's row, expecting
 * its launch intent.
 */
package com.cylebex.messenger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialMediaActivityTest {
    @Test
    public void listsEveryAppAndOpensItOrItsStorePage() {
        Launch.install("com.whatsapp", true);
        SocialMediaActivity activity = Robolectric.buildActivity(SocialMediaActivity.class).setup().get();
        // The activity sets the ListView as its whole content, so it is the content frame's first
        // child.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(51, list.getAdapter().getCount());
        assertEquals("Whatsapp", list.getAdapter().getItem(39));

        // Row 0 is Skype, which is not installed here.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.skype.raider", started.getDataString());

        // Row 39 is WhatsApp, installed above, so its tap launches the app.
        list.performItemClick(null, 39, 39);
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());
    }
}
