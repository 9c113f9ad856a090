/*
 * Root list screen of the gallery. On creation it shows a loading dialog, builds the WebGallery
 * and stores it in the application object. The list stays empty until DownloadPageTask stores the
 * root page, builds the root menu, dismisses the dialog and calls refresh. Tapping an entry opens
 * either SubMenu or ShowPhotoPager, depending on whether that folder holds images. A long press
 * copies the folder's URL through MenuItemLongClickListener.
 */
package net.dordevo.gallery;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class DordevoGalleryMenu extends ListActivity
{
    public WebGallery webGallery;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        progressDialog = ProgressDialog.show(this,"","Nahrávám...",true);

        // The gallery goes onto the application before any child screen can start; the child
        // screens finish themselves when they find it null.
        DordevoGallery dordevoGallery = (DordevoGallery) getApplication();
        webGallery = new WebGallery(this, "http://photos.example");
        dordevoGallery.addWebGalery(webGallery);

        getListView().setOnItemLongClickListener(new MenuItemLongClickListener(this, webGallery));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);

        Intent intent;
        String dirName = ((TextView) view).getText().toString();

        // Root entries are checked with an empty parent path, and the bare name is passed on as
        // DIRECTORY.
        if (!webGallery.containsImages("", dirName))
        {
            intent = new Intent(this, SubMenu.class);
            intent.putExtra("DIRECTORY",dirName);
        }
        else
        {
            intent = new Intent(this, ShowPhotoPager.class);
            intent.putExtra("DIRECTORY",dirName);
            // NO_HISTORY keeps the pager off the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        startActivity(intent);
    }

    public void refresh()
    {
        // Called by DownloadPageTask after it has stored the root page and run setRootMenu.
        setListAdapter(new ArrayAdapter(this, R.layout.list_item, webGallery.getRootMenu()));
        ListView lv = getListView();
        lv.setTextFilterEnabled(true);
    }

    public ProgressDialog getProgressDialog()
    {
        return progressDialog;
    }
}
