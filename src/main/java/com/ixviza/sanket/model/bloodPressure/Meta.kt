package com.ixviza.sanket.model.bloodPressure

import com.google.gson.annotations.SerializedName as c_2

/**
 * Same fields as BPMeta, but the two types are separate, so one cannot stand in for the other.
 */
data class Meta(
    @field:c_2("creationDate")
    var creationDate: String = "",
    @field:c_2("modificationDate")
    var modificationDate: String = ""
)
