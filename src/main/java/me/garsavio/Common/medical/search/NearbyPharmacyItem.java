package me.garsavio.Common.medical.search;

/**
 * The section that offers the nearby pharmacies button.
 */
public class NearbyPharmacyItem extends SearchSection {
    private static final long serialVersionUID = 1L;
}
