package com.ixviza.sanket.model.bloodPressure

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor for this
 * class.
 */
data class Data(
    @field:c_2("attributes")
    var attributes: Attributes = Attributes(),
    @field:c_2("id")
    var id: String = "",
    @field:c_2("meta")
    var meta: Meta = Meta(),
    @field:c_2("type")
    var type: String = ""
)
