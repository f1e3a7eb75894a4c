package com.valbenia.supercarwallpapershd;

import android.os.Looper;

import com.flickr.FlickrServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the Flickr stand-in of stubs/, with AsyncTasks run at once and the
 * remote settings of Flickr back at their defaults.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The photoset that the app asks for: what Flickr.Decode gives here. */
    static final String APP_PHOTOSET = String.valueOf(Flickr.Decode(Flickr.EN_PHOTOSETID));
    static final String URL_501 = "https://farm1.staticflickr.com/7/501_bbbbbbbbbb_o.jpg";

    FlickrServer flickr;

    @Before
    public void startFlickr() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Flickr.isAds = false;
        Flickr.linksAd = null;
        Flickr.packageAd = null;
        Flickr.listInter = null;
        serve("{'photosets': [{'id': '" + APP_PHOTOSET + "', 'photos': ['501', '502']},"
                + " {'id': '72157700000000009', 'photos': ['502']}], 'photos': {"
                + " '501': {'secret': 'aaaaaaaaaa', 'server': '7', 'farm': 1, 'originalsecret': 'bbbbbbbbbb',"
                + " 'originalformat': 'jpg', 'width': 800, 'height': 600},"
                + " '502': {'secret': 'cccccccccc', 'server': '8', 'farm': 2, 'originalsecret': 'dddddddddd',"
                + " 'originalformat': 'png', 'width': 600, 'height': 800}}}");
    }

    /** Starts the stand-in on the data given, with ' for ", and points Flickr at it. */
    void serve(String json) throws Exception {
        File data = File.createTempFile("flickr", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), json.replace('\'', '"').getBytes("UTF-8"));
        flickr = new FlickrServer(data.getPath(), 0);
        Flickr.REST_URL = flickr.getRestUrl();
    }

    @After
    public void stopFlickr() {
        flickr.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ImageItem favorite(String url, String thumb) {
        ImageItem item = new ImageItem();
        item.setUrl(url);
        item.setUrlThumb(thumb);
        return item;
    }
}
