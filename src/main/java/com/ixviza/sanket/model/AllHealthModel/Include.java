/*
 * Has no fields, so Gson drops every key inside an include object.
 */
package com.ixviza.sanket.model.AllHealthModel;

public class Include {
}
