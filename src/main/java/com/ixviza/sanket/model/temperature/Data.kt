package com.ixviza.sanket.model.temperature

import com.google.gson.annotations.SerializedName as c_2

/**
 * Defaults give a fresh empty Attributes and Meta, so neither is null.
 */
data class Data(
    @c_2("attributes")
    var attributes: Attributes = Attributes(),
    @c_2("id")
    var id: String = "",
    @c_2("meta")
    var meta: Meta = Meta(),
    @c_2("type")
    var type: String = ""
)
