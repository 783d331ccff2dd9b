/*
 * Stand-in for ActionBar-PullToRefresh's ActionBarPullToRefresh (uk.co.senab.actionbarpulltorefresh),
 * which no registry here serves: the setup chain the app calls,
 * from(activity).theseChildrenArePullable(ids).listener(l).setup(layout).
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

    public static SetupWizard from(Activity activity) {
        return new SetupWizard();
    }

    public static final class SetupWizard {
        private int[] mIds;
        private OnRefreshListener mListener;

        SetupWizard() {
        }

        /** Only views with these ids (searched in the layout) start a pull. */
        public SetupWizard theseChildrenArePullable(int... ids) {
            mIds = ids;
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            mListener = listener;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            layout.setPullableIds(mIds);
            layout.setOnRefreshListener(mListener);
        }
    }
}
