/*
 * Tests the update expander end to end: ExpandUpdateMain runs as a child JVM in the temporary
 * folder, its stderr goes to a file, and the tests check exit codes, unpacked files, whether the
 * zip is deleted or kept, and whether the optional program was started. The zip helper fills each
 * file entry with "content of " plus its name, so every unpacked file can be checked. The starter
 * helper is a shell script that writes its arguments to args.txt, which leaves a trace when the
 * expander starts it.
 */
package de.talvano.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the update expander in a headless child JVM, as main ends with System.exit.
 */
class ExpandUpdateMainTest {
  @TempDir
  Path dir;

  private String stderr;

  private int expand(String... args) throws Exception {
    // Uses the running JVM's java binary and class path; headless mode keeps the child from
    // needing a display.
    List<String> command = new ArrayList<>(Arrays.asList(
        new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
        "-cp", System.getProperty("java.class.path"), ExpandUpdateMain.class.getName()));
    command.addAll(Arrays.asList(args));
    File err = dir.resolve("stderr.txt").toFile();
    // The working directory is the temporary folder, so relative arguments such as up.zip and
    // outdir resolve inside it.
    Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectError(err).start();
    int exitCode = process.waitFor();
    // Kept in a field so that assertions can print it as their failure message.
    stderr = Files.readString(err.toPath());
    return exitCode;
  }

  private File zip(String... entries) throws IOException {
    File zip = dir.resolve("up.zip").toFile();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      for (String entry : entries) {
        out.putNextEntry(new ZipEntry(entry));
        // Names ending in / are folder entries and get no content.
        if (!entry.endsWith("/")) {
          out.write(("content of " + entry).getBytes(StandardCharsets.UTF_8));
        }
        out.closeEntry();
      }
    }
    return zip;
  }

  /** A script that writes its arguments to args.txt. */
  private String starter() throws IOException {
    Path starter = dir.resolve("starter.sh");
    // "$@" is every argument, and args.txt is written next to the script.
    Files.writeString(starter, "#!/bin/sh\necho \"$@\" > \"$(dirname \"$0\")/args.txt\"\n");
    // If the script cannot be made executable, the test fails here and not later for a less clear
    // reason.
    assertTrue(starter.toFile().setExecutable(true));
    return starter.toString();
  }

  private String read(String path) throws IOException {
    return Files.readString(dir.resolve(path));
  }

  @Test
  void extractsZipWithFoldersAndDeletesIt() throws Exception {
    File zip = zip("docs/", "docs/sub/", "docs/sub/b.txt", "a.txt");

    // Exit code 0 means full success; after it the zip must be gone.
    assertEquals(0, expand("up.zip", "outdir"), stderr);

    assertTrue(dir.resolve("outdir/docs/sub").toFile().isDirectory());
    assertEquals("content of docs/sub/b.txt", read("outdir/docs/sub/b.txt"));
    assertEquals("content of a.txt", read("outdir/a.txt"));
    assertFalse(zip.exists());
  }

  @Test
  void wrongCallsFail() throws Exception {
    // With no arguments the run ends with 1 and prints the usage line first.
    assertEquals(1, expand());
    assertTrue(stderr.startsWith("usage: java -jar expand.jar filename basedir [exename]"), stderr);

    assertEquals(1, expand("missing.zip", "outdir"));
    assertTrue(stderr.contains("Die Aktualisierungsdatei wurde nicht gefunden."), stderr);
  }

  @Test
  void fileThatIsNoZipFailsAndIsKept() throws Exception {
    File bad = dir.resolve("bad.zip").toFile();
    Files.writeString(bad.toPath(), "not a zip");

    // A file that is not a zip ends the run with 1, and the file is kept.
    assertEquals(1, expand("bad.zip", "outdir", starter()));

    assertTrue(bad.exists());
    assertTrue(stderr.contains("ZipException"), stderr);
    // Gives a script that was wrongly started time to write args.txt before the check.
    Thread.sleep(300);
    assertFalse(dir.resolve("args.txt").toFile().exists());
  }

  @Test
  void entryOutsideBasedirIsSkippedAndFailsTheRun() throws Exception {
    // ../x would land outside outdir. It is skipped while the other entries are still unpacked,
    // and the run then ends with 1 and keeps the zip.
    File zip = zip("good.txt", "../x", "sub/", "sub/good2.txt");

    assertEquals(1, expand("up.zip", "outdir"));

    assertEquals("content of good.txt", read("outdir/good.txt"));
    assertEquals("content of sub/good2.txt", read("outdir/sub/good2.txt"));
    assertFalse(dir.resolve("x").toFile().exists());
    assertTrue(zip.exists());
  }

  @Test
  void startsExenameAfterFullSuccess() throws Exception {
    zip("a.txt");

    assertEquals(0, expand("up.zip", "outdir", starter()));

    // The program is started, not awaited.
    File args = dir.resolve("args.txt").toFile();
    // Polls at most 100 times, 50 ms apart, so it waits up to five seconds for the script to
    // write.
    for (int i = 0; i < 100 && args.length() == 0; i++) {
      Thread.sleep(50);
    }
    // Only the flag is passed; echo adds the newline.
    assertEquals("--start-after-update\n", read("args.txt"));
  }
}
