/*
 * Prints, rather than asserts, what the app shows on the data in stubs/flickr-data.json. That
 * covers whether the consent form is up, whether the banner shows after declining it, the item
 * count behind each button and the number of wallpaper pages.
 */
package com.valbenia.supercarwallpapershd;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;

import com.flickr.FlickrServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric against the Flickr stand-in and its data file in stubs/, goes
 * through the three buttons and prints what each screen shows. Not part of the test run: see the
 * README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        FlickrServer flickr = new FlickrServer("stubs/flickr-data.json", 0);
        // REST_URL is set before the activity is built, because onCreate starts the page load.
        Flickr.REST_URL = flickr.getRestUrl();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling runs the start's posted work, which includes bringing up the consent form.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Consent form: " + ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Banner shown: " + activity.findViewById(R.id.banner).isShown());
        int[] buttons = { R.id.button_wallpapers, R.id.button_favorites, R.id.button_more_apps };
        // The lists run parallel to the buttons: wallpapers and favourites both fill R.id.grid,
        // and more apps fills the ListView.
        int[] lists = { R.id.grid, R.id.grid, R.id.list_moreapp };
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Idling lets the page task or the favourites refresh finish before the count is read.
            shadowOf(Looper.getMainLooper()).idle();
            Adapter adapter = ((AdapterView<?>) activity.findViewById(lists[i])).getAdapter();
            System.out.println(((Button) activity.findViewById(buttons[i])).getText() + ": " + adapter.getCount() + " items");
        }
        System.out.println("Pages of wallpapers: " + Flickr.NUMBER_PAGE);
        flickr.stop();
    }
}
