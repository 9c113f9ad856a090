/*
 * Runs the app on a folder from disk: starts a local server on it, points the JVM's http proxy at
 * that server, launches the launcher activity and prints each row of its list.
 */
package net.dordevo.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import photos.GalleryServer;

/**
 * The README's start, not a test: serves the folder named by -Dgallery.dir through the site
 * stand-in, launches the app's launcher activity and prints the folders its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start() throws Exception
    {
        // Port 0 lets the server pick a free port, which the proxy setting below then sends the
        // app's http requests to.
        int port = GalleryServer.start(new File(System.getProperty("gallery.dir")), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The class comes from the launch intent, so what runs is whichever activity the app
        // declares as its launcher.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        ListActivity menu = (ListActivity) Robolectric.buildActivity(type, launcher).setup().get();
        // The adapter is set only once the menu has loaded, so the loop idles the main looper and
        // sleeps until it appears, with no time limit.
        while (menu.getListAdapter() == null)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ListAdapter folders = menu.getListAdapter();
        for (int i = 0; i < folders.getCount(); i++) System.out.println(folders.getItem(i));
    }
}
