/*
 * Supplies a RecyclerView with a notification-center list: a clock-and-media header row, then each
 * standalone notification, then a clear-all row and one row per app group. At most one group is
 * expanded at a time. Its row is replaced by an app-name header followed by one row per
 * notification in it. The expandedIndex field drives this, and getItemCount, getItemViewType,
 * binding, dismissal and the click handlers all map positions with the same offsets. Dismissing,
 * clearing and removing cancel notifications through ShowBadgeListenerService.myService, change
 * the shared lists and rebind the whole list. Media buttons send commands through that service's
 * MediaController and refresh the header row after a short delay.
 */
package com.welrovan.os14.notificationtoolbar;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.blur.BlurView;
import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;
import com.welrovan.os14.launcher.setting.data.SettingData;

import notificationlist.NotificationItem;
import notificationlist.OnNotificationClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

/**
 * Row positions, with n standalone notifications: 0 is the header, 1..n the standalone rows, n+1
 * the clear-all row, and groups start at n+2. With nothing expanded, group g sits at n+2+g. With
 * group e expanded and holding c notifications, its header sits at n+2+e and its children at
 * n+3+e..n+2+e+c. A later group g then sits at n+2+g+c.
 */
public final class NotificationAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Created on the constructing thread, so it posts to that thread's Looper. It is used for the
     * delayed header refreshes after media buttons and to bring the clear-all result back from its
     * worker thread.
     */
    private Handler handler = new Handler();
    private Context context;
    /**
     * Read only by the header's click handlers, which return without acting when it is false.
     */
    private boolean mediaEnabled = true;
    /**
     * Read once in the constructor. It picks the text colour of every row and the tint of the
     * clear-all button until a new adapter is made.
     */
    private boolean nightMode;

    private ArrayList<NotificationItem> groups =
            new ArrayList<NotificationItem>();

    private ArrayList<StatusBarNotification> notifications =
            new ArrayList<StatusBarNotification>();
    /**
     * Controls layout of the most recently bound header row; null until the header has been bound,
     * which is why hideMediaLayout checks it.
     */
    private ConstraintLayout mediaLayout;
    /**
     * May be null; every click and blur use below checks it first.
     */
    private OnNotificationClickListener listener;
    /**
     * -1 when no group is expanded, otherwise an index into groups. A value at or past
     * groups.size() is treated as collapsed by the count, the view types and the click handlers.
     */
    private int expandedIndex = -1;
    private TextView dateView;
    private TextView timeView;

    /**
     * Keeps the caller's list objects rather than copies. Removals and the clear-all done here
     * therefore change the caller's lists, and changes the caller makes appear after the next
     * notify call.
     */
    public NotificationAdapter(Context context, ArrayList<StatusBarNotification> notifications, ArrayList<NotificationItem> groups, OnNotificationClickListener listener) {
        this.context = context;
        this.notifications = notifications;
        this.groups = groups;
        this.listener = listener;
        nightMode = SettingData.getNightModeEnable(context);
    }

    /**
     * Puts the timestamp into a Calendar and formats it with android.text.format.DateFormat. The
     * header passes a 24-hour pattern; notification and group rows pass a 12-hour pattern with an
     * AM/PM marker.
     */
    public static String formatTime(long proposedTime, String format) {

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(proposedTime);
        return DateFormat.format(format, calendar).toString();
    }

    /**
     * Counts the header and the standalone rows, plus the clear-all row and one row per group, but
     * only when at least one group exists. Expanding swaps one group row for a header and one row
     * per notification. Example: 2 standalone, 3 groups, group 1 expanded with 4 gives base
     * 1+2+1+3 = 7, then 7-1+4+1 = 11. Those are positions 0 header, 1-2 standalone, 3 clear-all, 4
     * group 0, 5 group-1 header, 6-9 its children and 10 group 2.
     */
    @Override
    public final int getItemCount() {
        int base = 1 + notifications.size() + (groups.size() > 0 ? (1 + groups.size()) : 0);
        if (expandedIndex == -1) {
            return base;
        }
        // Any negative value returns the plain count here, so values other than -1 below zero also
        // count as collapsed.
        if (groups.size() > expandedIndex && expandedIndex < 0) {
            return base;
        }
        // An index at or past the end of groups adds nothing, so an expansion left over after
        // groups shrank is counted as collapsed.
        if (groups.size() > expandedIndex) {
            base -= 1;
            base += groups.get(expandedIndex).getCount() + 1;
        }

        return base;
    }

    /**
     * Positions past the standalone rows are resolved with the same offsets as getItemCount. A
     * group holding exactly one notification gets a card type (11 or 1111) instead of a group
     * type, so it is drawn with the single-notification layout.
     */
    @Override
    public final int getItemViewType(int i) {
        /*
         * 0: media header, 1: single notification, 3: clear-all row,
         * 2/22: collapsed group, 11/1111: group holding one notification,
         * 4: header of the expanded group, 111: child of the expanded group.
         */
        if (i == 0)
            return 0;
        else if (i > notifications.size()) {
            // Position n+1 is the clear-all row; getItemCount only includes it when groups is
            // non-empty.
            if (i == (notifications.size() + 1)) {
                return 3;
            }
            if (expandedIndex == -1 || groups.size() <= expandedIndex) {
                // (i-1)-(n+1) equals i-n-2, the group index when nothing is expanded; with 2
                // standalone rows, position 4 is group 0.
                if (groups.get((i - 1) - (notifications.size() + 1)).getCount() == 1)
                    return 11;
                else {
                    NotificationItem groupItem = groups.get((i - 1) - (notifications.size() + 1));
                    int mode = NotificationCenterView.displayMode;
                    groupItem.getPackageName();
                }

                return 2;
            } else {
                // baseIndex is the expanded group's header, the position its collapsed row would
                // have had, and endIndex is its last child. With 2 standalone rows and group 1
                // expanded holding 4, baseIndex is 5 and endIndex 9.
                int baseIndex = 1 + notifications.size() + 1 + expandedIndex;
                int endIndex = baseIndex + groups.get(expandedIndex).getCount();
                // Groups before the expanded one keep their collapsed positions and the collapsed
                // index formula.
                if (i < baseIndex) {
                    if (groups.get((i - 1) - (notifications.size() + 1)).getCount() == 1)
                        return 11;
                    else
                        return 2;
                } else if (i >= baseIndex && i <= endIndex) {
                    if (i == baseIndex)
                        return 4;
                    else
                        return 111;
                } else {
                    // Groups after the expanded one are shifted down by its child count, so that
                    // count is subtracted too. In the example above, position 10 gives 10-1-3-4 =
                    // group 2.
                    NotificationItem groupItem = groups.get((i - 1) - (notifications.size() + 1) - groups.get(expandedIndex).getCount());
                    if (groupItem.getCount() == 1)
                        return 1111;
                    else
                        return 22;
                }
            }
        } else
            return 1;
    }

    /**
     * -1 is an ARGB int with every bit set, opaque white, and is used in night mode; the other
     * constant is the day-mode colour.
     */
    public final int getTextColor() {
        return nightMode ? -1 : -16448251;
    }

    /**
     * Acts only on the controls layout of the header last bound. Before the header is bound it
     * does nothing, and binding the header does not set the layout's visibility back.
     */
    public final void hideMediaLayout() {
        if (mediaLayout != null) {
            mediaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A full notifyDataSetChanged is needed because collapsing changes the row count and shifts
     * the type of every row after the expanded group.
     */
    public final void collapseGroups() {
        expandedIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Removes the row at the holder's current position and cancels the notifications behind it.
     * The header, the clear-all row and the expanded group's header cannot be removed; for them
     * the adapter is only notified so the row is drawn again. Any exception is printed, and the
     * final notify is then skipped.
     */
    public final void dismissItem(ViewHolder viewHolder) {
        try {
            int position = viewHolder.getAdapterPosition();
            if (position == 0 || (position == (notifications.size() + 1)) || (expandedIndex != -1 && position == (notifications.size() + 1) + 1 + expandedIndex)) {
                notifyDataSetChanged();
                return;
            }
            // Standalone rows: position p holds notifications[p-1]. The entry leaves the list
            // first, then the listener service cancels it if it is running. From Lollipop
            // cancelling is by key, and older versions use package, tag and id, as in every cancel
            // below.
            if (position <= notifications.size()) {
                StatusBarNotification notification = notifications.remove(position - 1);
                int currentVersion = Build.VERSION.SDK_INT;
                if (ShowBadgeListenerService.myService != null) {
                    if (currentVersion >= Build.VERSION_CODES.LOLLIPOP) {
                        ShowBadgeListenerService.myService.cancelNotification(notification.getKey());
                    } else {
                        ShowBadgeListenerService.myService.cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
                    }
                }
            } else {
                if (expandedIndex != -1 && groups.size() > expandedIndex) {
                    int baseIndex = 1 + notifications.size() + 1 + expandedIndex;
                    int endIndex = baseIndex + groups.get(expandedIndex).getCount();
                    // A group before the expanded one. Removing it shifts the expanded group down
                    // one index, so expandedIndex is decremented to keep the same group expanded.
                    // Example: group 1 expanded, group 0 removed at position 4, expandedIndex
                    // becomes 0.
                    if (position < baseIndex) {
                        NotificationItem groupItem = groups.remove((position - 1) - (notifications.size() + 1));
                        expandedIndex--;
                        if (ShowBadgeListenerService.myService != null) {
                            for (StatusBarNotification notification : groupItem.getNotifications()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    ShowBadgeListenerService.myService.cancelNotification(notification.getKey());
                                } else {
                                    ShowBadgeListenerService.myService.cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
                                }
                            }
                        }
                    } else if (position >= baseIndex && position <= endIndex) {
                        // A child row. Position baseIndex+1 is child 0, so the index is
                        // position-baseIndex-1, written here as (position-1)-(n+1)-e-1. Only the
                        // notification is cancelled; the group's own list and expandedIndex are
                        // left as they are.
                        StatusBarNotification notification = groups.get(expandedIndex).getNotifications().get((position - 1) - (notifications.size() + 1) - expandedIndex - 1);
                        int currentVersion = Build.VERSION.SDK_INT;
                        if (ShowBadgeListenerService.myService != null) {
                            if (currentVersion >= Build.VERSION_CODES.LOLLIPOP) {
                                ShowBadgeListenerService.myService.cancelNotification(notification.getKey());
                            } else {
                                ShowBadgeListenerService.myService.cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
                            }
                        }
                    } else {
                        // A group after the expanded one. Its index also subtracts the expanded
                        // child count, and expandedIndex stays valid because only later indices
                        // shift.
                        NotificationItem groupItem = groups.remove((position - 1) - (notifications.size() + 1) - groups.get(expandedIndex).getCount());
                        if (ShowBadgeListenerService.myService != null) {
                            for (StatusBarNotification notification : groupItem.getNotifications()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    ShowBadgeListenerService.myService.cancelNotification(notification.getKey());
                                } else {
                                    ShowBadgeListenerService.myService.cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
                                }
                            }
                        }
                    }
                } else {
                    // No group expanded: the group index is position-n-2, and every notification
                    // in the removed group is cancelled.
                    NotificationItem groupItem = groups.remove((position - 1) - (notifications.size() + 1));
                    if (ShowBadgeListenerService.myService != null) {
                        for (StatusBarNotification notification : groupItem.getNotifications()) {
                            int currentVersion = Build.VERSION.SDK_INT;
                            if (currentVersion >= Build.VERSION_CODES.LOLLIPOP) {
                                ShowBadgeListenerService.myService.cancelNotification(notification.getKey());
                            } else {
                                ShowBadgeListenerService.myService.cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
                            }
                        }
                    }
                }
            }
            // Rebinds everything because every position after the removed row, and possibly
            // expandedIndex, has shifted.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the holder's view type and maps the index back to a notification or group with
     * the same offsets as getItemViewType. Lookup failures are swallowed section by section, so a
     * recycled row can keep text from the item it showed before.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void onBindViewHolder(ViewHolder viewHolder, int index) {
        int type = viewHolder.getItemViewType();
        // Expanded group header: shows the owning app's label in upper case. If the package lookup
        // fails, the label keeps its earlier text.
        if (type == 4) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(groups.get(expandedIndex).getPackageName(), PackageManager.GET_META_DATA);
                String appLabel = packageManager.getApplicationLabel(appInfo).toString();
                ((GroupHeaderViewHolder) viewHolder).appLabel.setText(appLabel.toUpperCase());
                ((GroupHeaderViewHolder) viewHolder).appLabel.setTextColor(getTextColor());
            } catch (Exception e) {
            }
            return;
        }
        // Header row: its time view, date view and controls layout are kept in fields. The clock
        // is written as 24-hour hours and minutes, and the date as weekday, month name and day of
        // month in the default locale. The album art is reset to the default drawable on every
        // bind.
        if (type == 0) {
            try {
                timeView = ((MediaViewHolder) viewHolder).timeText;
                dateView = ((MediaViewHolder) viewHolder).dateText;

                String hour = formatTime(System.currentTimeMillis(), "kk:mm");  //获取小时
                Calendar calendar = Calendar.getInstance();
                String day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());  //获取星期
                String month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());  //获取月份
                int date = calendar.get(Calendar.DAY_OF_MONTH);    //获取日
                String mDay = day + ", " + month + " " + date;
                if (timeView != null) {
                    timeView.setText(hour);
                }
                if (dateView != null) {
                    dateView.setText(mDay);
                }

                boolean isActive = mediaEnabled;
                ((MediaViewHolder) viewHolder).albumArt.setImageResource(R.drawable.ic_default_album_art);
                mediaLayout = ((MediaViewHolder) viewHolder).controlsLayout;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (ShowBadgeListenerService.myService != null) {
                        ShowBadgeListenerService.getMediaController();
                    }
                }
            } catch (Exception e) {
            }
            return;
        } else if (type == 2 || type == 22) {
            int groupIndex;
            StatusBarNotification statusBarNotification;
            Bundle extras;
            try {
                if (type == 2)
                    groupIndex = (index - 1) - (notifications.size() + 1);
                else {
                    groupIndex = (index - 1) - (notifications.size() + 1) - groups.get(expandedIndex).getCount();
                }
                // Index 0 of the group's list is the one shown; an empty group throws here, and
                // the row is left unbound.
                statusBarNotification = groups.get(groupIndex).getNotifications().get(0);
                // Notification.extras only exists from KitKat, so below it only the
                // remaining-count text and colour are set.
                if (!Utilities.ATLEAST_KITKAT) {
                    ((GroupViewHolder) viewHolder).countText.setText((groups.get(groupIndex).getCount() - 1) + " " + context.getString(R.string.notificationbar_more));
                    ((GroupViewHolder) viewHolder).appNameText.setTextColor(getTextColor());
                    return;
                }
                extras = statusBarNotification.getNotification().extras;
            } catch (Exception e) {
                return;
            }
            // Icon and label come from the notifying package; if it cannot be found, both keep
            // whatever the recycled row showed.
            try {
                PackageManager packageManager = context.getPackageManager();
                ((GroupViewHolder) viewHolder).iconView.setImageDrawable(packageManager.getApplicationIcon(statusBarNotification.getPackageName()));
                ApplicationInfo appInfo = packageManager.getApplicationInfo(statusBarNotification.getPackageName(), PackageManager.GET_META_DATA);
                String appLabel = packageManager.getApplicationLabel(appInfo).toString();
                ((GroupViewHolder) viewHolder).appNameText.setText(appLabel.toUpperCase());
                ((GroupViewHolder) viewHolder).appNameText.setTextColor(getTextColor());
            } catch (Exception e) {
            }

            int mode = NotificationCenterView.displayMode;
            Objects.toString(((GroupViewHolder) viewHolder).appNameText.getText());
            // Post time of the shown notification in 12-hour form. The count line further down
            // shows how many notifications the group holds besides this one, for example 3 for a
            // group of 4, followed by the notificationbar_more string.
            try {
                ((GroupViewHolder) viewHolder).timeText.setText(formatTime(statusBarNotification.getPostTime(), "hh:mm a"));
                ((GroupViewHolder) viewHolder).timeText.setTextColor(getTextColor());
                // The title falls back to the big-style title and the body to the big text. Each
                // view is set to GONE when both of its values are empty, so it takes no space in
                // the row.
                String title = extras.getString(Notification.EXTRA_TITLE);
                if (TextUtils.isEmpty(title)) {
                    title = extras.getString(Notification.EXTRA_TITLE_BIG);
                }
                if (TextUtils.isEmpty(title)) {
                    ((GroupViewHolder) viewHolder).titleText.setVisibility(View.GONE);
                } else {
                    ((GroupViewHolder) viewHolder).titleText.setVisibility(View.VISIBLE);
                    ((GroupViewHolder) viewHolder).titleText.setText(title);
                    ((GroupViewHolder) viewHolder).titleText.setTextColor(getTextColor());
                }
                String text = extras.getString(Notification.EXTRA_TEXT);
                if (TextUtils.isEmpty(text) && Utilities.ATLEAST_LOLLIPOP)
                    text = extras.getString(Notification.EXTRA_BIG_TEXT);
                if (TextUtils.isEmpty(text))
                    ((GroupViewHolder) viewHolder).bodyText.setVisibility(View.GONE);
                else {
                    ((GroupViewHolder) viewHolder).bodyText.setVisibility(View.VISIBLE);
                    ((GroupViewHolder) viewHolder).bodyText.setText(text);
                    ((GroupViewHolder) viewHolder).bodyText.setTextColor(getTextColor());
                }
                ((GroupViewHolder) viewHolder).countText.setText((groups.get(groupIndex).getCount() - 1) + " " + context.getString(R.string.notificationbar_more));
                ((GroupViewHolder) viewHolder).countText.setTextColor(getTextColor());
            } catch (Exception e) {
            }
            return;
        } else if (type == 3) {
            ((ClearViewHolder) viewHolder).clearButton.setColorFilter(nightMode ? 0x91000000 : 0x50ffffff);
            return;
        } else {
            // Remaining types use the single-notification layout. Type 1 is standalone at index-1,
            // and 11 is a one-notification group found with the unshifted group offset. Type 111
            // is a child of the expanded group at index-baseIndex-1. Anything else, that is 1111,
            // is a one-notification group after the expanded one, shifted by its child count.
            StatusBarNotification statusBarNotification;
            if (type == 1) {
                statusBarNotification = notifications.get(index - 1);
            } else if (type == 11) {
                statusBarNotification = groups.get((index - 1) - (notifications.size() + 1)).getNotifications().get(0);
            } else if (type == 111) {
                statusBarNotification = groups.get(expandedIndex).getNotifications().get((index - 1) - (notifications.size() + 1) - expandedIndex - 1);
            } else {
                statusBarNotification = groups.get((index - 1) - (notifications.size() + 1) - groups.get(expandedIndex).getCount()).getNotifications().get(0);
            }
            // Unlike the group branch, these lookups sit outside any try, so an index outside the
            // lists throws out of the bind.
            Notification notification = statusBarNotification.getNotification();
            Bundle extras = notification.extras;
            try {
                PackageManager packageManager = context.getPackageManager();
                ((NotificationViewHolder) viewHolder).iconView.setImageDrawable(packageManager.getApplicationIcon(statusBarNotification.getPackageName()));
                ApplicationInfo appInfo = packageManager.getApplicationInfo(statusBarNotification.getPackageName(), PackageManager.GET_META_DATA);
                String appLabel = packageManager.getApplicationLabel(appInfo).toString();
                ((NotificationViewHolder) viewHolder).appNameText.setText(appLabel.toUpperCase());
                ((NotificationViewHolder) viewHolder).appNameText.setTextColor(getTextColor());
            } catch (Exception e) {
            }
            try {
                ((NotificationViewHolder) viewHolder).timeText.setText(formatTime(statusBarNotification.getPostTime(), "hh:mm a"));
                ((NotificationViewHolder) viewHolder).timeText.setTextColor(getTextColor());
                String title = extras.getString(Notification.EXTRA_TITLE);
                if (TextUtils.isEmpty(title)) {
                    title = extras.getString(Notification.EXTRA_TITLE_BIG);
                }
                if (TextUtils.isEmpty(title)) {
                    ((NotificationViewHolder) viewHolder).titleText.setVisibility(View.GONE);
                } else {
                    ((NotificationViewHolder) viewHolder).titleText.setVisibility(View.VISIBLE);
                    ((NotificationViewHolder) viewHolder).titleText.setText(title);
                    ((NotificationViewHolder) viewHolder).titleText.setTextColor(getTextColor());
                }
                String text = extras.getString(Notification.EXTRA_TEXT);
                if (TextUtils.isEmpty(text) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    text = extras.getString(Notification.EXTRA_BIG_TEXT);
                if (TextUtils.isEmpty(text))
                    ((NotificationViewHolder) viewHolder).bodyText.setVisibility(View.GONE);
                else {
                    ((NotificationViewHolder) viewHolder).bodyText.setVisibility(View.VISIBLE);
                    ((NotificationViewHolder) viewHolder).bodyText.setText(text);
                    ((NotificationViewHolder) viewHolder).bodyText.setTextColor(getTextColor());
                }
            } catch (Exception e) {
            }
            return;
        }
    }

    /**
     * Types 1, 11, 111 and 1111 share the notification layout and NotificationViewHolder. Types 0,
     * 3 and 4 each have their own layout, and every other type, 2 and 22 here, gets the group
     * layout.
     */
    @Override
    @NonNull
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == 0) {
            return new MediaViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification_media, viewGroup, false));
        } else if (type == 3) {
            return new ClearViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification_clear, viewGroup, false));
        } else if (type == 4) {
            return new GroupHeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification_app_name, viewGroup, false));
        } else if (type == 1 || type == 11 || type == 111 || type == 1111) {
            return new NotificationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification, viewGroup, false));
        } else {
            return new GroupViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification_group, viewGroup, false));
        }
    }

    /**
     * Header holder: looks up the clock, date, album art and playback controls once per holder and
     * wires their listeners. The listeners read the adapter's fields when they fire, not when they
     * are created.
     */
    final class MediaViewHolder extends ViewHolder {

        TextView timeText, dateText;
        ImageView albumArt;
        ConstraintLayout controlsLayout;
        ImageView previousButton, playPauseButton, nextButton, stopButton;
        SeekBar volumeSeekBar, progressSeekBar;

        public MediaViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.time_text);
            dateText = (TextView) view.findViewById(R.id.date_text);
            albumArt = (ImageView) view.findViewById(R.id.album_art);
            controlsLayout = (ConstraintLayout) view.findViewById(R.id.controls_layout);
            ImageView favouriteButton = (ImageView) view.findViewById(R.id.favourite_button);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView subTitle = (TextView) view.findViewById(R.id.sub_title);
            previousButton = (ImageView) view.findViewById(R.id.previous_button);
            playPauseButton = (ImageView) view.findViewById(R.id.play_pause_button);
            nextButton = (ImageView) view.findViewById(R.id.next_button);
            stopButton = (ImageView) view.findViewById(R.id.stop_button);
            volumeSeekBar = (SeekBar) view.findViewById(R.id.volume_seek_bar);
            progressSeekBar = (SeekBar) view.findViewById(R.id.progress_seek_bar);
            TextView positionTime = (TextView) view.findViewById(R.id.position_time);
            TextView totalTime = (TextView) view.findViewById(R.id.total_time);
            // A tap anywhere on the header, from Lollipop on and with mediaEnabled set, calls
            // animateVisibility(false) on OverlayService.m.b when both are non-null.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                            return;
                        if (!mediaEnabled)
                            return;
                        if (OverlayService.m == null)
                            return;
                        if (OverlayService.m.b != null) {
                            OverlayService.m.b.animateVisibility(false);
                        }
                    } catch (Exception e) {
                    }

                }
            });

            // A clickable child consumes its own taps, so the controls layout needs the same
            // handler for taps on it to act like taps on the header.
            controlsLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                            return;
                        if (mediaEnabled == true) {
                            if (OverlayService.m != null) {
                                if (OverlayService.m.b != null)
                                    OverlayService.m.b.animateVisibility(false);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // Stop is tried three ways, each in its own try so a failure in one does not keep the
            // next from running. The first closes the service's media controller. The second sends
            // stop plus STOP and CLOSE key-down events through the service's controller. The third
            // dispatches the same key events through AudioManager.
            stopButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (ShowBadgeListenerService.myService != null) {
                                ShowBadgeListenerService.closeMpController();
                            }
                        }
                    } catch (Exception e) {

                    }
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            if (ShowBadgeListenerService.myService != null) {
                                ShowBadgeListenerService.myService.getMediaController().getTransportControls().stop();
                                ShowBadgeListenerService.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                                ShowBadgeListenerService.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_CLOSE));
                            }
                        }
                    } catch (Exception e) {
                    }
                    AudioManager mAudioManager;
                    try {
                        // This path does not depend on the listener service, so it also runs when
                        // myService is null; if it throws, the handler returns before posting.
                        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                        mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_CLOSE));

                    } catch (Exception e) {
                        return;
                    }

                    stopButton.postDelayed(new Runnable() {
                        @Override
                        public final void run() {

                        }
                    }, 1000);
                }
            });

            // Previous, play/pause and next each send one transport command, then rebind the
            // header row 400 ms later through handler. The rebind thus happens after the player
            // has had that long to react. A missing controller or playback state ends in the
            // caught exception, and nothing is sent.
            previousButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            if (ShowBadgeListenerService.myService != null) {
                                ShowBadgeListenerService.myService.getMediaController().getTransportControls().skipToPrevious();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        notifyItemChanged(0);
                                    }
                                }, 400);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });

            playPauseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            if (ShowBadgeListenerService.myService != null) {
                                MediaController mediaController = ShowBadgeListenerService.getMediaController();
                                // Toggles on the current state. Only STATE_PLAYING pauses; any
                                // other state, such as paused, stopped or buffering, sends play.
                                if (mediaController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                                    mediaController.getTransportControls().pause();
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public final void run() {
                                            notifyItemChanged(0);
                                        }
                                    }, 400);
                                } else {
                                    mediaController.getTransportControls().play();
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public final void run() {
                                            notifyItemChanged(0);
                                        }
                                    }, 400);
                                }
                            }
                        }

                    } catch (Exception e) {
                    }
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            if (ShowBadgeListenerService.myService != null) {
                                ShowBadgeListenerService.myService.getMediaController().getTransportControls().skipToNext();
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public final void run() {
                                        notifyItemChanged(0);
                                    }
                                }, 400);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });

            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                // Starts at the bar's progress when the listener is attached and is updated on
                // every change, including ones made from code, so the direction of the next user
                // change is measured from the last value seen.
                private int lastProgress = volumeSeekBar.getProgress();

                @Override
                public final void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    int previous = lastProgress;
                    lastProgress = i;
                    // Only changes made by the user adjust the volume.
                    if (b) {
                        try {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && ShowBadgeListenerService.myService != null) {
                                MediaController mediaController = ShowBadgeListenerService.myService.getMediaController();
                                if (mediaController != null) {
                                    // With a session controller, each user callback moves the
                                    // volume one step in the direction of travel, however far the
                                    // bar moved. A jump from 5 to 8 in one callback is a single
                                    // ADJUST_RAISE. The return keeps the AudioManager path from
                                    // also running.
                                    mediaController.adjustVolume(i < previous ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE, 0);
                                    return;
                                }
                            }
                            // Reached below Lollipop, when the service is not running or when it
                            // has no controller; the music stream is then set straight to the
                            // bar's position.
                            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            if (audioManager != null) {
                                // Flag 0 shows no
                                // system volume UI. The progress is used as the volume index
                                // unchanged, so the bar's range has to match that stream's index
                                // range.
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeSeekBar.getProgress(), 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    return;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Clear-all row holder; its button cancels every grouped notification and empties the group
     * list.
     */
    final class ClearViewHolder extends ViewHolder {

        ImageView clearButton;

        public ClearViewHolder(View view) {
            super(view);
            clearButton = (ImageView) view.findViewById(R.id.clear_button);
            // An empty listener still makes the row clickable, so taps on it are consumed here and
            // trigger nothing.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            clearButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // Cancelling runs on a new thread. The clear, collapse and rebind are posted back
                    // through handler, which belongs to the thread that created the adapter.
                    final ArrayList<NotificationItem> items = new ArrayList<NotificationItem>(groups);
                    // The copy lets the worker iterate while groups itself can still change. Only
                    // grouped notifications are cancelled; the standalone entries in notifications
                    // are neither cancelled nor removed here.
                    new Thread() {

                        @Override
                        public final void run() {
                            super.run();
                            // A failure stops the remaining cancels but not the post below, so
                            // groups is still cleared and any expansion reset.
                            try {
                                for (NotificationItem item : items) {
                                    for (StatusBarNotification statusBarNotification : item.getNotifications()) {
                                        int currentVersion = Build.VERSION.SDK_INT;
                                        if (ShowBadgeListenerService.myService != null) {
                                            if (currentVersion >= Build.VERSION_CODES.LOLLIPOP) {
                                                ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getKey());
                                            } else {
                                                ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            handler.post(new Runnable() {

                                @Override
                                public final void run() {
                                    // Clearing before collapseGroups means its
                                    // notifyDataSetChanged sees an empty group list, so the count
                                    // drops to the header and standalone rows.
                                    groups.clear();
                                    collapseGroups();
                                }
                            });
                        }
                    }.start();
                }
            });
        }
    }

    /**
     * Holder for the expanded group's header: a tap on the header area collapses the group, and
     * the remove button drops the whole group.
     */
    final class GroupHeaderViewHolder extends ViewHolder {

        ImageView removeButton;
        LinearLayout headerLayout;
        TextView appLabel;

        public GroupHeaderViewHolder(View view) {
            super(view);
            removeButton = (ImageView) view.findViewById(R.id.remove_button);
            headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
            appLabel = (TextView) view.findViewById(R.id.app_label);
            // Same empty listener as the clear-all row, so taps outside the header area are
            // consumed without collapsing.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapseGroups();
                }
            });

            removeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    // Nothing is expanded, or the index is past the end of groups, so there is no
                    // group to remove.
                    if (expandedIndex == -1 || groups.size() <= expandedIndex) {
                        return;
                    }
                    try {
                        // The group leaves the list before cancelling starts. A failure in the
                        // loop is printed, and the collapse still runs. That collapse resets
                        // expandedIndex, which pointed at the removed group.
                        NotificationItem groupItem = groups.remove(expandedIndex);
                        for (StatusBarNotification statusBarNotification : groupItem.getNotifications()) {
                            int currentVersion = Build.VERSION.SDK_INT;
                            if (ShowBadgeListenerService.myService != null) {
                                if (currentVersion >= Build.VERSION_CODES.LOLLIPOP) {
                                    ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getKey());
                                } else {
                                    ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
                                }
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    collapseGroups();
                }
            });
        }
    }

    /**
     * Card holder for types 1, 11, 111 and 1111; a tap hands the notification behind the row to
     * listener.
     */
    final class NotificationViewHolder extends ViewHolder {

        ImageView iconView;
        TextView bodyText;
        TextView appNameText;
        TextView timeText;
        TextView titleText;

        public NotificationViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.icon_view);
            bodyText = (TextView) view.findViewById(R.id.body_text);
            appNameText = (TextView) view.findViewById(R.id.app_name_text);
            timeText = (TextView) view.findViewById(R.id.notification_time_text);
            titleText = (TextView) view.findViewById(R.id.title_text);
            // The blur view is handed to listener only when it is a BlurView and listener is set;
            // group rows do the same.
            View blurView = view.findViewById(R.id.blur_view);
            if (blurView instanceof BlurView && listener != null) {
                listener.setupBlur((BlurView) blurView);
            }
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // getAdapterPosition is -1 while the row has no position, and 0 is the header,
                    // so both are ignored.
                    if (getAdapterPosition() >= 1) {
                        try {
                            int position = getAdapterPosition();

                            // Positions map back exactly as in onBindViewHolder; for a
                            // one-notification group the first notification is delivered.
                            if (position <= notifications.size()) {
                                if (listener != null) {
                                    listener.onNotificationClick(notifications.get(position - 1));
                                }
                            } else {
                                if (expandedIndex == -1 || groups.size() <= expandedIndex) {
                                    position -= 1;
                                    position = (position) - (notifications.size() + 1);
                                    if (listener != null) {
                                        listener.onNotificationClick(groups.get(position).getNotifications().get(0));
                                    }
                                } else {
                                    int baseIndex = 1 + notifications.size() + 1 + expandedIndex;
                                    int endIndex = baseIndex + groups.get(expandedIndex).getCount();
                                    if (position < baseIndex) {
                                        position -= 1;
                                        position = (position) - (notifications.size() + 1);
                                        if (listener != null) {
                                            listener.onNotificationClick(groups.get(position).getNotifications().get(0));
                                        }
                                    } else if (position > endIndex) {
                                        position -= 1;
                                        position = (position) - (notifications.size() + 1) - groups.get(expandedIndex).getCount();
                                        if (listener != null) {
                                            listener.onNotificationClick(groups.get(position).getNotifications().get(0));
                                        }
                                    } else {
                                        // Inside the expanded range but not its header, which has
                                        // another holder type, so this is a child at
                                        // position-baseIndex-1.
                                        position -= 1;
                                        position = (position) - (notifications.size() + 1) - expandedIndex - 1;
                                        if (listener != null) {
                                            listener.onNotificationClick(groups.get(expandedIndex).getNotifications().get(position));
                                        }
                                    }
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Holder for collapsed groups of two or more notifications; a tap expands the tapped group and
     * collapses any other.
     */
    final class GroupViewHolder extends ViewHolder {

        ImageView iconView;
        TextView bodyText;
        TextView appNameText;
        TextView countText;
        TextView timeText;
        TextView titleText;

        public GroupViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.group_icon_view);
            bodyText = (TextView) view.findViewById(R.id.group_body_text);
            appNameText = (TextView) view.findViewById(R.id.group_app_name_text);
            countText = (TextView) view.findViewById(R.id.count_text);
            timeText = (TextView) view.findViewById(R.id.group_time_text);
            titleText = (TextView) view.findViewById(R.id.group_title_text);
            View blurView = view.findViewById(R.id.blur_view);
            if (blurView instanceof BlurView && listener != null) {
                listener.setupBlur((BlurView) blurView);
            }
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // Ignores the header and rows that have no position yet (-1).
                    if (getAdapterPosition() <= 0)
                        return;

                    try {
                        // Nothing expanded: the tapped group's index is position-n-2, and it
                        // becomes the expanded one.
                        if (expandedIndex == -1 || groups.size() <= expandedIndex) {
                            adapter().expandedIndex = (getAdapterPosition()) - 1 - notifications.size() - 1;
                            notifyDataSetChanged();
                        } else {
                            // The tapped group lies past the expanded header, and only child rows
                            // sit between it and this group, so the old child count is subtracted.
                            // Collapsing the old group moves the tapped one up by that count, so
                            // the list scrolls to its new header at n+2+newIndex. Example: 2
                            // standalone, group 1 expanded with 4, tap at position 10: new index
                            // 10-1-2-1-4 = 2, header at 6.
                            if (1 + expandedIndex + notifications.size() + 1 < getAdapterPosition()) {
                                adapter().expandedIndex = (getAdapterPosition()) - 1 - notifications.size() - 1 - groups.get(expandedIndex).getCount();
                                notifyDataSetChanged();
                                if (listener != null) {
                                    listener.scrollToPosition(1 + notifications.size() + 1 + expandedIndex);
                                }
                            } else {
                                // The tapped group lies before the expanded one, so its position
                                // is unshifted, its index is position-n-2, and no scroll is
                                // requested.
                                adapter().expandedIndex = (getAdapterPosition()) - 1 - notifications.size() - 1;
                                notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("测试", "error expand groupItem", e);
                    }

                }
            });
        }

        /**
         * Outer adapter, through which the click handler writes expandedIndex.
         */
        final NotificationAdapter adapter() {
            return NotificationAdapter.this;
        }
    }
}
