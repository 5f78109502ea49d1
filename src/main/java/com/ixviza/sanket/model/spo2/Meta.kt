/*
 * Carries creation and modification date strings for a record or a request.
 */
package com.ixviza.sanket.model.spo2

import com.google.gson.annotations.SerializedName

data class Meta(
    @field:SerializedName("creationDate")
    var creationDate: String = "",
    @field:SerializedName("modificationDate")
    var modificationDate: String = ""
)
