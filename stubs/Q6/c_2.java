// Stand-in for the Flutter engine's message-channel handler (obfuscated name): receives one Dart
// message and answers it through the reply.
package Q6;

public interface c_2 {
    void j(Object message, e4.h reply);
}
