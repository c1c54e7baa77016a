// Stand-in for the Flutter engine's message-channel reply (obfuscated name): the answer sent back to Dart.
package e4;

import io.flutter.plugin.common.BinaryMessenger;

public interface h extends BinaryMessenger.BinaryReply {
}
