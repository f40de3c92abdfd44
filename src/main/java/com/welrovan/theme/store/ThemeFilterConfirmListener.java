/*
 * Applies the four tag filters chosen in the popup to NewThemeTabActivity on confirm. It first
 * works out each new filter value from its FlowLayout. It then rebuilds themeList from
 * filterThemes using all four values, refreshes the adapter if one exists, and toggles the empty
 * view. Last, it posts a what=6 message to uiHandler and dismisses the popup.
 */
package com.welrovan.theme.store;

import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import com.welrovan.theme.store.util.FlowLayout;

final class ThemeFilterConfirmListener
    implements View.OnClickListener
{
    final NewThemeTabActivity activity;
    final FlowLayout typeLayout;
    final FlowLayout styleLayout;
    final FlowLayout colorLayout;
    final FlowLayout priceLayout;
    final PopupWindow popup;

    ThemeFilterConfirmListener(final NewThemeTabActivity activity, final FlowLayout typeLayout,
                               final FlowLayout styleLayout, final FlowLayout colorLayout,
                               final FlowLayout priceLayout, final PopupWindow popup) {
        this.activity = activity;
        this.typeLayout = typeLayout;
        this.styleLayout = styleLayout;
        this.colorLayout = colorLayout;
        this.priceLayout = priceLayout;
        this.popup = popup;

    }

    public final void onClick(final View v) {
        String selectedType = typeLayout.selectedTag;
        String selectedStyle = styleLayout.selectedTag;
        String selectedColor = colorLayout.selectedTag;
        String selectedPrice = priceLayout.selectedTag;
        // A layout marked unselected clears its filter to null. Otherwise a chosen tag replaces
        // the filter, and no tag keeps the previous value. Example: unselected false with
        // selectedTag "2" gives "2", while unselected false with selectedTag null keeps the old
        // typeFilter.
        activity.typeFilter = (typeLayout.unselected ? null : (selectedType != null ? selectedType : activity.typeFilter));
        activity.styleFilter = (styleLayout.unselected ? null : (selectedStyle != null ? selectedStyle : activity.styleFilter));
        activity.colorFilter = (colorLayout.unselected ? null : (selectedColor != null ? selectedColor : activity.colorFilter));
        activity.priceFilter = (priceLayout.unselected ? null : (selectedPrice != null ? selectedPrice : activity.priceFilter));
        // The list is refilled in place, not replaced, so anything holding this list reference
        // sees the new contents.
        activity.themeList.clear();
        activity.themeList.addAll(NewThemeTabActivity.filterThemes(activity, activity.typeFilter, activity.styleFilter, activity.colorFilter, activity.priceFilter));
        // The adapter may not exist yet, and the list is updated either way.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
        View emptyView = activity.emptyView;
        int visibility;
        // The empty view shows only when no theme matches all four filters.
        if (activity.themeList.size() > 0) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        emptyView.setVisibility(visibility);
        final Message message = Message.obtain();
        message.what = 6;
        activity.uiHandler.sendMessage(message);
        // The popup is dismissed last, after the list and the message are done.
        popup.dismiss();
    }
}
