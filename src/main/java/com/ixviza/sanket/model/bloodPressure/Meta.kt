/*
 * Holds the same two date strings as BPMeta, and a missing key leaves its string empty.
 */
package com.ixviza.sanket.model.bloodPressure

import com.google.gson.annotations.SerializedName

data class Meta(
    @field:SerializedName("creationDate")
    var creationDate: String = "",
    @field:SerializedName("modificationDate")
    var modificationDate: String = ""
)
