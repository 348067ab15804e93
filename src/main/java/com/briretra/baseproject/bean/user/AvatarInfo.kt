/*
 * Mutable holder pairing an avatar string with whether it has been clicked.
 */
package com.briretra.baseproject.bean.user

data class AvatarInfo(
    var avatar: String,
    var isClicked: Boolean
)
