package cn.lorvavo.zhimore.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器: a vertical LinearLayout around one list or scroll view (best given
 * layout_height match_parent). It adds a header above its top edge and a footer below its bottom
 * edge; a drag down with the list at its top, or up with the list at its end, pulls them into view,
 * and a release past their height calls the listener until the matching *Complete() is called.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private static final int IDLE = 0, PULL_HEADER = 1, PULL_FOOTER = 2, HEADER_REFRESHING = 3, FOOTER_REFRESHING = 4;

    private final int barHeight;
    private final int touchSlop;
    private LinearLayout header, footer;
    private TextView headerText, footerText;
    private ProgressBar headerProgress, footerProgress;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;
    private int state = IDLE;
    private float downY, pullStartY;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        barHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header sits just above the top edge and the footer just below the bottom edge; their
        // negative margins keep them out of the room the content child gets.
        header = makeBar();
        headerProgress = (ProgressBar) header.getChildAt(0);
        headerText = (TextView) header.getChildAt(1);
        headerText.setText("下拉刷新");
        LayoutParams hp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        hp.topMargin = -barHeight;
        addView(header, 0, hp);
        footer = makeBar();
        footerProgress = (ProgressBar) footer.getChildAt(0);
        footerText = (TextView) footer.getChildAt(1);
        footerText.setText("上拉加载更多");
        LayoutParams fp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        fp.bottomMargin = -barHeight;
        addView(footer, fp);
    }

    private LinearLayout makeBar() {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        bar.addView(progress);
        TextView text = new TextView(getContext());
        text.setTextColor(Color.parseColor("#888888"));
        text.setTextSize(14);
        text.setPadding(barHeight / 6, 0, 0, 0);
        bar.addView(text);
        return bar;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        onFooterRefreshListener = listener;
    }

    /** Hides the header after a refresh; does nothing when no header refresh is running. */
    public void onHeaderRefreshComplete() {
        if (state != HEADER_REFRESHING) {
            return;
        }
        state = IDLE;
        headerProgress.setVisibility(GONE);
        headerText.setText("下拉刷新");
        scrollBack();
    }

    /** Hides the footer after loading more; does nothing when no footer refresh is running. */
    public void onFooterRefreshComplete() {
        if (state != FOOTER_REFRESHING) {
            return;
        }
        state = IDLE;
        footerProgress.setVisibility(GONE);
        footerText.setText("上拉加载更多");
        scrollBack();
    }

    /** The list or scroll view whose edges decide when a drag becomes a pull. */
    private View scrollable() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                View found = findScrollable(child);
                return found != null ? found : child;
            }
        }
        return null;
    }

    private static View findScrollable(View v) {
        if (v instanceof AbsListView || v instanceof ScrollView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startPull(ev);
        }
        return false;
    }

    /** Starts a pull when the drag goes past the slop towards an edge the content has reached. */
    private boolean startPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        View content = scrollable();
        if (state != IDLE || content == null || Math.abs(dy) < touchSlop) {
            return false;
        }
        if (dy > 0 && onHeaderRefreshListener != null && !content.canScrollVertically(-1)) {
            state = PULL_HEADER;
        } else if (dy < 0 && onFooterRefreshListener != null && !content.canScrollVertically(1)) {
            state = PULL_FOOTER;
        } else {
            return false;
        }
        pullStartY = ev.getY();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch no child took (an empty area) comes here from its start.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        if (state != PULL_HEADER && state != PULL_FOOTER) {
            startPull(ev);
            return true;
        }
        int offset = (int) ((ev.getY() - pullStartY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (state == PULL_HEADER) {
                    offset = Math.max(0, offset);
                    scrollTo(0, -offset);
                    headerText.setText(offset >= barHeight ? "松开刷新" : "下拉刷新");
                } else {
                    offset = Math.max(0, -offset);
                    scrollTo(0, offset);
                    footerText.setText(offset >= barHeight ? "松开加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(getScrollY()) >= barHeight;
                if (!release) {
                    state = IDLE;
                    headerText.setText("下拉刷新");
                    footerText.setText("上拉加载更多");
                    scrollBack();
                } else if (state == PULL_HEADER) {
                    state = HEADER_REFRESHING;
                    headerText.setText("正在刷新...");
                    headerProgress.setVisibility(VISIBLE);
                    scrollTo(0, -barHeight);
                    onHeaderRefreshListener.onHeaderRefresh(this);
                } else {
                    state = FOOTER_REFRESHING;
                    footerText.setText("正在加载...");
                    footerProgress.setVisibility(VISIBLE);
                    scrollTo(0, barHeight);
                    onFooterRefreshListener.onFooterRefresh(this);
                }
                return true;
            default:
                return true;
        }
    }

    private void scrollBack() {
        scrollTo(0, 0);
    }
}
