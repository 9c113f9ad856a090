/*
 * Long-press handler for the root menu and SubMenu. It copies the pressed folder's gallery URL to
 * the clipboard and confirms it with a toast. The parent path comes from SubMenu.getSubDir, or is
 * empty for any other activity, which matches the path each menu uses for its own lookups.
 */
package net.dordevo.gallery;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

class MenuItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    private WebGallery webGallery;
    private Activity menuActivity;

    public MenuItemLongClickListener(Activity menuActivity, WebGallery webGallery)
    {
        this.menuActivity = menuActivity;
        this.webGallery = webGallery;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        String folderName = ((TextView)view).getText().toString();
        // Long-pressing 2019 in a SubMenu for trips asks for getGalleryURL("trips", "2019"); in
        // the root menu the parent is "".
        String subDir = menuActivity instanceof SubMenu?  ((SubMenu)menuActivity).getSubDir() : "";
        String folderURL = webGallery.getGalleryURL(subDir, folderName);
        ClipboardManager clipboard = (ClipboardManager) menuActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("gallery url", folderURL);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(menuActivity, "URL adresa galerie uložená do schránky: " + folderURL, Toast.LENGTH_SHORT).show();
        // Returning true consumes the press, so no regular click follows it.
        return true;
    }
}
