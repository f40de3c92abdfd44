/*
 * An immutable key pairing a component with a user handle; equality and the hash use both fields,
 * so one activity in two profiles gives two different keys.
 */
package com.welrovan.os14.launcher.util;

import android.content.ComponentName;

import com.welrovan.os14.launcher.compat.UserHandleCompat;

/**
 * An activity of one user profile.
 */
public class ComponentKey {
    public final ComponentName componentName;
    public final UserHandleCompat user;

    public ComponentKey(ComponentName componentName, UserHandleCompat user) {
        this.componentName = componentName;
        this.user = user;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ComponentKey)) {
            return false;
        }
        ComponentKey key = (ComponentKey) other;
        // Both fields must be non-null, or equals and hashCode throw NullPointerException.
        return componentName.equals(key.componentName) && user.equals(key.user);
    }

    @Override
    public int hashCode() {
        return componentName.hashCode() * 31 + user.hashCode();
    }
}
