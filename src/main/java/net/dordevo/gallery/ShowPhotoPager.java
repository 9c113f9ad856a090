/*
 * Photo pager for one folder. onCreate reads DIRECTORY and, on a fresh start, POSITION, then asks
 * WebGallery to load the folder page. DownloadPageTask later stores the page, builds the image
 * list, dismisses the dialog and calls initialize, which creates the adapter and picks the start
 * page. The adapter reports ten times the real image count and maps each page back through
 * transformPosition, so swiping wraps around the folder. Each page view is tagged with its page
 * number, which DownloadImageTask looks up when the image arrives.
 */
package net.dordevo.gallery;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;

public class ShowPhotoPager extends AppCompatActivity
{
    private WebGallery webGallery;
    private String subDir = "";

    private boolean fullscreen = true;
    private ProgressDialog progressDialog;
    private ViewPager viewPager;
    /**
     * -1 means the activity was recreated, -2 means it was opened without POSITION, and any other
     * value is a grid index; initialize turns it into a page number.
     */
    private int position = -1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        progressDialog = ProgressDialog.show(this,"","Nahrávám...",true);
        subDir = getIntent().getStringExtra("DIRECTORY");

        // On recreation the field keeps -1, so initialize uses the pager's current item instead of
        // the intent's index.
        if (savedInstanceState == null)
        {
            position = getIntent().getIntExtra("POSITION", -2);
        }

        webGallery = ((DordevoGallery) this.getApplication()).getWebGallery();
        // Null when the system restarted the process on this screen; finishing returns through the
        // screens below to the root menu, which makes the gallery again.
        if (webGallery == null)
        {
            progressDialog.dismiss();
            finish();
            return;
        }

        webGallery.loadPage(subDir,this);

        setContentView(R.layout.show_photo_pager);
    }

    public void initialize()
    {
        viewPager = ((ViewPager) findViewById(R.id.view_pager));
        viewPager.setOffscreenPageLimit(0);

        final PhotoPagerAdapter adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);

        if (position == -1) //screen rotated
        {
            // The pager's current item is taken as is; setCurrentItem is not called.
            position = viewPager.getCurrentItem();
        }
        else if (position == -2) //starting preposition
        {
            // With 12 images the adapter has 120 pages and starts at 60, which shows image 60 % 12
            // = 0.
            position = adapter.getStartingPosition();
            viewPager.setCurrentItem(position);
        }
        else //touched photo
        {
            // Grid index 3 with 12 images becomes page 63, which transformPosition maps back to
            // image 3.
            position = adapter.getStartingPosition() + position;
            viewPager.setCurrentItem(position);
        }

        // Raised after the jump, so two pages on each side of the current one are kept and
        // instantiated, which starts their downloads.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int p)
            {
                // Keeps position current, because the long-press handler reads this field.
                position = p;
                updateTextView(transformPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int arg0){};

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2){};
        });

        updateTextView(transformPosition(position));
    }

    public void updateTextView(int realPosition)
    {
        TextView textView = (TextView) findViewById(R.id.file_name);
        // The label is the folder, tab spacing, then the 1-based index over the real count; index
        // 3 of 12 shows 4 / 12.
        textView.setText(subDir + "\t\t\t" + Integer.toString(realPosition + 1) + " / " + ((PhotoPagerAdapter)viewPager.getAdapter()).getRealCount());
    }

    public int transformPosition(int position)
    {
        int realCount = ((PhotoPagerAdapter) viewPager.getAdapter()).getRealCount();
        // Maps a virtual page to an image index: page 63 with 12 images gives 63 % 12 = 3, and
        // pages below the count map to themselves.
        return  position < realCount ? position :  position % (realCount);
    }

    public ProgressDialog getProgressDialog()
    {
        return progressDialog;
    }

    public String getSubDir()
    { return subDir; }

    private class PhotoPagerAdapter extends PagerAdapter
    {
        /**
         * count and startingPosition are fixed when the adapter is built, so a later change in the
         * image count shows only after a new adapter is made.
         */
        private int count = 0;
        private int pagesCount = 0;
        private int startingPosition = 0;

        public PhotoPagerAdapter()
        {
            count = getRealCount();
            // Starting in the middle leaves count * 5 pages to swipe in either direction before
            // reaching an end.
            pagesCount = count * 10;
            startingPosition = pagesCount / 2;
        }

        DoubleClickListener doubleClickListener = new DoubleClickListener();
        LongClickListener longClickListener = new LongClickListener();

        @Override
        public int getCount() {
            return pagesCount;
        }

        public int getRealCount() {
            return webGallery.getImagesCount();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            int realPosition = transformPosition(position);
            // A view that already carries this page's tag is reused, so instantiating the same
            // page twice neither adds a second view nor downloads again.
            PhotoView photoView = (PhotoView) container.findViewWithTag(position);

            if (photoView == null)
            {
                photoView = new PhotoView(container.getContext());
                // The stub shows at natural size with CENTER until DownloadImageTask puts in the
                // photo and switches to FIT_CENTER.
                photoView.setImageResource(R.drawable.stub);
                photoView.setScaleType(ImageView.ScaleType.CENTER);
                photoView.setTag(position);
                photoView.setOnDoubleTapListener(doubleClickListener);
                photoView.setOnLongClickListener(longClickListener);
                container.addView(photoView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                // realPosition selects the image in the folder, and position is the page tag that
                // DownloadImageTask finds with findViewWithTag.
                webGallery.getImage(ShowPhotoPager.this,subDir, realPosition, position);
            }

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // The default keeps existing pages, so notifyDataSetChanged from DownloadImageTask
            // redraws the pager without recreating its views.
            return super.getItemPosition(object);
        }

        public int getStartingPosition()
        {
            return startingPosition;
        }

        private class LongClickListener implements View.OnLongClickListener
        {
            @Override
            public boolean onLongClick(View view)
            {
                // Uses the activity's position field, the last selected page, rather than the tag
                // of the pressed view.
                String imageURL = webGallery.getImageURL(subDir, transformPosition(position));
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("image url", imageURL);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ShowPhotoPager.this, "URL adresa fotky uložená do schránky: " + imageURL, Toast.LENGTH_SHORT).show();
                return true;
            }
        }

        private class DoubleClickListener implements GestureDetector.OnDoubleTapListener
        {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event)
            {
                toggleFullScreen();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event)
            {
                // Opens the grid only when the folder has thumbnails; CLEAR_TOP returns to a
                // FolderView already in the task by closing the screens above it, and false leaves
                // the double tap unhandled.
                if (webGallery.hasThumbnails(subDir))
                {
                    Intent intent = new Intent(ShowPhotoPager.this, FolderView.class);
                    intent.putExtra("DIRECTORY", subDir);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    return true;
                }
                else return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event)
            {
                return false;
            }
        }
    }

    /**
     * Flips the fullscreen flag and adds or clears FLAG_FULLSCREEN; unlike FolderView, it leaves
     * the title bar alone.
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
    }

    /**
     * Hides the parent of android.R.id.title when hide is true and shows it otherwise; it does
     * nothing when no title view or View parent is found.
     */
    public void toggleTitleBar(boolean hide)
    {
        int visibility = hide? View.GONE : View.VISIBLE;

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
}
