package testsupport;

import contentserver.ContentServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Runs the content server (stubs/java/contentserver) around a test class, before any request is made. */
public abstract class WithContentServer {
  /**
   * One server for every test of the class, started before the first and closed after the last.
   */
  private static ContentServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    server = ContentServer.start();
  }

  @AfterClass
  public static void stopServer() throws Exception {
    server.close();
  }
}
