package engineBase.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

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
   public void aStartRefusedWhileARequestRunsLeavesThatRequestAsAsked() throws Exception {
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      AtomicReference<String> seen = new AtomicReference<>();
      server.createContext("/", ex -> {
         seen.set(ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
         ex.sendResponseHeaders(200, 2);
         ex.getResponseBody().write("ok".getBytes("UTF-8"));
         ex.close();
      });
      server.start();
      // as BaseIO.openHttp configures it before its first request
      HttpConnection.autoConfig("");
      HttpConnection c = new HttpConnection(16);
      try {
         String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
         assertTrue(c.startURLPost(url, "first".getBytes("UTF-8")));
         assertFalse(c.startURL(url));
         await(c);
         assertEquals("POST first", seen.get());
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
