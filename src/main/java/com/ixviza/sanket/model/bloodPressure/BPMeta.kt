package com.ixviza.sanket.model.bloodPressure

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both dates stay raw strings with no parsing here; an empty string marks an unset date.
 */
data class BPMeta(
    @field:c_2("creationDate")
    var creationDate: String = "",
    @field:c_2("modificationDate")
    var modificationDate: String = ""
)
