/*
 * Drives MainActivity under Robolectric and checks each screen and the ad flow. start() clears the
 * log, sets up the activity and idles the main looper; the consent form it brings up is answered
 * with consent(). The ad classes log each load under the tag Ads, and adLoads reads the order of
 * those attempts. Flickr's static ad settings and listInter are set before start so that onCreate
 * and the buttons see them.
 */
package com.valbenia.supercarwallpapershd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start() {
        // The log is cleared so that adLoads counts only the loads of this start.
        ShadowLog.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Idling runs what the start posted to the main looper, such as the page task's result and
        // the ad error callbacks.
        idle();
    }

    /** Closes the consent form that the start shows: with its button, or without a choice. */
    private void consent(int button) {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // A button of 0 means no choice, so the form is dismissed; the dismiss test shows this
        // stores false.
        if (button == 0)
            form.dismiss();
        else
            form.getButton(button).performClick();
        // Idling runs what the choice posted, such as the banner loads.
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling lets a posted result, such as the page task's onPostExecute, land before the
        // asserts run.
        idle();
    }

    private GridView grid() {
        return activity.findViewById(R.id.grid);
    }

    /** The loads of one kind of ad that the stand-ins logged, in order. */
    private static List<String> adLoads(String kind) {
        List<String> loads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads"))
            if (item.msg.contains(kind))
                loads.add(item.msg.replace(": 1001 No fill", ""));
        return loads;
    }

    /** Starts with Flickr's remote settings asking for the ad image, and returns the banner. */
    private LinearLayout startWithAdImage() {
        Flickr.isAds = true;
        Flickr.linksAd = new String[] { "http://127.0.0.1:1/ad.png" };
        Flickr.packageAd = new String[] { "com.example.ad" };
        start();
        // Declining consent lets the banner chain run, with AdMob loading at npa=1.
        consent(DialogInterface.BUTTON_NEGATIVE);
        return activity.findViewById(R.id.banner);
    }

    @Test
    public void startShowsBannerAreaGridAndButtons() {
        start();
        assertNotNull(activity.findViewById(R.id.banner));
        assertEquals(View.VISIBLE, grid().getVisibility());
        assertEquals("Wallpapers", ((Button) activity.findViewById(R.id.button_wallpapers)).getText());
        assertEquals("Favorites", ((Button) activity.findViewById(R.id.button_favorites)).getText());
        assertEquals("More apps", ((Button) activity.findViewById(R.id.button_more_apps)).getText());
    }

    @Test
    public void wallpapersFillTheGridWithSquareThumbnails() {
        start();
        click(R.id.button_wallpapers);
        // getNumberPage found one page for this data.
        assertEquals(1, Flickr.NUMBER_PAGE);
        AdapterImageMain adapter = (AdapterImageMain) grid().getAdapter();
        assertEquals(2, adapter.getCount());
        // The url is the original file: farm 1, server 7, id 501, originalsecret bbbbbbbbbb, _o,
        // and the originalformat jpg.
        assertEquals(URL_501, adapter.getItem(0).getUrl());
        assertEquals("https://farm1.staticflickr.com/7/501_aaaaaaaaaa.jpg", adapter.getItem(0).getUrlThumb());
        assertEquals("https://farm1.staticflickr.com/7/501_aaaaaaaaaa_b.jpg", adapter.getItem(0).getUrlDetail());
        assertEquals(800, adapter.getItem(0).getWidth());
        assertEquals(600, adapter.getItem(0).getHeight());
        View thumb = adapter.getView(0, null, grid());
        assertTrue(thumb instanceof SquareImageView);
        // The width is 120 EXACTLY and the height is unspecified; SquareImageView reuses the width
        // spec, so the height comes out at 120.
        thumb.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(120, thumb.getMeasuredHeight());
    }

    @Test
    public void withoutFlickrTheGridIsEmpty() {
        // With the server stopped before start, NUMBER_PAGE stays 0 and the grid gets an empty
        // list.
        flickr.stop();
        start();
        assertEquals(0, Flickr.NUMBER_PAGE);
        assertEquals(0, grid().getAdapter().getCount());
    }

    @Test
    public void favoritesAskBeforeRemovingAndRefreshTheirLinks() {
        // Both favourites are saved with the thumbnail "old", so a new thumbnail shows that
        // Flickr.check ran.
        ValbeNiaApp.dbHelper.insertLink(favorite(URL_501, "old"));
        ValbeNiaApp.dbHelper.insertLink(favorite("https://farm2.staticflickr.com/8/502_dddddddddd_o.png", "old"));
        start();
        click(R.id.button_favorites);
        AdapterImageFavorite adapter = (AdapterImageFavorite) grid().getAdapter();
        assertEquals(2, adapter.getCount());
        // The thumbnail was rebuilt by check while the click was being idled.
        assertEquals("https://farm1.staticflickr.com/7/501_aaaaaaaaaa.jpg", adapter.getItem(0).getUrlThumb());

        View row = adapter.getView(0, null, grid());
        // Clicking the thumbnail opens a confirmation dialog that shows the image in a
        // SquareImageView.
        row.findViewById(R.id.itemviewfavorite_imagefavorite).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.findViewById(R.id.itemview_image) instanceof SquareImageView);
        // The negative button keeps both favourites, in the adapter and in the table.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, adapter.getCount());
        assertEquals(2, ValbeNiaApp.dbHelper.getAllLinks().size());

        row.findViewById(R.id.itemviewfavorite_imagefavorite).performClick();
        // The positive button removes the first favourite, 501, from the adapter and from the
        // table, which leaves 502.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, adapter.getCount());
        assertEquals(1, ValbeNiaApp.dbHelper.getAllLinks().size());
        assertEquals("https://farm2.staticflickr.com/8/502_dddddddddd_o.png", ValbeNiaApp.dbHelper.getAllLinks().get(0).getUrl());
    }

    @Test
    public void moreAppsListTheFileAndPromotedApps() throws Exception {
        File file = new File(Flickr.FILE_MORE);
        file.getParentFile().mkdirs();
        // The first entry uses this app's own package, so isInstalled is true for it. The third
        // has moreapp true and an empty icon, so it shows the bundled logo.
        Files.write(file.toPath(), ("[{'title': 'This app', 'description': 'Cars', 'icon': 'http://127.0.0.1:1/a.png',"
                + " 'package': 'com.valbenia.supercarwallpapershd'},"
                + " {'title': 'Trains', 'description': 'Trains HD', 'icon': 'http://127.0.0.1:1/b.png', 'package': 'com.example.trains'},"
                + " {'title': 'More', 'description': 'All our apps', 'icon': '', 'package': 'x', 'moreapp': true}]")
                .replace('\'', '"').getBytes("UTF-8"));
        InterAdItem promoted = new InterAdItem();
        promoted.setTitle("Boats");
        promoted.setDescription("Boats HD");
        promoted.setLink("http://127.0.0.1:1/c.png");
        // listInter is filled before start, so showMoreApps finds it non-null and fills the
        // RecyclerView.
        Flickr.listInter = new ArrayList<>();
        Flickr.listInter.add(promoted);
        start();
        click(R.id.button_more_apps);

        ListView list = activity.findViewById(R.id.list_moreapp);
        assertEquals(View.GONE, grid().getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        TextView installed = list.getAdapter().getView(0, null, list).findViewById(R.id.item_moreapp_text_description);
        // An installed app's row shows INSTALLED in green in place of its description.
        assertEquals("INSTALLED", installed.getText().toString());
        assertEquals(Color.GREEN, installed.getCurrentTextColor());
        View other = list.getAdapter().getView(1, null, list);
        assertEquals("Trains", ((TextView) other.findViewById(R.id.item_moreapp_text_title)).getText().toString());
        assertEquals("Trains HD", ((TextView) other.findViewById(R.id.item_moreapp_text_description)).getText().toString());
        ImageView logo = list.getAdapter().getView(2, null, list).findViewById(R.id.item_moreapp_imgv_icon);
        // Picasso loads the logo on its own threads, so the test polls up to 50 times at 100 ms,
        // about 5 seconds, idling the main looper each time.
        for (int i = 0; i < 50 && logo.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso hands on its results after a delay
        }
        assertNotNull(logo.getDrawable());

        // Child 4 of R.id.main is the RecyclerView that onCreate adds last.
        RecyclerView promotedList = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.main)).getChildAt(4);
        assertTrue(promotedList.getAdapter() instanceof AdapterMoreAppActi);
        View promotedRow = promotedList.getChildAt(0);
        assertEquals("Boats", ((TextView) promotedRow.findViewById(R.id.item_moreapp_text_title)).getText().toString());
    }

    @Test
    public void withoutTheFileMoreAppsIsEmpty() {
        // With the file deleted, readMoreApps hits an IOException and returns an empty list.
        new File(Flickr.FILE_MORE).delete();
        start();
        click(R.id.button_more_apps);
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_moreapp)).getAdapter().getCount());
    }

    @Test
    public void consentAsksFirstAndStoresTheChoice() {
        start();
        // No banner load happens before the consent form is answered.
        assertEquals(0, adLoads("AdView").size());
        consent(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ConsentAppSharedPreference.getAllowConsent(activity));
        // Index 0 is the Facebook attempt and index 1 the AdMob attempt after its no fill;
        // accepting consent gives npa=null, while declining gives npa=1.
        assertEquals("AdMob AdView load npa=null", adLoads("AdView").get(1));
    }

    @Test
    public void consentClosedWithoutChoiceStoresFalse() {
        // true is stored first, so reading false afterwards proves that the dismiss wrote it.
        ConsentAppSharedPreference.setAllowConsent(RuntimeEnvironment.getApplication(), true);
        start();
        consent(0);
        assertFalse(ConsentAppSharedPreference.getAllowConsent(activity));
    }

    @Test
    public void bannerTriesFacebookThenAdMobThenHides() {
        start();
        consent(DialogInterface.BUTTON_NEGATIVE);
        // Facebook is tried first, and its no fill leads to AdMob. AdMob also fails, so the banner
        // ends up GONE.
        assertEquals(Arrays.asList("Facebook AdView load", "AdMob AdView load npa=1"), adLoads("AdView"));
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void bannerFallsBackToTheAdImageThatOpensTheStore() {
        LinearLayout banner = startWithAdImage();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The single child is the ad image, which takes the place of the failed banners.
        assertEquals(1, banner.getChildCount());
        banner.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The first click opens the store through a market: uri.
        assertEquals(Uri.parse("market://details?id=com.example.ad"), intent.getData());

        // With checkActivities on, starting an intent that nothing resolves fails. The market
        // intent then fails, and the resolvable web link is started instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.ad"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        banner.getChildAt(0).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void interstitialTriesAdMobThenFacebookAndBackLeaves() {
        start();
        // The interstitial tries AdMob before Facebook, the reverse of the banner order.
        assertEquals(Arrays.asList("AdMob InterstitialAd load npa=1", "Facebook InterstitialAd load"),
                adLoads("InterstitialAd"));
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        // Neither interstitial loaded, so back finishes the activity without starting anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void destroyStopsTheAdImageRotation() {
        startWithAdImage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second in, a task is still scheduled, because the ad image rotation keeps running.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        controller.pause().stop().destroy();
        idle();
        // A next task time of ZERO means nothing is left scheduled after destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
