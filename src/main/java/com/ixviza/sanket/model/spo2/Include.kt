/*
 * Declares an empty class, which Gson writes as {}.
 */
package com.ixviza.sanket.model.spo2

class Include
