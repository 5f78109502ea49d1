/*
 * Retrofit interface with two calls: a GET on recharge/plans answered by PlansResponse, and a POST
 * on recharge that sends the RechargeRequest as the body and is answered by RechargeResponse. Both
 * paths resolve against the base URL of the Retrofit that creates the interface.
 */
package com.ixviza.sanket.network;

import com.ixviza.sanket.model.device.RechargeResponse;
import com.ixviza.sanket.model.plan.PlansResponse;
import com.ixviza.sanket.model.recharge.RechargeRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Device recharge: the plans on offer and the recharge itself.
 */
public interface RechargeService {

    @GET("recharge/plans")
    Call<PlansResponse> getPlans();

    @POST("recharge")
    Call<RechargeResponse> recharge(@Body RechargeRequest request);
}
