package json

/**
 * The JSON null.
 */
object NullPrimitive : JsonPrimitive() {
    /**
     * The literal text, so the content of null is never a Kotlin null.
     */
    override fun getContent(): String = "null"
}
