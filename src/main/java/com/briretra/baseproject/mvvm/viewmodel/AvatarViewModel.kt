/*
 * Runs three avatar and user requests for the UI. Each passes the caller's map to one shared
 * AvatarModel inside launchFlow. The model's result goes to the resp callback, and on failure
 * error is called with one fixed string whatever the cause.
 */
package com.briretra.baseproject.mvvm.viewmodel

import com.briretra.baseproject.base.mvvm.BaseViewModel
import com.briretra.baseproject.bean.user.AvatarRoot
import com.briretra.baseproject.bean.user.User
import com.briretra.baseproject.mvvm.repository.AvatarModel

class AvatarViewModel : BaseViewModel() {

    /**
     * One model instance serves every call made through this view model.
     */
    private val mAvatarModel: AvatarModel = AvatarModel()

    fun loadServerAvatars(
        map: HashMap<String, String>,
        error: (String) -> Unit,
        resp: (AvatarRoot?) -> Unit
    ) {
        launchFlow({
            mAvatarModel.loadAvatars(map)
        }, {
            // The result type is nullable, so resp must cope with null.
            resp.invoke(it)
        }, { error.invoke("") })
    }


    fun loadUserInfo(
        map: HashMap<String, String>,
        error: (String) -> Unit,
        resp: (User?) -> Unit
    ) {
        launchFlow({
            mAvatarModel.loadUserInfo(map)
        }, {
            resp.invoke(it)
        }, { error.invoke("") })
    }


    fun saveAvatarToServer(
        map: HashMap<String, String>,
        error: (String) -> Unit,
        resp: (Any?) -> Unit
    ) {
        launchFlow({
            // Unlike the two loaders, this passes its result on untyped as Any?.
            mAvatarModel.saveImage(map)
        }, {
            resp.invoke(it)
        }, { error.invoke("") })
    }


}
