/*
 * When the ripple on the third tab's button finishes, selects the index the third tab holds in the
 * activity's tab list.
 */
package com.welrovan.theme.store;

final class MineTabThirdClickListener implements RippleView.OnRippleCompleteListener {
    final MineTabActivity activity;

    MineTabThirdClickListener(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(RippleView view) {
        activity.selectTab(activity.tabs.indexOf(activity.thirdTab));
    }
}
