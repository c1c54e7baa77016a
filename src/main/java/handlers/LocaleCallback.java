package handlers;

import android.content.Context;
import android.content.res.Configuration;

import locale.LocaleHandler;

/**
 * The localization channel's handler (kind 12): looks up a string resource by name, in the asked
 * locale when one is given.
 */
public final class LocaleCallback {
    public final Object target;
    public final int kind;

    public LocaleCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public String getStringResource(String key, String locale) {
        Context base = ((LocaleHandler) target).context;
        Context context = base;
        // A null locale reads the resource in the context's own configuration. Otherwise a copy of
        // it is used, with only the locale changed.
        if (locale != null) {
            Configuration configuration = new Configuration(base.getResources().getConfiguration());
            configuration.setLocale(LocaleHandler.parseLocale(locale));
            context = base.createConfigurationContext(configuration);
        }
        // Both contexts share base's package. An id of 0 means no string has that name, and null
        // is returned.
        int id = context.getResources().getIdentifier(key, "string", base.getPackageName());
        return id == 0 ? null : context.getResources().getString(id);
    }
}
