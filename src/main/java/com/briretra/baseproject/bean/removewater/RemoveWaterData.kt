/*
 * Mutable holder for a single download URL string.
 */
package com.briretra.baseproject.bean.removewater

data class RemoveWaterData(
    var downUrl: String
)
