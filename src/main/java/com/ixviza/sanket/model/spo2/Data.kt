/*
 * Models one record that the request and both response classes nest under their data key.
 */
package com.ixviza.sanket.model.spo2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can use the generated no-argument constructor and keep
 * defaults for keys the JSON lacks.
 */
data class Data(
    @field:Expose
    @field:SerializedName("attributes")
    var attributes: Attributes = Attributes(),
    @field:Expose
    @field:SerializedName("id")
    var id: String = "",
    @field:Expose
    @field:SerializedName("meta")
    var meta: Meta = Meta(),
    @field:Expose
    @field:SerializedName("type")
    var type: String = ""
)
