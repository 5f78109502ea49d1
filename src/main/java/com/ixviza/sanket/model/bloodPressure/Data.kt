/*
 * Maps one JSON resource object with its id, type, attributes and meta blocks.
 */
package com.ixviza.sanket.model.bloodPressure

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can build it and leaves any absent key at its default.
 */
data class Data(
    @field:SerializedName("attributes")
    var attributes: Attributes = Attributes(),
    @field:SerializedName("id")
    var id: String = "",
    @field:SerializedName("meta")
    var meta: Meta = Meta(),
    @field:SerializedName("type")
    var type: String = ""
)
