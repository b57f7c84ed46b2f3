/*
 * Tests how MidavelData keeps settings in a file on external storage. stored decrypts the file
 * through MidavelCipher and parses it as JSON, while write puts raw text into it. Together they
 * let each test check the file's form and how old or foreign contents are read.
 */
package com.midavel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final File mFile = new File(Environment.getExternalStorageDirectory(),
            "Midavel/com.rentalio.angryballs/settings.xml");

    private JSONObject stored() throws Exception {
        return new JSONObject(MidavelCipher.decrypt(new String(Files.readAllBytes(mFile.toPath()))));
    }

    private void write(String body) throws Exception {
        mFile.getParentFile().mkdirs();
        Files.write(mFile.toPath(), body.getBytes());
    }

    @Test
    public void settingsAreKeptEncryptedOnOneLine() throws Exception {
        MidavelData.put(mContext, "level_completed", 3);
        MidavelData.put(mContext, "is_music_sound", false);
        final String body = new String(Files.readAllBytes(mFile.toPath()));
        // No key name and no line break may appear, so the file holds the one Base64 line, not
        // plain JSON.
        assertFalse(body.contains("level_completed") || body.contains("\n"));
        assertEquals("3", stored().getString("level_completed"));
        // Values are kept as strings, with a version field of 1 beside them.
        assertEquals("1", stored().getString("DATA_VERSION"));
        assertEquals(3, MidavelData.get(mContext, "level_completed", 0));
        assertFalse(MidavelData.get(mContext, "is_music_sound", true));
    }

    @Test
    public void anOldPlainFileIsReadAndWrittenBackEncrypted() throws Exception {
        // Plain JSON with no version field is still read, and reading it rewrites the file in
        // encrypted form.
        write("{\"level_completed\":\"4\"}");
        assertEquals(4, MidavelData.get(mContext, "level_completed", 0));
        assertEquals("4", stored().getString("level_completed"));
    }

    @Test
    public void anotherVersionOrAnUnreadableFileHoldsNoSettings() throws Exception {
        // A version other than 1, or text that is neither encrypted nor JSON, reads as no
        // settings, so the default 0 comes back.
        write(MidavelCipher.encrypt("{\"DATA_VERSION\":\"2\",\"level_completed\":\"4\"}"));
        assertEquals(0, MidavelData.get(mContext, "level_completed", 0));
        write("not settings");
        assertEquals(0, MidavelData.get(mContext, "level_completed", 0));

        // settings written before a file went missing do not come back with the next write
        MidavelData.put(mContext, "total_score", 10);
        mFile.delete();
        MidavelData.put(mContext, "total_score", 20);
        // After the delete only total_score and the version field are in the file.
        assertEquals(2, stored().length());
        assertEquals(0, MidavelData.get(mContext, "level_completed", 0));
    }
}
