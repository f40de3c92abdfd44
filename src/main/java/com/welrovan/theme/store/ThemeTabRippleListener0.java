/*
 * Selects tab 0 of ThemeTabActivity once the ripple on its view has finished, rather than at touch
 * time.
 */
package com.welrovan.theme.store;

final class ThemeTabRippleListener0
    implements RippleView.OnRippleCompleteListener
{
    final ThemeTabActivity activity;

    ThemeTabRippleListener0(final ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(final RippleView rippleView) {
        activity.selectTab(0);
    }
}
