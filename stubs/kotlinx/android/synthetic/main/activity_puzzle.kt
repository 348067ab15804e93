// Stand-in for the Kotlin Android Extensions compiler plugin's generated code: the views of layout activity_puzzle by id.
package kotlinx.android.synthetic.main.activity_puzzle

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briretra.pictureedit.R

/**
 * Every access runs findViewById again and the !! throws when no view has the id; the plugin's
 * properties cache each lookup per activity and give null instead.
 */
val Activity.mRootLayout: RelativeLayout get() = findViewById<RelativeLayout>(R.id.mRootLayout)!!
val Activity.mTopLayout: RelativeLayout get() = findViewById<RelativeLayout>(R.id.mTopLayout)!!
val Activity.mPuzzleBack: ImageView get() = findViewById<ImageView>(R.id.mPuzzleBack)!!
val Activity.mPuzzleSave: TextView get() = findViewById<TextView>(R.id.mPuzzleSave)!!
val Activity.mPuzzleOpen: ImageView get() = findViewById<ImageView>(R.id.mPuzzleOpen)!!
val Activity.mPuzzleToolLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.mPuzzleToolLayout)!!
val Activity.mPuzzleReplace: TextView get() = findViewById<TextView>(R.id.mPuzzleReplace)!!
val Activity.mPuzzleRotate: TextView get() = findViewById<TextView>(R.id.mPuzzleRotate)!!
val Activity.mPuzzleEffect: TextView get() = findViewById<TextView>(R.id.mPuzzleEffect)!!
val Activity.mSortLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.mSortLayout)!!
val Activity.mEffectLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.mEffectLayout)!!
val Activity.mEffectClose: ImageView get() = findViewById<ImageView>(R.id.mEffectClose)!!
val Activity.mEffectList: RecyclerView get() = findViewById<RecyclerView>(R.id.mEffectList)!!
val Activity.mPuzzleBotLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.mPuzzleBotLayout)!!
val Activity.mBotChildLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.mBotChildLayout)!!
val Activity.mPuzzleTitleList: RecyclerView get() = findViewById<RecyclerView>(R.id.mPuzzleTitleList)!!
val Activity.mPuzzleTypeList: RecyclerView get() = findViewById<RecyclerView>(R.id.mPuzzleTypeList)!!
