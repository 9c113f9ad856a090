/*
 * Fetches a gallery page in the background and, on the UI thread, hands it to whichever screen
 * started the task. The result is routed by the caller's runtime type. Each branch stores the page
 * in WebGallery, derives that screen's data (root menu, submenu, thumbnail list or image list),
 * dismisses the caller's progress dialog and then redraws the screen. The caller's dialog must
 * therefore exist before the task finishes.
 */
package net.dordevo.gallery;

import android.app.Activity;
import android.os.AsyncTask;

class DownloadPageTask extends AsyncTask<String, Void, String>
{
    private WebGallery _webGallery;
    private Activity _caller;

    public DownloadPageTask(WebGallery webGallery, Activity caller)
    {
        _webGallery = webGallery;
        _caller = caller;
    }

    protected String doInBackground(String... url)
    {
        // The one-argument lookup with url[1] is tried first, and the two-argument call runs only
        // when it returns null, so callers must pass at least two strings.
        String page = _webGallery.getPage(url[1]);
        if (page == null)
        {
            return _webGallery.getPage(url[0], url[1]);
        }
        else return page;
    }

    @Override
    protected void onPostExecute(String page)
    {
        if (_caller instanceof  DordevoGalleryMenu)
        {
            final DordevoGalleryMenu caller = (DordevoGalleryMenu) _caller;
            // The root page is stored under the empty key, which matches the empty parent path the
            // root menu uses for containsImages.
            _webGallery.putPage("", page);
            _webGallery.setRootMenu();
            caller.getProgressDialog().dismiss();
            caller.refresh();
        }

        if (_caller instanceof  SubMenu)
        {
            final SubMenu caller = (SubMenu) _caller;
            final String subDir = caller.getSubDir();
            _webGallery.putPage(subDir, page);
            _webGallery.setMenu(subDir);
            caller.getProgressDialog().dismiss();
            caller.refresh();
        }

        if (_caller instanceof  FolderView)
        {
            final FolderView caller = (FolderView) _caller;
            _webGallery.setThumbnailPage(page);
            caller.getProgressDialog().dismiss();
            caller.refresh();
        }

        if (_caller instanceof ShowPhotoPager)
        {
            ShowPhotoPager caller = (ShowPhotoPager) _caller;
            final String subDir = caller.getSubDir();
            _webGallery.putPage (subDir, page);
            _webGallery.getListOfImages(page);
            caller.getProgressDialog().dismiss();
            caller.initialize();
        }
    }
}
