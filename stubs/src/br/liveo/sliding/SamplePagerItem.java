/*
 * Stand-in for the liveo sliding-tabs sample's SamplePagerItem (br.liveo.sliding), which no
 * registry here serves: one tab of a SlidingTabLayout, with its title and the colours of its
 * indicator and of the divider after it.
 */
package br.liveo.sliding;

public class SamplePagerItem {

    private final CharSequence mTitle;
    private final int mIndicatorColor;
    private final int mDividerColor;

    /** position is the page's place in the pager; the list order gives it already. */
    public SamplePagerItem(int position, CharSequence title, int indicatorColor, int dividerColor) {
        mTitle = title;
        mIndicatorColor = indicatorColor;
        mDividerColor = dividerColor;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    public int getDividerColor() {
        return mDividerColor;
    }
}
