package com.ixviza.sanket.model.temperature

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both dates are kept as raw strings; an unset date is the empty string.
 */
data class Meta(
    @c_2("creationDate")
    var creationDate: String = "",
    @c_2("modificationDate")
    var modificationDate: String = ""
)
