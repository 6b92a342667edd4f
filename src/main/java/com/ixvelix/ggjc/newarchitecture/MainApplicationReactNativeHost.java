/*
 * A ReactNativeHost with developer support off and "index" as the JavaScript entry module. Its
 * packages are the ones PackageList gives plus the app's own DqNativeApiPackage.
 */
package com.ixvelix.ggjc.newarchitecture;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.ixvelix.ggjc.DqNativeApiPackage;

import java.util.List;

/**
 * The ReactNativeHost for the new architecture, with the same packages as the app's own host.
 */
public class MainApplicationReactNativeHost extends ReactNativeHost {

    public MainApplicationReactNativeHost(Application application) {
        super(application);
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new PackageList(this).getPackages();
        // Appended after the PackageList packages, so this host also carries the app's native
        // module package.
        packages.add(new DqNativeApiPackage());
        return packages;
    }

    @Override
    protected String getJSMainModuleName() {
        return "index";
    }
}
