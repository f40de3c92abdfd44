/*
 * When the ripple on the second tab's button finishes, selects the index the second tab holds in
 * the activity's tab list.
 */
package com.welrovan.theme.store;

final class MineTabSecondClickListener implements RippleView.OnRippleCompleteListener {
    final MineTabActivity activity;

    MineTabSecondClickListener(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(RippleView view) {
        activity.selectTab(activity.tabs.indexOf(activity.secondTab));
    }
}
