/*
 * Shows the theme feed as the single page of a tabbed pager. onCreate loads the theme config when
 * this app is the default launcher, and otherwise shows a dialog that cannot be dismissed without
 * pressing OK. onCreateView builds the feed, tab and pager. It also registers ThemeChangeReceiver,
 * so install and uninstall broadcasts refresh the feed. The receiver field is replaced each time
 * the view is built and is unregistered in onDestroy.
 */
package com.welrovan.theme.store.fragment

import app.ui.action.PagerViewAdapter
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.media.b_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.theme.BaseFragment
import com.welrovan.os14.launcher.DialogClickListener
import com.welrovan.theme.store.R
import com.welrovan.theme.store.config.ThemeConfigService
import com.welrovan.theme.store.view.ThemeFeedView
import databinding.ThemeFragmentBinding
import listener.GoButtonClickListener
import util.DefaultLauncherChecker

class ThemeListFragment : BaseFragment() {

    /**
     * Emptied by clearCache each time the view is destroyed.
     */
    private val cache = LinkedHashMap<Any, Any>()

    lateinit var binding: ThemeFragmentBinding
    lateinit var themeFeedView: ThemeFeedView

    lateinit var receiver: BroadcastReceiver

    override fun clearCache() {
        cache.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (DefaultLauncherChecker.isDefault(context)) {
            ThemeConfigService.load(context)
        } else {
            val activity = lifecycleActivity
            if (activity != null) {
                AlertDialog.Builder(activity)
                    .setMessage(R.string.choose_default_target_launcher)
                    .setCancelable(false)
                    .setPositiveButton(
                        R.string.ok,
                        DialogClickListener(activity, 1)
                    )
                    .show()
            }
        }
        val activity = lifecycleActivity
        if (activity != null) {
            val w = activity.window
            if (w != null) {
                // Drops the window background drawable, so only the fragment's layout paints the
                // background.
                w.setBackgroundDrawable(null)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.theme_fragment,
            container,
            false
        )
        // context!! throws if the fragment is not attached.
        themeFeedView = ThemeFeedView(context!!, null)
        binding.tabLayout.addTab(INITIAL_PAGE, getString(R.string.category_home), b_2())
        binding.tabLayout.setCurrentTab(INITIAL_PAGE)
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // The feed is started before it is handed to the pager.
        themeFeedView.onStart()

        val views: ArrayList<View> = ArrayList()
        views.add(themeFeedView)
        binding.viewPager.setAdapter(PagerViewAdapter(views))
        // When the view is rebuilt, the previous receiver is unregistered first, so the fragment
        // does not hold two registrations. An error from an already unregistered receiver is
        // swallowed.
        if (this::receiver.isInitialized) {
            try {
                context?.unregisterReceiver(receiver)
            } catch (ignore: Exception) {
            }
        }
        receiver = ThemeChangeReceiver(this)
        val context = context
        if (context != null) {
            // One receiver is registered under two filters, and a single unregisterReceiver call
            // removes both.
            context.registerReceiver(receiver, IntentFilter("com.welrovan.themeaction_uninstalled_theme"))
            context.registerReceiver(receiver, IntentFilter("com.welrovan.themeaction_installed_theme"))
        }

        binding.progressBar.setVisibility(View.GONE)
        binding.goButton.setOnClickListener(GoButtonClickListener(this, 3))
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // If onCreateView never ran, reading the lateinit receiver throws
        // UninitializedPropertyAccessException, which this catch swallows.
        try {
            val context = context
            if (context != null) {
                context.unregisterReceiver(receiver)
            }
        } catch (ignore: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    companion object {

        /**
         * Index of the only tab and pager page.
         */
        const val INITIAL_PAGE = 0
    }
}
