/*
 * Matches items whose component belongs to any package in packageNames, and collects each matched
 * component in matchedComponents. Because that is a set, it keeps one entry per component however
 * many items share it. The folder argument is ignored.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;

import java.util.HashSet;

final class RemovedPackageFilter implements LauncherModel.ItemInfoFilter {
    final HashSet matchedComponents;
    final HashSet packageNames;

    
    RemovedPackageFilter(HashSet packageNames, HashSet matchedComponents) {
        this.packageNames = packageNames;
        this.matchedComponents = matchedComponents;
    }

    @Override
    public final boolean filterItem(FolderInfo parent, ItemInfo info, ComponentName componentName) {
        if (packageNames.contains(componentName.getPackageName())) {
            matchedComponents.add(componentName);
            return true;
        }
        return false;
    }
}
