/*
 * Describes the single selectable site with an id, a badge, a display label and a base URL, all
 * fixed at construction and read through getters. Companion.fromId maps any id to that site.
 */
package com.calretra.dl.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum SiteOption {
    PRIMARY("primary", "v2.5", "主服务通道", "https://site.example");
    
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);
    private final String badge;
    private final String baseUrl;
    private final String id;
    private final String label;

    /**
     * The arguments arrive in the order id, badge, label, baseUrl, which matches the order used in
     * the PRIMARY entry.
     */
    SiteOption(String id, String badge, String label, String baseUrl) {
        this.id = id;
        this.badge = badge;
        this.label = label;
        this.baseUrl = baseUrl;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getBadge() {
        return this.badge;
    }

    public final String getBaseUrl() {
        return this.baseUrl;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLabel() {
        return this.label;
    }

    /** Lets Kotlin callers write SiteOption.fromId(...), as the companion's static form. */
    public static SiteOption fromId(String id) {
        return Companion.fromId(id);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Ignores its argument and always returns PRIMARY, the only entry, so any id, including
         * null, gives the same result.
         */
        public final SiteOption fromId(String id) {
            return SiteOption.PRIMARY;
        }

        private Companion() {
        }
    }
}
