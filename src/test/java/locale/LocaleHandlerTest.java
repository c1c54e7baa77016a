package locale;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import org.junit.Test;

public class LocaleHandlerTest {
    @Test
    public void parsesScriptAndCountry() {
        // Underscores with a script part: language, script and country are all kept.
        Locale locale = LocaleHandler.parseLocale("zh_Hant_TW");
        assertEquals("zh", locale.getLanguage());
        assertEquals("Hant", locale.getScript());
        assertEquals("TW", locale.getCountry());
        assertEquals("", locale.getVariant());
        // The hyphen form is accepted too.
        assertEquals("en-US", LocaleHandler.parseLocale("en-US").toLanguageTag());
    }
}
