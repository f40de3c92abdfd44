/*
 * Checks the hook by which an Application implementing ToolboxWrapCallback extends
 * ToolboxActivity. WrapApp's addToolboxView appends one item to the app grid. Its onBackPressed is
 * consulted before the activity acts on a back press. @Config makes Robolectric use WrapApp as the
 * application.
 */
package com.welrovan.toolboxlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ToolboxWrapTest.WrapApp.class)
public class ToolboxWrapTest {

    /** An application that adds one view of its own and keeps the first back press for it. */
    public static class WrapApp extends Application implements ToolboxWrapCallback {
        /**
         * The view this application contributed, compared in onBackPressed to recognise its own
         * item.
         */
        View view;
        int backPresses;

        @Override
        public void addToolboxView(Activity activity, ArrayList<ToolboxActivity.ToolboxItem> items) {
            view = new TextView(activity);
            items.add(new ToolboxActivity.ToolboxItem("Boost", view));
        }

        @Override
        public boolean onBackPressed(Activity activity, View view) {
            // Returns true only for its own view and only on the first such call. The first back
            // press is therefore consumed, and later ones fall through to the activity.
            return view == this.view && ++backPresses == 1;
        }
    }

    @Test
    public void theApplicationsViewJoinsTheAppGridAndIsOfferedTheBackPressFirst() {
        ToolboxActivity activity = Robolectric.buildActivity(ToolboxActivity.class).setup().get();
        WrapApp app = (WrapApp) activity.getApplication();
        RecyclerView apps = activity.findViewById(R.id.app_manager_list);
        apps.measure(1080, 1920);
        apps.layout(0, 0, 1080, 1920);
        // The added item makes a seventh cell at position 6, after the six built-in tools.
        assertEquals(7, apps.getAdapter().getItemCount());
        View cell = apps.findViewHolderForAdapterPosition(6).itemView;
        // The application's view is hosted inside the cell's wrap view, and the cell's icon is
        // hidden.
        assertEquals(cell.findViewById(R.id.tool_box_wrap_view), app.view.getParent());
        assertEquals(View.GONE, cell.findViewById(R.id.tool_box_item_iv).getVisibility());

        // WrapApp takes the first press, so the activity stays open. The second press is not
        // taken, and the activity finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
