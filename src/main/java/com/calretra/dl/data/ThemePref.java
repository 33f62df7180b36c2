/*
 * Theme choices, each with a stored key and a display label. Companion.fromKey turns a stored key
 * back into an entry by searching the cached entries.
 */
package com.calretra.dl.data;

import java.util.Iterator;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum ThemePref {
    DARK("dark", "深色"),
    LIGHT("light", "浅色"),
    AUTO("auto", "随系统");
    
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);
    private final String key;
    private final String label;

    ThemePref(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getLabel() {
        return this.label;
    }

    /** Lets Kotlin callers write ThemePref.fromKey(...), as the companion's static form. */
    public static ThemePref fromKey(String key) {
        return Companion.fromKey(key);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        // Falls back to DARK when no entry has the given key
        public final ThemePref fromKey(String key) {
            // Scans the entries in declaration order and compares keys with areEqual. For example,
            // "light" stops at LIGHT, while "x" or null runs through all three entries without a
            // match.
            Iterator iterator = ThemePref.getEntries().iterator();
            Object obj;
            do {
                if (!iterator.hasNext()) {
                    // obj is reset to null when the entries run out, so the last entry examined is
                    // not mistaken for a match.
                    obj = null;
                    break;
                }
                obj = iterator.next();
            } while (!Intrinsics.areEqual(((ThemePref) obj).getKey(), key));
            ThemePref themePref = (ThemePref) obj;
            return themePref == null ? ThemePref.DARK : themePref;
        }
    }
}
