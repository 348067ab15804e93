package config

import com.briretra.baseproject.utils.AppUtil

/**
 * The app's version name, sent with every request as current_version.
 */
object AppVersionInfo {
    val versionName: String
        get() = AppUtil.getAppVersionName()
}
