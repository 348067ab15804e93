// Stand-in for the Kotlin Android Extensions compiler plugin's generated code: the views of layout activity_puzzle_sort by id.
package kotlinx.android.synthetic.main.activity_puzzle_sort

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briretra.pictureedit.R

/**
 * Refetches on each access, throws if missing; the plugin caches per activity, returning null.
 */
val Activity.mBackView: ImageView get() = findViewById<ImageView>(R.id.mBackView)!!
val Activity.mTopLine: View get() = findViewById<View>(R.id.mTopLine)!!
val Activity.mTopTitle: TextView get() = findViewById<TextView>(R.id.mTopTitle)!!
val Activity.mTopBarLayout: RelativeLayout get() = findViewById<RelativeLayout>(R.id.mTopBarLayout)!!
val Activity.mSortClose: TextView get() = findViewById<TextView>(R.id.mSortClose)!!
val Activity.mSortPreview: TextView get() = findViewById<TextView>(R.id.mSortPreview)!!
val Activity.mSortComplete: TextView get() = findViewById<TextView>(R.id.mSortComplete)!!
val Activity.mSortList: RecyclerView get() = findViewById<RecyclerView>(R.id.mSortList)!!
