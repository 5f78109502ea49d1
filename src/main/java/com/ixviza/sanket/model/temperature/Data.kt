/*
 * Wraps one reading's Attributes together with its id, type tag and Meta timestamps in a
 * resource-style object.
 */
package com.ixviza.sanket.model.temperature

import com.google.gson.annotations.SerializedName

/**
 * Nested defaults mean an absent attributes or meta object yields empty values, not null.
 */
data class Data(
    @SerializedName("attributes")
    var attributes: Attributes = Attributes(),
    @SerializedName("id")
    var id: String = "",
    @SerializedName("meta")
    var meta: Meta = Meta(),
    @SerializedName("type")
    var type: String = ""
)
