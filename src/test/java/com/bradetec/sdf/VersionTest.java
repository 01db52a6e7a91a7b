/*
 * Checks that this package's Version.main prints exactly three key=value lines and that
 * getVersionText reports the same release and build.
 */
package com.bradetec.sdf;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionTest
{
    @Test
    public void mainPrintsTheVersionAndTheTextAgrees()
    {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is captured by swapping System.out, and the finally block restores it even if
        // main throws.
        System.setOut(new PrintStream(out, true));
        try
        {
            Version.main(new String[0]);
        }
        finally
        {
            System.setOut(stdout);
        }
        // The trailing empty string makes the join end with a separator, so output must end in a
        // newline with no fourth line.
        assertEquals(String.join(System.lineSeparator(), "MAJOR_VERSION=12", "MINOR_VERSION=0.11", "BUILD_NUMBER=489", ""),
                     out.toString());
        assertEquals("Release 12.0.11 Build Number 489", Version.getVersionText());
    }
}
