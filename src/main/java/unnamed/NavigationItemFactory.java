package unnamed;

import androidx.annotation.NonNull;

import com.qualadex.android.model.NavigationItemAsset;

/**
 * Builds the navigation item that opens a destination; callers add the resource id and extras.
 * The three methods are one and the same under the names the callers use.
 */
public final class NavigationItemFactory {

    private NavigationItemFactory() {
    }

    @NonNull
    public static NavigationItemAsset create(@NonNull String navigationDestination) {
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination(navigationDestination);
        return navigationItemAsset;
    }

    @NonNull
    public static NavigationItemAsset createForDestination(@NonNull String navigationDestination) {
        return create(navigationDestination);
    }

    @NonNull
    public static NavigationItemAsset createNavigationItem(@NonNull String navigationDestination) {
        return create(navigationDestination);
    }
}
