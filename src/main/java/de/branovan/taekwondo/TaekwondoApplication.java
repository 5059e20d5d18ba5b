package de.branovan.taekwondo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.main.AppSettings;

import io.realm.d0_2;
import io.realm.x_2;

import androidx.multidex.MultiDexApplication;

public class TaekwondoApplication extends MultiDexApplication {
  public static int getVersionCode(Context context) {
    PackageInfo pi = null;
    try {
      pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return pi.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // This -1 is stored like any other version code.
      return -1;
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    x_2.s0(this);
    d0_2 config = new d0_2.a_2().a("taekwondo.realm").d().b();

    int lastRunDbVersion = AppSettings.getLastRunDbVersion(this);
    int currentVersion = getVersionCode(this);

    // Both branches call x_2.g(config) before storing the version, so it runs whenever the stored
    // version differs.
    if (lastRunDbVersion != currentVersion) {
      if (lastRunDbVersion == -1) {
        // first run on a new installation
        x_2.g(config);
        AppSettings.setLastRunDbVersion(this, currentVersion);
      } else {
        // version upgrade
        x_2.g(config);
        AppSettings.setLastRunDbVersion(this, currentVersion);
      }
    }

    // Runs only after the version check above.
    x_2.v0(config);
  }
}
