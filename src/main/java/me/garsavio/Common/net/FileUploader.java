/*
 * Uploads a local image or audio file to the online host's upload path as a multipart POST, and
 * reads the remote file URL from the JSON reply. uploadFile and uploadImage both build the
 * multipart body and attach the current account's cookie. Both then pass the request to
 * internalUploadHttpPost, which goes through executeRequest so that statuses other than 200 are
 * rejected. Both share the one HttpClient made in the constructor, and raise its timeout to 90
 * seconds before each upload.
 */
package me.garsavio.Common.net;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

import me.garsavio.Common.Utility.BitmapUtil;
import me.garsavio.Common.account.UserAccount;

public class FileUploader {
	
	/**
	 * Describes one upload. The Uri's string form is used directly as a file path. The type code
	 * chooses the body: 67 sends an image part and 119 sends an audio part.
	 */
	public static final class UploadTask {
		public Uri fileUri;
		public int type;
		
		public UploadTask(Uri uri, int type) {
			fileUri = uri;
			this.type = type;
		}
	}

	/**
	 * Filled in by uploadImage with the server URL, the original local path, and the width and
	 * height reported by the scaling step.
	 */
	public static final class UploadResult {
		public String remoteUrl;
		public String localUrl;
		public int localWidth, localHeight;
	}
	
	private String mUploadUrl;
	private HttpClient mClient;
	
	/**
	 * 90 seconds in milliseconds. It replaces the 15-second default that
	 * HttpUtils.createHttpClient sets.
	 */
	private static final int UPLOAD_TIMEOUT = 90 * 1000;
	private static final String UPLOAD_PATH = "/files/upload/";
	
	public FileUploader(Context context) {
		mClient = HttpUtils.createHttpClient(false, false);
		// The host is read once here, so a later HostConfig.switchHost does not change the URL of
		// an existing uploader.
		mUploadUrl = HostConfig.getInstance(context).onlineHost() + UPLOAD_PATH;
	}
	
	public String uploadFile(FileUploader.UploadTask task) throws IOException, DownloadException {
		MultipartEntity multiPartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		// Images are first scaled to fit 768 by 1024, and the scaled copy is sent as JPEG. A null
		// path from scaling becomes an IOException. For a type other than 67 or 119, no parts are
		// added.
		if(task.type == 67) {
			String newImagePath = BitmapUtil.scaleImageTo(task.fileUri.toString(),
					768, 1024);
			if (newImagePath == null) {
				throw new IOException();
			}
			multiPartEntity.addPart("file", new FileBody(new File(newImagePath), 
					"image/jpeg"));
			multiPartEntity.addPart("type",new StringBody("image"));	
		} else if(task.type == 119) {
			File file = new File(task.fileUri.toString());
			multiPartEntity.addPart("file", new FileBody(file, "audio/3gp"));
			multiPartEntity.addPart("type",new StringBody("audio"));	
		}
		
		// Set on every call because the timeout is stored in the shared client's params.
		HttpUtils.setTimeout(mClient, UPLOAD_TIMEOUT);

		HttpPost httpPost = new HttpPost(mUploadUrl);
		httpPost.setHeader("Cookie", UserAccount.getUser(null).getCookie());
		httpPost.setEntity(multiPartEntity);
		// A status other than 200 escapes as DownloadException. An unreadable or unparsable body
		// gives null.
		return internalUploadHttpPost(httpPost);
	}
	
	/**
	 * Upload a image to server.
	 */
	public UploadResult uploadImage(UploadTask task) throws IOException, DownloadException {
		// The assert fires only when assertions are enabled. The explicit check returns null for a
		// task that is not an image either way.
		assert(task.type == 67) : "Taks Type: " + task.type;
		if (task.type != 67) return null;
		
		UploadResult r = new UploadResult();

		HttpUtils.setTimeout(mClient, UPLOAD_TIMEOUT);

		MultipartEntity multiPartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

		// Scale the picture down before uploading
		BitmapUtil.ScaledImageInfo info = BitmapUtil.scaleImageToWithSize(task.fileUri.toString(), 768, 1024);
		if (info == null) {
			throw new IOException();
		}
		
		// The scaled file is uploaded, while localUrl keeps the original path.
		String newImagePath = info.imageUri;

		// Upload the picture
		
		multiPartEntity.addPart("file", new FileBody(new File(newImagePath), "image/jpeg"));
		multiPartEntity.addPart("type",new StringBody("image"));	

		r.localUrl = task.fileUri.toString();
		r.localWidth = info.width;
		r.localHeight = info.height;

		HttpPost httpPost = new HttpPost(mUploadUrl);
		httpPost.setHeader("Cookie", UserAccount.getUser(null).getCookie());
		httpPost.setEntity(multiPartEntity);
		// Unlike uploadFile, any failure from here on, including DownloadException, is caught and
		// returned as null. Only an IOException raised before this point, such as a failed scale,
		// reaches the caller.
		try {
			String url = internalUploadHttpPost(httpPost);

			if (url != null) {
				r.remoteUrl = url;
			} else {
				r = null;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			r = null;
		}

		return r;
	}
	
	private HttpResponse executeRequest(HttpUriRequest request) throws IOException, DownloadException {
		HttpResponse response = HttpUtils.executeRequest(mClient, request);
		int statusCode = response.getStatusLine().getStatusCode();

		// Any status other than 200, including other 2xx codes, drains the entity so the
		// connection can be reused, then throws with that status.
		if (statusCode != HttpStatus.SC_OK) {
			response.getEntity().consumeContent();
			throw new DownloadException(statusCode);
		}
		return response;
	}
	
	/**
	 * Upload HTTP POST to server.
	 * @return The URL of uploaded file on returned.
	 */
	private String internalUploadHttpPost(HttpPost httpPost) throws IOException, DownloadException {
		String fileUrl = null;
		HttpResponse response = executeRequest(httpPost);
		
		// Reads the whole body line by line with the default charset, dropping the line breaks,
		// then takes the "file" string from the JSON object. Any failure here, including a missing
		// key, yields null instead of an exception.
		try {
			InputStream content = response.getEntity().getContent();
			StringBuilder builder = new StringBuilder();
		    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
		    String line = reader.readLine();
		    while (line != null) {
		        builder.append(line);
		        line = reader.readLine();
		    }
		    
		    JSONObject object  = new JSONObject(builder.toString());
		    fileUrl = object.getString("file");
		} catch (Throwable t) {
			fileUrl = null;
			t.printStackTrace();
		}
		return fileUrl;
	}
}
