/*
 * Mutable address pair; the no-argument constructor leaves it unset with a null host and port -1,
 * and the copy constructor duplicates another pair.
 */
package talderix.client.dialogs;

/** A server's host name and port. */
public class HostPort {
  public String host;
  public int port;

  public HostPort() {
    this(null, -1);
  }

  public HostPort(String host, int port) {
    this.host = host;
    this.port = port;
  }

  public HostPort(HostPort hp) {
    this(hp.host, hp.port);
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }
}
