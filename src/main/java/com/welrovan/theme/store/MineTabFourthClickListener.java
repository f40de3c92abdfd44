/*
 * When the ripple on the fourth tab's button finishes, selects the index the fourth tab holds in
 * the activity's tab list.
 */
package com.welrovan.theme.store;

final class MineTabFourthClickListener implements RippleView.OnRippleCompleteListener {
    final MineTabActivity activity;

    MineTabFourthClickListener(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(RippleView view) {
        activity.selectTab(activity.tabs.indexOf(activity.fourthTab));
    }
}
