/*
 * Placeholder model with no properties, so Gson maps any JSON object to it.
 */
package com.ixviza.sanket.model.temperature

/**
 * Every key is ignored when deserializing.
 */
class Include
