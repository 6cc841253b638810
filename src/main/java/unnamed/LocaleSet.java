package unnamed;

import android.os.LocaleList;

/** A set of app locales; EMPTY has none. Equal when the wrapped locale lists are equal. */
public final class LocaleSet {
    public static final LocaleSet EMPTY = forLanguageTags("");
    public final LocaleListHolder locales;

    public LocaleSet(LocaleListHolder locales) {
        this.locales = locales;
    }

    public static LocaleSet forLanguageTags(String tags) {
        return new LocaleSet(new LocaleListHolder(LocaleList.forLanguageTags(tags)));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LocaleSet && locales.equals(((LocaleSet) other).locales);
    }

    @Override
    public int hashCode() {
        return locales.hashCode();
    }
}
