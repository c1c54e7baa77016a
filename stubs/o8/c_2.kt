// Replacement for the serialization library's Decoder (obfuscated name): the reads a decoder offers.
package o8

interface c_2 {
    fun r(): Boolean
    fun C(): Byte
    fun s(): Char
    fun q(): Double
    fun o(): Float
    fun f(): Int
    fun h(): Long
    fun n(): Short
    fun w(): String
    fun x(): Boolean
    fun i(enumDescriptor: n8.g_2): Int
    fun z(descriptor: n8.g_2): c_2
    fun c(descriptor: n8.g_2): a_2
    fun <T> u(deserializer: l8.b_2<T>): T
}
