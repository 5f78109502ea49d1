/*
 * Wraps a reply made of a message, a code and an OtpResponseData payload under the keys message,
 * code and data.
 */
package com.ixviza.sanket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyOtpResponseModel {

@SerializedName("message")
@Expose
private String message;
@SerializedName("data")
@Expose
private OtpResponseData data;
/**
 * Integer rather than int, so a reply without a code leaves it null, and a comparison such as code
 * == 200 then unboxes and throws.
 */
@SerializedName("code")
@Expose
private Integer code;

public String getMessage() {
return message;
}

public void setMessage(String message) {
this.message = message;
}

public OtpResponseData getData() {
return data;
}

public void setData(OtpResponseData data) {
this.data = data;
}

public Integer getCode() {
return code;
}

public void setCode(Integer code) {
this.code = code;
}

}
