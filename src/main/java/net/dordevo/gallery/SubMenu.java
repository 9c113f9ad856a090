/*
 * List screen for a nested folder whose path arrives in DIRECTORY. It shows a loading dialog and
 * asks WebGallery to load that folder's menu. DownloadPageTask later stores the page under
 * getSubDir, calls setMenu for that path, dismisses the dialog and calls refresh. Tapping an entry
 * appends its name to the path and opens another SubMenu or, for folders with images,
 * ShowPhotoPager. A long press copies the folder's URL.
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

public class SubMenu extends ListActivity
{
    private String subDir = "";
    private WebGallery webGallery;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        progressDialog = ProgressDialog.show(this,"","Nahrávám...",true);
        subDir = getIntent().getStringExtra("DIRECTORY");
        webGallery = ((DordevoGallery) this.getApplication()).getWebGallery();
        // Null when the system restarted the process on this screen; finishing returns through the
        // screens below to the root menu, which makes the gallery again.
        if (webGallery == null)
        {
            progressDialog.dismiss();
            finish();
            return;
        }
        webGallery.loadWebMenu(subDir, this);

        getListView().setOnItemLongClickListener(new MenuItemLongClickListener(this, webGallery));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);

        Intent intent;
        String dirName = ((TextView) view).getText().toString();
        // Paths are built by joining names with slashes: subDir trips and entry 2019 give
        // trips/2019, and because the root menu passes bare names, paths begin without a slash.
        String fullPath = subDir + "/" + dirName;

        // The parent path and the name are checked separately, just as the root menu checks with
        // an empty parent.
        if (!webGallery.containsImages(subDir, dirName))
        {
            intent = new Intent(this, SubMenu.class);
            intent.putExtra("DIRECTORY",fullPath);
        }
        else
        {
            intent = new Intent(this, ShowPhotoPager.class);
            intent.putExtra("DIRECTORY",fullPath);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        startActivity(intent);
    }

    public void refresh()
    {
        // Called by DownloadPageTask right after setMenu(subDir); getMenu itself takes no path
        // argument.
        setListAdapter(new ArrayAdapter(this, R.layout.list_item, webGallery.getMenu()));
        ListView lv = getListView();
        lv.setTextFilterEnabled(true);
    }

    public ProgressDialog getProgressDialog()
    {
        return progressDialog;
    }

    /**
     * DownloadPageTask uses this as the key for storing the page, and MenuItemLongClickListener
     * uses it as the parent path.
     */
    public String getSubDir()
    {
        return subDir;
    }
}
