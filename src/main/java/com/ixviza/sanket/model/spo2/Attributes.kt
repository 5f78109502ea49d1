package com.ixviza.sanket.model.spo2

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * A default of 0 for spo2 or batteryLevel looks the same as a real zero reading. spo2Array holds
 * Ints while spo2RawArray holds Doubles, and the two lists are separate.
 */
data class Attributes(
    @field:c_2("appVersion")
    @field:a_2
    var appVersion: String = "",
    @field:c_2("batteryLevel")
    @field:a_2
    var batteryLevel: Int = 0,
    @field:c_2("createdTs")
    @field:a_2
    var createdTs: String = "",
    @field:c_2("deviceId")
    @field:a_2
    var deviceId: String = "",
    @field:c_2("firmwareVersion")
    @field:a_2
    var firmwareVersion: String = "",
    @field:c_2("osVersion")
    @field:a_2
    var osVersion: String = "",
    @field:c_2("phoneModel")
    @field:a_2
    var phoneModel: String = "",
    @field:c_2("spo2")
    @field:a_2
    var spo2: Int = 0,
    @field:c_2("spo2Array")
    @field:a_2
    var spo2Array: List<Int> = listOf(),
    @field:c_2("spo2RawArray")
    @field:a_2
    var spo2RawArray: List<Double> = listOf(),
    @field:c_2("username")
    @field:a_2
    var username: String = ""
)
