/*
 * Packs a list of temperature records with include and meta blocks. Gson writes them under the
 * data, include and meta keys.
 */
package com.ixviza.sanket.model.temperature

import com.google.gson.annotations.SerializedName

data class TemperatureDataRequest(
        @SerializedName("data")
        var data: List<TemperatureData> = listOf(),
        @SerializedName("include")
        var temperatureInclude: TemperatureInclude=TemperatureInclude(),
        @SerializedName("meta")
        var temperatureMeta: TemperatureMeta=TemperatureMeta()
)
