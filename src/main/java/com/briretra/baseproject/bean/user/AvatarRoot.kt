/*
 * Mutable holder for a list of AvatarInfo entries, an image URL and a page count.
 */
package com.briretra.baseproject.bean.user

data class AvatarRoot(
    var list: List<AvatarInfo>,
    var imageUrl: String,
    var page_count: Int
)
