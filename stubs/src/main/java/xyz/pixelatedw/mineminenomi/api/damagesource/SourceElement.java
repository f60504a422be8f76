// Stand-in for the Mine Mine no Mi mod: the element of an ability's damage.
package xyz.pixelatedw.mineminenomi.api.damagesource;

public enum SourceElement {
    NONE, SHOCKWAVE, AIR, METAL, FIRE, ICE, POISON
}
