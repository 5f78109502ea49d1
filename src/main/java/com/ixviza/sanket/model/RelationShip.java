/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixviza.sanket.model;

class RelationShip {
}
