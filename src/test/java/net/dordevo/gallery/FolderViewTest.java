/*
 * Checks the folder grid reached by double-tapping the pager on a/b: its title, one thumbnail per
 * photo, and that tapping a thumbnail opens the pager on that photo.
 */
package net.dordevo.gallery;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

public class FolderViewTest extends SiteTest
{
    @Test
    public void showsTheThumbnails()
    {
        FolderView folder = openGrid(openB());
        assertEquals("a/b", ((TextView) folder.findViewById(R.id.gallery_name)).getText().toString());
        GridView grid = (GridView) folder.findViewById(R.id.gridview);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++)
        {
            // The nahledy copies are 5, 6 and 7 pixels wide, so each width proves that the cell
            // shows its own thumbnail and not the photo (10 and up) or its 1920 copy (100 and up).
            assertEquals(5 + i, width((ImageView) grid.getChildAt(i).findViewById(R.id.image)));
        }
    }

    @Test
    public void tappingAThumbnailOpensThatPhoto()
    {
        FolderView folder = openGrid(openB());
        GridView grid = (GridView) folder.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        ShowPhotoPager pager = (ShowPhotoPager) next(folder);
        // POSITION counts from zero while the caption counts from one, so cell 2 shows 3 / 3.
        assertEquals(2, pager.getIntent().getIntExtra("POSITION", -1));
        assertEquals("a/b\t\t\t3 / 3", caption(pager));
    }
}
