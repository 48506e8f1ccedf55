package engineBase.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

public class HttpConnectionTest {

   /** Waits up to ten seconds for the connection's worker to finish its request. */
   private static void await(HttpConnection c) throws InterruptedException {
      for (int i = 0; i < 200 && c.isBusy(); i++) {
         Thread.sleep(50);
      }
   }

   @Test
   public void aBodyAsLongAsTheBufferIsHandedOver() throws Exception {
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", ex -> {
         byte[] body = "0123456789abcdef".getBytes("UTF-8");
         ex.sendResponseHeaders(200, body.length);
         ex.getResponseBody().write(body);
         ex.close();
      });
      server.start();
      HttpConnection c = new HttpConnection(16);
      try {
         c.startURL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
         await(c);
         byte[] data = c.pollRespData();
         assertNotNull(data);
         assertEquals("0123456789abcdef", new String(data, "UTF-8"));
      } finally {
         c.close();
         server.stop(0);
      }
   }

   @Test
   public void anAddressItCannotFetchLeavesTheConnectionFree() throws Exception {
      HttpConnection c = new HttpConnection(16);
      try {
         c.startURL("HTTP://127.0.0.1/");
         await(c);
         assertFalse(c.isBusy());
      } finally {
         c.close();
      }
   }
}
