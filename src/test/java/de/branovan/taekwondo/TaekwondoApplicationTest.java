/*
 * Tests the application's database start-up and the prebuilt data it ships. On each onCreate the
 * app compares the package version code with the stored last-run database version. When they
 * differ, it deletes the local Realm copy and stores the new version, and the next Realm open
 * copies the bundled asset again. The second test queries the default Realm for the forms of a
 * style, the order of motions and the dictionary rows.
 */
package de.branovan.taekwondo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.main.AppSettings;
import app.model.LicenseInfo;
import de.branovan.taekwondo.pojo.Translation;
import io.realm.Realm;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import model.Motion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaekwondoApplicationTest {

    /**
     * Opens a Realm just for this query; an open is what copies the asset when no local file
     * exists.
     */
    private static String firstForm() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(LicenseInfo.class).equalTo("id", 1).findFirst().getTechnicalName();
        }
    }

    @Test
    public void startUpLoadsTheAssetAndReloadsItOnlyForANewVersion() throws Exception {
        TaekwondoApplication app = (TaekwondoApplication) RuntimeEnvironment.getApplication();
        File copy = new File(app.getFilesDir(), "taekwondo.realm");
        // Fresh start: the version is stored and the first open copies the asset.
        assertEquals(1, AppSettings.getLastRunDbVersion(app));
        // Start-up alone does not create the copy; it appears only on the first open.
        assertFalse(copy.exists());
        assertEquals("wtf_il_jang", firstForm());
        assertTrue(copy.exists());

        // Same version: the copy is kept (changed here, so a reload from the asset would show).
        Files.write(copy.toPath(), "{\"LicenseInfo\":[{\"id\":1,\"technicalName\":\"kept\"}]}"
                .getBytes(StandardCharsets.UTF_8));
        // Calling onCreate again acts as a restart with the same version code, so the changed copy
        // must survive it.
        app.onCreate();
        assertEquals("kept", firstForm());

        // New version code: the copy is deleted, the next open copies the asset again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .versionCode = 2;
        // With version code 2 the stored version 1 no longer matches, so start-up deletes the copy
        // and records 2.
        app.onCreate();
        assertFalse(copy.exists());
        assertEquals(2, AppSettings.getLastRunDbVersion(app));
        assertEquals("wtf_il_jang", firstForm());
    }

    @Test
    public void queriesGiveFormsOfAStyleMotionsInOrderAndDictionaryHeadersFirst() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Style 1 has two forms; sorted by id, the first has access level 1 and the second 0.
            List<LicenseInfo> wtf = realm.where(LicenseInfo.class).equalTo("styleId", 1).sort("id").findAll();
            assertEquals(2, wtf.size());
            assertEquals(1, (int) wtf.get(0).getAccessLevel());
            assertEquals(0, (int) wtf.get(1).getAccessLevel());
            assertEquals("Chon-Ji", realm.where(LicenseInfo.class).equalTo("technicalName", "itf_chon_ji")
                    .findFirst().getName());

            List<Integer> numbers = new ArrayList<>();
            int lastTimestamp = -1;
            // Motions of form 1 in position order must carry motion numbers 0, 1, 2 and so on with
            // strictly rising timestamps; their displayed numbers end with 99.
            for (Motion motion : realm.where(Motion.class).equalTo("formId", 1).sort("position").findAll()) {
                assertEquals(numbers.size(), (int) motion.getMotionNumber());
                assertTrue(motion.getTimestamp() > lastTimestamp);
                lastTimestamp = motion.getTimestamp();
                numbers.add(motion.getNumber());
            }
            assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 99), numbers);

            Integer category = null;
            for (Translation t : realm.where(Translation.class).sort("orderIndex").findAll()) {
                // A row opens a new category exactly when it is a header (pinned by the adapter).
                assertEquals(t.realmGet$word(), !t.realmGet$categoryId().equals(category), t.favorite);
                category = t.realmGet$categoryId();
            }
            assertEquals(4, (int) category);
        }
    }
}
