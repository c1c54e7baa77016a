/*
 * Connects device locale settings to a platform channel. The constructor registers a callback as
 * the messenger's handler. parseLocale turns a tag string into a Locale. pushLocales sends every
 * locale in a Configuration over the channel as one flat list of strings.
 */
package locale;

import handlers.LocaleCallback;

import channels.PlatformChannel;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import messaging.ChannelMessenger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class LocaleHandler {
    public final Context context;
    public final ChannelMessenger messenger;

    public LocaleHandler(Context context, ChannelMessenger channelMessenger) {
        LocaleCallback callback = new LocaleCallback(this, 12);
        this.context = context;
        this.messenger = channelMessenger;
        // Assigned last, after both fields are set, so the callback built from this instance is
        // only handed to the messenger once the handler is fully set up.
        channelMessenger.handler = callback;
    }

    public static Locale parseLocale(String tag) {
        // Underscores become hyphens, and limit -1 keeps empty trailing parts. For example,
        // "zh_Hant_TW" gives ["zh","Hant","TW"], so script is "Hant", index moves to 2 and country
        // is "TW"; "en-US" gives no script and country "US".
        String[] split = tag.replace('_', '-').split("-", -1);
        String language = split[0];
        int index = 1;
        String country = "";
        // A four-letter second part is taken as the script.
        String script = (split.length <= 1 || split[1].length() != 4) ? "" : split[1];
        if (split.length > 1 && split[1].length() == 4) {
            index = 2;
        }
        // Only a 2- or 3-character part counts as the region, so "en-x" leaves country empty.
        // Locale.Builder throws IllformedLocaleException for values it rejects.
        if (split.length > index && split[index].length() >= 2 && split[index].length() <= 3) {
            country = split[index];
        }
        return new Locale.Builder().setLanguage(language).setScript(script).setRegion(country).build();
    }

    public final void pushLocales(Configuration configuration) {
        ArrayList configuredLocales = new ArrayList();
        LocaleList locales = configuration.getLocales();
        int size = locales.size();
        for (int i = 0; i < size; i++) {
            configuredLocales.add(locales.get(i));
        }
        ChannelMessenger channelMessenger = this.messenger;
        channelMessenger.getClass();
        // Each locale adds four entries in the order language, country, script, variant, so the
        // receiver must read the list in groups of four.
        ArrayList entries = new ArrayList();
        Iterator it = configuredLocales.iterator();
        while (it.hasNext()) {
            Locale locale = (Locale) it.next();
            locale.getLanguage();
            locale.getCountry();
            locale.getVariant();
            entries.add(locale.getLanguage());
            entries.add(locale.getCountry());
            entries.add(locale.getScript());
            entries.add(locale.getVariant());
        }
        ((PlatformChannel) channelMessenger.channel).send("setLocale", entries, null);
    }
}
