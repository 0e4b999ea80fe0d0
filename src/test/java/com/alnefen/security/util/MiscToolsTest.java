/*
 * Checks that MiscTools.writefile and readfile round-trip bytes through a JUnit temporary folder,
 * and that both throw CUCASecurityException on failure.
 */
package com.alnefen.security.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import com.alnefen.security.exception.CUCASecurityException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class MiscToolsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesAndReadsFilesAndReportsWhatFails() throws Exception {
		String path = new File(folder.getRoot(), "data.bin").getPath();
		MiscTools.writefile(path, "abc".getBytes());
		assertArrayEquals("abc".getBytes(), MiscTools.readfile(path));

		// The no/such directories are never created, so a read must throw rather than return
		// content, and a write must throw rather than report success.
		String missing = new File(folder.getRoot(), "no/such/file").getPath();
		try {
			MiscTools.readfile(missing);
			fail("a file that cannot be read gave content");
		} catch (CUCASecurityException expected) {
		}
		try {
			MiscTools.writefile(missing, "abc".getBytes());
			fail("a file that cannot be written was taken as saved");
		} catch (CUCASecurityException expected) {
		}
	}
}
