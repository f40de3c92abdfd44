/*
 * A value key for one pinned shortcut. equals and hashCode cover all three fields and accept
 * nulls, so equal keys from separate lookups match in hash maps and sets.
 */
package com.welrovan.os14.launcher.otherappscreateshortcut;

import android.os.UserHandle;

import java.util.Objects;

/**
 * A pinned shortcut of another app: its package, user and shortcut id.
 */
public class ShortcutKey {
    public final String packageName;
    public final UserHandle user;
    public final String id;

    public ShortcutKey(String packageName, UserHandle user, String id) {
        this.packageName = packageName;
        this.user = user;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ShortcutKey)) {
            return false;
        }
        ShortcutKey other = (ShortcutKey) o;
        // Objects.equals treats two null fields as equal, so keys with the same nulls still match.
        return Objects.equals(packageName, other.packageName) && Objects.equals(user, other.user)
                && Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, user, id);
    }
}
