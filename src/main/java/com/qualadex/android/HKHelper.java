/*
 * Decides whether the HKServices SDK may be used for this app and user, and holds that verdict in
 * a lazily created process-wide singleton. setup checks that both API key and secret are present
 * in the manifest metadata and that the user is a subscription user. Only then does it register a
 * callback with HKServices, whose valid or invalid result sets the shared flag. Until a verdict
 * arrives the flag is null, so isHKInitialized and isHKAvailable both report false. destroy drops
 * the singleton, so the next getInstance builds one with no verdict.
 */
package com.qualadex.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pelrivo.humansdk.HKServices;
import com.pelrivo.humansdk.HKServicesInterface;

public class HKHelper {

    private static HKHelper sInstance;
    /**
     * Three states: null while no verdict exists, false after a failed key, subscription or SDK
     * check, and true only after onValidSDK. The SDK callbacks below write it.
     */
    private Boolean bIsSDKSetup;

    private HKHelper() {
        Debug.v();
    }

    public static HKHelper getInstance() {
        // Locking on the class makes the null check and creation one step, so concurrent first
        // calls share a single instance.
        synchronized (HKHelper.class) {
            Debug.v();

            // Create new HKHelper
            if (sInstance == null) {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                sInstance = new HKHelper();
            }

            return sInstance;
        }
    }

    /**
     * True only when both metadata strings are non-empty. For example, a key that is set with an
     * empty secret gives false, and so does a missing metadata bundle.
     */
    private static boolean isSDKSetup(@NonNull Context context) {
        Debug.v();

        boolean bIsSetup = false;
        try {
            // Fetch the app info with the application metadata
            ApplicationInfo appInfo = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (appInfo.metaData != null) {
                // Get the HK sdk api keys from the metadata
                String apiKey = appInfo.metaData.getString("com.pelrivo.humansdk.API_KEY");
                String apiSecret = appInfo.metaData.getString("com.pelrivo.humansdk.API_SECRET");

                Debug.v("apiKey set: %b, apiSecret set: %b", !TextUtils.isEmpty(apiKey), !TextUtils.isEmpty(apiSecret));

                // If both keys are set we'll assume this is setup
                if (!TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(apiSecret)) {
                    bIsSetup = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the error is logged and the app is treated as
            // not set up.
            Debug.v(e);
        }

        Debug.v("isSDKSetup: %b", bIsSetup);

        return bIsSetup;
    }

    /**
     * Only the static reference is cleared. This instance keeps its flag, and HKServices is not
     * called.
     */
    public void destroy() {
        Debug.v();

        // Unset the singleton instance
        sInstance = null;
    }

    public boolean isHKAvailable() {
        // The && short-circuits, so a null flag returns false before Boolean unboxing could throw.
        return isHKInitialized() && bIsSDKSetup;
    }

    public boolean isHKInitialized() {
        return bIsSDKSetup != null;
    }

    public boolean isModuleDownloaded(@NonNull String module) {
        // HKServices is asked about the module only after validation succeeded. Otherwise the
        // result is false without touching the SDK.
        return isHKAvailable() && HKServices.getInstance().modelDownloaded(module);
    }

    /**
     * Only a true verdict stops a rerun. While the verdict is pending or false, each call checks
     * again, and each call that passes both checks registers another callback.
     */
    public void setup(@NonNull final Context context) {
        Debug.v();

        // Skip if the SDK has already been validated
        if (isHKAvailable()) {
            Debug.v("SKD already setup with validated sdk response");
            return;
        }

        // Check if the SDK keys are setup for this app
        boolean bIsKeysSetup = isSDKSetup(context);
        Debug.v("isSDKSetup: %b", bIsKeysSetup);
        // Each failed check sets false, so callers see initialized-but-unavailable rather than
        // pending.
        if (bIsKeysSetup) {

            // Check if this user can use the sdk
            boolean bIsSubscriptionUser = UserHelper.isSubscriptionUser(context);
            Debug.v("isSubscriptionUser: %b", bIsSubscriptionUser);
            if (bIsSubscriptionUser) {
                Debug.v("Setting up HK service");

                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // Set up the HumanKit services
                HKServices.getInstance().setup(context.getApplicationContext(), new HKServicesInterface() {
                    @Override
                    public void onInvalidSDK() {
                        Debug.v("Invalid SDK");

                        bIsSDKSetup = false;
                    }

                    @Override
                    public void onValidSDK() {
                        Debug.v("Valid SDK");

                        // This is the only place the flag becomes true.
                        bIsSDKSetup = true;
                    }

                    // The download callbacks only log and leave the flag unchanged.
                    @Override
                    public void onModelDownloadError(String error) {
                        Debug.v("Model Download Error: %s", error);
                    }

                    @Override
                    public void onModelDownloaded(String modelIdentifier, Integer index, Integer total) {
                        Debug.v("Model Downloaded: %s", modelIdentifier);
                    }

                    @Override
                    public void onModelsLoaded() {
                        Debug.v("Modules Downloaded");
                    }
                });
            } else {
                Debug.v("User is not a subscription user");

                bIsSDKSetup = false;
            }
        } else {
            Debug.v("SDK keys are not setup for this app");

            bIsSDKSetup = false;
        }
    }
}
