package net.dordevo.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows thumbnails in grid cells: the placeholder at once, then the downloaded bitmap, kept in
 * memory by URL so that a cell shown again is not downloaded again.
 */
public class ImageLoader
{
    private Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
    /**
     * The URL each view was last asked for; a recycled view drops an older download.
     */
    private Map<ImageView, String> imageViews = new WeakHashMap<ImageView, String>();

    public ImageLoader(Context context)
    {
    }

    public void DisplayImage(String url, ImageView imageView)
    {
        imageViews.put(imageView, url);
        Bitmap bitmap = cache.get(url);
        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
        }
        else
        {
            imageView.setImageResource(R.drawable.stub);
            new LoadBitmapTask(imageView).execute(url);
        }
    }

    private class LoadBitmapTask extends AsyncTask<String, Void, Bitmap>
    {
        private ImageView imageView;
        private String url;

        public LoadBitmapTask(ImageView imageView)
        {
            this.imageView = imageView;
        }

        protected Bitmap doInBackground(String... url)
        {
            this.url = url[0];
            try (InputStream is = new URL(this.url).openStream())
            {
                return BitmapFactory.decodeStream(is);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(Bitmap bitmap)
        {
            // A failed download leaves the placeholder.
            if (bitmap == null) return;
            cache.put(url, bitmap);
            if (url.equals(imageViews.get(imageView)))
            {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
