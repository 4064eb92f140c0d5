/*
 * Builds a zip4j archive holding one JSON file under standard zip encryption, then checks
 * ZipUtils.unzip. With the password the archive was made with, unzip returns true and extracts the
 * entry with its content intact. With any other password it returns false.
 */
package com.pelrira.selfiefood.camera.infra.serverapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Geomark archives are password-protected zips; a wrong password reports failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipUtilsTest {

    /**
     * TemporaryFolder gives each test fresh files and deletes them afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The entry is stored under the template file's name, which is the name the extracted file is
     * looked up by.
     */
    private File encryptedZip(String password) throws Exception {
        File template = tmp.newFile("template.json");
        Files.write(template.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        ZipParameters params = new ZipParameters();
        params.setEncryptFiles(true);
        params.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        params.setPassword(password);
        // The archive sits in the temp root, apart from the folder it is unzipped into.
        File zip = new File(tmp.getRoot(), "temp.zip");
        new ZipFile(zip).addFile(template, params);
        return zip;
    }

    @Test
    public void unzipsWithThePassword() throws Exception {
        File zip = encryptedZip("ZIP_PASSWORD_PREFIX_3_42");
        File out = tmp.newFolder("mark");
        // Zipping and unzipping use the same password string.
        assertTrue(ZipUtils.unzip(zip.getPath(), out.getPath(), "ZIP_PASSWORD_PREFIX_3_42"));
        assertEquals("{}", new String(Files.readAllBytes(new File(out, "template.json").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        File zip = encryptedZip("right");
        // Only the returned boolean is checked; what the target folder holds after a failure is
        // not.
        assertFalse(ZipUtils.unzip(zip.getPath(), tmp.newFolder("mark").getPath(), "wrong"));
    }
}
