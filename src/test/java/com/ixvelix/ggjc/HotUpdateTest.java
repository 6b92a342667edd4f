/*
 * Robolectric tests of how MainApplication's host chooses the bundle from files under
 * filesDir/hotupdate: the current and backup bundles and the pending, pending_attempted and
 * disabled flag files. start() clears the host so the next manager is rebuilt and the choice runs
 * again, as at a new process start. It returns the chosen path, or null for the packaged bundle. A
 * pending bundle gets one start; a start that finds both pending flags rolls back to backup, or
 * disables hot update when there is no backup.
 */
package com.ixvelix.ggjc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactNativeHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The bundle that MainApplication's host picks when the React instance is built at a new start. */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {
    private ReactNativeHost host;
    private File root;
    private File current;

    @Before
    public void setUp() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        host = app.getReactNativeHost();
        root = new File(app.getFilesDir(), "hotupdate");
        // The path returned whenever the hot-update bundle is chosen.
        current = new File(root, "bundles/current/index.bundle");
    }

    private File write(String path, String content) throws Exception {
        File file = new File(root, path);
        // Parent folders are created so any nested path under root can be written in one call.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(root, path).toPath()), StandardCharsets.UTF_8);
    }

    private String start() {
        // Without clear(), the host would return the manager from an earlier start and never run
        // the bundle choice again.
        host.clear();
        return host.getReactInstanceManager().getJSBundleFile();
    }

    @Test
    public void readableCurrentBundleIsUsed() throws Exception {
        write("bundles/current/index.bundle", "new");
        assertEquals(current.getAbsolutePath(), start());
    }

    @Test
    public void pendingBundleIsTriedOnce() throws Exception {
        write("bundles/current/index.bundle", "new");
        write("pending.flag", "");
        assertEquals(current.getAbsolutePath(), start());
        // The first start with pending.flag writes pending_attempted.flag containing "attempted",
        // yet still runs the new bundle.
        assertEquals("attempted", read("pending_attempted.flag"));
    }

    @Test
    public void failedPendingBundleRollsBackToBackup() throws Exception {
        write("bundles/current/index.bundle", "new");
        write("bundles/backup/index.bundle", "old");
        write("pending.flag", "");
        // Both flags present means the pending bundle already had its one start, so this start
        // rolls back.
        write("pending_attempted.flag", "attempted");
        // The rollback start runs the packaged bundle. Backup's content replaces current, and the
        // backup folder and both flags are removed.
        assertNull(start());
        assertEquals("old", read("bundles/current/index.bundle"));
        assertFalse(new File(root, "bundles/backup").exists());
        assertFalse(new File(root, "pending.flag").exists());
        assertFalse(new File(root, "pending_attempted.flag").exists());
        // The next start runs the restored bundle from current.
        assertEquals(current.getAbsolutePath(), start());
    }

    @Test
    public void failedPendingBundleWithoutBackupDisablesHotUpdate() throws Exception {
        write("bundles/current/index.bundle", "new");
        write("pending.flag", "");
        write("pending_attempted.flag", "attempted");
        assertNull(start());
        assertFalse(current.exists());
        // With no backup, current is deleted and disabled.flag records "missingBackupBundle".
        assertEquals("missingBackupBundle", read("disabled.flag"));
        assertFalse(new File(root, "pending.flag").exists());
    }

    @Test
    public void disabledFlagKeepsPackagedBundleAndRollsNothingBack() throws Exception {
        write("bundles/current/index.bundle", "new");
        write("pending.flag", "");
        write("disabled.flag", "missingBackupBundle");
        // disabled.flag overrides the rest: the packaged bundle runs and no file changes, not even
        // the pending flags.
        assertNull(start());
        assertTrue(current.exists());
        assertTrue(new File(root, "pending.flag").exists());
        assertFalse(new File(root, "pending_attempted.flag").exists());
    }
}
