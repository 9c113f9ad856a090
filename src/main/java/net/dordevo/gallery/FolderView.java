/*
 * Thumbnail grid for one folder. It reads the folder path from DIRECTORY, shows a progress dialog
 * and asks WebGallery to load the folder's nahledy page. When DownloadPageTask returns with that
 * page, it stores it as the thumbnail page, dismisses the dialog and calls refresh, which installs
 * a ThumbnailAdapter. Tapping a thumbnail opens ShowPhotoPager at that index. Single taps that
 * reach the activity's gesture detector switch between fullscreen and a visible title bar; other
 * gestures are ignored.
 */
package net.dordevo.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

public class FolderView extends Activity implements GestureDetector.OnGestureListener
{
    private WebGallery webGallery;
    private String subDir = "";
    /**
     * Starts as true because onCreate sets FLAG_FULLSCREEN and hides the title bar;
     * toggleFullScreen flips the flag before applying it.
     */
    private boolean fullscreen = true;
    private GestureDetector gestureScanner;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.toggleTitleBar(fullscreen);

        gestureScanner = new GestureDetector(this, this);

        subDir = getIntent().getStringExtra("DIRECTORY");
        webGallery = ((DordevoGallery) this.getApplication()).getWebGallery();
        // Null when the system restarted the process on this screen; finishing returns through the
        // screens below to the root menu, which makes the gallery again.
        if (webGallery == null)
        {
            finish();
            return;
        }
        // The dialog is created before the load starts because DownloadPageTask dismisses it when
        // the page arrives.
        progressDialog = ProgressDialog.show(this,"","Nahrávám...",true);
        webGallery.loadWebMenu(subDir + "/nahledy",this);

        // refresh looks up R.id.gridview, so it only works once this layout is in place.
        setContentView(R.layout.grid);
        ((TextView) this.findViewById(R.id.gallery_name)).setText(subDir);

        GridView gridview = (GridView) this.findViewById(R.id.gridview);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                Intent intent = new Intent(FolderView.this, ShowPhotoPager.class);
                // The grid index becomes POSITION, which ShowPhotoPager adds to its middle start
                // page; with 12 images, index 3 opens page 60 + 3 = 63.
                intent.putExtra("POSITION", position);
                intent.putExtra("DIRECTORY",subDir);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }
        });
    }

    public void refresh()
    {
        GridView gridview = (GridView) this.findViewById(R.id.gridview);
        // A new adapter is built on each call, so it reads the thumbnail list WebGallery holds at
        // that moment.
        gridview.setAdapter(new ThumbnailAdapter(this, webGallery, subDir));
    }

    public ProgressDialog getProgressDialog()
    {
        return progressDialog;
    }

    /**
     * Flips the fullscreen flag, adds or clears FLAG_FULLSCREEN in the window attributes, then
     * hides the title bar exactly when fullscreen is on.
     */
    public void toggleFullScreen()
    {
        fullscreen = !fullscreen;
        WindowManager.LayoutParams attrs = this.getWindow().getAttributes();

        if (fullscreen)
        {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            this.getWindow().setAttributes(attrs);
        }
        else
        {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            this.getWindow().setAttributes(attrs);
        }

        this.toggleTitleBar(fullscreen);
    }

    /**
     * Hides or shows the title bar's parent.
     */
    public void toggleTitleBar(boolean hide)
    {
        int visibility = hide? View.GONE : View.VISIBLE;

        // When the window has no android.R.id.title view, or its parent is not a View, nothing
        // changes.
        View title = this.getWindow().findViewById(android.R.id.title);

        if( title != null )
        {
            ViewParent parent = title.getParent();

            if( parent != null && ( parent instanceof View ) )
            {
                View parentView = (View)parent;
                parentView.setVisibility(visibility);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Every touch that reaches the activity goes to the detector; only a single tap acts, and
        // the other callbacks return false or do nothing.
        return gestureScanner.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {

    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        // Returning true marks the tap as handled.
        toggleFullScreen();
        return true;
    }
}
