// Stand-in for the Kotlin Android Extensions compiler plugin's generated code: the views of layout activity_privacy by id.
package kotlinx.android.synthetic.main.activity_privacy

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.briretra.pictureedit.R

/**
 * Looks up each access, throws if absent; the plugin caches views and yields null.
 */
val Activity.mPermissionToastLayout: View get() = findViewById<View>(R.id.mPermissionToastLayout)!!
val Activity.privacy_agree: TextView get() = findViewById<TextView>(R.id.privacy_agree)!!
val Activity.privacy_refuse: TextView get() = findViewById<TextView>(R.id.privacy_refuse)!!
val Activity.mPrivacyDealView: ImageView get() = findViewById<ImageView>(R.id.mPrivacyDealView)!!
val Activity.mPrivacyToast: TextView get() = findViewById<TextView>(R.id.mPrivacyToast)!!
val Activity.mPrivacyDeal: TextView get() = findViewById<TextView>(R.id.mPrivacyDeal)!!
val Activity.mAppLogo: ImageView get() = findViewById<ImageView>(R.id.mAppLogo)!!
