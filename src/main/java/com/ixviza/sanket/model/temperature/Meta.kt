/*
 * Holds a record's creation and modification dates as raw strings, without parsing.
 */
package com.ixviza.sanket.model.temperature

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("creationDate")
    var creationDate: String = "",
    @SerializedName("modificationDate")
    var modificationDate: String = ""
)
