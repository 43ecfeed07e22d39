/*
 * Exercises FileSystemManager's static helpers inside a JUnit temporary folder: creating files
 * with their parent folders, copying through a DataHandler, listing, splitting paths, removing,
 * and pure path-string processing.
 */
package com.lorretro.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSystemManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createsListsSavesAndRemovesFiles() throws Exception {
        String base = tmp.getRoot().getAbsolutePath();
        String file = base + "/x/y/z.txt";
        // The missing folders x and y are created along with the file.
        assertTrue(FileSystemManager.newFile(file));
        assertTrue(FileSystemManager.fileExisted(base + "/x/y"));
        // A name with no path separator is refused.
        assertFalse(FileSystemManager.newFile("nodelimiter.txt"));

        Files.write(new File(file).toPath(), "data".getBytes());
        String copy = base + "/x/copy.txt";
        assertTrue(FileSystemManager.save(new DataHandler(new FileDataSource(file)), copy));
        assertEquals("data", new String(Files.readAllBytes(new File(copy).toPath())));

        assertEquals(2, FileSystemManager.listDirectory(base).length);
        // Only folders are listed, so copy.txt beside y is left out; a missing folder gives an
        // empty array, not null.
        assertArrayEquals(new String[] {"y"}, FileSystemManager.listSubDir(base + "/x"));
        assertArrayEquals(new String[0], FileSystemManager.listSubDir(base + "/none"));
        // The base and the separator after it are dropped.
        assertEquals("x/y/z.txt", FileSystemManager.getRelativePath(base, file));
        assertEquals("z", FileSystemManager.getFileName(file, false));
        // The folder part keeps its trailing separator.
        assertEquals(base + "/x/y/", FileSystemManager.getFilePath(file));

        assertTrue(FileSystemManager.remove(file));
        assertFalse(FileSystemManager.fileExisted(file));
        // Removing a file that is already gone still reports true.
        assertTrue(FileSystemManager.remove(file));
    }

    @Test
    public void processPathNormalisesSeparatorsAndEnds() {
        // Backslashes become slashes and a leading ./ is dropped; a last part without a dot counts
        // as a folder and gets a trailing slash, while b.txt gets none.
        assertEquals("a/b/", FileSystemManager.processPath("./a\\b"));
        assertEquals("a/b.txt", FileSystemManager.processPath("a/b.txt"));
        assertEquals("/a/new/c", FileSystemManager.replaceItemInPath("/a/old/c", "old", "new"));
        // Only the last path part is read, so the dot in the folder a.b is not taken as an
        // extension, and a name without one is returned whole.
        assertEquals("z", FileSystemManager.getFileName("/a.b/z.txt", false));
        assertEquals("z", FileSystemManager.getFileName("/a.b/z", false));
    }
}
