package com.ixviza.sanket.model.temperature

import com.google.gson.annotations.SerializedName as c_2

/**
 * Same keys as Attributes, but temp and tempArray are Double, so a reading like 36.6 keeps its
 * fraction.
 */
data class TemperatureAttributes(
    @c_2("appVersion")
    var appVersion: String = "",
    @c_2("batteryLevel")
    var batteryLevel: Int = 0,
    @c_2("createdTs")
    var createdTs: String = "",
    @c_2("deviceId")
    var deviceId: String = "",
    @c_2("firmwareVersion")
    var firmwareVersion: String = "",
    @c_2("osVersion")
    var osVersion: String = "",
    @c_2("phoneModel")
    var phoneModel: String = "",
    @c_2("temp")
    var temp: Double = 0.0,
    @c_2("tempArray")
    var tempArray: List<Double> = listOf(),
    @c_2("username")
    var username: String = ""
)
