/*
 * Shows one theme's details: a snapping horizontal strip of preview images, its name, size and
 * like count, a download button, and a two-column grid of up to ten recommended themes. onCreate
 * reads the ThemeDataBeans stored under "theme_data", which is the key Navigator.start writes, and
 * binds the header views. It then runs loadRecommendedThemes on an IO coroutine; that function
 * parses the theme config, picks and shuffles candidates, and swaps them into recommendBeans on
 * the UI thread. DownloadTask streams the theme zip to disk, drives the button's progress through
 * ProgressFileOutputStream and onProgressUpdate, and on success starts an UnzipTask into
 * ThemeStorage.THEME_PATH. Toggling a favorite in the grid updates both the bean and the like
 * count and favorite state kept by ThemeApplyHelper.
 */
package com.welrovan.theme.store

import analytics.EventLogger
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.tortadex.views.DownloadProgressButton
import com.welrovan.os14.launcher.ClickRouter
import com.welrovan.theme.R
import databinding.ThemeDetailLayoutBinding
import databinding.ThemeLatestViewItemBinding
import databinding.ThemePreviewItemBinding
import com.welrovan.theme.store.beans.ThemeDataBeans
import com.welrovan.theme.store.config.ThemeConfigService
import com.welrovan.theme.store.view.ThemeDetailHeaderBehavior
import widget.RoundedImageTransform
import prefs.ThemeApplyHelper
import image.loader.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import listener.GoButtonClickListener
import util.CacheModeUtil
import parser.JsonListParser
import storage.ThemeStorage
import util.DensityUtils
import utils.UnzipTask
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.util.Collections
import org.json.JSONObject

class ThemeDetailActivity : AppCompatActivity() {

	/**
	 * Assigned in onCreate; DownloadTask and both adapters use it, so none of them may run before
	 * onCreate.
	 */
	lateinit var binding: ThemeDetailLayoutBinding
	/**
	 * Comes from the launching intent in onCreate; isThemeDownloaded, startDownload and
	 * PreviewAdapter all read it.
	 */
	lateinit var dataBean: ThemeDataBeans
	/**
	 * Changed only inside runOnUiThread in loadRecommendedThemes; RecommendAdapter and its item
	 * decoration read it directly as their data source.
	 */
	val recommendBeans = ArrayList<ThemeDataBeans>()
	/**
	 * Pixel gutter for the recommendation grid, read from common_margin_page in onCreate before
	 * the grid is laid out.
	 */
	var spacing = 0
		private set

	/**
	 * Offline it only shows a toast. Online it runs the task on the thread pool executor instead
	 * of AsyncTask's serial default, so it does not wait behind other queued tasks.
	 */
	fun startDownload() {
		if (CacheModeUtil.isNetworkAvailable()){
			DownloadTask(dataBean.zipUrl,dataBean.mImgFilePath,this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
		}else{
			Toast.makeText(this@ThemeDetailActivity,R.string.network_error,Toast.LENGTH_LONG).show()
		}
	}

	/**
	 * Joins the two strings with no separator, so mImgFilePath must end in one; for example
	 * "/x/themes/" plus "Ocean" checks "/x/themes/Ocean".
	 */
	val isThemeDownloaded : Boolean
		get() = File(dataBean.mImgFilePath+dataBean.themeName).exists()


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Makes the status bar transparent and lets the window draw its background, so the header
		// content shows behind it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
			window.statusBarColor = Color.TRANSPARENT
		}
		spacing = resources.getDimension(R.dimen.common_margin_page).toInt()

		intent.getBooleanExtra("back_to_store", false)
		// A missing or wrongly typed extra makes this cast throw, and the activity fails to start.
		dataBean = intent.getSerializableExtra("theme_data") as ThemeDataBeans
		binding = DataBindingUtil.setContentView(this,R.layout.theme_detail_layout)
		val adapter = PreviewAdapter(this)
		binding.previewList.setAdapter(adapter)
		binding.previewList.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL,false))

		// The list needs CoordinatorLayout params before a behavior can attach; the copy only
		// takes effect once it is assigned back two lines below.
		val lay = CoordinatorLayout.LayoutParams(binding.previewList.layoutParams)
		lay.behavior = ThemeDetailHeaderBehavior(this, null)

		binding.previewList.layoutParams = lay
		// Snaps the strip so it settles on one preview after each fling.
		val linearSnapHelper = PagerSnapHelper()
		linearSnapHelper.attachToRecyclerView(binding.previewList)
		binding.previewList.addItemDecoration(adapter.itemDecoration)

		binding.themeName.text = dataBean.themeName
		// Prints the raw Double with "M" appended, so 12.5 is shown as "12.5M".
		binding.themeSize.text = dataBean.zipSize.toString() + "M"
		binding.likeNum.text = dataBean.likeCount.toString()
		// Set once from the bean's flag; this screen does not change the icon later.
		if(dataBean.isFavorite) binding.likeIcon.setImageResource(R.drawable.liked) else binding.likeIcon.setImageResource(R.drawable.like)
		binding.likeIcon.setOnClickListener(GoButtonClickListener(this, 1))

		//详情推荐列表
		val recommendAdapter = RecommendAdapter(this)
		binding.recommendList.adapter = recommendAdapter
		binding.recommendList.addItemDecoration(recommendAdapter.itemDecoration)
		binding.recommendList.layoutManager = recommendAdapter.layoutManager
		// Load the recommendations in the background, then refresh the list on the main thread
		GlobalScope.async(Dispatchers.IO) {
			loadRecommendedThemes(this@ThemeDetailActivity)
		}.invokeOnCompletion { e ->
			GlobalScope.launch(Dispatchers.Main) {
				recommendAdapter.notifyDataSetChanged()
			}
		}

		val topOffset = resources.getDimensionPixelOffset(R.dimen.theme_detail_content_top_offset)
		val peekOffset = resources.getDimensionPixelOffset(R.dimen.theme_detail_peek_offset)
		val bottomPadding = resources.getDimensionPixelOffset(R.dimen.common_page_margin)

		// Adds all three offsets on top of the existing top padding, so the first previews start
		// below the header; for example 200 + 40 + 16 pushes them down 256 px.
		val totalPadding = topOffset + peekOffset + bottomPadding
		binding.previewList.setPadding(
			binding.previewList.paddingLeft,
			binding.previewList.paddingTop + totalPadding,
			binding.previewList.paddingRight,
			binding.previewList.paddingBottom)

		// A theme file already on disk switches the button text from download to apply.
		if (isThemeDownloaded)
			binding.downloadButton.setCurrentText(resources.getString(R.string.apply))

		binding.downloadButton.setOnClickListener(ClickRouter(this, 1))
	}

	/**
	 * Shows the bean's previews starting from index 1, so item p shows previews[p + 1]. There are
	 * always at least two items, and any item with no matching image gets a placeholder drawable.
	 */
	inner class PreviewAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

		private val itemWidth: Int = context.resources.getDimension(R.dimen.theme_detail_preview_width).toInt()
		private val itemHeight: Int = context.resources.getDimension(R.dimen.theme_detail_preview_height).toInt()
		val edgeMargin: Int = context.resources.getDimension(R.dimen.common_margin_page).toInt()
		val itemGap: Int = context.resources.getDimension(R.dimen.theme_detail_preview_gap).toInt()

		/**
		 * The first item gets edgeMargin on its left and the last item gets it on its right; inner
		 * neighbours are 2 × itemGap apart. Because itemCount is at least 2, the first and last
		 * branches never hit the same item.
		 */
		val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {

			override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
				super.getItemOffsets(outRect, view, parent, state)
				// During removal animations this can be NO_POSITION (-1), which falls into the
				// else branch.
				val position = parent.getChildAdapterPosition(view)
				when {
					position == 0 -> {
						outRect.left = edgeMargin
						outRect.right = itemGap
					}
					position == itemCount - 1 -> {
						outRect.left = itemGap
						outRect.right = edgeMargin
					}
					else -> {
						outRect.left = itemGap
						outRect.right = itemGap
					}
				}
				outRect.top = itemGap
				outRect.bottom = itemGap
			}
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			val previewBinding = DataBindingUtil.inflate<ThemePreviewItemBinding>(
				LayoutInflater.from(this@ThemeDetailActivity), 
				R.layout.theme_preview_item,
				parent, 
				false
			)
			return PreviewViewHolder(previewBinding)
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			val detailHolder = holder as PreviewViewHolder
			// Reuses or creates the params so every card has the fixed itemWidth × itemHeight,
			// whatever the item layout declares.
			var lp: ViewGroup.LayoutParams? = detailHolder.binding.root.layoutParams

			if (lp == null) {
				lp = RecyclerView.LayoutParams(itemWidth, itemHeight)
			} else {
				lp.width = itemWidth
				lp.height = itemHeight
			}
			detailHolder.binding.root.layoutParams = lp

			// With 3 previews, items 0 and 1 load previews[1] and previews[2]. With 1 preview,
			// both items get the placeholder.
			if ((position+1) >= dataBean.previews.size){
				detailHolder.binding.previewImage.setImageDrawable(RoundedImageTransform(detailHolder.binding.previewImage))
				return
			}
			ImageLoader.getPicasso(this@ThemeDetailActivity)
				.load(dataBean.previews[position+1]).run {
					transform(RoundedImageTransform(detailHolder.binding.previewImage))
					this.into(detailHolder.binding.previewImage, null)
				}
		}

		override fun getItemCount(): Int {
			// Equals max(2, previews.size - 1); for example 5 previews give 4 items, and 0 or 1
			// preview gives 2.
			return if (2 >= (dataBean.previews.size-1)) 2 else (dataBean.previews.size-1)
		}
	}

	class PreviewViewHolder(val binding: ThemePreviewItemBinding) : RecyclerView.ViewHolder(binding.root)

	/**
	 * Binds recommendBeans into a two-column grid; taps go through the companion's openDetail and
	 * toggleFavorite.
	 */
	inner class RecommendAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

		/**
		 * Two spans, so even positions sit in the left column, which is what the decoration
		 * assumes.
		 */
		val layoutManager: GridLayoutManager = GridLayoutManager(context, 2)

		val itemDecoration: RecyclerView.ItemDecoration = object: RecyclerView.ItemDecoration() {
			override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
				super.getItemOffsets(outRect, view, parent, state)
				val position = parent.getChildAdapterPosition(view)
				// Arguments are left, top, right, bottom. Outer edges get the full spacing and
				// each inner gutter gets two halves. The first row gets no top, and the last two
				// positions get 100 dp at the bottom. With spacing 16 and six items, position 0
				// gets (16, 0, 8, 8) and position 3 gets (8, 8, 16, 8).
				outRect.set(if (position % 2 == 0) spacing else spacing / 2,
					if (position < 2) 0 else spacing / 2,
					if (position % 2 == 0) spacing / 2 else spacing,
					if (position == (recommendBeans.size - 1) || position == (recommendBeans.size - 2))
						(DensityUtils.dip2px(context, 100.0f)) else spacing / 2)
			}
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			val detailBinding = DataBindingUtil.inflate<ThemeLatestViewItemBinding>(
				LayoutInflater.from(context), 
				R.layout.theme_latest_view_item, 
				parent, 
				false
			)
			return RecommendViewHolder(detailBinding)
		}

		@SuppressLint("SetTextI18n")
		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			val detailHolder = holder as RecommendViewHolder
			val binding = detailHolder.binding as ThemeLatestViewItemBinding

			detailHolder.itemView.layoutParams
			// Indexing is safe because the list is replaced only on the main thread and is
			// immediately followed by notifyDataSetChanged.
			val bean = recommendBeans[position]

			bean.previewUrl?.let { it ->
				ImageLoader.getPicasso(context).load(it).run {
					transform(RoundedImageTransform(binding.cover))
					this.into(binding.cover, null)
				}
			}

			binding.primeBadge.visibility = if (bean.primeTag) View.VISIBLE else View.GONE

			// The stored count wins only when it is 0 or 1 above the server value, which covers
			// the user's own like. Otherwise the server value is shown and written back. For
			// example, server 40 and stored 41 shows 41, while server 45 and stored 41 shows 45
			// and stores 45.
			val favCount = ThemeApplyHelper.getLikeCount(context, bean.likeCount, bean.themeName)
			val temp = bean.likeCount

			var likeCount: Int
			if ((favCount - temp) == 0 || (favCount - temp) == 1) {
				likeCount = favCount
			} else {
				likeCount = temp
				ThemeApplyHelper.setLikeCount(context, likeCount, bean.themeName)
			}
			binding.likeCount.text = likeCount.toString()

			// The icon follows the favorite state stored by ThemeApplyHelper rather than
			// bean.isFavorite.
			binding.likeIcon.setSelected(ThemeApplyHelper.isFavorite(context, bean.themeName))
			binding.likeIcon.setImageResource(
				if (ThemeApplyHelper.isFavorite(context, bean.themeName)) 
					R.drawable.liked 
				else 
					R.drawable.like
			)

			binding.title.text = bean.themeName

			// Listeners are rebound on every bind, so a recycled row always acts on the bean it
			// currently shows.
			binding.actionArea.setOnClickListener { toggleFavorite(this@RecommendAdapter, bean, binding) }
			binding.root.setOnClickListener { openDetail(this@RecommendAdapter, bean) }
		}

		override fun getItemCount(): Int = recommendBeans.size

	}

	/**
	 * Keeps the binding under the general type, so onBindViewHolder casts it back to
	 * ThemeLatestViewItemBinding.
	 */
	class RecommendViewHolder(binding: ThemeLatestViewItemBinding) : RecyclerView.ViewHolder(binding.root) {
		val binding: ViewDataBinding = binding
	}

	/**
	 * Cannot be constructed; start is the only entry point.
	 */
	class Navigator private constructor() {
		companion object {
			@JvmStatic
			fun start(context: Context, bean: ThemeDataBeans) {
				val intent = Intent(context, ThemeDetailActivity::class.java)
				// NEW_TASK lets callers start the screen from a context that is not an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				val bundle = Bundle()
				bundle.putSerializable("theme_data", bean)
				intent.putExtras(bundle)
				context.startActivity(intent)
			}
		}
	}

	/**
	 * An inner class, so it updates the activity's downloadButton directly. totalLength is the
	 * server's content length, or -1 when the server does not send one. progress counts bytes
	 * written so far. failed tells onPostExecute which outcome to show.
	 */
	inner class DownloadTask(url: String?, path: String, ctx: Context?) : AsyncTask<Void?, Int?, Long>() {
		private val TAG = "DownLoaderTaskUtil"
		private var context : Context? = null
		private var totalLength = 0
		private lateinit var mUrl: URL
		private lateinit var mFile: File
		private var progress = 0
		private var failed = false

		/**
		 * The zip's file name is the last segment of the URL's file part; for example
		 * ".../t/ocean.zip" gives "ocean.zip". A null or malformed url leaves mUrl and mFile
		 * unset. doInBackground then throws on first use, and the catch marks the task failed.
		 */
		init {
			if(ctx != null){ context = ctx }
			if (!File(ThemeStorage.THEME_PATH).exists()){
				File(path).mkdirs()
			}
			try {
				mUrl = URL(url)
				val filename = File(mUrl.getFile()).name
				mFile = File(path,filename)
			}catch (e : Exception){
				e.printStackTrace()
			}
		}

		init {
			if(ctx != null){ context = ctx }
			if (!File(ThemeStorage.THEME_PATH).exists()){
				File(path).mkdirs()
			}
			try {
				mUrl = URL(url)
				val filename = File(mUrl.getFile()).name
				mFile = File(path,filename)
				val fileName = mUrl.getFile()
			}catch (e : Exception){
				e.printStackTrace()
			}
		}

		override fun onPreExecute() {
			// Runs on the main thread before doInBackground.
			binding.downloadButton.setState(DownloadProgressButton.STATE_DOWNLOADING)
		}

		/**
		 * Returns the number of bytes copied. Any exception sets failed instead of escaping the
		 * task.
		 */
		override fun doInBackground(vararg params: Void?): Long {
			var bytesCopied: Long = 0
			try {
				val conn = mUrl.openConnection()
				if (conn != null) {
					totalLength = conn.contentLength
					// available() is used as the local file's size. If it equals the server
					// length, the method returns 0 without setting failed, so onPostExecute still
					// treats the download as complete and unzips the existing file.
					if (mFile.exists()) {
						var currentSize: Long = 0L
						if (mFile.exists()) {
							val fileInput = FileInputStream(mFile)
							currentSize = fileInput.available().toLong()
							fileInput.close()
						}
						if (currentSize == totalLength.toLong()) {
							val filename = mFile.getName()
							return bytesCopied
						}
					}
					// Opening without append truncates a partial file of a different size, so each
					// retry starts from zero.
					val output = ProgressFileOutputStream(mFile)
					try {
						// This two-value update is ignored by onProgressUpdate, which only handles
						// single byte counts.
						publishProgress(0, totalLength / 1024)
						val input = conn.getInputStream()
						bytesCopied = copyStream(input, output).toLong()
						// A short copy counts as a failure only when the length is known; with -1
						// any byte count is accepted.
						if (bytesCopied != totalLength.toLong() && totalLength != -1) {
							Log.e(TAG, "Download incomplete bytesCopied=$bytesCopied, length$totalLength")
							failed = true
						}
					} finally {
						output.close()
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
				failed = true
			}
			return bytesCopied
		}

		@SuppressLint("ResourceAsColor")
		override fun onPostExecute(bytesCopied: Long?) {
			// Resets the button to its idle download state and shows the network error, so the
			// user can press it again.
			if (failed || !::mFile.isInitialized) {
				binding.downloadButton.setState(DownloadProgressButton.STATE_NORMAL)
				binding.downloadButton.setProgress(0)
				binding.downloadButton.setCurrentText(resources.getString(R.string.theme_download))
				Toast.makeText(this@ThemeDetailActivity, R.string.network_error, Toast.LENGTH_LONG).show()
				return
			}
			binding.downloadButton.setProgress(100)
			binding.downloadButton.setState(DownloadProgressButton.STATE_FINISH)

			binding.downloadButton.setCurrentText(resources.getString(R.string.apply))
			if(!isCancelled){
				val oldPath = mFile.getPath()
				val fileName = mFile.getName()
				// The unzip folder is named after the zip name up to its first dot; for example
				// "ocean.v2.zip" unzips into THEME_PATH + "ocean/".
				val unZipFiledirPath = ThemeStorage.THEME_PATH + fileName.split(".")[0] + "/"

				val unZipTask = UnzipTask(context,oldPath,unZipFiledirPath)
				unZipTask.execute()
			}
		}

		/**
		 * These accessors keep the running byte total that ProgressFileOutputStream updates on the
		 * background thread.
		 */
		private fun getProgress(): Int {
			return progress
		}

		private fun setProgress(progress: Int) {
			this.progress = progress
		}

		/**
		 * Lets ProgressFileOutputStream report through the task's publishProgress.
		 */
		private fun publishProgressSafe(vararg p: Int?) {
			publishProgress(*p)
		}

		/**
		 * A single value is the cumulative number of bytes. The percentage is worked out in Long
		 * because, for example, 30 MB × 100 already exceeds Int's range. It is skipped when the
		 * length is unknown.
		 */
		override fun onProgressUpdate(vararg values: Int?) {
			val progress = values[0]
			if (values.size == 1) {
				if (totalLength > 0) {
					binding.downloadButton.setProgress((values[0]!! * 100L / totalLength).toInt())
					binding.downloadButton.setProgressText("", values[0]!! * 100.0f / totalLength)
				}
			}
		}

		/**
		 * Any read or write error is swallowed and the partial count is returned; doInBackground
		 * catches the shortfall by comparing that count with totalLength. Closing both buffered
		 * wrappers also closes the connection stream and the file stream.
		 */
		private fun copyStream(input: InputStream, output: OutputStream): Int {
			val BUF_SIZE = 8192
			val buffer = ByteArray(BUF_SIZE)
			var totalBytesRead = 0
			var bis : BufferedInputStream? = null
			var bos : BufferedOutputStream? = null
			try {
				bis = BufferedInputStream(input, BUF_SIZE)
				bos = BufferedOutputStream(output, BUF_SIZE)
				var bytesRead: Int
				while (bis.read(buffer, 0, BUF_SIZE).also { bytesRead = it } != -1) {
					bos.write(buffer, 0, bytesRead)
					totalBytesRead += bytesRead
				}
				bos.flush()
			} catch(e: Exception) {
				e.printStackTrace()
			} finally {
				try {
					bos?.close()
					bis?.close()
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
			return totalBytesRead
		}



		/**
		 * The buffered writer passes data on in chunks of up to 8192 bytes, so progress is
		 * published about once per chunk rather than once per byte.
		 */
		private inner class ProgressFileOutputStream(file: File?) : FileOutputStream(file) {
			@Throws(IOException::class)
			override fun write(buffer: ByteArray, offset: Int, count: Int) {
				super.write(buffer, offset, count)
				setProgress(getProgress() + count)
				publishProgressSafe(getProgress())
			}
		}
	}


	companion object{
		/** The detail was opened from no particular list. */
		const val NO_VALUE = -1

		/**
		 * The adapter's context is this activity, so the new detail screen opens on top of the
		 * current one.
		 */
		fun openDetail(adapter: RecommendAdapter, bean: ThemeDataBeans) {
			Navigator.start(adapter.context, bean)
		}

		/**
		 * The branch depends on the stored favorite state, not on bean.isFavorite. The persisted
		 * count is updated together with the bean, so the next bind's reconciliation sees a
		 * difference of 0 and keeps it. The analytics event is logged only when adding; the
		 * animation plays in both cases.
		 */
		fun toggleFavorite(adapter: RecommendAdapter, bean: ThemeDataBeans, binding: ThemeLatestViewItemBinding){

			if (!ThemeApplyHelper.isFavorite(adapter.context, bean.themeName)) {
				binding.likeCount.text = (++bean.likeCount).toString()
				ThemeApplyHelper.addFavorite(adapter.context, bean)
				ThemeApplyHelper.setLikeCount(adapter.context, bean.likeCount, bean.themeName)
				binding.likeIcon.setImageResource(R.drawable.liked)
				bean.isFavorite = true

				EventLogger.logEvent(adapter.context, "theme_click_favorite")
				ThemeApplyHelper.setFavoriteState(adapter.context, bean.themeName, true)
			} else {
				ThemeApplyHelper.removeFavorite(adapter.context, bean)
				binding.likeCount.text = (--bean.likeCount).toString()
				ThemeApplyHelper.setLikeCount(adapter.context, bean.likeCount, bean.themeName)
				bean.isFavorite = false
				binding.likeIcon.setImageResource(R.drawable.like)
				ThemeApplyHelper.setFavoriteState(adapter.context, bean.themeName, false)
			}
			binding.likeIcon.startAnimation(AnimationUtils.loadAnimation(adapter.context, R.anim.favorite_animation))
		}

		/**
		 * Runs off the main thread. The current theme's tags, minus "Latest", are joined into one
		 * string, and a candidate matches if any of its tags is a substring of that string. For
		 * example, ["Latest","Dark","Neon"] becomes "DarkNeon", which matches a candidate tagged
		 * "Neon".
		 */
		fun loadRecommendedThemes(activity: ThemeDetailActivity) {
			val result = ArrayList<ThemeDataBeans>()
			val jsonString = ThemeConfigService.getThemeConfig()
			val trimmedTag = buildString {
				activity.dataBean.mTagCategory.forEach {
					if (it != "Latest") append(it)
				}
			}
			val categoryMatched = mutableListOf<ThemeDataBeans>()
			val generalPool = mutableListOf<ThemeDataBeans>()
			if(jsonString != null){
				JSONObject(jsonString).optJSONArray("themes")?.let {
					val len = it.length()
					for (i in 0 until len) {
						val json = it.get(i) as JSONObject
						val bean = ThemeDataBeans()
						bean.themeName = json.optString("theme_name")
						// Leaves the theme being shown out of its own recommendations.
						if (TextUtils.equals(bean.themeName, activity.dataBean.themeName)) continue
						bean.mImgFilePath = ThemeStorage.THEME_PATH
						bean.themeId = json.optInt("theme_id")
						bean.likeCount = json.optInt("theme_like")
						bean.zipSize = json.optDouble("zip_size")
						bean.primeTag = (json.optInt("prime_tag")) == 1

						json.optJSONArray("theme_preview")?.let { arr ->
							val size = arr.length()
							for (j in 0 until size) bean.previews.add(ThemeApplyHelper.resolveUrl(arr.getString(j)))
						}
						// The first resolved preview becomes the grid cover; a theme without
						// previews gets no previewUrl.
						if (JsonListParser.isNotEmpty(bean.previews)) bean.previewUrl = bean.previews[0]

						json.optJSONArray("tag_category")?.let { arr ->
							val len = arr.length()
							for (k in 0 until len) bean.mTagCategory.add(arr.get(k) as String)
						}
						// Values from both arrays go into mTagCategory for matching; only the
						// first category_name also becomes categoryName.
						json.optJSONArray("category_name")?.let { arr ->
							val len = arr.length()
							for (k in 0 until len) {
								bean.mTagCategory.add(arr.get(k) as String)
								if (k == 0) bean.categoryName = arr.get(k) as String
							}
						}

						bean.zipUrl = ThemeApplyHelper.resolveUrl(json.optString("zip_url"))
						bean.hasZipUrl = true
						bean.packageName = "com.welrovan.theme." + bean.themeName

						// The prefix "com.welrovan.theme." is 19 characters, so this gives back
						// themeName. The cache path is therefore the same file that
						// isThemeDownloaded checks.
						val imgName = bean.packageName.substring(19)
						val themeCache = File(bean.mImgFilePath + imgName)
						// Only themes that are not downloaded yet; those sharing a tag with this theme come first
						if (!themeCache.exists()) {
							val isMatched = bean.mTagCategory.any { tag -> trimmedTag.contains(tag, false) }

							if (isMatched) categoryMatched.add(bean)
							else generalPool.add(bean)
						}
					}
					// Up to 10 recommendations, filled up from the other themes if too few match
					Collections.shuffle(categoryMatched)
					val fetchCount = Math.min(10, categoryMatched.size)
					result.addAll(categoryMatched.subList(0, fetchCount))

					if (result.size < 10) {
						Collections.shuffle(generalPool)
						val needed = 10 - result.size
						val fillCount = Math.min(needed, generalPool.size)
						result.addAll(generalPool.subList(0, fillCount))
					}
					val total = result.size
				}
			}
			// The list is swapped and refreshed on the main thread. A null config still clears the
			// grid, because result stays empty.
			activity.runOnUiThread {
				activity.recommendBeans.clear()
				activity.recommendBeans.addAll(result)
				activity.binding.recommendList.adapter?.notifyDataSetChanged()
			}
		}

	}
}
