package app.typedmap

/**
 * An abstract strongly-typed value holder class for use in [ValueMap].
 *
 * @see [ValueMap].
 * @constructor creates an abstract strongly-typed value holder.
 */
abstract class MapValue<out M> protected constructor() {
}
