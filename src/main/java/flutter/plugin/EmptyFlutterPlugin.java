package flutter.plugin;

import engine.FlutterPlugin;
import engine.FlutterPluginBinding;

/**
 * Registers with the engine but does nothing on attach or detach, so no binding state is kept.
 */
public class EmptyFlutterPlugin implements FlutterPlugin {
    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        // no-op
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        // no-op
    }
}
