/*
 * Grid adapter for FolderView. It takes the thumbnail file names from WebGallery once, when it is
 * built. For each cell it builds the thumbnail URL and passes it, with the cell's ImageView, to
 * ImageLoader. Cells are reused through convertView, so the loader can get the same ImageView for
 * different positions as the grid scrolls.
 */
package net.dordevo.gallery;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class ThumbnailAdapter extends BaseAdapter
{
    private Activity activity;
    private WebGallery webGallery;
    private String subDir;
    private List<String> thumbURLs;

    /**
     * Static, so each new adapter overwrites it; every constructor sets it before getView can use
     * it.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;

    public ThumbnailAdapter(Activity a, WebGallery webGallery, String subDir)
    {
        activity = a;
        this.webGallery = webGallery;
        this.subDir = subDir;
        thumbURLs = webGallery.getListOfThumbnails();
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        // The count follows the list taken at construction; FolderView.refresh builds a new
        // adapter to pick up a newer list.
        return thumbURLs.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.grid_item, null);

        ImageView image = (ImageView)vi.findViewById(R.id.image);
        // For subDir trips/2019 and name 001.jpg this gives the base URL followed by
        // /trips/2019/nahledy/001.jpg.
        String url = webGallery.getBaseURL() + "/" + subDir + "/" + "nahledy" + "/" + thumbURLs.get(position);

        imageLoader.DisplayImage(url, image);

        return vi;
    }
}
