package com.welrovan.toolboxlib

import android.app.Activity
import android.view.View

/**
 * Implemented by the application: it adds its own items (type 1, holding a view) to the app
 * manager grid, and is offered the back press for each of those views first.
 */
interface ToolboxWrapCallback {
    fun addToolboxView(activity: Activity, items: ArrayList<ToolboxActivity.ToolboxItem>)

    /** True when the press was consumed for the item's view. */
    fun onBackPressed(activity: Activity, view: View?): Boolean
}
