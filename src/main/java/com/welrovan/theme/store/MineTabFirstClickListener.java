/*
 * When the ripple on the first tab's button finishes, selects the index the first tab holds in the
 * activity's tab list.
 */
package com.welrovan.theme.store;

final class MineTabFirstClickListener implements RippleView.OnRippleCompleteListener {
    final MineTabActivity activity;

    MineTabFirstClickListener(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(RippleView view) {
        activity.selectTab(activity.tabs.indexOf(activity.firstTab));
    }
}
