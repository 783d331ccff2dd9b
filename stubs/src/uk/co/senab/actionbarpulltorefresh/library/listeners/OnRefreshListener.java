/*
 * Stand-in for ActionBar-PullToRefresh's OnRefreshListener (uk.co.senab.actionbarpulltorefresh),
 * which no registry here serves. Only the member the app implements.
 */
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {
    /** Called when a pull on {@code view} starts a refresh. */
    void onRefreshStarted(View view);
}
