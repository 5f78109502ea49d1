package com.ixviza.sanket.model;

import p4.JsonField;

public class DeleteApiResponse {

    @JsonField("n")
    private Integer n;
    @JsonField("ok")
    private Integer ok;

    public Integer getN() {
        return n;
    }

    public Integer getOk() {
        return ok;
    }

    public void setN(Integer n) {
        this.n = n;
    }

    public void setOk(Integer ok) {
        this.ok = ok;
    }

}
