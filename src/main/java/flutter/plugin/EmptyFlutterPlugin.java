/*
 * Registers as a Flutter plugin that does nothing; attaching to or detaching from an engine
 * changes no state.
 */
package flutter.plugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class EmptyFlutterPlugin implements FlutterPlugin {
    @Override
    public final void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // no-op
    }

    @Override
    public final void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // no-op
    }
}
