/*
 * Exercises ConnectionMetaData only through the javax.jms interface. It checks the JMS version
 * 2.0, the provider version and numbers, and the four JMSX property names.
 */
package progress.message.jimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import progress.message.zclient.Version;

public class ConnectionMetaDataTest
{
  @Test
  public void jmsCallerReadsTheMetaData() throws Exception
  {
    // Declaring the interface type ensures that only the JMS API is used.
    javax.jms.ConnectionMetaData metaData = new ConnectionMetaData();

    assertEquals("2.0", metaData.getJMSVersion());
    assertEquals(2, metaData.getJMSMajorVersion());
    assertEquals(0, metaData.getJMSMinorVersion());
    assertNotNull(metaData.getJMSProviderName());
    // With the release name 12.0.11, this expects "12.0.11 b489".
    assertEquals(Version.getReleaseName() + " b489", metaData.getProviderVersion());
    assertEquals(12, metaData.getProviderMajorVersion());
    assertEquals(0, metaData.getProviderMinorVersion());

    Object expected = Arrays.asList("JMSXGroupID", "JMSXGroupSeq", "JMSXUserID", "JMSXDeliveryCount");
    assertEquals(expected, Collections.list(metaData.getJMSXPropertyNames()));
    // The second call must enumerate the full list again, so each call must give a new enumeration
    // rather than a used-up one.
    assertEquals(expected, Collections.list(metaData.getJMSXPropertyNames()));
  }
}
