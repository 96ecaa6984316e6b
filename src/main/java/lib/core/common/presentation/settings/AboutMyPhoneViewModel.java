/*
 * Builds three display strings, for the device, the OS and this app's installed version, by
 * filling string-resource formats from Build constants and the package manager. All three stay
 * null until load has run, so the screen must call load before reading the getters.
 */
package lib.core.common.presentation.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.pm.PackageInfoCompat;
import androidx.lifecycle.ViewModel;

import com.garnodex.core.library.R;

import javax.inject.Inject;

/** What the phone tells about itself and this app, as fragment_about_my_phone shows it. */
public final class AboutMyPhoneViewModel extends ViewModel {
    private final Context context;
    private String model;
    private String os;
    private String appVersion;

    @Inject
    public AboutMyPhoneViewModel(Context context) {
        this.context = context;
    }

    public void load() {
        // Manufacturer and model are joined by one space and passed as a single format argument.
        model = context.getString(R.string.about_phone_model, Build.MANUFACTURER + " " + Build.MODEL);
        os = context.getString(R.string.about_phone_os, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = context.getString(R.string.about_phone_app_version, info.versionName, PackageInfoCompat.getLongVersionCode(info));
        } catch (PackageManager.NameNotFoundException e) {
            // The package looked up is this app's own, so the checked lookup failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public String getModel() {
        return model;
    }

    public String getOs() {
        return os;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
