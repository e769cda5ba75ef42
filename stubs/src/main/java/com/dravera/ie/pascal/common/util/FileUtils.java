/*
 * Stand-in for the host's file operations: copy, zip and delete.
 */
package com.dravera.ie.pascal.common.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileUtils {
	private FileUtils() {
	}

	/** Copies the file into the directory. */
	public static void copy(File file, File directory) {
		try {
			Files.copy(file.toPath(), new File(directory, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Writes the files of sourceDirectory into targetDirectory/zipName.zip. */
	public static void createZipArchive(String sourceDirectory, String targetDirectory, String zipName) {
		new File(targetDirectory).mkdirs();
		try (OutputStream out = Files.newOutputStream(new File(targetDirectory, zipName + ".zip").toPath());
				ZipOutputStream zip = new ZipOutputStream(out)) {
			for (File file : new File(sourceDirectory).listFiles()) {
				zip.putNextEntry(new ZipEntry(file.getName()));
				Files.copy(file.toPath(), zip);
				zip.closeEntry();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void deleteDirectory(File directory) {
		File[] files = directory.listFiles();
		if (files != null)
			for (File file : files)
				deleteDirectory(file);
		directory.delete();
	}
}
