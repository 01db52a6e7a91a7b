/*
 * Runs a client–broker connect handshake entirely in memory. The client's parameters are
 * serialized to a byte buffer and read back the way the broker would read them. The broker's
 * answer is built from those decoded client parameters, serialized, and read back the way the
 * client would read it. The broker's product version and the local JMS provider name and version
 * are then printed.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;

import progress.message.jimpl.ConnectionMetaData;
import progress.message.util.VersionData;
import progress.message.zclient.BrokerConnectParms;
import progress.message.zclient.ClientConnectParms;

/**
 * A client and a broker exchange their connect parameters over byte streams.
 */
public class Handshake
{
  public static void main(String[] args) throws Exception
  {
    // client -> broker
    ByteArrayOutputStream toBroker = new ByteArrayOutputStream();
    // Judging by the getters the tests check, the arguments are the transaction buffer size, the
    // reconnect timeout, the resume socket id, the resume sequence number, and the flow-control
    // interval; -1 asks for the broker's default interval.
    new ClientConnectParms(65536, 600, 0, 0, -1).serialize(toBroker);
    DataInput brokerIn = new DataInputStream(new ByteArrayInputStream(toBroker.toByteArray()));
    // The broker decodes through the DataInput overload, while the client below uses the
    // InputStream overload; the tests check that both read the same bytes.
    ClientConnectParms clientParms = ClientConnectParms.unserialize(brokerIn);
    System.out.println("broker read: " + clientParms);

    // broker -> client
    ByteArrayOutputStream toClient = new ByteArrayOutputStream();
    // The broker's answer depends on the decoded client parameters, so the client message must be
    // read first; because the client sent -1, the broker's 30 becomes the negotiated interval.
    new BrokerConnectParms(131072, true, false, clientParms, 30, false).serialize(toClient);
    BrokerConnectParms brokerParms = BrokerConnectParms.unserialize(new ByteArrayInputStream(toClient.toByteArray()));
    System.out.println("client read: " + brokerParms);

    // Layout-0 answers carry no product version and yield null here; a default client asks for
    // layout 4, so the version is present.
    VersionData broker = brokerParms.getProductVersion();
    System.out.println("broker product: " + broker.getName() + " " + broker.getMajorVersion() + "."
                       + broker.getMinorVersion() + "." + broker.getPointVersion() + " build " + broker.getBuildNumber());

    ConnectionMetaData metaData = new ConnectionMetaData();
    System.out.println("provider: " + metaData.getJMSProviderName() + " " + metaData.getProviderVersion());
  }
}
