/*
 * Declares no fields or methods, so Gson would write it as an empty JSON object.
 */
package com.ixviza.sanket.model;

public class AxisValuesModel {
}
