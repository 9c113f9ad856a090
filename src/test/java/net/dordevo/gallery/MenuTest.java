/*
 * Drives the root menu and its submenus against the served site: which rows each level lists,
 * which activity a tap opens and what a long press copies; a last test feeds WebGallery a
 * hand-written page and checks the rules it reads from it.
 */
package net.dordevo.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ListActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuTest extends SiteTest
{
    /**
     * Reads the adapter's items rather than the views on screen, so the rows compare as plain
     * folder names.
     */
    private static List<Object> rows(ListActivity menu)
    {
        ListAdapter adapter = menu.getListAdapter();
        List<Object> rows = new ArrayList<Object>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getItem(i));
        return rows;
    }

    @Test
    public void browsesFoldersOfFoldersAndOfPhotos()
    {
        DordevoGalleryMenu menu = launch();
        assertEquals(Arrays.asList("a", "c"), rows(menu));

        // Folder a holds only folder b, so tapping it opens another menu level rather than photos.
        SubMenu subMenu = (SubMenu) tap(menu, 0);
        assertEquals("a", subMenu.getSubDir());
        assertEquals(Arrays.asList("b"), rows(subMenu));
        assertEquals("a/b", ((ShowPhotoPager) tap(subMenu, 0)).getSubDir());

        // Folder c holds photos itself, so the root menu opens the pager on it directly.
        assertEquals("c", ((ShowPhotoPager) tap(menu, 1)).getSubDir());
    }

    @Test
    public void longPressCopiesTheGalleryUrl()
    {
        DordevoGalleryMenu menu = launch();
        ClipboardManager clipboard = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);

        menu.getListView().getChildAt(0).performLongClick();
        // Folder a holds no photos, so its URL ends at the folder.
        assertEquals(BASE + "/a", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(BASE + "/a"));

        menu.getListView().getChildAt(1).performLongClick();
        // Folder c holds photos, so the served menu page links it through !fotogalerie.php and the
        // copied URL keeps that page.
        assertEquals(BASE + "/c/!fotogalerie.php", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void pageRules()
    {
        WebGallery webGallery = launch().webGallery;
        // A link ending in a slash marks a folder of folders, one ending in !fotogalerie.php a
        // folder of photos; g (1) checks a name with a space and parentheses.
        webGallery.putPage("d", "<div class=\"slozka-text\"><a href=\"e/\">e/</a></div>"
                + "<div class=\"slozka-text\"><a href=\"f/!fotogalerie.php\">f/</a></div>"
                + "<div class=\"slozka-text\"><a href=\"g (1)/!fotogalerie.php\">g (1)/</a></div>");
        assertFalse(webGallery.containsImages("d", "e"));
        assertTrue(webGallery.containsImages("d", "f"));
        assertTrue(webGallery.containsImages("d", "g (1)"));
        assertEquals(BASE + "/d/e", webGallery.getGalleryURL("d", "e"));
        assertEquals(BASE + "/d/f/!fotogalerie.php", webGallery.getGalleryURL("d", "f"));
        assertFalse(webGallery.hasHDPhoto("g"));
        assertFalse(webGallery.hasThumbnails("g"));
        // The page's byte 1024 falls inside a two-byte letter, so an equal string shows that the
        // read does not split that letter.
        assertEquals(ACCENTS, webGallery.getPage(BASE, "accents.html"));
    }
}
