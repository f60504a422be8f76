// Stand-in for the Mine Mine no Mi mod: the kind of an ability's damage.
package xyz.pixelatedw.mineminenomi.api.damagesource;

public enum SourceType {
    FIST, SLASH, PHYSICAL, PROJECTILE, INDIRECT
}
