// Stand-in for the Mine Mine no Mi mod: how haki works with an ability's damage.
package xyz.pixelatedw.mineminenomi.api.damagesource;

public enum SourceHakiNature {
    SPECIAL, IMBUING, HARDENING
}
