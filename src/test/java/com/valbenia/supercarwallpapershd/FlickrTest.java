/*
 * Checks Flickr and DBHelper against the FlickrServer data set up by AppTest, where photoset
 * APP_PHOTOSET holds photos 501 and 502. It covers the stored page and image position, an empty
 * page when the app's photoset is absent, and Flickr.check rebuilding the links of favourites
 * whose photo the server knows. It also checks that the favourites table keeps one row per url.
 */
package com.valbenia.supercarwallpapershd;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FlickrTest extends AppTest {

    @Test
    public void remembersPageAndImage() {
        Context context = RuntimeEnvironment.getApplication();
        // Before anything is stored, the page reads as 1 and the image as 0.
        assertEquals(1, Flickr.getCurrentPage(context));
        assertEquals(0, Flickr.getCurrentImage(context));
        Flickr.setCurrentPage(context, 3);
        Flickr.setCurrentImage(context, 7);
        assertEquals(3, Flickr.getCurrentPage(context));
        assertEquals(7, Flickr.getCurrentImage(context));
    }

    @Test
    public void pageOfAnUnknownPhotosetIsEmpty() throws Exception {
        flickr.stop();
        // This data holds only another photoset, so the app's photoset is not found and page 1
        // comes back empty.
        serve("{'photosets': [{'id': '72157700000000009', 'photos': []}], 'photos': {}}");
        assertEquals(0, Flickr.getLinkOfPage(1).size());
    }

    @Test
    public void checkRebuildsTheLinksOfKnownPhotosAndSavesEachOnce() {
        ValbeNiaApp.dbHelper.insertLink(favorite(URL_501, "old"));
        ValbeNiaApp.dbHelper.insertLink(favorite("https://farm1.staticflickr.com/7/999_eeeeeeeeee_o.jpg", "kept"));
        ArrayList<ImageItem> favorites = ValbeNiaApp.dbHelper.getAllLinks();

        Flickr.check(favorites);
        // LOADED turns true only after the main looper is idled, so the last step of check runs
        // there.
        assertFalse(ValbeNiaApp.LOADED);
        idle();
        assertTrue(ValbeNiaApp.LOADED);

        ArrayList<ImageItem> saved = ValbeNiaApp.dbHelper.getAllLinks();
        assertEquals(2, saved.size());
        // Photo 501's links are built from farm 1, server 7, id 501 and secret aaaaaaaaaa, and the
        // detail link adds _b. The stored url uses originalsecret bbbbbbbbbb with _o instead.
        assertEquals("https://farm1.staticflickr.com/7/501_aaaaaaaaaa.jpg", saved.get(0).getUrlThumb());
        assertEquals("https://farm1.staticflickr.com/7/501_aaaaaaaaaa_b.jpg", saved.get(0).getUrlDetail());
        // Photo 999 is not in the server data, so that favourite keeps its old thumbnail.
        assertEquals("kept", saved.get(1).getUrlThumb());
    }

    @Test
    public void databaseKeepsOneRowAUrlAndDeletesByItsId() {
        ValbeNiaApp.dbHelper.insertLink(favorite(URL_501, "first"));
        ValbeNiaApp.dbHelper.insertLink(favorite("https://farm2.staticflickr.com/8/502_dddddddddd_o.png", "other"));
        ValbeNiaApp.dbHelper.insertLink(favorite(URL_501, "second"));
        ArrayList<ImageItem> saved = ValbeNiaApp.dbHelper.getAllLinks();
        assertEquals(2, saved.size());
        // The second save of URL_501 updated its row in place, so the row stays first, with the
        // lowest id.
        assertEquals("second", saved.get(0).getUrlThumb());

        ValbeNiaApp.dbHelper.deleteLink(saved.get(0).getId());
        saved = ValbeNiaApp.dbHelper.getAllLinks();
        assertEquals(1, saved.size());
        // Deleting by the first row's id leaves only the 502 row.
        assertEquals("other", saved.get(0).getUrlThumb());
    }
}
