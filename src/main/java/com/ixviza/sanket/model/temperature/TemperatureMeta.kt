/*
 * Keeps creation and modification dates as unparsed strings. Both records and requests embed it.
 */
package com.ixviza.sanket.model.temperature

import com.google.gson.annotations.SerializedName

data class TemperatureMeta(
        @SerializedName("creationDate")
        var creationDate: String ="",
        @SerializedName("modificationDate")
        var modificationDate: String =""
)
