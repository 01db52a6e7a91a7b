package progress.message.zclient;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import progress.message.util.StreamUtil;
import progress.message.util.StringUtil;
import progress.message.util.VersionData;

/**
 *
 * represents broker-client connection parameters.
 *
 * The wire format is:<p>
 *  [2] version<br>
 *  [8] broker Transaction Buffer size<br>
 *  and if (version >= 1):<br>
 *  [1] bitField of various flags<br>
 * and if (version >= 2):<br>
 *  [...] Name String<br>
 *  [2] Major Version<br>
 *  [1] Minor Version<br>
 *  [1] Point Version<br>
 *  [4] Build Number<br>
 * and if (version >= 3):<br>
 *  [2] flags<br>
 * and if (version >= 4):<br>
 *  [4] Client Flow Control Monitor Interval <br>
 *
 */
public final class BrokerConnectParms
{
  /**
   * The highest wire layout this class writes. The constructor negotiates down to the client's
   * version, so an older client never gets fields it cannot parse.
   */
  private static final byte CURRENT_VERSION = 4;

  private short                m_version;
  private long                 m_brokerTransactionBufferSize;

  // bit field holding the NP_REPL_MASK and BROKER_FT_MASK flags
  private byte                 m_bitField1 = 0;

  private final static byte    NP_REPL_MASK = 0x01;
  private final static byte    BROKER_FT_MASK = 0x02;

  private String               m_name;             // maybe null!
  private short                m_majorVersion;
  private byte                 m_minorVersion;
  private byte                 m_pointVersion;
  private int                  m_buildNumber;

  private short                m_flags;

  public static final short    BROKER_FC_EVENTS_MASK = 0x0001;
  public static final short    BROKER_IS_ENTERPRISE_MASK = 0x0002;

  /**
   * Stays -999 when no client parms are given. A client value of -1 is replaced by the broker
   * default in the constructor.
   */
  private int                  m_clientFCMonitorInterval = -999;


  public BrokerConnectParms() {}

  /**
   * Create a BrokerConnectParms instance on broker level.
   *
   * @param clientCCP
   *        - the ClientConnectParms sent by client, can be null.
   * @param clientDefaultFCMonitorInterval
   *        - the default Client FC Monitor Inverval (seconds) to send to client if that's what the client wants.
   */
  public BrokerConnectParms(long brokerTransactionBufferSize,
                            boolean faultTolerantBroker,
                            boolean npReplUpgrade,
                            ClientConnectParms clientCCP,
                            int clientDefaultFCMonitorInterval,
                            boolean isEnterprise)
  {
    m_brokerTransactionBufferSize = brokerTransactionBufferSize;

    // version number is the min of what client requests and this container's max:
    if (clientCCP == null)
    {
      // Version 0 makes serialize write only the version, the buffer size and a one-byte boolean
      // FT flag. The NP replication bit is dropped.
      m_version = 0;   // no client parms - just default to 0.
    }
    else if (clientCCP.getVersion() < CURRENT_VERSION)
    {
      // An older client gets exactly the layout it asked for, for example version 2 with no flags
      // and no FC interval.
      m_version = clientCCP.getVersion();
    }
    else
    {
      m_version = CURRENT_VERSION;
    }

    if (npReplUpgrade)
    {
      m_bitField1 |= NP_REPL_MASK;
    }

    if (faultTolerantBroker)
    {
      m_bitField1 |= BROKER_FT_MASK;
    }

    // get Product name and version information:

    m_name = "SonicMQ/Java";
    m_majorVersion = Version.MAJOR_VERSION;
    m_minorVersion = Version.MINOR_VERSION;
    m_pointVersion = Version.POINT_VERSION;
    m_buildNumber = Version.BUILD_NUMBER;

    if (isEnterprise)
    {
      // The flags are built up here but are only put on the wire when the negotiated version is at
      // least 3.
      m_flags |= BROKER_IS_ENTERPRISE_MASK;
    }

    if (clientCCP != null)
    {
      if (clientCCP.supportsBrokerFcEvents())
      {
        m_flags |= BROKER_FC_EVENTS_MASK;
      }

      // The client's interval is copied as is, except -1, which means "use the broker's default".
      // -999 or any other value passes through unchanged.
      m_clientFCMonitorInterval = clientCCP.getClientFCMonitorInterval();

      // if the interval is the magic -1, use the given default interval:
      m_clientFCMonitorInterval = (m_clientFCMonitorInterval == -1) ? clientDefaultFCMonitorInterval
                                                                    : m_clientFCMonitorInterval;
    }
  }

  /**
   * Get broker's TransactionBuffer size parm.
   */
  public long getBrokerTransactionBufferSize()
  {
    return m_brokerTransactionBufferSize;
  }

  /**
   * Is this broker FaultTolerant.
   */
  public final boolean getFaultTolerantBroker()
  {
    return ((m_bitField1 & BROKER_FT_MASK) > 0);
  }

  /**
   * does other end support NP activation.
   */
  public boolean getNPReplUpgrade()
  {
    return ((m_bitField1 & NP_REPL_MASK) > 0);
  }

  /**
   * Does the broker this parm represents publish Broker FC Events as out-of-band messages?
   */
  public boolean supportsBrokerFcEvents()
  {
    return ((m_flags & BROKER_FC_EVENTS_MASK) > 0);
  }

  /**
   * Is the broker sending this an Enterprise edition?
   */
  public boolean isEnterpriseEdition()
  {
    return ((m_flags & BROKER_IS_ENTERPRISE_MASK) > 0);
  }

  /**
   * Get the client flow control monitor-check interval on the container.  Units are seconds.
   */
  public int getClientFCMonitorInterval()
  {
    return m_clientFCMonitorInterval;
  }


  /**
   * Reads fields in the same order serialize writes them, skipping blocks newer than the sender's
   * version. Skipped fields keep their defaults: name null, major version 0, flags 0 and FC
   * interval -999. The version read is kept, so toString shows the layout that was read.
   */
  public static BrokerConnectParms unserialize(DataInput in) throws IOException
  {
    BrokerConnectParms parms = new BrokerConnectParms();

    short version = in.readShort();
    parms.m_version = version;
    parms.m_brokerTransactionBufferSize = in.readLong();

    if (version >= 1)
    {
      parms.m_bitField1 = in.readByte();
    }
    else
    {
      // if not version 1, then NP Repl can't be supported because bit is not there to hold it.
      //  but, a True would have been in the byte after Broker Transaction buffer size
      if (in.readBoolean())
      {
        // In version 0 the byte after the buffer size is a boolean, so only the FT flag can be
        // recovered.
        parms.m_bitField1 |= BROKER_FT_MASK;
      }
    }

    if (version >= 2)
    {
      parms.m_name = in.readUTF();
      parms.m_majorVersion = in.readShort();
      parms.m_minorVersion = in.readByte();
      parms.m_pointVersion = in.readByte();
      parms.m_buildNumber = in.readInt();
    }

    if (version >= 3)
    {
      parms.m_flags = in.readShort();
    }

    if (version >= 4)
    {
      parms.m_clientFCMonitorInterval = in.readInt();
    }

    return parms;
  }

  public void serialize(OutputStream os) throws IOException
  {
    StreamUtil.writeShort(m_version, os);
    StreamUtil.writeLong(m_brokerTransactionBufferSize, os);

    if (m_version >= 1)
    {
      // Version 1 and later send the whole bit field, both the NP replication and FT masks.
      StreamUtil.writeByte(m_bitField1, os);
    }
    else
    {
      // if not version 1, then NP Repl can't be supported because bit is not there to hold it.
      //  so only the fault tolerant flag is written, as a boolean:
      StreamUtil.writeBoolean(getFaultTolerantBroker(), os);
    }

    if (m_version >= 2)
    {
      // in case someone constructs this parm and doesn't tell us the product name - we are bulletproof:
      if (m_name == null)
      {
        // An empty string still writes its length prefix, so the fields that follow stay at their
        // expected offsets.
        StreamUtil.writeUTF("", os);
      }
      else
      {
        StreamUtil.writeUTF(m_name, os);
      }
      StreamUtil.writeShort(m_majorVersion, os);
      StreamUtil.writeByte(m_minorVersion, os);
      StreamUtil.writeByte(m_pointVersion, os);
      StreamUtil.writeInt(m_buildNumber, os);
    }

    if (m_version >= 3)
    {
      StreamUtil.writeShort(m_flags, os);
    }

    if (m_version >= 4)
    {
      StreamUtil.writeInt(m_clientFCMonitorInterval, os);
    }
  }

  /**
   * Stream-based twin of the DataInput reader. Both must change together with serialize, or peers
   * will misread each other.
   */
  public static BrokerConnectParms unserialize(InputStream in) throws IOException
  {
    BrokerConnectParms parms = new BrokerConnectParms();

    short version = StreamUtil.readShort(in);
    parms.m_version = version;
    parms.m_brokerTransactionBufferSize = StreamUtil.readLong(in);

    if (version >= 1)
    {
      parms.m_bitField1 = StreamUtil.readByte(in);
    }
    else
    {
      // if not version 1, then NP Repl can't be supported because bit is not there to hold it.
      //  but, a True would have been in the byte after Broker Transaction buffer size
      if (StreamUtil.readBoolean(in))
      {
        parms.m_bitField1 |= BROKER_FT_MASK;
      }
    }

    if (version >= 2)
    {
      parms.m_name = StreamUtil.readUTF(in);
      parms.m_majorVersion = StreamUtil.readShort(in);
      parms.m_minorVersion = StreamUtil.readByte(in);
      parms.m_pointVersion = StreamUtil.readByte(in);
      parms.m_buildNumber = StreamUtil.readInt(in);
    }

    if (version >= 3)
    {
      parms.m_flags = StreamUtil.readShort(in);
    }

    if (version >= 4)
    {
      parms.m_clientFCMonitorInterval = StreamUtil.readInt(in);
    }

    return parms;
   }

  public int length()
  {
    // Every block up to version 4 is counted whatever m_version is. The total is 11 + name length
    // + 10 + 4, that is 25 plus the UTF size of the name.
    int size = 11;     // Short(2) for version, long(8) for tx buffer size, byte for bit field
    if (m_name != null)
    {
      size += StringUtil.lengthUTF(m_name);
    }
    else
    {
      size += StringUtil.lengthUTF(""); // still take up two bytes
    }
    // 2 major + 1 minor + 1 point + 4 build + 2 flags = 10.
    size += 10;       // Major, Minor and Point Version, Build Number and flags

    size += 4;        // int (4) for Client FC Monitor Interval

    return size;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("Version="+ m_version)
      .append(",TXBufferSize="+ m_brokerTransactionBufferSize)
      .append(",FT="+ getFaultTolerantBroker())
      .append(",NPReplUpgrade="+ getNPReplUpgrade());

    sb.append(",Name=" + m_name);
    sb.append(",pdtVers= " + m_majorVersion + "." + m_minorVersion + "." + m_pointVersion + " B " + m_buildNumber);
    sb.append(",Flags=" + m_flags);
    sb.append(",FCMonitorInt=" + m_clientFCMonitorInterval);

    return sb.toString();
  }

  /**
   * the product, version -ish information of the broker.
   */
  public VersionData getProductVersion()
  {

    // A major version of 0 means no version-2 block was received, so no product data is returned.
    if (m_majorVersion == 0)
    {
      return null;
    }

    return new VersionData(m_name, m_majorVersion, m_minorVersion, m_pointVersion, m_buildNumber);
  }

}
