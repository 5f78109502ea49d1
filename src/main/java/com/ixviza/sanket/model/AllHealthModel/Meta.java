/*
 * Empty class, so Gson drops any fields of a JSON object mapped here.
 */
package com.ixviza.sanket.model.AllHealthModel;

public class Meta {
}
