package com.ss001.ss001006;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {
    private static void damage(File f, boolean cut) throws Exception {
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            if (cut) {
                r.setLength(100);
            } else {
                r.seek(5000);
                int b = r.read();
                r.seek(5000);
                r.write(b ^ 0x55);
            }
        }
    }

    @Test
    public void pauseSavesBothFilesAndResumeFallsBackToBackupThenFactoryData() throws Exception {
        GameHost host = new GameHost();
        host.frames(30);
        host.bgm().setVolume(3);
        host.bgm().setSEEnableF(false);
        host.activity.Nview.hpc.getHSData()[0] = 1234;
        host.pauseAndResume();
        File dir = host.activity.getFilesDir();
        File main = new File(dir, CD.FN_PARAM), backup = new File(dir, CD.FN_PARAM_BU);
        assertTrue(main.exists() && backup.exists());
        assertEquals(1234, host.activity.Nview.hpc.getHSData()[0]);
        assertEquals(3, host.bgm().getVolume());

        host.controller.pause();
        damage(main, true);                      // cut short: the backup is read
        host.controller.resume();
        host.surface();
        assertEquals(1234, host.activity.Nview.hpc.getHSData()[0]);

        host.controller.pause();
        damage(main, false);                     // wrong checksum: the backup is read
        host.controller.resume();
        host.surface();
        assertEquals(1234, host.activity.Nview.hpc.getHSData()[0]);
        assertEquals(3, host.bgm().getVolume());

        host.controller.pause();
        damage(main, false);
        damage(backup, false);                   // both bad: factory data
        host.controller.resume();
        host.surface();
        assertEquals(0, host.activity.Nview.hpc.getHSData()[0]);
        assertEquals(5, host.bgm().getVolume());
        assertTrue(host.bgm().getEnableF() && host.bgm().getSEEnableF());
    }
}
