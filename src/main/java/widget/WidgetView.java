package widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.widget.freestyle.util.FreeStyleAppInfo;
import com.welrovan.os14.widget.freestyle.util.FreeStyleCircleAdapter;
import com.welrovan.os14.widget.freestyle.util.FreeStyleGridAdapter;
import com.welrovan.os14.widget.freestyle.util.ShapeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The free-style widget: its apps on a circle or on grid cells (ShapeView and the style's
 * adapter). Without apps its slots open the app picker; once it has apps they launch them. The
 * style and the apps are kept under the widget's settings key.
 */
public class WidgetView extends FrameLayout {
    public static final String PREFS = "free_style_widget";
    private final int configId;
    private final ShapeView shapeView;
    private final ShapeView.ShapeAdapter adapter;

    public WidgetView(Context context, int configId) {
        super(context);
        this.configId = configId;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        adapter = "grid".equals(prefs.getString("style_" + configId, null))
                ? new FreeStyleGridAdapter(context) : new FreeStyleCircleAdapter(context);
        adapter.setItemCount(adapter.getPreferredCount());
        adapter.setWidgetView(this);
        shapeView = new ShapeView(context, null);
        shapeView.setScale(1f);
        shapeView.setAdapter(adapter);
        addView(shapeView);
        List<ComponentName> apps = new ArrayList<>();
        for (String app : prefs.getString("apps_" + configId, "").split(";")) {
            if (!app.isEmpty()) {
                apps.add(ComponentName.unflattenFromString(app));
            }
        }
        showApps(apps);
    }

    /** The apps picked for the widget, kept and shown. */
    public void setApps(List<ComponentName> apps) {
        StringBuilder flat = new StringBuilder();
        for (ComponentName app : apps) {
            flat.append(app.flattenToString()).append(';');
        }
        getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("apps_" + configId, flat.toString()).apply();
        showApps(apps);
    }

    private void showApps(List<ComponentName> apps) {
        List<FreeStyleAppInfo> infos = new ArrayList<>();
        for (int i = 0; i < apps.size() && i < adapter.getItemCount(); i++) {
            infos.add(new FreeStyleAppInfo(apps.get(i), i));
        }
        adapter.setApps(infos);
        if (!infos.isEmpty()) {
            adapter.setExpanded();
        }
        shapeView.refreshChildren();
    }

    /** The app picker's answer comes back to the widget that was touched last. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getContext() instanceof Launcher) {
            ((Launcher) getContext()).freeStyleWidgetView = this;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
