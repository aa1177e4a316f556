/*
 * A raw comparator that casts both arguments to CatalogPageSocialProofLoader.SocialProofItem and
 * leaves the ordering to CatalogPageSocialProofLoader.compareByOrder. Any other argument type
 * throws ClassCastException.
 */
package com.qualadex.android.loader;

import java.util.Comparator;

public final class SocialProofComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return CatalogPageSocialProofLoader.compareByOrder((CatalogPageSocialProofLoader.SocialProofItem)obj, (CatalogPageSocialProofLoader.SocialProofItem)obj2);
    }
}
