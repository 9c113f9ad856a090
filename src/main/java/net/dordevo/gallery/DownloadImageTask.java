/*
 * Downloads one image in the background and puts it into the pager view whose tag equals the page
 * given at construction. doInBackground opens the URL stream and decodes a Drawable, giving null
 * on any IO failure. onPostExecute looks the view up again when the result arrives and skips the
 * update if that page is no longer in the pager.
 */
package net.dordevo.gallery;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadImageTask extends AsyncTask<String, Void, Drawable>
{
    private WebGallery _webGallery;
    private Activity _caller;
    private int _position = 0;

    public DownloadImageTask(WebGallery webGallery, Activity caller, int position)
    {
        _webGallery = webGallery;
        _caller = caller; //activity
        _position = position;
    }

    protected Drawable doInBackground(String... url)
    {
        return ImageOperations(url[0]);
    }

    protected void onPostExecute(Drawable image)
    {
        ViewPager viewPager = (ViewPager) _caller.findViewById(R.id.view_pager);
        // The tag is the virtual page number that ShowPhotoPager sets, not the image index, so
        // other pages showing the same image are not touched.
        PhotoView photoView = (PhotoView) viewPager.findViewWithTag(_position);
        if (photoView != null) {
            photoView.setImageDrawable(image);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tells the pager to redraw; the adapter's default getItemPosition keeps the existing
            // views.
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private Drawable ImageOperations(String url)
    {
        try (InputStream is = this.fetch(url))
        {
            // Try-with-resources closes the stream after decoding; a failure to open or read ends
            // in null, which onPostExecute then sets as the drawable.
            return Drawable.createFromStream(is, "src");
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private InputStream fetch(String address) throws IOException
    {
        URL url = new URL(address);
        return url.openStream();
    }
}
