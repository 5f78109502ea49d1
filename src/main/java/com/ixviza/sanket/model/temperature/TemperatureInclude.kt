/*
 * Has no fields, so Gson writes it as an empty JSON object.
 */
package com.ixviza.sanket.model.temperature

class TemperatureInclude
