// Stand-in for the ad SDK's registry of macro value providers by ad source id.
package com.anythink.basead.tracking.macro;

import java.util.HashMap;
import java.util.Map;

public class MacroValueProviderRegistry {
    private static final MacroValueProviderRegistry INSTANCE = new MacroValueProviderRegistry();

    private final Map<String, MacroValueProvider> providers = new HashMap<>();

    public static MacroValueProviderRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String adSourceId, MacroValueProvider provider) {
        providers.put(adSourceId, provider);
    }

    public MacroValueProvider getProvider(String adSourceId) {
        return providers.get(adSourceId);
    }
}
