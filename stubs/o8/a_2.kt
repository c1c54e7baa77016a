// Replacement for the serialization library's CompositeDecoder (obfuscated name): element reads of a structure.
package o8

interface a_2 {
    fun b(descriptor: n8.g_2)
    fun E(descriptor: n8.g_2, index: Int): Boolean
    fun A(descriptor: n8.g_2, index: Int): Byte
    fun t(descriptor: n8.g_2, index: Int): Char
    fun y(descriptor: n8.g_2, index: Int): Double
    fun k(descriptor: n8.g_2, index: Int): Float
    fun l(descriptor: n8.g_2, index: Int): c_2
    fun v(descriptor: n8.g_2, index: Int): Int
    fun p(descriptor: n8.g_2, index: Int): Long
    fun <T : Any> j(descriptor: n8.g_2, index: Int, deserializer: l8.b_2<T?>, previousValue: T?): T?
    fun <T> m(descriptor: n8.g_2, index: Int, deserializer: l8.b_2<T>, previousValue: T?): T
    fun B(descriptor: n8.g_2, index: Int): Short
    fun g(descriptor: n8.g_2, index: Int): String
}
