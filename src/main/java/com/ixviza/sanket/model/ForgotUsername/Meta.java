/*
 * Has no fields, so Gson fills a Meta from any "meta" object by dropping all of its contents.
 */
package com.ixviza.sanket.model.ForgotUsername;

public class Meta {
}
