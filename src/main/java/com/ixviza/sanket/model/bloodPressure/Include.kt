/*
 * Declares an empty class with no fields, parameters or behaviour.
 */
package com.ixviza.sanket.model.bloodPressure

class Include
