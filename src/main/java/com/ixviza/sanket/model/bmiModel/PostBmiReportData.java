/*
 * Empty class in the bmiModel package, with no fields or methods.
 */
package com.ixviza.sanket.model.bmiModel;

public class PostBmiReportData {
}
