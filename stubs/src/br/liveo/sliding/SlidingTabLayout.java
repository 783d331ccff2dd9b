/*
 * Stand-in for the liveo sliding-tabs SlidingTabLayout (br.liveo.sliding), which no registry here
 * serves. A horizontally scrolling strip with one title per page of a ViewPager: the current page's
 * tab is underlined in the colorizer's indicator colour (the line slides while the pager is
 * dragged), tabs are separated by lines in its divider colour, and a tap on a title selects that
 * page.
 */
package br.liveo.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final Tira mTira;
    private ViewPager mPager;
    private TabColorizer mColores;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTira = new Tira(context);
        addView(mTira, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        mColores = colorizer;
        mTira.invalidate();
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        mTira.removeAllViews();
        // A null pager throws here in this stub. The library class instead leaves the strip empty
        // when given null.
        PagerAdapter adapter = pager.getAdapter();
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setAllCaps(true);
            tab.setTextColor(Color.WHITE);
            tab.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (16 * dp));
            final int pagina = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(pagina);
                }
            });
            // Tabs share the width evenly when they fit; the strip scrolls when they don't.
            mTira.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mTira.mPosicion = pager.getCurrentItem();
        mTira.mDesplazamiento = 0;
        // The listener is added beside any the pager already has, so each call of setViewPager
        // adds one more. The library class sets its single listener with setOnPageChangeListener,
        // which replaces the earlier one.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                mTira.mPosicion = position;
                mTira.mDesplazamiento = offset;
                mTira.invalidate();
                View tab = mTira.getChildAt(position);
                if (tab != null) {
                    // This stub smooth-scrolls so the current tab sits in the middle. The library
                    // class jumps with scrollTo and keeps the tab a fixed title offset from the
                    // left edge.
                    smoothScrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mTira.mPosicion = position;
                mTira.mDesplazamiento = 0;
                mTira.invalidate();
            }
        });
    }

    private int indicador(int posicion) {
        return mColores == null ? 0xFF33B5E5 : mColores.getIndicatorColor(posicion);
    }

    private int divisor(int posicion) {
        return mColores == null ? 0x20FFFFFF : mColores.getDividerColor(posicion);
    }

    /** The row of titles; draws the indicator and the dividers. */
    private class Tira extends LinearLayout {
        final Paint mPintura = new Paint();
        final float mDp;
        int mPosicion;
        float mDesplazamiento;

        Tira(Context context) {
            super(context);
            setWillNotDraw(false);
            mDp = context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int n = getChildCount();
            if (n == 0) {
                return;
            }
            int alto = getHeight();
            for (int i = 0; i < n - 1; i++) {
                View tab = getChildAt(i);
                mPintura.setColor(divisor(i));
                canvas.drawRect(tab.getRight(), alto / 4f, tab.getRight() + mDp, alto * 3 / 4f, mPintura);
            }
            View actual = getChildAt(Math.min(mPosicion, n - 1));
            float izq = actual.getLeft();
            float der = actual.getRight();
            int color = indicador(mPosicion);
            if (mDesplazamiento > 0 && mPosicion < n - 1) {
                View siguiente = getChildAt(mPosicion + 1);
                izq += mDesplazamiento * (siguiente.getLeft() - izq);
                der += mDesplazamiento * (siguiente.getRight() - der);
                color = mezcla(indicador(mPosicion + 1), color, mDesplazamiento);
            }
            mPintura.setColor(color);
            canvas.drawRect(izq, alto - 3 * mDp, der, alto, mPintura);
        }

        /** color1 weighted by f, color2 by 1 - f. */
        private int mezcla(int color1, int color2, float f) {
            float g = 1 - f;
            return Color.rgb((int) (Color.red(color1) * f + Color.red(color2) * g),
                    (int) (Color.green(color1) * f + Color.green(color2) * g),
                    (int) (Color.blue(color1) * f + Color.blue(color2) * g));
        }
    }
}
