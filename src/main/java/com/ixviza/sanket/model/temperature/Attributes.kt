/*
 * Gson-mapped record of one reading's device and app details, with the temperature and its sample
 * list held as whole numbers; each property defaults to an empty string, zero or an empty list.
 */
package com.ixviza.sanket.model.temperature

import com.google.gson.annotations.SerializedName

/**
 * With every parameter defaulted, Kotlin also emits a no-argument constructor, which Gson uses, so
 * keys missing from the JSON keep these defaults instead of becoming null.
 */
data class Attributes(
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
    var temp: Int = 0,
    @SerializedName("tempArray")
    var tempArray: List<Int> = listOf(),
    @SerializedName("username")
    var username: String = ""
)
