/*
 * Empty response type, so Gson ignores every key of the parsed body.
 */
package com.ixviza.sanket.model;

public class EmailPlanResponseModel {
}
