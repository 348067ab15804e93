// Stand-in for the Kotlin Android Extensions compiler plugin's generated code: the views of layout activity_album by id.
package kotlinx.android.synthetic.main.activity_album

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briretra.baseproject.widgets.LoadStatusLayout
import com.briretra.pictureedit.R

/**
 * Looks up on every access and throws if absent; the plugin caches each view per activity and
 * gives null.
 */
val Activity.mBackView: ImageView get() = findViewById<ImageView>(R.id.mBackView)!!
val Activity.mTopLine: View get() = findViewById<View>(R.id.mTopLine)!!
val Activity.mTopTitle: TextView get() = findViewById<TextView>(R.id.mTopTitle)!!
val Activity.mAlbumList: RecyclerView get() = findViewById<RecyclerView>(R.id.mAlbumList)!!
val Activity.mLoadingLayout: LoadStatusLayout get() = findViewById<LoadStatusLayout>(R.id.mLoadingLayout)!!
val Activity.mChooseLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.mChooseLayout)!!
val Activity.mAlbumChooseList: RecyclerView get() = findViewById<RecyclerView>(R.id.mAlbumChooseList)!!
val Activity.mPuzzleToast: TextView get() = findViewById<TextView>(R.id.mPuzzleToast)!!
val Activity.mPuzzleOpen: TextView get() = findViewById<TextView>(R.id.mPuzzleOpen)!!
