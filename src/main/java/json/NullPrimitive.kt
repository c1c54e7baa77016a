package json

/**
 * The JSON null.
 */
object NullPrimitive : SignInRequest() {
    override fun getContent(): String = "null"
}
