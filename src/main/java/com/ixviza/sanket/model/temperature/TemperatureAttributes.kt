/*
 * Uses the same JSON keys as Attributes, but reads temp and tempArray as Double, so a reading such
 * as 36.6 keeps its fraction.
 */
package com.ixviza.sanket.model.temperature

import com.google.gson.annotations.SerializedName

/**
 * All other fields match Attributes field for field, and every parameter has a default, so Gson
 * builds instances through the no-argument constructor and leaves any key missing from the JSON at
 * its empty value.
 */
data class TemperatureAttributes(
    @SerializedName("appVersion")
    var appVersion: String = "",
    @SerializedName("batteryLevel")
    var batteryLevel: Int = 0,
    @SerializedName("createdTs")
    var createdTs: String = "",
    @SerializedName("deviceId")
    var deviceId: String = "",
    @SerializedName("firmwareVersion")
    var firmwareVersion: String = "",
    @SerializedName("osVersion")
    var osVersion: String = "",
    @SerializedName("phoneModel")
    var phoneModel: String = "",
    @SerializedName("temp")
    var temp: Double = 0.0,
    @SerializedName("tempArray")
    var tempArray: List<Double> = listOf(),
    @SerializedName("username")
    var username: String = ""
)
