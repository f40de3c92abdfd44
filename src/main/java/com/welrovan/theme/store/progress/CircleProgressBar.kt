/*
 * Shows a ProgressBar through a CircleProgressDrawable whose colors and stroke width come from XML
 * attributes, falling back to app resources. Construction reads the attributes, then builds the
 * drawable and installs it for the current mode. After that, each setProgress call copies the
 * value as percent text into an optional TextView that setProgressText supplies.
 */
package com.welrovan.theme.store.progress

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.welrovan.theme.R
import graphics.CircleProgressDrawable

class CircleProgressBar @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  def: Int = 0
) : ProgressBar(context, attrs, def) {
  private var progressColor = 0
  private var trackColor = 0
  private var strokeWidth = 0f
  private var maxValue = 0
  private var progressText: TextView? = null
  fun setProgressText(progressText: TextView?) {
    this.progressText = progressText
  }

  override fun setProgress(progress: Int) {
    super.setProgress(progress)
    // The text changes only once a TextView has been attached, so calls made before
    // setProgressText show nothing.
    if (progressText != null) progressText!!.text = "$progress%"
    // Reaching max hides the TextView's parent, for example setProgress(100) with max 100; nothing
    // here makes it visible again.
    if (progress == max) (progressText?.parent as? View)?.visibility = GONE
  }

  init {
    val attributes = context.obtainStyledAttributes(
      attrs,
      R.styleable.CircleProgressBar, def, 0
    )

    attributes.getInteger(R.styleable.CircleProgressBar_max, 0)
    progressColor = attributes.getColor(
      R.styleable.CircleProgressBar_progressColor,
      ResourcesCompat.getColor(context.resources, R.color.circle_progress, null /* theme */)
    )
    trackColor = attributes.getColor(
      R.styleable.CircleProgressBar_trackColor,
      ResourcesCompat.getColor(
        context.resources, R.color.circle_progress_track, null /* theme */
      )
    )
    strokeWidth = attributes.getDimension(
      R.styleable.CircleProgressBar_strokeWidth,
      context.resources.getDimension(R.dimen.glow_corner_5)
    )
    maxValue = attributes.getInt(
      R.styleable.CircleProgressBar_max,
      100
    )
    val drawable = CircleProgressDrawable(context, isIndeterminate)
    // The drawable is built for whichever mode the inherited isIndeterminate reports; in
    // determinate mode max comes from the attribute, defaulting to 100, and progress starts at 0.
    if (isIndeterminate) {
      setIndeterminateDrawable(drawable)
    } else {
      progressDrawable = drawable
      max = maxValue
      progress = 0
    }
    drawable.setProgressColor(progressColor)
    drawable.setTrackColor(trackColor)
    drawable.setStrokeWidth(strokeWidth)
    attributes.recycle()
  }
}
