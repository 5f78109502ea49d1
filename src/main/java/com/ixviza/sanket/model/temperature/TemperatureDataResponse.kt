/*
 * Wraps one temperature record read from a JSON data object.
 */
package com.ixviza.sanket.model.temperature

import com.google.gson.annotations.SerializedName

data class TemperatureDataResponse(
        @SerializedName("data")
        var temperatureData: TemperatureData=TemperatureData()
)
