// Stand-in for the repository client: localized message texts (the default text, formatted with the arguments).
package com.fentanix.wcm.api.impl;

import java.text.MessageFormat;
import java.util.Locale;

/** Message texts: no message catalogue is kept, so the default text is used, with {0}, {1} replaced by the arguments. */
public class WcmString {

    public static String localize(Locale aoLocale, String asKey, String asDefault) {
        return asDefault;
    }

    public static String localize(Locale aoLocale, String asKey, String asDefault, String asArg0) {
        return format(aoLocale, asDefault, new Object[] { asArg0 });
    }

    public static String localize(Locale aoLocale, String asKey, String asDefault, String asArg0, String asArg1) {
        return format(aoLocale, asDefault, new Object[] { asArg0, asArg1 });
    }

    private static String format(Locale aoLocale, String asPattern, Object[] aoArgs) {
        if (asPattern == null) {
            return null;
        }
        try {
            return new MessageFormat(asPattern, aoLocale == null ? Locale.getDefault() : aoLocale).format(aoArgs);
        } catch (IllegalArgumentException e) {
            return asPattern;
        }
    }
}
