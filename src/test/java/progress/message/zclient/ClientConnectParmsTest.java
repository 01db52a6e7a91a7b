/*
 * Round-trips ClientConnectParms through serialize and both unserialize overloads. It checks the
 * default layout 4, the fields that older layouts 1 to 3 leave out, and that length() matches the
 * written size. The bytes and read helpers are package-visible so BrokerConnectParmsTest can build
 * decoded client parameters with them.
 */
package progress.message.zclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Test;

import progress.message.jimpl.ConnectionMetaData;
import progress.message.util.VersionData;

public class ClientConnectParmsTest
{
  static byte[] bytes(ClientConnectParms parms) throws IOException
  {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    parms.serialize(os);
    return os.toByteArray();
  }

  /**
   * Reads with both readers, checks that they agree and read every byte, and gives one result.
   */
  static ClientConnectParms read(byte[] wire) throws IOException
  {
    ByteArrayInputStream stream = new ByteArrayInputStream(wire);
    ClientConnectParms viaStream = ClientConnectParms.unserialize(stream);
    ByteArrayInputStream data = new ByteArrayInputStream(wire);
    ClientConnectParms viaDataInput = ClientConnectParms.unserialize((DataInput)new DataInputStream(data));
    // Zero remaining bytes show that each reader consumed the whole message.
    assertEquals(0, stream.available());
    assertEquals(0, data.available());
    assertEquals(viaStream.toString(), viaDataInput.toString());
    return viaStream;
  }

  @Test
  public void brokerReadsWhatTheClientSent() throws Exception
  {
    // No layout is set, so the default is used, and the test expects it to be 4.
    ClientConnectParms read = read(bytes(new ClientConnectParms(1000, 60, 7, 8, 30)));

    assertEquals(4, read.getVersion());
    assertEquals(1000, read.getClientTransactionBufferSize());
    assertEquals(60, read.getFaultTolerantReconnectTimeout());
    assertEquals(7, read.getResumeSocketId());
    assertEquals(8, read.getClientResumeSeqNr());
    // At layout 4 the flow-control-events flag and the interval both arrive.
    assertTrue(read.supportsBrokerFcEvents());
    assertEquals(30, read.getClientFCMonitorInterval());

    VersionData version = read.getProductVersion();
    // The product name sent equals the JMS provider name, and the numbers give 12.0.11 build 489.
    assertEquals(new ConnectionMetaData().getJMSProviderName(), version.getName());
    assertEquals(12, version.getMajorVersion());
    assertEquals(0, version.getMinorVersion());
    assertEquals(11, version.getPointVersion());
    assertEquals(489, version.getBuildNumber());
  }

  @Test
  public void olderLayoutsLeaveOutTheNewerBlocks() throws Exception
  {
    ClientConnectParms parms = new ClientConnectParms(1000, 60, 7, 8, 30);

    // Layout 1 still carries the resume sequence number, but the product version reads back null.
    parms.setVersion((short)1);
    ClientConnectParms read = read(bytes(parms));
    assertEquals(1, read.getVersion());
    assertEquals(8, read.getClientResumeSeqNr());
    assertNull(read.getProductVersion());

    // Layout 2 adds the product version but not the flow-control-events flag.
    parms.setVersion((short)2);
    read = read(bytes(parms));
    assertEquals(489, read.getProductVersion().getBuildNumber());
    assertFalse(read.supportsBrokerFcEvents());

    // Layout 3 adds the flag, but the interval reads -999 because it is written only from layout
    // 4.
    parms.setVersion((short)3);
    read = read(bytes(parms));
    assertTrue(read.supportsBrokerFcEvents());
    assertEquals(-999, read.getClientFCMonitorInterval());
  }

  @Test
  public void lengthIsWhatSerializeWritesEvenWithoutAName() throws Exception
  {
    ClientConnectParms parms = new ClientConnectParms(1000, 60, 7, 8, 30);
    // length() must predict the serialized size exactly.
    assertEquals(bytes(parms).length, parms.length());

    // The no-argument constructor leaves the name unset, yet serialize, length and both readers
    // must still agree.
    ClientConnectParms unnamed = new ClientConnectParms();
    byte[] wire = bytes(unnamed);
    assertEquals(wire.length, unnamed.length());
    // After the round trip, the Name field in toString is empty.
    assertTrue(read(wire).toString().contains(",Name=,"));
  }
}
