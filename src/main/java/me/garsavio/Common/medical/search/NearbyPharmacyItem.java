package me.garsavio.Common.medical.search;

/**
 * Offers the nearby pharmacies for the query.
 */
public class NearbyPharmacyItem extends SearchSection {
    private static final long serialVersionUID = 1L;

    /**
     * Adds nothing to SearchSection; the section's type and title carry it.
     */
    public NearbyPharmacyItem() {
    }
}
