package app.typedmap

/**
 * [ValueMap] is a [MutableMap] implementation that allows for different implementations of the
 * [MapValue] class to be used as the value and as such allows for different data structures
 * to be used within elements of [ValueMap].
 *
 * @constructor creates an empty [ValueMap].
 */
class ValueMap<M : Any> : HashMap<String, MapValue<M>>() {
    /**
     * Requires a [String] key instead of an [Any] key.
     */
    override fun containsKey(key: String): Boolean {
        // Delegates unchanged to HashMap; the override only pins the key type to String.
        return super.containsKey(key)
    }

    /**
     * Requires a [MapValue] value instead of an [Any] value.
     */
    override fun containsValue(value: MapValue<M>): Boolean {
        return super.containsValue(value)
    }

    /**
     * Returns defaultValue only when the key is absent, since every stored value is a non-null
     * MapValue.
     */
    override fun getOrDefault(key: String, defaultValue: MapValue<M>) =
        super.getOrDefault(key, defaultValue)

    /**
     * Requires a [String] key instead of an [Any] key.
     */
    override operator fun get(key: String) = super.get(key)

    /**
     * Requires a [String] key and [MapValue] value instead of [Any] key and value.
     */
    override fun remove(key: String, value: MapValue<M>) = super.remove(key, value)

    /**
     * Requires a [String] key instead of an [Any] key.
     */
    override fun remove(key: String) = super.remove(key)
}
