/*
 * Uploads one file's bytes as a raw HTTP POST body on the calling thread and reports through the
 * listener for its id. The constructor runs the upload.
 */
package SeltaNo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class Uploader {

	private String urlString;
	private String filePath;
	private ITransactionListener listener;
	private String id;

	public Uploader(String url, String path, String id, ITransactionListener listener) {
		this.urlString = url;
		this.filePath = path;
		this.listener = listener;
		this.id = id;
		this.execute();
	}

	public void execute() {

		listener.onInit(id);
		try {
			URL url = new URL(urlString);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			File file = new File(filePath);
			try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
				// Reads the whole file into one in-memory array sized from its length cast to int.
				byte[] fileContent = new byte[(int) randomAccessFile.length()];
				randomAccessFile.readFully(fileContent);
				DataOutputStream wr = new DataOutputStream(http.getOutputStream());
				wr.write(fileContent);
				wr.flush();
				wr.close();
			}
			// Any status code becomes the completion message, for example "200". Exceptions,
			// including a missing file, go to onError with their message.
			int responseCode = http.getResponseCode();

			listener.onClomplete(id, String.valueOf(responseCode));
		} catch (Exception e) {
			listener.onError(id, e.getMessage());

		}

	}

}
