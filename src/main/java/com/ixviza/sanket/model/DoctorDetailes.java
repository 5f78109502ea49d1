/*
 * Empty class with no fields or methods, so Gson maps nothing into it.
 */
package com.ixviza.sanket.model;

public class DoctorDetailes {
}
