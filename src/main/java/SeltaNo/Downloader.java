/*
 * Downloads a URL into a local file on the calling thread and reports start, completion or failure
 * for one id through an ITransactionListener. Constructing the object runs the whole transfer.
 */
package SeltaNo;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class Downloader {

	private String urlString;
	private String filePath;
	private String fileName;
	private ITransactionListener listener;
	private String id;

	/**
	 * Calls execute before returning, so creating a Downloader performs the download.
	 */
	public Downloader(String url, String path, String name, String id, ITransactionListener listener) {

		this.urlString = url;
		this.filePath = path;
		this.fileName = name;
		this.listener = listener;
		this.id = id;
		this.execute();

	}

	public void execute() {

		listener.onInit(id);

		try {
			URL url = new URL(urlString);

			HttpURLConnection connection = (HttpURLConnection) url.openConnection();

			// Asking for the status sends the request. A status that makes getInputStream throw is
			// reported through onError.
			int responseCode = connection.getResponseCode();
			System.out.println(responseCode);

			connection.connect();

			try (FileOutputStream fos = new FileOutputStream(filePath + "/" + fileName);

					InputStream is = connection.getInputStream()) {

				int bytesRead = -1;

				// Content length is -1 or 0 when the server does not report it
				int contentLength = connection.getContentLength();
				// Small reported lengths size the buffer exactly, otherwise it is 8192: 500 gives
				// 500, while 100000 or -1 gives 8192.
				byte[] buffer = new byte[contentLength > 0 ? Math.min(contentLength, 8192) : 8192];

				while ((bytesRead = is.read(buffer)) != -1) {

					fos.write(buffer, 0, bytesRead);

				}

			}

			// Success always reports the message "0".
			listener.onClomplete(id, "0");

		} catch (Exception e) {
			e.printStackTrace();
			listener.onError(id, e.getMessage());

		}
	}

}
