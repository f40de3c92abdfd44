/*
 * An immutable wrapper around an Android UserHandle. equals, hashCode and toString all pass
 * through to the wrapped handle, so two wrappers of equal handles compare equal and work as the
 * same map or set key.
 */
package com.welrovan.os14.launcher.compat;

import android.os.Process;
import android.os.UserHandle;

/**
 * The user profile that an app or shortcut belongs to.
 */
public final class UserHandleCompat {
    private final UserHandle mUser;

    private UserHandleCompat(UserHandle user) {
        mUser = user;
    }

    public static UserHandleCompat myUserHandle() {
        return new UserHandleCompat(Process.myUserHandle());
    }

    public static UserHandleCompat fromUser(UserHandle user) {
        // A null handle gives a null wrapper rather than a wrapper around null, so every instance
        // holds a non-null handle.
        return user == null ? null : new UserHandleCompat(user);
    }

    public UserHandle getUser() {
        return mUser;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UserHandleCompat && mUser.equals(((UserHandleCompat) other).mUser);
    }

    @Override
    public int hashCode() {
        return mUser.hashCode();
    }

    @Override
    public String toString() {
        return mUser.toString();
    }
}
