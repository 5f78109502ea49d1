/*
 * Holds a String status, an API message and a list of DoctorPost entries, all set together by the
 * only constructor. It keeps the list by reference.
 */
package com.ixviza.sanket.model;

import java.util.ArrayList;

public  class DoctorPostStatusModel {
    private String status,Api_Message;
    private ArrayList<DoctorPost> Data;

    public DoctorPostStatusModel(String status , String Api_Message,ArrayList<DoctorPost> Data)
    {
       this.status=status;
       this.Api_Message=Api_Message;
       this.Data=Data;

    }

    public String getApi_Message() {
        return Api_Message;
    }

    public ArrayList<DoctorPost> getData() {
        return Data;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The field Api_Message differs from the parameter api_Message only in case, so the assignment
     * needs no this.
     */
    public void setApi_Message(String api_Message) {
        Api_Message = api_Message;
    }

    public void setData(ArrayList<DoctorPost> data) {
        Data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
