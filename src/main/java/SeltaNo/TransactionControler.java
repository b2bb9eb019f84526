/*
 * Keeps a lazily shared fixed-size thread pool that queues download and upload tasks. Each task's
 * constructor performs the transfer on a pool thread.
 */
package SeltaNo;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TransactionControler {

	private ThreadPoolExecutor executor;

	private static TransactionControler instance;

	/**
	 * Size applies only on the first call; later calls return the existing pool whatever size they
	 * pass.
	 */
	public static TransactionControler getInstance(int size) {

		if (instance == null) {
			instance = new TransactionControler(size);
		}

		return instance;
	}

	public TransactionControler(int size) {
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(size);

	}

	public void addDownlaodTask(String url, String path, String name, String id, ITransactionListener listener) {

		this.executor.submit(() ->

		{
			new Downloader(url, path, name, id, listener);
		});
	}

	public void addUploadTask(String url, String path, String id, ITransactionListener listener) {

		this.executor.submit(() ->

		{
			new Uploader(url, path, id, listener);
		});
	}

}
