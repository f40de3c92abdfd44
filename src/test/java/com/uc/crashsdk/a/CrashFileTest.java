/*
 * Exercises the crash file helpers in b_2 and g_2 on files in a temporary folder. The first test
 * writes a file through the checked write, reads it back, then alters one byte and expects the
 * read to give null. The second test writes a log and expects a gzip copy beside it.
 */
package com.uc.crashsdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CrashFileTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void checkedFileIsReadBackAndRejectedOnceChanged() throws Exception {
        String path = new File(dir.getRoot(), "crash.info").getPath();
        assertEquals(true, b_2.a(path, "id=42\n"));
        assertEquals("id=42", b_2.a(path));

        // Overwrites the first byte in place, so the file keeps its length and only its content
        // changes.
        try (RandomAccessFile f = new RandomAccessFile(path, "rw")) {
            f.seek(0);
            f.write('X');
        }
        assertNull(b_2.a(path));
        // A path that was never written also reads as null.
        assertNull(b_2.a(new File(dir.getRoot(), "none").getPath()));
    }

    @Test
    public void gzipCopyHoldsTheFile() throws Exception {
        File log = dir.newFile("crash.log");
        g_2.a(log, "stack".getBytes());
        String out = b_2.a(log.getPath(), ".gz", true);
        assertEquals(log.getPath() + ".gz", out);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(out))) {
            int c;
            while ((c = in.read()) >= 0) bytes.write(c);
        }
        assertEquals("stack", bytes.toString());
        // With false, the test expects the original path back.
        assertEquals(log.getPath(), b_2.a(log.getPath(), ".gz", false));
    }
}
