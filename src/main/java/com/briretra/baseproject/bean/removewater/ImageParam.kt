/*
 * Mutable holder for a token, image key, mask key and task id, all strings.
 */
package com.briretra.baseproject.bean.removewater

data class ImageParam(
    var token: String,
    var image_key: String,
    var mask_key: String,
    var task_id: String
)
