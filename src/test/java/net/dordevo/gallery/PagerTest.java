/*
 * Checks the photo pager on folders a/b and c: the caption and wrapping order, which copy of a
 * photo each page shows, what a long press copies, single taps toggling fullscreen in the pager
 * and the grid, double taps opening the grid only where thumbnails exist, and that each activity
 * built with saved state finishes.
 */
package net.dordevo.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class PagerTest extends SiteTest
{
    /**
     * Idling the main looper lets the page change and its caption update run before the asserts.
     */
    private static void swipe(ShowPhotoPager pager)
    {
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.view_pager);
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        idle();
    }

    private static boolean fullscreen(Activity activity)
    {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void showsTheFolderWrappingAround()
    {
        ShowPhotoPager pager = openB();
        assertEquals("a/b\t\t\t1 / 3", caption(pager));
        assertEquals(100, width(page(pager, 0)));
        // Pages show the 1920 copies, 100 to 102 wide; offset -1 from the first photo is p2 at
        // 102, so the pager wraps from first to last.
        assertEquals(102, width(page(pager, -1)));
        swipe(pager);
        assertEquals("a/b\t\t\t2 / 3", caption(pager));

        ShowPhotoPager noHD = (ShowPhotoPager) tap(launch(), 1);
        // Folder c has no 1920 copies, so its page shows x.png itself at 20 wide.
        assertEquals(20, width(page(noHD, 0)));
    }

    @Test
    public void longPressCopiesThePhotoUrl()
    {
        ShowPhotoPager pager = openB();
        swipe(pager);
        page(pager, 0).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) pager.getSystemService(Context.CLIPBOARD_SERVICE);
        // After one swipe the current photo is p1, and the copied URL names the photo, not its
        // 1920 copy.
        assertEquals(BASE + "/a/b/p1.png", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(BASE + "/a/b/p1.png"));
    }

    @Test
    public void singleTapTogglesFullscreen()
    {
        ShowPhotoPager pager = openB();
        // Expecting false and then true means each tap flips the state, starting from fullscreen.
        for (boolean expected : new boolean[] {false, true})
        {
            touch(page(pager, 0), 0, 50);
            // Waiting past the double-tap timeout lets the gesture detector confirm the touch as a
            // single tap rather than the start of a double tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 1));
            assertEquals(expected, fullscreen(pager));
        }

        FolderView folder = openGrid(pager);
        for (boolean expected : new boolean[] {false, true})
        {
            // No wait follows this touch, so the grid's title toggles fullscreen on the touch
            // itself.
            touch(folder.findViewById(R.id.gallery_name), 0, 50);
            assertEquals(expected, fullscreen(folder));
        }
    }

    @Test
    public void doubleTapOpensTheGridOnlyWithThumbnails()
    {
        assertEquals("a/b", openGrid(openB()).getIntent().getStringExtra("DIRECTORY"));

        ShowPhotoPager noThumbnails = (ShowPhotoPager) tap(launch(), 1);
        // Folder c has no nahledy copies, so a double tap there starts no activity.
        doubleTap(noThumbnails);
        assertNull(shadowOf(noThumbnails).getNextStartedActivity());
    }

    @Test
    public void restoredAfterTheProcessDiedGoesBack()
    {
        for (Class<? extends Activity> type : Arrays.asList(ShowPhotoPager.class, FolderView.class, SubMenu.class))
        {
            Intent intent = new Intent().putExtra("DIRECTORY", "a/b");
            // Passing a Bundle to setup builds each activity as if restored with saved state; each
            // of the three is then expected to finish rather than show a/b.
            assertTrue(Robolectric.buildActivity(type, intent).setup(new Bundle()).get().isFinishing());
        }
    }
}
