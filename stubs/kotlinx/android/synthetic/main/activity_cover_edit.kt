// Stand-in for the Kotlin Android Extensions compiler plugin's generated code: the views of layout activity_cover_edit by id.
package kotlinx.android.synthetic.main.activity_cover_edit

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briretra.pictureedit.widgets.FontStyleLayout
import com.briretra.pictureedit.widgets.colorpicker.ColorPickerView
import me.minetsh.imaging.view.IMGView
import com.briretra.pictureedit.R

/**
 * Calls findViewById on every access and throws when the id is missing, whereas the plugin caches
 * views per activity and returns null.
 */
val Activity.mBackView: ImageView get() = findViewById<ImageView>(R.id.mBackView)!!
val Activity.mTopLine: View get() = findViewById<View>(R.id.mTopLine)!!
val Activity.mTopTitle: TextView get() = findViewById<TextView>(R.id.mTopTitle)!!
val Activity.mTopBarLayout: RelativeLayout get() = findViewById<RelativeLayout>(R.id.mTopBarLayout)!!
val Activity.mCoverSave: TextView get() = findViewById<TextView>(R.id.mCoverSave)!!
val Activity.mContainerLayout: FrameLayout get() = findViewById<FrameLayout>(R.id.mContainerLayout)!!
val Activity.mIMGView: IMGView get() = findViewById<IMGView>(R.id.mIMGView)!!
val Activity.mEditFunList: RecyclerView get() = findViewById<RecyclerView>(R.id.mEditFunList)!!
val Activity.mFontStyleLayout: FontStyleLayout get() = findViewById<FontStyleLayout>(R.id.mFontStyleLayout)!!
val Activity.mColorPickerView: ColorPickerView get() = findViewById<ColorPickerView>(R.id.mColorPickerView)!!
