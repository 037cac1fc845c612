/*
 * Holds one ad request's settings in final fields and gives them value semantics, so equal configs
 * compare and hash alike. The constructor rejects bad input before any field is set, and equals
 * and hashCode read the same eight fields.
 */
package unnamed;

import io.bidmachine.DataRestrictionsImpl;

import java.util.List;

public final class AdRequestConfig {

    public final String name;
    public final int state;
    public final AdSettings settings;
    public final Placement placement;
    public final List items;
    public final Policy policy;
    public final DataRestrictionsImpl restrictions;
    public final Mode mode;

    public AdRequestConfig(String str, int i, AdSettings adSettings, Placement placement, List list, Policy policy, DataRestrictionsImpl dataRestrictions, Mode mode) {
        // A state of 0 is rejected by throw null, which raises NullPointerException; settings is
        // null-checked the same way through getClass() before any field is assigned.
        if (i == 0) {
            throw null;
        }
        adSettings.getClass();
        this.name = str;
        this.state = i;
        this.settings = adSettings;
        this.placement = placement;
        this.items = list;
        this.policy = policy;
        this.restrictions = dataRestrictions;
        this.mode = mode;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AdRequestConfig) {
                final AdRequestConfig adRequestConfig = (AdRequestConfig) o;
                final String name = this.name;
                // name, placement, items and policy must be non-null on this side because their
                // equals is called directly; restrictions and mode are compared by identity, not
                // equals.
                if (!name.equals(adRequestConfig.name) || this.state != adRequestConfig.state || !ObjectUtils.isEqual(this.settings, adRequestConfig.settings) || !this.placement.equals(adRequestConfig.placement) || !this.items.equals(adRequestConfig.items) || !this.policy.equals(adRequestConfig.policy) || this.restrictions != adRequestConfig.restrictions) {
                    return false;
                }
                if (this.mode != adRequestConfig.mode) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // A 31-based polynomial over the fields in declaration order, ((name*31 + hash(state))*31
        // + settings)*31 and so on through mode, with int overflow simply wrapping.
        return this.mode.hashCode() + (this.restrictions.hashCode() + (this.policy.hashCode() + (this.items.hashCode() + (this.placement.hashCode() + (this.settings.hashCode() + (StringUtils.hash(this.state) + this.name.hashCode() * 31) * 31) * 31) * 31) * 31) * 31) * 31;
    }
}
