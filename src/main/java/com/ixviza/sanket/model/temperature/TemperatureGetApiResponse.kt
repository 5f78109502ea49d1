/*
 * Wraps the temperature records from a JSON data array. The list is empty by default.
 */
package com.ixviza.sanket.model.temperature

import com.google.gson.annotations.SerializedName

data class TemperatureGetApiResponse(
        @SerializedName("data")
        var data: List<TemperatureData> = listOf()
)
