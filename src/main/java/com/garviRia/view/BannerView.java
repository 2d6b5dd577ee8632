/*
 * Shows pictures in a ViewPager, with a strip of dot indicators laid over its bottom edge. Callers
 * add urls with setImgUrl, call init to build the dots and the adapter, then call start to begin
 * the timed advance; a url added after init gets no dot. The next runnable reposts itself on the
 * main-looper handler every INTERVAL ms until the view is detached. Each page selection, whether
 * from a swipe or the timer, moves the selected state to the matching dot.
 */
package com.garviRia.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture banner: the pictures given with setImgUrl, one dot each below them (the dot drawable
 * shows the current page as selected), and after start() a page change every three seconds.
 * Its height is 2/5 of its width.
 */
public class BannerView extends FrameLayout {

    public interface onImageClick {
        void onClick(int position);
    }

    private static final long INTERVAL = 3000;

    private final List<String> urls = new ArrayList<String>();
    private final ViewPager pager;
    private final LinearLayout dots;
    /**
     * Bound to the main looper, so the timed page change runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private onImageClick imageClick;
    private boolean started;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                // Wraps to the first page after the last: with 3 urls, item 2 becomes (2 + 1) % 3
                // = 0. With one url or none the page stays, but the runnable still reposts.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size(), true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(6);
        addView(dots, lp);
    }

    private int dp(int v) {
        // Converts dp to pixels, rounding to the nearest pixel: 6 dp at density 1.5 gives 9 + 0.5
        // = 9.5, truncated to 9.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setImgUrl(String url) {
        urls.add(url);
    }

    public void setImageClick(onImageClick click) {
        imageClick = click;
    }

    /** Builds the pages and the dots (drawn with dotDrawable) from the urls given so far. */
    public void init(int dotDrawable) {
        dots.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(dotDrawable);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            dots.addView(dot, lp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are compared by identity, so destroyItem removes exactly the ImageView
                // that instantiateItem returned.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Pictures load through the shared ImageLoader instance, which has to be
                // configured before pages are built.
                ImageLoader.getInstance().displayImage(urls.get(position), iv);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so setImageClick works whether it is
                        // called before or after init.
                        if (imageClick != null) {
                            imageClick.onClick(position);
                        }
                    }
                });
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        // The pager starts on page 0 without a page-selected event, so the first dot is marked
        // here.
        selectDot(0);
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Only the dot at position is selected; a position outside the dot count leaves every
            // dot unselected.
            dots.getChildAt(i).setSelected(i == position);
        }
    }

    /** Starts turning the pages. */
    public void start() {
        // The flag keeps repeated start calls from posting the runnable more than once, which
        // would make the pages turn faster.
        if (!started) {
            started = true;
            handler.postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the callback stops the self-reposting loop. Resetting started lets start run it
        // again after the view is reattached.
        handler.removeCallbacks(next);
        started = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Forces the height to 2/5 of the given width in integer pixels, so 1080 wide gives 432
        // high; the incoming height spec is ignored.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 2 / 5, MeasureSpec.EXACTLY));
    }
}
