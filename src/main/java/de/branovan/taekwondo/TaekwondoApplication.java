/*
 * Sets up Realm when the process starts, with a configuration seeded from the bundled
 * taekwondo.realm asset, and deletes the local Realm file whenever the stored version code differs
 * from the installed one, so the data is taken from the asset again.
 */
package de.branovan.taekwondo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.main.AppSettings;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import androidx.multidex.MultiDexApplication;

public class TaekwondoApplication extends MultiDexApplication {
  public static int getVersionCode(Context context) {
    PackageInfo pi = null;
    try {
      pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return pi.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      return -1;
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Realm.init(this);
    // deleteRealmIfMigrationNeeded drops the file rather than failing when the schema no longer
    // matches.
    RealmConfiguration config = new RealmConfiguration.Builder().assetFile("taekwondo.realm").deleteRealmIfMigrationNeeded().build();

    int lastRunDbVersion = AppSettings.getLastRunDbVersion(this);
    int currentVersion = getVersionCode(this);

    // Both branches call Realm.deleteRealm(config) before storing the version, so it runs whenever the stored
    // version differs.
    if (lastRunDbVersion != currentVersion) {
      if (lastRunDbVersion == -1) {
        // first run on a new installation
        Realm.deleteRealm(config);
        AppSettings.setLastRunDbVersion(this, currentVersion);
      } else {
        // version upgrade
        Realm.deleteRealm(config);
        AppSettings.setLastRunDbVersion(this, currentVersion);
      }
    }

    // Set only after the possible deletion, so later default Realm instances open the reset file.
    Realm.setDefaultConfiguration(config);
  }
}
