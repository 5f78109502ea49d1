/*
 * Holds one SpO2 reading as Gson maps it: a summary integer, integer and double sample lists, and
 * device, phone and app strings.
 */
package com.ixviza.sanket.model.spo2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field carries Expose, so it is still read and written when Gson skips unannotated fields;
 * a missing key leaves 0 or empty, which looks the same as a real zero.
 */
data class Attributes(
    @field:SerializedName("appVersion")
    @field:Expose
    var appVersion: String = "",
    @field:SerializedName("batteryLevel")
    @field:Expose
    var batteryLevel: Int = 0,
    @field:SerializedName("createdTs")
    @field:Expose
    var createdTs: String = "",
    @field:SerializedName("deviceId")
    @field:Expose
    var deviceId: String = "",
    @field:SerializedName("firmwareVersion")
    @field:Expose
    var firmwareVersion: String = "",
    @field:SerializedName("osVersion")
    @field:Expose
    var osVersion: String = "",
    @field:SerializedName("phoneModel")
    @field:Expose
    var phoneModel: String = "",
    @field:SerializedName("spo2")
    @field:Expose
    var spo2: Int = 0,
    @field:SerializedName("spo2Array")
    @field:Expose
    var spo2Array: List<Int> = listOf(),
    @field:SerializedName("spo2RawArray")
    @field:Expose
    var spo2RawArray: List<Double> = listOf(),
    @field:SerializedName("username")
    @field:Expose
    var username: String = ""
)
