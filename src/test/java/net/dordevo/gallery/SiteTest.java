package net.dordevo.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import photos.GalleryServer;

/**
 * Serves a small site through the site stand-in: folder a holds folder b (photos p0..p2 with
 * 1920/ and nahledy/ copies), folder c holds photos x and y alone. Each photo's width tells it apart.
 * The page accents.html holds ACCENTS, whose byte 1024 falls inside a two-byte letter.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTest
{
    static final String BASE = "http://photos.example";
    static final String ACCENTS = "x" + "ž".repeat(600);
    private static File site;

    @BeforeClass
    public static void serveSite() throws Exception
    {
        if (site != null) return;
        site = Files.createTempDirectory("site").toFile();
        for (int i = 0; i < 3; i++)
        {
            photo("a/b/p" + i + ".png", 10 + i);
            photo("a/b/1920/p" + i + ".png", 100 + i);
            photo("a/b/nahledy/p" + i + ".png", 5 + i);
        }
        photo("c/x.png", 20);
        photo("c/y.png", 21);
        Files.write(new File(site, "accents.html").toPath(), ACCENTS.getBytes(StandardCharsets.UTF_8));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(GalleryServer.start(site, 0)));
    }

    private static void photo(String path, int width) throws Exception
    {
        File file = new File(site, path);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, 4, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    @Before
    public void runTasksInOrder()
    {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DordevoGalleryMenu launch()
    {
        DordevoGalleryMenu menu = Robolectric.setupActivity(DordevoGalleryMenu.class);
        idle();
        return menu;
    }

    /** Taps a row of a menu and returns the activity it starts. */
    static Activity tap(ListActivity menu, int row)
    {
        shadowOf(menu.getListView()).performItemClick(row);
        return next(menu);
    }

    /** Builds and shows the activity that the given one started, as the system would. */
    static Activity next(Activity from)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try
        {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity started = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return started;
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Opens the pager on folder a/b from the root menu. */
    static ShowPhotoPager openB()
    {
        return (ShowPhotoPager) tap((SubMenu) tap(launch(), 0), 0);
    }

    /** The pager's page at the given offset from the current one. */
    static ImageView page(ShowPhotoPager pager, int offset)
    {
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.view_pager);
        return (ImageView) viewPager.findViewWithTag(viewPager.getCurrentItem() + offset);
    }

    static String caption(ShowPhotoPager pager)
    {
        return ((TextView) pager.findViewById(R.id.file_name)).getText().toString();
    }

    static void doubleTap(ShowPhotoPager pager)
    {
        touch(page(pager, 0), 0, 50, 150, 200);
    }

    /** Double-taps the pager's photo and returns the activity it starts. */
    static FolderView openGrid(ShowPhotoPager pager)
    {
        doubleTap(pager);
        return (FolderView) next(pager);
    }

    /** Touches the middle of the view through its window, downs and ups at the given times after now. */
    static void touch(View view, long... downUp)
    {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < downUp.length; i++)
        {
            int action = i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + downUp[i], action,
                    at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, 0));
        }
    }

    static int width(ImageView view)
    {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }
}
