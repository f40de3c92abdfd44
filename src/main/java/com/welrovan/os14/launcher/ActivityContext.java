package com.welrovan.os14.launcher;

import com.welrovan.os14.slidingmenu.lib.SlidingMenu;

/**
 * What views ask of the activity that hosts them.
 */
public interface ActivityContext {
    DeviceProfile getDeviceProfile();

    DragController getDragController();

    DragLayer getDragLayer();

    SlidingMenu getSlidingMenu();

    Workspace getWorkspace();
}
