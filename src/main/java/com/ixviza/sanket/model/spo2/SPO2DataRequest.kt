/*
 * Models the outgoing body: a list of records plus include and meta objects, each written under
 * its serialized name.
 */
package com.ixviza.sanket.model.spo2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SPO2DataRequest(
    @field:Expose
    @field:SerializedName("data")
    var data: List<Data> = listOf(),
    @field:Expose
    @field:SerializedName("include")
    var include: Include = Include(),
    @field:Expose
    @field:SerializedName("meta")
    var meta: Meta = Meta()
)
