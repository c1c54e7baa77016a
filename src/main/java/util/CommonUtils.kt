/*
 * Groups static helpers of unrelated kinds: bitmap scaling, rotation and compression; a reader for
 * the protobuf wire format that decodes varints, little-endian fixed-width numbers,
 * length-delimited fields, repeated fields and unknown fields; conversion of arbitrary values into
 * org.json nodes; mapping of auth exceptions to AuthErrorResult values; and SDK hooks that start
 * attribution polling, copy stored user properties and log an app-quit event. The wire-format
 * readers share one mutable ext object. Each call returns the next read position and leaves its
 * decoded value in ext.a, ext.b or ext.c, so a caller must read that field before the next call
 * overwrites it. The instance side is a one-dimensional barcode renderer: subclasses supply
 * encodeBits and may override getDefaultMargin, and encodeBarcode scales the bits into a BitMatrix
 * that is always 200 pixels high.
 */
package util

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.text.TextUtils
import torlelia.net.AttributionPoller
import authexceptions.AuthException
import authexceptions.MultiFactorRequiredException
import authexceptions.UserCollisionException
import authexceptions.WeakPasswordException
import pigeon.bridge.AuthErrorResult
import pigeon.bridge.MultiFactorHint
import pigeon.bridge.PendingAuthStore
import barcode.BarcodeWriter
import barcode.EncodeHint
import app.runner.MessageChannel
import appcore.CoreApp
import com.google.crypto.tink.shaded.protobuf.A
import com.google.crypto.tink.shaded.protobuf.B_2
import com.google.crypto.tink.shaded.protobuf.D_2
import com.google.crypto.tink.shaded.protobuf.d0_2
import com.google.crypto.tink.shaded.protobuf.d_2
import com.google.crypto.tink.shaded.protobuf.g0_2
import com.google.crypto.tink.shaded.protobuf.i_2
import com.google.crypto.tink.shaded.protobuf.s0_2
import com.google.crypto.tink.shaded.protobuf.y_2
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.zzal
import compress.LogSettings
import model.AppConfig
import converters.EventPropertyComposer
import o8.c_2
import encoding.Encoder
import db.DebugEvent
import firebasecommon.ApiUnavailableException
import firebasecommon.NetworkRequestException
import firebasecommon.RequestLimitException
import helpers.DescriptionBuilder
import jsonformat.JsonDecoder
import jsonformat.JsonEncoder
import barcode.BitMatrix
import io.flutter.plugin.common.BinaryMessenger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.event.json.LocalPreferences
import event.tracker.EventRecord
import event.tracker.EventType
import app.event.AttributionHolder
import app.event.TorleLiaHolder
import app.event.SdkStateHolder
import webviewapi.ScrollHandler
import app.webview.channel.StandardCodec
import app.webview.channel.WebViewAuthState
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Array
import java.util.ArrayList
import java.util.EnumMap
import java.util.HashMap
import java.util.Timer
import java.util.UUID
import kotlin.math.max

/**
 * Subclasses provide encodeBits, the sequence of module colours for one symbol, and encodeBarcode
 * from BarcodeWriter turns it into pixels. The companion holds helpers that need no instance.
 */
abstract class CommonUtils : BarcodeWriter {

    companion object {
        /** Rotates [bitmap] by [rotation] degrees and returns the rotated bitmap. */
        @JvmStatic
        fun rotateBitmap(bitmap: Bitmap, rotation: Int): Bitmap {
            // Every multiple of 360, including negative ones such as -360, returns the very same
            // Bitmap object, so callers cannot rely on getting a distinct bitmap back.
            if (rotation % 360 == 0) {
                // Fast path - no need to create and apply a matrix.
                return bitmap
            }
            val matrix = Matrix()
            matrix.setRotate(rotation.toFloat())
            // The full source rectangle is passed, so nothing is cropped. Filtering is off, so
            // pixels are not smoothed when the angle is not a multiple of 90.
            return Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                false /* filter */
            )
        }

        @JvmStatic
        fun startSessionTimer() {
            // The server config decides whether the attribution request may go through the shared
            // AttributionHolder instead of a new poller.
            val config = SdkStateHolder.sdk
            val userConfig: AppConfig = config.getServerConfig()
            // Mode 1 with an active holder reuses that holder and creates no poller. Mode 1 with
            // an inactive holder falls through to the poller path, like every other mode.
            if (userConfig.attributionMode == 1) {
                val holder = AttributionHolder.instance
                if (holder.active) {
                    holder.requestAttribution()
                    return
                }
            }
            // Each call builds a new poller with its counters and interval at zero, so repeated
            // calls do not continue an earlier poller's counts.
            val poller = AttributionPoller()
            poller.pollCount = 0
            poller.retryCount = 0
            poller.pollInterval = 0
            var max = config.getServerConfig().attributionRetryLimit
            poller.maxRetries = max
            // A server limit of zero or below is replaced by 15 retries. For example, a configured
            // 5 stays 5, while 0 or -1 becomes 15.
            poller.maxRetries = if (max > 0) max else 15
            poller.timer = Timer()
            // The poller is registered as its own listener through a WeakReference, so this
            // reference alone does not keep it alive.
            poller.listenerRef = WeakReference(poller)
            poller.requestAttribution()
        }

        @JvmStatic
        fun setUpScrollHandlers(binaryMessenger: BinaryMessenger, authState: WebViewAuthState?) {
            val requestState = authState?.registrar
            // All three channels share one codec. It comes from the auth state's registrar, or
            // is a fresh StandardCodec when there is none.
            val codec = if (requestState != null) requestState.codec else StandardCodec()
            // Each of the three channels has a fixed name, and ScrollHandler receives 0, 1 or 2 to
            // tell them apart, so each number must stay paired with its name.
            val scrollToChannel: MessageChannel =
                MessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.View.scrollTo", codec, null
                )

            if (authState != null) {
                scrollToChannel.setMessageHandler(ScrollHandler(authState, 0))
            } else {
                // Without an auth state the handler is set to null, which unregisters any handler
                // left on this channel name by an earlier setup.
                scrollToChannel.setMessageHandler(null)
            }


            val scrollByChannel: MessageChannel =
                MessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.View.scrollBy", codec, null
                )


            if (authState != null) {
                scrollByChannel.setMessageHandler(ScrollHandler(authState, 1))
            } else {
                scrollByChannel.setMessageHandler(null)
            }

            val scrollPositionChannel: MessageChannel =
                MessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.View.getScrollPosition", codec, null
                )

            if (authState != null) {
                scrollPositionChannel.setMessageHandler(ScrollHandler(authState, 2))
            } else {
                scrollPositionChannel.setMessageHandler(null)
            }
        }

        @JvmStatic
        fun copyUserProperties(sessionJson: JSONObject) {
            // The stored value is JSON object text kept under se_user_property. Null or empty text
            // means no properties, so an empty JSONObject is used.
            var storedProps = LocalPreferences.getString("se_user_property")
            try {
                var props: JSONObject =
                    if (TextUtils.isEmpty(storedProps)) JSONObject() else JSONObject(
                        storedProps
                    )
                // Every stored key is copied into sessionJson and replaces any value already under
                // the same key. Keys that exist only in sessionJson are kept.
                val keys = props.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value: Any = props.get(key)
                    sessionJson.put(key, value)
                }
            } catch (e: JSONException) {
                SdkStateHolder.sdk.getLogger().reportException(e)
            }
        }

        @JvmStatic
        fun typeNameOf(value: Any): DescriptionBuilder {
            // Only the simple class name is passed, so the package and any enclosing class names
            // are dropped.
            return DescriptionBuilder(value.javaClass.simpleName)
        }

        @JvmStatic
        fun toJsonValue(value: Any?): Any? {
            // A Kotlin null maps to JSONObject.NULL, so it can be placed in a JSON array or object
            // as an explicit null.
            if (value == null) return JSONObject.NULL

            // already a json node
            if (value is JSONArray || value is JSONObject || value == JSONObject.NULL) return value

            try {
                // === collections, arrays and maps become json nodes ===
                when (value) {
                    is Collection<*> -> {
                        val arr = JSONArray()
                        for (item in value) arr.put(toJsonValue(item))
                        return arr
                    }

                    else -> {
                        val clazz: Class<*> = value.javaClass
                        if (clazz.isArray) {
                            val arr = JSONArray()
                            // java.lang.reflect.Array handles primitive and object arrays alike,
                            // so an IntArray such as [1, 2] becomes the JSON array [1,2] without a
                            // branch per element type.
                            var len = Array.getLength(value)
                            for (i in 0 until len) {
                                arr.put(toJsonValue(Array.get(value, i)))
                            }
                            return arr
                        }
                        if (value is Map<*, *>) {
                            val obj = JSONObject()
                            for ((k, v) in value) {
                                // Map keys are cast to String. A non-String key throws
                                // ClassCastException, and the catch below turns the whole map into
                                // a null result.
                                obj.put(k as String, toJsonValue(v))
                            }
                            return obj
                        }
                    }
                }

                // basics that JSONObject can accept directly
                if (value is Boolean || value is Byte || value is Char || value is Double ||
                    value is Float || value is Int || value is Long || value is Short
                ) return value
                if (value is String) return value

                // For "native" Java objects (like java.* types), return string rep
                val packageName: String = value.javaClass.getPackage().getName()
                // Remaining java.* types, such as java.util.Date, become their toString text.
                // Types outside java.* fall through to null.
                if (packageName.startsWith("java.")) return value.toString()

                // other objects are not representable
                return null
            } catch (e: Exception) {
                // Any exception during conversion, including one from a nested element, makes the
                // whole value unrepresentable and returns null.
                return null
            }
        }

        @JvmStatic
        fun fillRuns(target: BooleanArray, offset: Int, runs: IntArray, firstIsBlack: Boolean): Int {
            // Writes runs of alternating colour into target, starting at offset. Each entry of
            // runs is a run length, and the colour flips after each run. For offset 0, runs [2, 3]
            // and firstIsBlack true, indices 0-1 become true, 2-4 become false, and 5 is returned.
            var current = offset
            var isBlack = firstIsBlack
            var total = 0
            // target needs room for offset plus the sum of all runs. Otherwise an
            // ArrayIndexOutOfBoundsException is thrown after some cells have already been written.
            for (length in runs) {
                for (i in 0 until length) {
                    target[current++] = isBlack
                }
                // The total does not include offset, so the next free index is offset plus the
                // returned value.
                total += length
                isBlack = !isBlack
            }
            // return the length of what we just drew
            return total
        }

        /** Compares the paging extras of two option bundles; a missing bundle counts as unpaged. */
        @JvmStatic
        fun areSameOptions(bundle: Bundle?, bundle1: Bundle?): Boolean {
            // Identity also covers the case where both bundles are null, so the null branches
            // below can assume the other bundle is non-null.
            if (bundle === bundle1) {
                return true
            }
            // A missing bundle equals one whose PAGE and PAGE_SIZE extras are both absent. Because
            // -1 is the default, a bundle that explicitly stores -1 also counts as unpaged.
            if (bundle == null) {
                return bundle1!!.getInt("android.media.browse.extra.PAGE", -1) == -1 &&
                    bundle1.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1
            }
            if (bundle1 == null) {
                return bundle.getInt("android.media.browse.extra.PAGE", -1) == -1 &&
                    bundle.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1
            }
            // Only the two paging extras are compared. Bundles with page 2 and size 20 match even
            // if their other extras differ.
            return bundle.getInt("android.media.browse.extra.PAGE", -1) ==
                bundle1.getInt("android.media.browse.extra.PAGE", -1) &&
                bundle.getInt("android.media.browse.extra.PAGE_SIZE", -1) ==
                bundle1.getInt("android.media.browse.extra.PAGE_SIZE", -1)
        }

        @JvmStatic
        fun asJsonDecoder(decoder: c_2): JsonDecoder {
            // The safe cast returns the same decoder when it is a JsonDecoder. Any other type
            // fails with an IllegalStateException naming its runtime class.
            return decoder as? JsonDecoder
                ?: throw IllegalStateException(
                    "This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got " +
                        decoder::class
                )
        }

        @JvmStatic
        fun asJsonEncoder(encoder: Encoder): JsonEncoder {
            // Same rule as asJsonDecoder, applied to the encoding side.
            return encoder as? JsonEncoder
                ?: throw IllegalStateException(
                    "This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got " +
                        encoder::class
                )
        }

        @JvmStatic
        fun computeScale(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Float {
            val srcWidth = bitmap.width.toFloat()
            val srcHeight = bitmap.height.toFloat()
            // Each ratio says how many times the source exceeds that bound. For example, a
            // 4000x3000 bitmap with bounds 1000x1000 gives ratios of 4.0 and 3.0.
            val widthRatio = srcWidth / maxWidth
            val heightRatio = srcHeight / maxHeight
            CommonUtils.logDebug("width scale = $widthRatio")
            CommonUtils.logDebug("height scale = $heightRatio")
            // The smaller ratio is used, never below 1, so images are only shrunk, never enlarged.
            // In the example the scale is 3.0: the height meets its bound, while the width of 1333
            // stays above its own.
            return Math.max(1.0f, Math.min(widthRatio, heightRatio))
        }

        @JvmStatic
        fun compressBitmap(
            bitmap: Bitmap,
            maxWidth: Int,
            maxHeight: Int,
            quality: Int,
            rotation: Int,
            formatEnum: Int
        ): ByteArray {
            val outputStream = ByteArrayOutputStream()
            val srcWidth = bitmap.width.toFloat()
            val srcHeight = bitmap.height.toFloat()
            CommonUtils.logDebug("src width = $srcWidth")
            CommonUtils.logDebug("src height = $srcHeight")
            // Both sides are divided by the same scale, which keeps the aspect ratio. The results
            // are truncated toward zero when converted to Int.
            val scale = computeScale(bitmap, maxWidth, maxHeight)
            CommonUtils.logDebug("scale = $scale")
            val dstWidth = srcWidth / scale
            val dstHeight = srcHeight / scale
            CommonUtils.logDebug("dst width = $dstWidth")
            CommonUtils.logDebug("dst height = $dstHeight")
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth.toInt(), dstHeight.toInt(), true)
            // Scaling runs before rotation, so maxWidth and maxHeight bound the unrotated image.
            // After a 90-degree rotation, the output's width is the scaled height.
            val rotatedBitmap = CommonUtils.rotateBitmap(scaledBitmap, rotation)
            // Format codes: 1 is PNG, 3 is WEBP, and 2 or any unknown code gives JPEG.
            val format = when (formatEnum) {
                1 -> Bitmap.CompressFormat.PNG
                2 -> Bitmap.CompressFormat.JPEG
                3 -> Bitmap.CompressFormat.WEBP
                else -> Bitmap.CompressFormat.JPEG
            }

            // quality is passed on unchanged, and the platform ignores it for lossless PNG.
            rotatedBitmap.compress(format, quality, outputStream)
            return outputStream.toByteArray()
        }

        @JvmStatic
        fun readBytesField(data: ByteArray, cursor: Int, ext: d_2): Int {
            // 1) read length prefix
            val pos = CommonUtils.readVarint32(data, cursor, ext)
            // readVarint32 leaves the decoded length in ext.a and returns the position of the
            // first payload byte.
            val rawLen = ext.a

            // 2) negative length => invalid
            if (rawLen < 0) {
                throw D_2.f()
            }

            // 3) bounds check
            if (rawLen > data.size - pos) {
                // Bounds are measured against the end of the whole array. With a 10-byte array,
                // pos 4 and length 7, this throws, because only 6 bytes remain.
                throw D_2.h()
            }

            // 4) fast path: empty bytes
            if (rawLen == 0) {
                // The empty case stores i_2.u instead of calling i_2.d, and returns the position
                // right after the length prefix.
                ext.c = i_2.u
                return pos
            }

            // 5) otherwise copy bytes
            ext.c = i_2.d(pos, rawLen, data)
            // The returned position is just past the payload, ready for the next tag.
            return pos + rawLen
        }

        @JvmStatic
        fun readLittleEndianInt(data: ByteArray, pos: Int): Int {
            // Masking with 0xFF undoes the sign extension of Kotlin's signed Byte. The bytes 01 02
            // 03 04 read as 0x04030201.
            val b0 = data[pos].toInt() and 0xFF
            val b1 = data[pos + 1].toInt() and 0xFF
            val b2 = data[pos + 2].toInt() and 0xFF
            val b3 = data[pos + 3].toInt() and 0xFF
            // Shifting b3 by 24 sets the sign bit when b3's top bit is set, so fixed32 values
            // above 0x7FFFFFFF come back negative.
            return b0 or
                (b1 shl 8) or
                (b2 shl 16) or
                (b3 shl 24)
        }

        @JvmStatic
        fun readLittleEndianLong(data: ByteArray, pos: Int): Long {
            // Same scheme over eight bytes. The mask is applied in Long, so shifts up to 56 do not
            // overflow an Int.
            val b0 = data[pos].toLong() and 0xFFL
            val b1 = data[pos + 1].toLong() and 0xFFL
            val b2 = data[pos + 2].toLong() and 0xFFL
            val b3 = data[pos + 3].toLong() and 0xFFL
            val b4 = data[pos + 4].toLong() and 0xFFL
            val b5 = data[pos + 5].toLong() and 0xFFL
            val b6 = data[pos + 6].toLong() and 0xFFL
            val b7 = data[pos + 7].toLong() and 0xFFL
            return b0 or
                (b1 shl 8) or
                (b2 shl 16) or
                (b3 shl 24) or
                (b4 shl 32) or
                (b5 shl 40) or
                (b6 shl 48) or
                (b7 shl 56)
        }

        @JvmStatic
        fun readMessageList(
            schema: d0_2,
            tag: Int,
            data: ByteArray,
            offset: Int,
            dataLen: Int,
            out: A,
            ext: d_2
        ): Int {
            // 1) create instance of the embedded message
            val msg = schema.newInstance()

            // 2) parse embedded message fields into msg
            val nextPos = CommonUtils.readEmbeddedMessage(msg, schema, data, offset, dataLen, ext)

            // 3) make it immutable
            schema.makeImmutable(msg)

            // 4) store in ext.c for caller convenience
            ext.c = msg

            // 5) add into output list
            out.add(msg)

            // pos tracks the end of the last message added. tag is the full tag, field number and
            // wire type together, as it appears in the stream.
            var pos = nextPos

            // 6) parse repeated messages of same field
            while (pos < dataLen) {
                // next tag varint
                val p1 = CommonUtils.readVarint32(data, pos, ext)
                // The next tag lands in ext.a, and p1 is where its payload starts. On a mismatch
                // the loop exits with pos still at that tag, so the caller reads it again as the
                // next field.
                val tagVal = ext.a

                // if next field not same => stop parsing repeated list
                if (tag != tagVal) break

                // parse another embedded message of same schema
                val nextMsg = schema.newInstance()
                // dataLen serves both as the loop bound and as the limit for each embedded length
                // check, so no message may extend past it.
                pos = CommonUtils.readEmbeddedMessage(nextMsg, schema, data, p1, dataLen, ext)

                schema.makeImmutable(nextMsg)
                ext.c = nextMsg
                out.add(nextMsg)
            }

            // At least one message is always added. For two consecutive entries with the same tag,
            // both are appended in order, pos ends past the second, and ext.c holds the last one.
            return pos
        }

        @JvmStatic
        fun readStringField(data: ByteArray, offset: Int, ext: d_2): Int {
            // 1) read length prefix
            val pos = CommonUtils.readVarint32(data, offset, ext)
            // Decoding uses the String constructor with charset B_2.a. readStringRequireUtf8 below
            // differs only in handing decoding to s0_2.a.J.
            val rawLen = ext.a

            // 2) negative length => invalid
            if (rawLen < 0) {
                throw D_2.f()
            }

            // 3) empty shortcut
            if (rawLen == 0) {
                // An empty field stores the empty string and returns the position right after the
                // length prefix.
                ext.c = ""
                return pos
            }

            // 4) decode bytes as a string
            ext.c = String(data, pos, rawLen, B_2.a)
            return pos + rawLen
        }

        @JvmStatic
        fun readStringRequireUtf8(data: ByteArray, offset: Int, ext: d_2): Int {
            // 1) read length prefix
            val pos = CommonUtils.readVarint32(data, offset, ext)
            // Same length handling as readStringField; only the decoding step differs.
            val rawLen = ext.a

            // 2) negative length => invalid
            if (rawLen < 0) {
                throw D_2.f()
            }

            // 3) empty shortcut
            if (rawLen == 0) {
                ext.c = ""
                return pos
            }

            // 4) decode the bytes as UTF-8
            ext.c = s0_2.a.J(data, pos, rawLen)
            return pos + rawLen
        }

        @JvmStatic
        fun parseUnknownField(
            tag: Int,
            data: ByteArray,
            offset: Int,
            size: Int,
            unknownSet: g0_2,
            ext: d_2
        ): Int {
            // 1) field number => tag >>> 3
            val fieldNum = tag ushr 3
            // The wire format does not allow field number 0, so every tag from 0 to 7 is rejected
            // here. Wire types 4, 6 and 7 all reach the final branch and are rejected there.
            if (fieldNum == 0) {
                throw D_2.a() // invalid tag
            }

            // 2) wire type => tag & 7
            return when (tag and 7) {

                // ----------------------------------------------------------
                // 3) WIRE TYPE 0 — Varint (long)
                // ----------------------------------------------------------
                0 -> {
                    // The full 64-bit value from ext.b is stored under the original tag, and the
                    // returned position is past the varint.
                    var p = CommonUtils.readVarint64(data, offset, ext)
                    unknownSet.d(tag, ext.b)  // raw long stored
                    p
                }

                // ----------------------------------------------------------
                // 4) WIRE TYPE 1 — Little endian 64-bit
                // ----------------------------------------------------------
                1 -> {
                    // Fixed64 takes exactly eight bytes, so the next position is offset + 8. A
                    // shorter remainder makes readLittleEndianLong throw
                    // ArrayIndexOutOfBoundsException.
                    unknownSet.d(tag, readLittleEndianLong(data, offset))
                    offset + 8
                }

                // ----------------------------------------------------------
                // 5) WIRE TYPE 2 — Length-delimited (raw bytes blob)
                // ----------------------------------------------------------
                2 -> {
                    // Same length rules as readBytesField: a negative length and a length past the
                    // array end raise different D_2 errors.
                    var p = CommonUtils.readVarint32(data, offset, ext)
                    val len = ext.a

                    if (len < 0) throw D_2.f()              // invalid length
                    if (len > data.size - p) throw D_2.h()       // not enough data left

                    // A zero length stores i_2.u; any other length stores i_2.d over the payload,
                    // as readBytesField does.
                    unknownSet.d(
                        tag,
                        if (len == 0) i_2.u
                        else i_2.d(p, len, data)
                    )

                    p + len
                }

                // ----------------------------------------------------------
                // 6) WIRE TYPE 3 — group
                //    Parse nested fields until END tag
                // ----------------------------------------------------------
                3 -> {
                    // create new nested unknown-fields builder
                    val group = g0_2.c()

                    // end-group tag = (fieldNum << 3) | WIRE_TYPE_END_GROUP (4)
                    val startGroup = (fieldNum shl 3) or 4

                    // Nested fields go into their own g0_2, which is stored as one entry under the
                    // opening tag. For field 5 the opening tag is 43 (5 << 3 | 3), and the loop
                    // stops on 44 (5 << 3 | 4).
                    var p = offset
                    // nestedTag starts at 0, which never equals an end tag, so an empty range,
                    // with offset already at size, fails the check below.
                    var nestedTag = 0
                    while (p < size) {
                        // read next nested tag
                        p = CommonUtils.readVarint32(data, p, ext)
                        nestedTag = ext.a

                        // An inner group is parsed by the recursive call, which consumes that
                        // group's own end tag, so an inner end tag is never matched at this level.
                        if (nestedTag == startGroup) {
                            break   // saw matching END tag => group complete
                        }

                        // recursively parse nested fields
                        p = parseUnknownField(nestedTag, data, p, size, group, ext)
                    }

                    // malformed if we ran past size or never saw matching END tag
                    if (p > size || nestedTag != startGroup) {
                        throw D_2.g()
                    }

                    // save the entire group (with all nested unknowns)
                    unknownSet.d(tag, group)

                    // The returned position is just past the matching end tag.
                    p
                }

                // ----------------------------------------------------------
                // 7) WIRE TYPE 5 — Little endian 32-bit
                // ----------------------------------------------------------
                5 -> {
                    // store fixed32 value
                    unknownSet.d(tag, readLittleEndianInt(data, offset))
                    // Fixed32 takes four bytes, and the Int is stored as read, sign included.
                    offset + 4
                }

                // ----------------------------------------------------------
                // 8) ANY OTHER UNKNOWN WIRE TYPE => invalid format
                // ----------------------------------------------------------
                else -> throw D_2.a()
            }
        }

        @JvmStatic
        fun readVarint32Slow(key: Int, data: ByteArray, offset: Int, out: d_2): Int {
            // The first byte's lower 7 bits form the initial result
            var result = key and 127
            // key is the first byte, already read, as a signed Int, and offset points at the
            // second byte. For 0xAC 0x02, key is -84, key and 127 gives 44, the second byte 2 ends
            // the varint, and 44 | (2 << 7) = 300.
            var pos = offset

            // Second byte
            var b = data[pos++]
            // A non-negative Byte has its continuation bit clear, so that byte ends the varint and
            // can be shifted in without masking.
            if (b >= 0) {
                out.a = result or (b.toInt() shl 7)
                return pos
            }
            result = result or ((b.toInt() and 127) shl 7)

            // Third byte
            b = data[pos++]
            if (b >= 0) {
                out.a = result or (b.toInt() shl 14)
                return pos
            }
            result = result or ((b.toInt() and 127) shl 14)

            // Fourth byte
            b = data[pos++]
            if (b >= 0) {
                out.a = result or (b.toInt() shl 21)
                return pos
            }
            result = result or ((b.toInt() and 127) shl 21)

            // Fifth byte (final bits)
            b = data[pos++]
            if (b >= 0) {
                out.a = result or (b.toInt() shl 28)
                return pos
            }
            // Bits of the fifth byte above its fourth bit fall off the top of the Int. For -1,
            // written as ten bytes ending in 0x01, the result is still -1.
            result = result or ((b.toInt() and 127) shl 28)

            // Skip the remaining continuation bytes up to and including the stop byte
            while (data[pos++] < 0) {
            }
            // pos is now past the final byte, so a ten-byte encoding of a negative int32 is
            // consumed in full.
            out.a = result
            return pos
        }

        @JvmStatic
        fun readVarint32(data: ByteArray, offset: Int, ext: d_2): Int {
            // Values from 0 to 127 take the one-byte path. A byte with its top bit set is negative
            // as a Byte and goes to readVarint32Slow, together with the position after it.
            val pos = offset + 1
            val b = data[offset]
            if (b >= 0) {
                ext.a = b.toInt()
                return pos
            }
            return readVarint32Slow(b.toInt(), data, pos, ext)
        }

        /** Reads consecutive varint32 entries of the same [tag] into [out]. */
        @JvmStatic
        fun readRepeatedVarint32(tag: Int, data: ByteArray, offset: Int, limit: Int, out: A, ext: d_2): Int {
            // out must be a y_2; otherwise the cast throws ClassCastException before anything is
            // read.
            val ints = out as y_2
            // offset points at the first value, past its tag, so the first entry is read without a
            // tag check.
            var pos = readVarint32(data, offset, ext)
            ints.addInt(ext.a)
            while (pos < limit) {
                // Each round reads the next tag into ext.a. A different tag ends the list with pos
                // left on that tag, so the caller parses it next. Only a matching tag moves pos
                // past the tag and its value.
                val next = readVarint32(data, pos, ext)
                if (tag != ext.a) break
                pos = readVarint32(data, next, ext)
                ints.addInt(ext.a)
            }
            return pos
        }

        @JvmStatic
        fun readVarint64(data: ByteArray, offset: Int, ext: d_2): Int {
            val pos = offset + 1
            // Widening the Byte to Long keeps its sign, so a negative first byte still signals
            // continuation, and 0x7FL strips the sign bits.
            val first = data[offset].toLong()
            if (first >= 0L) {
                ext.b = first
                return pos
            }
            // Each further byte adds seven bits at the next shift. For 0x80 0x80 0x01 the result
            // is 1 << 14 = 16384, and next is offset + 3.
            var next = offset + 2
            var b = data[pos]
            var result = (first and 0x7FL) or ((b.toInt() and 0x7F).toLong() shl 7)
            var shift = 7
            while (b < 0) {
                b = data[next]
                shift += 7
                result = result or ((b.toInt() and 0x7F).toLong() shl shift)
                next++
            }
            ext.b = result
            return next
        }

        @JvmStatic
        fun logAppQuitEvent(jsonData: String) {
            val sdk = SdkStateHolder.sdk
            val userConfig: AppConfig = sdk.getServerConfig()

            if (com.facebook.appevents.g_2.I(userConfig) && userConfig.trackingDisabled) return

            if (!com.facebook.appevents.g_2.H(jsonData)) {
                return
            }

            try {
                val eventObject = JSONObject(jsonData)
                // Only the trackEventData object feeds the record. trackTime from the outer object
                // becomes the tracker record's timestamp.
                val trackEventData = eventObject.optJSONObject("trackEventData")
                if (!com.facebook.appevents.g_2.I(trackEventData)) {
                    return
                }
                val eventId = trackEventData.optString("_event_id", "")
                val occurredAt = trackEventData.optLong("_ts")
                val props = trackEventData.optJSONObject("properties")
                if (com.facebook.appevents.g_2.I(props)) {
                    // A first-time quit resets the stored _appEnd flag to false before the event
                    // is recorded.
                    val isFirst = props.optBoolean("_is_first_time")
                    if (isFirst) {
                        LocalPreferences.putBoolean("_appEnd", false)
                    }
                }
                // With useEventTracker on, the event goes to the TorleLiaHolder queue as an
                // application-quit record and the DebugEvent path is skipped. Otherwise the event
                // is stored through queue.TaskQueue.
                if (sdk.options.useEventTracker) {
                    val eventRecord = EventRecord(EventType.TRACK_EVENT_TYPE_APPLICATION_QUIT, "_appEnd", null, props)
                    eventRecord.timestamp = eventObject.optLong("trackTime")
                    TorleLiaHolder.instance.enqueueEvent(eventRecord)
                    return
                }
                // The DebugEvent carries the full trackEventData text, its _event_id (empty when
                // missing), the current time, and the event's own _ts, which optLong returns as 0
                // when absent.
                val message = DebugEvent(
                    trackEventData.toString(),
                    eventId,
                    0,
                    System.currentTimeMillis(),
                    occurredAt,
                    "_appEnd",
                    100
                )
                queue.TaskQueue.store(message)
            } catch (e: Exception) {
                SdkStateHolder.sdk.getLogger().reportException(e)
            }
        }

        @JvmStatic
        fun invalidCredentialError(): AuthErrorResult {
            return AuthErrorResult(
                "INVALID_CREDENTIAL",
                "The supplied auth credential is malformed, has expired or is not currently supported.",
                null
            )
        }

        @JvmStatic
        fun logDebug(message: String?) {
            // Output goes to standard out only when LogSettings.showLog is set, and a null message
            // prints the text null.
            if (LogSettings.showLog) {
                println(message ?: "null")
            }
        }

        @JvmStatic
        fun readEmbeddedMessage(
            message: Any,
            schema: d0_2,
            data: ByteArray,
            offset: Int,
            limit: Int,
            ext: d_2
        ): Int {
            // 1) read length prefix (varint)
            var p1 = offset + 1
            // Repeats the one-byte path of readVarint32 inline. msgLen starts as the signed first
            // byte, and only a negative value needs readVarint32Slow.
            var msgLen = data[offset].toInt()
            if (msgLen < 0) {
                p1 = CommonUtils.readVarint32Slow(msgLen, data, p1, ext)
                msgLen = ext.a
            }

            // 2) validate length bounds
            if (msgLen < 0 || msgLen > limit - p1) {
                // The length is checked against limit, not data.size, so a nested message cannot
                // run past its enclosing field. For limit 20, p1 5 and length 16, this throws,
                // because only 15 bytes fit.
                throw D_2.h() // invalid/corrupt length
            }

            // 3) end position of nested message slice
            val end = p1 + msgLen

            // 4) parse nested message fields with the schema
            schema.b(message, data, p1, end, ext)

            // 5) store parsed message into ext
            ext.c = message

            // 6) return new stream offset
            return end
        }

        @JvmStatic
        fun noCurrentUserError(): AuthErrorResult {
            return AuthErrorResult("NO_CURRENT_USER", "No user currently signed in.", null)
        }

        @JvmStatic
        fun toAuthError(e: Exception?): AuthErrorResult {
            if (e == null) {
                return AuthErrorResult("UNKNOWN", null, null)
            }

            var code = "UNKNOWN"
            var message = e.message
            // details is filled only for UserCollisionException. Other generic results return it
            // empty, not null.
            var details: MutableMap<String?, Any?> = HashMap<String?, Any?>()

            val e1: Throwable = e

            // Checks run in a fixed order: multi-factor first; then network, API-unavailable and
            // rate-limit errors, matched on the exception or its direct cause; then two message
            // texts; then the generic AuthException mapping.
            if (e1 is MultiFactorRequiredException) {

                val multiFactorError = e1
                val multiFactorDetails: MutableMap<String?, Any?> =
                    HashMap<String?, Any?>()

                val resolver: zzal = multiFactorError.resolver

                val hints = resolver.r()
                val sessionId = UUID.randomUUID().toString()
                // The resolver and resolver.u are kept in PendingAuthStore under fresh random
                // UUIDs. Only the ids go into the result, and each can be used to look its object
                // up there.
                PendingAuthStore.sessions.put(sessionId, resolver.u)

                val resolverId: String = UUID.randomUUID().toString()
                PendingAuthStore.resolvers.put(resolverId, resolver)

                val hintsList: MutableList<Any> = ArrayList<Any>()
                // Hints are converted to MultiFactorHint values, and each is flattened with
                // toList, so the details hold plain lists.
                for (hint in EventPropertyComposer.toMultiFactorHints(hints) as ArrayList<MultiFactorHint>) {
                    hintsList.add(hint.toList())
                }

                // The CoreApp comes from CoreApp.getByName(resolver.v) through FirebaseAuth, and
                // checkNotDeleted runs before its name goes into the details.
                val app: CoreApp = FirebaseAuth.getInstance(
                    CoreApp.getByName(
                        resolver.v
                    )
                ).a
                app.checkNotDeleted()
                multiFactorDetails.put("appName", app.name)
                multiFactorDetails.put("multiFactorHints", hintsList)
                multiFactorDetails.put("multiFactorSessionId", sessionId)
                multiFactorDetails.put("multiFactorResolverId", resolverId)

                val localizedMessage = multiFactorError.localizedMessage
                return AuthErrorResult(
                    multiFactorError.errorCode,
                    localizedMessage,
                    multiFactorDetails
                )
            } else if ((e1 !is NetworkRequestException && (e1.cause == null || e1.cause !is NetworkRequestException))) {
                // A cause is checked only one level deep, so an exception wrapped twice falls
                // through to the later branches.
                if ((e1 !is ApiUnavailableException) && (e1.cause == null || e1.cause !is ApiUnavailableException)) {
                    if ((e1 !is RequestLimitException) && (e1.cause == null || e1.cause !is RequestLimitException)) {
                        // This test uses the exception's own message with startsWith. The next one
                        // uses contains, so the provider text may appear anywhere in the message.
                        if (e1.message != null && e1.message!!
                                .startsWith("Cannot create PhoneAuthCredential without either verificationProof")
                        ) {
                            return AuthErrorResult(
                                "invalid-verification-code",
                                "The verification ID used to create the phone auth credential is invalid.",
                                null
                            )
                        } else if (message != null && message
                                .contains("User has already been linked to the given provider.")
                        ) {
                            return AuthErrorResult(
                                "PROVIDER_ALREADY_LINKED",
                                "User has already been linked to the given provider.",
                                null
                            )
                        } else {
                            // Without an AuthException, the code stays UNKNOWN and the exception's
                            // message is kept.
                            if (e1 is AuthException) {
                                code = e1.errorCode
                            }

                            // A weak-password error reports its reason in place of the message.
                            if (e1 is WeakPasswordException) {
                                message = e1.reason
                            }

                            if (e1 is UserCollisionException) {
                                val exception = e1

                                // Only a non-null email and credential are added, so details may
                                // stay empty.
                                val email = exception.email
                                if (email != null) {
                                    details.put("email", email)
                                }

                                val credential = exception.updatedCredential
                                if (credential != null) {
                                    val authError =
                                        EventPropertyComposer.credentialToMap(credential)
                                    details.put("authCredential", authError)
                                }
                            }

                            return AuthErrorResult(code, message, details)
                        }
                    } else {
                        return AuthErrorResult(
                            "too-many-requests",
                            "We have blocked all requests from this device due to unusual activity. Try again later.",
                            null
                        )
                    }
                } else {
                    return AuthErrorResult(
                        "api-not-available",
                        "The requested API is not available.",
                        null
                    )
                }
            } else {
                return AuthErrorResult(
                    "network-request-failed",
                    "A network error (such as timeout, interrupted connection or unreachable host) has occurred.",
                    null
                )
            }
        }
    }

    override fun encodeBarcode(contents: String, format: Int, hints: EnumMap<*, *>): BitMatrix {
        if (contents.isEmpty()) {
            throw IllegalArgumentException("Found empty contents")
        }
        // The MARGIN hint is read through toString, so both the Int 5 and the String "5" give 5. A
        // non-numeric value throws NumberFormatException.
        val margin = if (hints.containsKey(EncodeHint.MARGIN)) {
            hints[EncodeHint.MARGIN]!!.toString().toInt()
        } else {
            getDefaultMargin()
        }
        val code = encodeBits(contents)
        val inputWidth = code.size
        // The width is at least 200 pixels, and the height is always 200. For 95 bits and margin
        // 10, outputWidth is 200, multiple is 200 / 105 = 1, and leftPadding is (200 - 95) / 2 =
        // 52.
        val outputWidth = max(200, inputWidth + margin)
        val outputHeight = max(1, 200)
        // Integer division gives the whole-pixel width of each bit. Since outputWidth is at least
        // inputWidth + margin, multiple is always at least 1.
        val multiple = outputWidth / (inputWidth + margin)
        // The padding centres the bars, and an odd remainder goes to the right side: 52 pixels
        // left and 53 right in the example.
        val leftPadding = (outputWidth - (inputWidth * multiple)) / 2

        val output = BitMatrix(outputWidth, outputHeight)
        var outputX = leftPadding
        for (inputX in code.indices) {
            // Each true bit paints a full-height block multiple pixels wide. A false bit leaves
            // its block blank but still advances outputX.
            if (code[inputX]) {

                // Write the contents of this row of the bytematrix
                output.setRegion(outputX, 0, multiple, outputHeight)

            }
            outputX += multiple
        }
        return output
    }

    /**
     * Returns one entry per module, with true meaning a painted bar; encodeBarcode scales the
     * entries to pixels.
     */
    abstract fun encodeBits(contents: String): BooleanArray

    /**
     * Used when hints has no MARGIN entry; subclasses may override it.
     */
    open fun getDefaultMargin(): Int {
        return 10
    }
}
