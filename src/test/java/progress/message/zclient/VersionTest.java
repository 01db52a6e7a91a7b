/*
 * Captures the output of this package's Version.main and checks its four lines. The getters must
 * give the same major, minor, point and build values, and the release name must read 12.0.11.
 */
package progress.message.zclient;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionTest
{
  @Test
  public void mainPrintsTheVersionAndTheGettersAgree()
  {
    PrintStream stdout = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // System.out is swapped to capture the output, and the finally block restores it even if main
    // throws.
    System.setOut(new PrintStream(out, true));
    try
    {
      Version.main(new String[0]);
    }
    finally
    {
      System.setOut(stdout);
    }
    // Splitting on \R accepts any line separator the platform prints.
    String[] lines = out.toString().split("\\R");
    assertEquals("MAJOR_VERSION=12", lines[0]);
    // The minor line joins minor and point, giving 0.11.
    assertEquals("MINOR_VERSION=0.11", lines[1]);
    assertEquals("BUILD_NUMBER=489", lines[2]);
    // The revision has no fixed value here, so it only has to match the getter.
    assertEquals("REVISION=" + Version.getRevisionNumber(), lines[3]);

    assertEquals(12, Version.getMajorVersion());
    assertEquals(0, Version.getMinorVersion());
    assertEquals(11, Version.getPointVersion());
    assertEquals(489, Version.getBuildNumber());
    // The release name is major.minor.point: 12, 0 and 11 give "12.0.11".
    assertEquals("12.0.11", Version.getReleaseName());
  }
}
