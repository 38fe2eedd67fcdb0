/*
 * Runs a loopback HTTP server that serves JSON lists of file URLs and the files themselves, then
 * checks FileDownloader against it. Given the base URL and a list name, FileDownloader must write
 * each listed file under the target folder at its path relative to the base. A list entry that
 * climbs out of the folder, or one answered with an error status, must raise IOException and write
 * nothing.
 */
package com.seltatia.gasconverter.webview;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    HttpServer server;
    String base;

    /**
     * Each handler answers every request under this path prefix with status 200, the exact content
     * length and the UTF-8 body; closing the stream ends the exchange.
     */
    void serve(String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, so base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        serve("/list", "[\"" + base + "a.txt\", \"" + base + "sub/b.txt\"]");
        serve("/evil", "[\"" + base + "../evil.txt\"]");
        // No context covers /missing.txt, so the server answers that request with 404.
        serve("/gone", "[\"" + base + "missing.txt\"]");
        serve("/a.txt", "first file");
        serve("/sub/b.txt", "second file");
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void savesEachListedFileUnderTheFolder() throws Exception {
        File dir = new File(temp.getRoot(), "files");
        new FileDownloader(base, "list").downloadFiles(dir);
        assertEquals("first file", Files.readString(new File(dir, "a.txt").toPath()));
        assertEquals("second file", Files.readString(new File(dir, "sub/b.txt").toPath()));
    }

    @Test
    public void refusesAPathThatLeavesTheFolderOrAnErrorStatus() throws Exception {
        File dir = new File(temp.getRoot(), "files");
        for (String list : new String[]{"evil", "gone"}) {
            try {
                new FileDownloader(base, list).downloadFiles(dir);
                fail("no IOException for " + list);
            } catch (IOException expected) {
            }
        }
        assertFalse(new File(temp.getRoot(), "evil.txt").exists());
        // dir.list() is null for an absent folder, so this passes only if the downloader left the
        // folder existing and empty.
        assertEquals(0, dir.list().length);
    }
}
