/*
 * Inflates the detail title bar layout into this RelativeLayout and sends back-button clicks to a
 * ClickRouter.
 */
package com.welrovan.theme.store.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.welrovan.os14.launcher.ClickRouter
import com.welrovan.theme.R
import databinding.DetailTitleBarLayoutBinding

class DetailTitleBar @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {
  init {
    // With this as parent and attachToRoot true, the inflated layout becomes a child of the bar
    // itself.
    val binding: DetailTitleBarLayoutBinding = DataBindingUtil
        .inflate(LayoutInflater.from(context), R.layout.detail_title_bar_layout, this, true)
    binding.backButton.setOnClickListener(ClickRouter(context, 3))
  }

  companion object {
    const val INITIAL_STATE = 0
  }
}
