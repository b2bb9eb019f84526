/*
 * Runs real downloads and uploads through the transaction controller against a local HTTP file
 * server rooted in a temporary directory. Each listener callback is turned into a string in a
 * blocking queue, and the tests check these strings in order. A fresh server is started before
 * each test and stopped after it. The failure test also scans the process's open file descriptors
 * to check that transferred files are left closed.
 */
package SeltaNo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.FileServer;

class TransactionControlerTest {

	@TempDir
	Path dir;

	private HttpServer server;
	private String base;
	private final TransactionControler controler = new TransactionControler(2);
	private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
	private final ITransactionListener listener = new ITransactionListener() {

		public void onInit(String id) {
			events.add("init " + id);
		}

		public void onClomplete(String id, String message) {
			events.add("complete " + id + " " + message);
		}

		public void onError(String id, String message) {
			// Error events leave out the message, so the tests match them by id alone.
			events.add("error " + id);
		}
	};

	@BeforeEach
	void startServer() throws Exception {
		// Port 0 lets the system pick a free port, so the base URL is built from the port actually
		// bound.
		server = FileServer.start(0, dir);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@AfterEach
	void stopServer() {
		server.stop(0);
	}

	private void assertEvents(String... expected) throws InterruptedException {
		for (String event : expected) {
			// The timed poll returns null when no event arrives, which fails the assertion instead
			// of hanging. Expected events must arrive in exactly the listed order.
			assertEquals(event, events.poll(10, TimeUnit.SECONDS));
		}
	}

	private boolean isOpen(Path file) throws Exception {
		// The real path resolves symbolic links, so it can be compared with the canonical targets
		// of the /proc/self/fd entries.
		String target = file.toRealPath().toString();
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalPath().equals(target)) {
				return true;
			}
		}
		return false;
	}

	@Test
	void downloadWritesBodyAndReportsZero() throws Exception {
		byte[] body = new byte[20000];
		new Random(1).nextBytes(body);
		Files.write(dir.resolve("big.bin"), body);
		Path out = Files.createDirectory(dir.resolve("out"));
		controler.addDownlaodTask(base + "big.bin", out.toString(), "copy.bin", "d", listener);
		assertEvents("init d", "complete d 0");
		assertArrayEquals(body, Files.readAllBytes(out.resolve("copy.bin")));
	}

	@Test
	void uploadSendsRawBodyAndReportsStatus() throws Exception {
		Path file = Files.write(dir.resolve("local.txt"), "upload body".getBytes());
		controler.addUploadTask(base + "stored.txt", file.toString(), "u", listener);
		// 201 is the status the stub server answers for every POST.
		assertEvents("init u", "complete u 201");
		assertEquals("upload body", Files.readString(dir.resolve("stored.txt")));
	}

	@Test
	void getInstanceSharesOneControler() {
		// Different arguments still yield the same shared object.
		assertSame(TransactionControler.getInstance(1), TransactionControler.getInstance(3));
	}

	@Test
	void failedTransfersReportOnError() throws Exception {
		controler.addDownlaodTask(base + "missing.bin", dir.toString(), "copy.bin", "m", listener);
		assertEvents("init m", "error m");
		assertFalse(isOpen(dir.resolve("copy.bin")));
		controler.addUploadTask(base + "stored.txt", dir.resolve("none.txt").toString(), "n", listener);
		assertEvents("init n", "error n");
		Path file = Files.write(dir.resolve("local.txt"), "upload body".getBytes());
		// Stopping the server first makes the next upload fail to connect.
		server.stop(0);
		controler.addUploadTask(base + "stored.txt", file.toString(), "r", listener);
		assertEvents("init r", "error r");
		assertFalse(isOpen(file));
	}

}
