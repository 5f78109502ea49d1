/*
 * Holds one temperature record mapped by Gson: attributes, id, meta dates and type. Every field
 * has a default, so JSON fields that are absent keep their defaults.
 */
package com.ixviza.sanket.model.temperature

import com.google.gson.annotations.SerializedName

data class TemperatureData(
        @SerializedName("attributes")
        var temperatureAttributes: TemperatureAttributes = TemperatureAttributes(),
        @SerializedName("id")
        var id: String = "",
        @SerializedName("meta")
        var temperatureMeta: TemperatureMeta = TemperatureMeta(),
        @SerializedName("type")
        var type: String = ""
)
