/*
 * Round-trips BrokerConnectParms through serialize and both unserialize overloads. It checks that
 * the layout version is negotiated down to the client's, which fields each layout puts on the
 * wire, and how the client flow-control interval is chosen. The client parameters come from
 * ClientConnectParmsTest's helpers, so they are first decoded the way a broker would see them.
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

public class BrokerConnectParmsTest
{
  /**
   * Captures the bytes of a single serialize call.
   */
  private static byte[] bytes(BrokerConnectParms parms) throws IOException
  {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    parms.serialize(os);
    return os.toByteArray();
  }

  /**
   * Reads with both readers, checks that they agree and read every byte, and gives one result.
   */
  private static BrokerConnectParms read(byte[] wire) throws IOException
  {
    ByteArrayInputStream stream = new ByteArrayInputStream(wire);
    BrokerConnectParms viaStream = BrokerConnectParms.unserialize(stream);
    ByteArrayInputStream data = new ByteArrayInputStream(wire);
    BrokerConnectParms viaDataInput = BrokerConnectParms.unserialize((DataInput)new DataInputStream(data));
    // A zero remaining count shows each reader consumed every byte, so a reader that skips or
    // over-reads a field fails here.
    assertEquals(0, stream.available());
    assertEquals(0, data.available());
    // The two decoded results are compared by their toString text.
    assertEquals(viaStream.toString(), viaDataInput.toString());
    return viaStream;
  }

  /**
   * Fixes every client field except the requested layout and interval, so each test varies only
   * those two.
   */
  private static ClientConnectParms client(int layout, int fcInterval)
  {
    ClientConnectParms parms = new ClientConnectParms(1000, 60, 7, 8, fcInterval);
    parms.setVersion((short)layout);
    return parms;
  }

  @Test
  public void clientReadsWhatTheBrokerAnswered() throws Exception
  {
    // The client message passes through the wire first, just as the broker would receive it.
    ClientConnectParms clientParms = ClientConnectParmsTest.read(ClientConnectParmsTest.bytes(client(4, -1)));
    BrokerConnectParms sent = new BrokerConnectParms(5000, true, true, clientParms, 30, true);
    BrokerConnectParms read = read(bytes(sent));

    assertEquals(sent.toString(), read.toString());
    // A layout-4 client gets a layout-4 answer.
    assertTrue(read.toString().startsWith("Version=4,"));
    assertEquals(5000, read.getBrokerTransactionBufferSize());
    assertTrue(read.getFaultTolerantBroker());
    assertTrue(read.getNPReplUpgrade());
    assertTrue(read.isEnterpriseEdition());
    assertTrue(read.supportsBrokerFcEvents());
    assertEquals(30, read.getClientFCMonitorInterval());
    assertEquals(clientParms.getProductVersion().getName(), read.getProductVersion().getName());
    assertEquals(489, read.getProductVersion().getBuildNumber());
    // length() must predict the serialized size exactly.
    assertEquals(bytes(sent).length, sent.length());
  }

  @Test
  public void layoutIsNegotiatedDownToTheClients() throws Exception
  {
    // A missing client gives layout 0, and a layout-5 client is capped at 4, so the broker never
    // answers above 4 or above the client's layout.
    assertTrue(new BrokerConnectParms(5000, true, true, null, 30, true).toString().startsWith("Version=0,"));
    assertTrue(new BrokerConnectParms(5000, true, true, client(5, 45), 30, true).toString().startsWith("Version=4,"));

    // Layout 2 carries the replication-upgrade flag and the product version but neither the
    // edition nor the flow-control-events flag, which read back false although both were sent
    // true.
    BrokerConnectParms read = read(bytes(new BrokerConnectParms(5000, true, true, client(2, 45), 30, true)));
    assertTrue(read.toString().startsWith("Version=2,"));
    assertTrue(read.getNPReplUpgrade());
    assertEquals(489, read.getProductVersion().getBuildNumber());
    assertFalse(read.isEnterpriseEdition());
    assertFalse(read.supportsBrokerFcEvents());

    // Layout 3 adds the edition and flow-control-events flags, but the interval reads -999, so it
    // travels only from layout 4.
    read = read(bytes(new BrokerConnectParms(5000, true, true, client(3, 45), 30, true)));
    assertTrue(read.isEnterpriseEdition());
    assertTrue(read.supportsBrokerFcEvents());
    assertEquals(-999, read.getClientFCMonitorInterval());
  }

  @Test
  public void layoutZeroCarriesOnlyTheFaultTolerantFlagAsABoolean() throws Exception
  {
    // At layout 0 the message is 11 bytes, and the last one holds the fault-tolerant flag as a
    // boolean byte of 1.
    byte[] wire = bytes(new BrokerConnectParms(5000, true, true, null, 30, true));
    assertEquals(11, wire.length);
    assertEquals(1, wire[10]);
    BrokerConnectParms read = read(wire);
    assertEquals(5000, read.getBrokerTransactionBufferSize());
    assertTrue(read.getFaultTolerantBroker());
    // Sent true, the replication-upgrade flag still reads false because layout 0 has no place for
    // it.
    assertFalse(read.getNPReplUpgrade());
    assertNull(read.getProductVersion());

    // False is written as byte 0 and reads back false.
    assertFalse(read(bytes(new BrokerConnectParms(5000, false, true, null, 30, true))).getFaultTolerantBroker());
  }

  @Test
  public void onlyAClientIntervalOfMinusOneTakesTheBrokerDefault() throws Exception
  {
    // Only -1 takes the broker's 30; the client's 45 is kept, and without a client the interval is
    // -999.
    assertEquals(30, new BrokerConnectParms(5000, true, true, client(4, -1), 30, true).getClientFCMonitorInterval());
    assertEquals(45, new BrokerConnectParms(5000, true, true, client(4, 45), 30, true).getClientFCMonitorInterval());
    assertEquals(-999, new BrokerConnectParms(5000, true, true, null, 30, true).getClientFCMonitorInterval());
  }
}
