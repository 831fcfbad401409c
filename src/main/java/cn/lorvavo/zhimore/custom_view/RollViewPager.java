package cn.lorvavo.zhimore.custom_view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轮播图: a ViewPager over a list of image views that advances by itself every few seconds and
 * tells its listener which image was tapped. With three images or more it loops (page p shows
 * image p % n); with fewer it runs through them and back to the first.
 */
public class RollViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final long ROLL_DELAY = 3000;
    private static final int LOOPS = 1000;

    private List<ImageView> imageViews = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private boolean poll;
    private final int touchSlop;
    private float downX, downY;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count);
            }
            postDelayed(this, ROLL_DELAY);
        }
    };

    public RollViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows the given image views (kept, not copied) from the first one. */
    public void setImageViews(List<ImageView> imageViews) {
        this.imageViews = imageViews;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
            setCurrentItem(imageViews.size() >= 3 ? imageViews.size() * (LOOPS / 2) : 0, false);
        }
    }

    /** Installs the pager's own adapter over its image views. */
    public void setAdapter() {
        setAdapter(new RollAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void startRoll() {
        removeCallbacks(roll);
        poll = true;
        postDelayed(roll, ROLL_DELAY);
    }

    public void stopRoll() {
        removeCallbacks(roll);
        poll = false;
    }

    public boolean isPoll() {
        return poll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press and release without a drag is a tap on the image shown.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
                        && onItemClickListener != null && !imageViews.isEmpty()) {
                    onItemClickListener.onItemClick(getCurrentItem() % imageViews.size());
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private class RollAdapter extends PagerAdapter {
        /** Which page each image view was last added for, as one view can come back for a page. */
        private final Map<View, Integer> pageOf = new HashMap<>();

        @Override
        public int getCount() {
            int n = imageViews.size();
            return n >= 3 ? n * LOOPS : n;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = imageViews.get(position % imageViews.size());
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            pageOf.put(view, position);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Integer page = pageOf.get(object);
            if (page != null && page == position) {
                container.removeView((View) object);
                pageOf.remove(object);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
