/*
 * Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout (uk.co.senab.actionbarpulltorefresh),
 * which no registry here serves. A FrameLayout that holds the content: a downward drag that starts
 * on a pullable view already scrolled to its top starts a refresh (a bar at the top turns and the
 * listener's onRefreshStarted gets that view); setRefreshComplete() ends it.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {

    /** Drag distance, in dp, that starts a refresh. */
    private static final int DISTANCIA_DP = 80;

    private final ProgressBar mBarra;
    private final int mSlop;
    private final float mDistancia;
    private int[] mIds;
    private OnRefreshListener mListener;
    private boolean mRefrescando;
    private View mObjetivo;
    private float mInicioY;
    private boolean mArrastrando;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDistancia = DISTANCIA_DP * context.getResources().getDisplayMetrics().density;
        mBarra = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBarra.setIndeterminate(true);
        mBarra.setVisibility(GONE);
        addView(mBarra, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    void setPullableIds(int[] ids) {
        mIds = ids;
    }

    void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshComplete() {
        mRefrescando = false;
        mBarra.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefrescando || mListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mObjetivo = pullableAt((int) ev.getX(), (int) ev.getY());
                mInicioY = ev.getY();
                mArrastrando = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mObjetivo != null && ev.getY() - mInicioY > mSlop && !mObjetivo.canScrollVertically(-1)) {
                    mArrastrando = true;
                }
                break;
            default:
                break;
        }
        return mArrastrando;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached by a drag taken over in onInterceptTouchEvent, or by a touch that no child took
        // (an empty view): both go on here while they started on a pullable view.
        if (mObjetivo == null || mRefrescando || mListener == null) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - mInicioY >= mDistancia
                && !mObjetivo.canScrollVertically(-1)) {
            mArrastrando = false;
            mRefrescando = true;
            mBarra.setVisibility(VISIBLE);
            mBarra.bringToFront();
            mListener.onRefreshStarted(mObjetivo);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mArrastrando = false;
            mObjetivo = null;
        }
        return true;
    }

    /** The pullable view under (x, y): one of the given ids, or any child when none were given. */
    private View pullableAt(int x, int y) {
        if (mIds == null) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View hijo = getChildAt(i);
                if (hijo != mBarra && contains(hijo, x, y)) {
                    return hijo;
                }
            }
            return null;
        }
        for (int id : mIds) {
            View v = findViewById(id);
            if (v != null && contains(v, x, y)) {
                return v;
            }
        }
        return null;
    }

    private boolean contains(View v, int x, int y) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
        offsetDescendantRectToMyCoords(v, r);
        return r.contains(x, y);
    }
}
