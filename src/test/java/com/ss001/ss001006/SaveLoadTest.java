package com.ss001.ss001006;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {
    private GameHost host;

    /** The pause frees the best score; this clears the volume too, so only a load brings them back. */
    private void forget() {
        host.bgm().setVolume(1);
    }

    @Test
    public void mainSaveIsReadBackAndAFailedMainSaveFallsBackToTheBackupThenFactoryData() throws Exception {
        host = new GameHost();
        host.frames(30);
        host.bgm().setVolume(3);
        host.bgm().setSEEnableF(false);
        host.activity.Nview.hpc.getHSData()[0] = 1234;
        File dir = host.activity.getFilesDir();
        File main = new File(dir, CD.FN_PARAM), backup = new File(dir, CD.FN_PARAM_BU);

        host.controller.pause();                 // the main save works: no backup is written
        assertTrue(main.isFile());
        assertFalse(backup.exists());
        forget();
        host.controller.resume();
        host.surface();
        assertEquals(1234, host.activity.Nview.hpc.getHSData()[0]);
        assertEquals(3, host.bgm().getVolume());

        assertTrue(main.delete() && main.mkdir()); // the main name is taken: its save fails
        host.controller.pause();
        assertTrue(backup.isFile());
        forget();
        host.controller.resume();                // and its load fails, so the backup is read
        host.surface();
        assertEquals(1234, host.activity.Nview.hpc.getHSData()[0]);
        assertEquals(3, host.bgm().getVolume());
        assertFalse(host.bgm().getSEEnableF());

        host.controller.pause();
        try (RandomAccessFile r = new RandomAccessFile(backup, "rw")) {
            r.seek(5000);
            int b = r.read();
            r.seek(5000);
            r.write(b ^ 0x55);                   // wrong checksum: both sets bad, factory data
        }
        host.controller.resume();
        host.surface();
        assertEquals(0, host.activity.Nview.hpc.getHSData()[0]);
        assertEquals(5, host.bgm().getVolume());
        assertTrue(host.bgm().getEnableF() && host.bgm().getSEEnableF());
    }
}
