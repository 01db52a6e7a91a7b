/*
 * Reports this JMS provider's metadata: the JMS API version (2.0) and provider name are fixed
 * literals, while provider version values come from the Version class and SessionConfig.
 */
package progress.message.jimpl;

import java.util.Enumeration;
import java.util.Vector;

import javax.jms.JMSException;

import progress.message.zclient.SessionConfig;
import progress.message.zclient.Version;

public class ConnectionMetaData implements javax.jms.ConnectionMetaData
{
  public String getJMSVersion() throws JMSException
  {
    return "2.0";
  }

  public int getJMSMajorVersion() throws JMSException
  {
    return 2;
  }

  public int getJMSMinorVersion() throws JMSException
  {
    return 0;
  }

  public String getJMSProviderName() throws JMSException
  {
    return "SonicMQ/Java";
  }

  public String getProviderVersion() throws JMSException
  {
    // Yields the release name, then " b" and the build number, which Version narrows to a short
    // before returning it.
    return SessionConfig.RELEASE_NAME + " b" + Version.getBuildNumber();
  }

  public int getProviderMajorVersion() throws JMSException
  {
    return Version.getMajorVersion();
  }

  public int getProviderMinorVersion() throws JMSException
  {
    return Version.getMinorVersion();
  }

  public Enumeration getJMSXPropertyNames() throws JMSException
  {
    // A new Vector is built on every call, so each caller enumerates its own copy of the four JMSX
    // names, in this order.
    Vector list = new Vector();

    list.addElement("JMSXGroupID");
    list.addElement("JMSXGroupSeq");
    list.addElement("JMSXUserID");
    list.addElement("JMSXDeliveryCount");

    return list.elements();
  }
}
