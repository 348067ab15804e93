// Stand-in for the Kotlin Android Extensions compiler plugin's generated code: the views of layout activity_main by id.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.briretra.pictureedit.R
import com.briretra.pictureedit.widgets.MyNavigationBar

val Activity.mViewPager: ViewPager get() = findViewById<ViewPager>(R.id.mViewPager)!!
val Activity.mMyNavigationBar: MyNavigationBar get() = findViewById<MyNavigationBar>(R.id.mMyNavigationBar)!!
