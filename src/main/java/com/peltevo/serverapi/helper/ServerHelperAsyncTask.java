/*
 * Runs one HTTP POST to the app's server on an AsyncTask background thread and reports back to the
 * UI through a Handler. The caller passes a list whose first item is the path appended to the base
 * URL in Public_function; the remaining items are positional values that getParams turns into
 * named form fields for that path. The int msg given to the constructor picks the transport in
 * doInBackground: a URL-encoded form for most codes, a multipart image upload for 33, or a zip
 * download with an MD5 check for 40. The same msg becomes the what-code sent to the Handler. The
 * reply is either the server body or a fixed JSON status string, and it travels through the static
 * Public_apiSender.responseFromServer. The constructor clears that field and onPostExecute fills
 * it just before the message goes out, so handlers read the reply from there.
 */
package com.peltevo.serverapi.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.peltevo.joiisports.Public_apiSender;
import com.peltevo.joiisports.Public_function;
import com.peltevo.joiisports.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Only the first list passed to execute is read. No progress is published. The String returned by
 * doInBackground is what onPostExecute hands to Public_apiSender.
 */
public class ServerHelperAsyncTask extends AsyncTask<ArrayList<String>, Void, String> {
	private static ProgressDialog progressDialog;
	/**
	 * Shared by every instance. Both the connect and the socket-read timeout of the two HttpClient
	 * branches come from it. getParams raises it to 10000 for sendMemo and never resets it, so any
	 * later request from any instance also waits 10 seconds.
	 */
	private static int TIMEOUT_MILLISEC = 5000;
	private Context mContext;
	/**
	 * Per-task spinner, created only by the full constructor. doInBackground and onPostExecute
	 * both call cancel() on it, so one task can reach cancel more than once.
	 */
	private ProgressDialog myDialog;
	/**
	 * Receives an empty message whose what is msg. The reply itself is not attached; it is left in
	 * Public_apiSender.responseFromServer.
	 */
	private Handler mHandler;
	// just for the download file name
	private static String idUser;
	/**
	 * Request code. In doInBackground, 33 and 40 select special transports. In getParams, 29 and
	 * 33 add optional fields. In onPostExecute, 1 changes when the dialog is closed and 40 turns
	 * off response logging.
	 */
	private int msg;
	
	private static String TAG = "ServerHelperAsyncTask";
	/**
	 * Gates only log(). The params-count line in getParams and the response line in onPostExecute
	 * call Log.d directly and ignore it.
	 */
	private static boolean DEBUG = true;
	
	/**
	 * Prepares the spinner but does not show it; onPreExecute decides that. setCancelable(false)
	 * keeps the user from dismissing it with the back key while the request runs.
	 */
	public ServerHelperAsyncTask(Context context, Handler handler, int msg) {
		log("msg:"+ Integer.toString(msg));
		mContext = context;
		mHandler = handler;
		this.msg = msg;
		myDialog = new ProgressDialog(context);
		myDialog.setMessage(context.getResources().getString(R.string.please_wait));
		myDialog.setIndeterminate(false);
		myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		myDialog.setCancelable(false);
		// Clearing the shared reply here means that, between construction and onPostExecute, the
		// field holds null rather than the previous task's reply.
		Public_apiSender.responseFromServer = null;
	}

	/**
	 * Sets no context, handler or dialog. doInBackground and onPostExecute use myDialog and
	 * mHandler without null checks.
	 */
	public ServerHelperAsyncTask() {
		log("initial serverHelperAsyncTask for nothing");
	}
	
	/**
	 * Only logs. AsyncTask skips onPostExecute for a cancelled task, so the handler gets no
	 * message and the dialog is not closed from here.
	 */
	@Override
	protected void onCancelled() {
		log("serverHelperAsyncTask has been canceled");
	}

	/**
	 * Runs on the UI thread before doInBackground. The spinner appears only when the global
	 * runDialog flag is true, and the isShowing check avoids calling show on a dialog that is
	 * already up.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(Public_apiSender.runDialog == true){
			if(myDialog.isShowing() == false){
				myDialog.show();
			}
		}
		
	}

	/**
	 * Builds the form fields first through getParams, which may also change the static timeout and
	 * idUser, then picks one of three transports by msg. Each branch returns the server body, a
	 * fixed JSON status string, or falls through to the final null. The error JSON carries
	 * errorCode 96 to 99 for connect failure, protocol error, connect timeout and socket timeout.
	 * Exceptions thrown by getParams itself happen before any try block.
	 */
	@Override
	protected String doInBackground(ArrayList<String>... arg0) {
		// We call the API with our custom server
		ArrayList<String> content = arg0[0];
		// Index 0 of the list is always the relative path. getParams reads field values from index
		// 1 onward.
		String relativeUrl = content.get(0);
		ArrayList<NameValuePair> params = getParams(relativeUrl,content);
		// Plain form POST for every code except 33 and 40. The HttpParams are built after
		// getParams has run, so a sendMemo call that has just raised TIMEOUT_MILLISEC already uses
		// the new value for this request.
		if(msg != 33 && msg != 40){
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			StringBuilder sb= new StringBuilder();
			
			// A fresh client for each task. The finally block shuts its connection manager down,
			// and it also runs on the early returns inside the try.
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpPost httpPostRequest = new HttpPost(getAbsoluteUrl(relativeUrl));
	
			try {
				if(params.equals(null)){
					log("POST params is null");
				}else{
					log("POST Parameter @first: " + params.size() + " params");
				}
				UrlEncodedFormEntity entity;
				// Fields are URL-encoded as UTF-8, so non-ASCII nicknames or memos keep their
				// characters. A path getParams does not know gives an empty list, and an empty
				// body is still posted.
				entity = new UrlEncodedFormEntity(params, "UTF-8");
				httpPostRequest.setEntity(entity);
				HttpResponse httpResponse = httpClient.execute(httpPostRequest);
				HttpEntity httpEntity = httpResponse.getEntity();
				// With no entity nothing is returned here. Control leaves the try, runs the
				// finally, and reaches the null return at the end of the method.
				if (httpEntity != null){
	                InputStream instream = httpEntity.getContent();
	                BufferedReader reader = new BufferedReader(
						       new InputStreamReader(instream));
						    String line = null;
						    // readLine strips line breaks and this loop does not add them back, so
						    // a multi-line body comes back joined into one line. The upload branch
						    // instead appends '\n' after every line.
						    while ((line = reader.readLine()) != null){
						      sb.append(line);
						    }   
					reader.close();
					myDialog.cancel();
					return sb.toString();
				}
			} catch (final ConnectException e) {
				// The specific network exceptions come before IOException because each is a
				// subclass of it, and Java rejects a subclass catch placed after its superclass.
				// Each one maps to its own error code.
				myDialog.cancel();
				Log.e("ConnectException: ", e.toString());
				return "{\"status\":false,\"error\":{\"errorCode\":96,\"errorMessage\":\"Test error.\"},\"msg\":\"\",\"data\":null}";
			}catch (final ClientProtocolException e) {
				myDialog.cancel();
				Log.e("Client Protocol Exception: ", e.toString());
				return "{\"status\":false,\"error\":{\"errorCode\":97,\"errorMessage\":\"Test error.\"},\"msg\":\"\",\"data\":null}";
			}catch (final ConnectTimeoutException e) {
				myDialog.cancel();
				Log.e("Connect Timeout Exception: ", e.toString());
				return "{\"status\":false,\"error\":{\"errorCode\":98,\"errorMessage\":\"Test error.\"},\"msg\":\"\",\"data\":null}";
			}catch (final SocketTimeoutException e) {
				myDialog.cancel();
				Log.e("Socket Timeout Exception: ", e.toString());
				return "{\"status\":false,\"error\":{\"errorCode\":99,\"errorMessage\":\"Test error.\"},\"msg\":\"\",\"data\":null}";
			} catch (final IOException e) {
				// IOException and IllegalStateException are only logged. The method then continues
				// past the branch, cancels the dialog and returns null.
				Log.e("IOException: ", e.toString());
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}else if(msg == 33){
	        // The same boundary goes into the Content-Type header and, after two hyphens, opens
	        // every part. The closing line adds two more hyphens after it, which marks the end of
	        // the body.
	        String  twoHyphens = "--", boundary =  "---------------------------14737809831466499882746641449",end = "\r\n";
	        File file = null;
	        InputStream bis = null;
	        int bytesRead, bytesAvailable, bufferSize;
	        String file_last_name = "";
	        byte[] buffer;
	        // Upper limit for each chunk read from the file. A small file gets a buffer exactly
	        // its own size.
	        int maxBufferSize = 40000;
	        // params is built here only for this log line. The multipart body is written straight
	        // from content indexes 1 to 3 (token, file path, note), so the list must hold at least
	        // four items.
	        System.out.println("params size: " + params.size());
	        String Filepath = content.get(2);
	        String note = content.get(3);
	        String token = content.get(1);
	        // An empty path skips the file: file stays null, no extension is found, and the image
	        // part is sent with an empty body and the Content-Type "image/".
	        if(Filepath.length()> 0){
	        	System.out.println("handling filepath");
	        	file = new File(Filepath);
	        	// Example: a path ending in photo.png gives ".png", and the substring below leaves
	        	// "png", so the part is labelled image/png. A name without a dot falls back to
	        	// ".", which becomes the empty string.
	        	file_last_name = file.getName().lastIndexOf(".") >= 0 ? file.getName().substring(file.getName().lastIndexOf(".")) : ".";
	        	System.out.println("file_last_name: "+file_last_name);
	        	file_last_name = file_last_name.substring(1);
	        	System.out.println("file name= "+file.getName()+" size: "+ file.length());
	        }
			HttpURLConnection conn = null;
			try
			{
				// This branch uses HttpURLConnection rather than HttpClient, and no timeout is set
				// on the connection, so TIMEOUT_MILLISEC does not apply to uploads.
				conn = (HttpURLConnection) new URL(getAbsoluteUrl(relativeUrl)).openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);


				// Parts go out in a fixed order: token, note, image. writeBytes keeps only the low
				// byte of each char, which suits the ASCII headers. The note goes through
				// getBytes, so any Unicode in it arrives as UTF-8.
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

				// token
				System.out.println("put token");
				dos.writeBytes(twoHyphens + boundary + end);
				dos.writeBytes("Content-Disposition: form-data; name=\"token\"" + end);
				dos.writeBytes(end);
				dos.writeBytes(token);
				dos.writeBytes(end);
				//note
				System.out.println("put note");
				dos.writeBytes(twoHyphens + boundary + end);
				dos.writeBytes("Content-Disposition: form-data; name=\"note\"" + end);
				dos.writeBytes(end);
				dos.write(note.getBytes("UTF-8"));
				dos.writeBytes(end);
				// image
				System.out.println("put image");
				dos.writeBytes(twoHyphens + boundary + end);
				// The server always sees the file name origin.jpeg. Only the Content-Type line
				// below reflects the real extension.
				dos.writeBytes("Content-Disposition: form-data; name=\"image\"; filename=\"origin.jpeg\"\r\n");
				dos.writeBytes("Content-Type: image/"+file_last_name+"\r\n");
				dos.writeBytes(end);

				if(Filepath.length()> 0){
					 bis = new FileInputStream(file);
					 // FileInputStream.available reports the bytes left, so each read takes at
					 // most 40000. Example for a 100000-byte file: reads of 40000, 40000 and
					 // 20000; then available is 0, read returns 0 and the loop stops. An empty
					 // file gives a zero-length buffer and writes nothing.
					 bytesAvailable = bis.available();
					 bufferSize = Math.min(bytesAvailable, maxBufferSize);
					 buffer = new byte[bufferSize];
					 // Read file
					 bytesRead = bis.read(buffer, 0, bufferSize);
					 while (bytesRead > 0)
					 {
						dos.write(buffer, 0, bytesRead);
						bytesAvailable = bis.available();
						bufferSize = Math.min(bytesAvailable, maxBufferSize);
						bytesRead = bis.read(buffer, 0, bufferSize);
					 }
				}
				// Ends the image data with CRLF before the closing boundary, as multipart framing
				// needs.
				dos.writeBytes(end);


				dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
				dos.flush();
				// Both streams are closed once the final boundary is written. The reply is read
				// only after that.
				if (bis != null) bis.close();
				if (dos != null) dos.close();
				//Get Response	
				BufferedReader dis = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));


				StringBuilder response = new StringBuilder();

				String readline;
				while ((readline = dis.readLine()) != null) 
				{
				  // Each line is followed by '\n', so the returned body keeps its line structure,
				  // unlike the form branch.
				  response.append(readline).append('\n');
				}
				System.out.println("Upload file responce:" + response.toString());
				if (dis != null) dis.close();
				// The dialog is not cancelled here. onPostExecute cancels it because msg is 33,
				// not 1.
				return response.toString();

			}
			catch (final ConnectException e) {
				// Same error strings and codes as the form branch, so handlers can parse both
				// branches' failures the same way.
				myDialog.cancel();
				Log.e("ConnectException: ", e.toString());
				return "{\"status\":false,\"error\":{\"errorCode\":96,\"errorMessage\":\"Test error.\"},\"msg\":\"\",\"data\":null}";
			}catch (final ClientProtocolException e) {
				myDialog.cancel();
				Log.e("Client Protocol Exception: ", e.toString());
				return "{\"status\":false,\"error\":{\"errorCode\":97,\"errorMessage\":\"Test error.\"},\"msg\":\"\",\"data\":null}";
			}catch (final ConnectTimeoutException e) {
				myDialog.cancel();
				Log.e("Connect Timeout Exception: ", e.toString());
				return "{\"status\":false,\"error\":{\"errorCode\":98,\"errorMessage\":\"Test error.\"},\"msg\":\"\",\"data\":null}";
			}catch (final SocketTimeoutException e) {
				myDialog.cancel();
				Log.e("Socket Timeout Exception: ", e.toString());
				return "{\"status\":false,\"error\":{\"errorCode\":99,\"errorMessage\":\"Test error.\"},\"msg\":\"\",\"data\":null}";
			} catch (final IOException e) {
				Log.e("IOException: ", e.toString());
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} finally {
				// bis may already be closed above. Closing it again here covers exceptions thrown
				// partway through the upload, and disconnect releases the connection on every
				// path.
				if (bis != null) try { bis.close(); } catch (IOException e) { e.printStackTrace(); }
				if (conn != null) conn.disconnect();
			}
        }else if(msg == 40){
        	// idUser is the static that getParams sets only for
        	// jsportapi/downloadExerciseDetailData, and getParams runs at the top of this same
        	// call. For any other path sent with msg 40, it still holds whatever an earlier task
        	// stored.
        	String id2md5 = Public_function.md5hash(idUser);
        	// The directory is filesDir/temp/<hash>_download /, using this exact literal,
        	// including the space after _download. Each user hash gets its own folder.
        	String cacheFilePath = mContext.getApplicationContext().getFilesDir() + "/" + "temp" + "/" + id2md5 + "_download " + "/";
			Long nowTime = System.currentTimeMillis();
			// Naming the file by the current time in milliseconds keeps successive downloads from
			// overwriting each other in the same folder.
			String filename = Long.toString(nowTime) + ".zip";
			File dir = new File (cacheFilePath);
			// mkdirs also creates the temp parent on the first download.
			if(!dir.exists()){
				dir.mkdirs();
			}
        	HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			StringBuilder sb= new StringBuilder();
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpPost httpPostRequest = new HttpPost(getAbsoluteUrl(relativeUrl));
	
			try {

				if(params.equals(null)){
					log("POST params is null");
				}else{
					log("POST Parameter@third: " + params.size() + " params");
				}
				UrlEncodedFormEntity entity;
				entity = new UrlEncodedFormEntity(params, "UTF-8");
				httpPostRequest.setEntity(entity);
				HttpResponse httpResponse = httpClient.execute(httpPostRequest);
				Header[] contentURL = httpResponse.getHeaders("Content-Disposition");
				log(contentURL[0].toString());
				// Example: if the header prints as "Content-Disposition: attachment;
				// filename=abc123.zip", index 1 after the ';' split is " filename=abc123.zip".
				// Index 1 after the '=' split is "abc123.zip". Splitting on the escaped dot (split
				// takes a regex) leaves md5[0] = "abc123", the expected hex digest. A missing
				// header, or a value without ';' or '=', throws ArrayIndexOutOfBoundsException,
				// which the IndexOutOfBoundsException catch below handles.
				String[] md5 = contentURL[0].toString().split(";")[1].split("=")[1].split("\\.");
				MessageDigest digest = null;
				try {
					digest = MessageDigest.getInstance("MD5");
				} catch (NoSuchAlgorithmException e1) {
					e1.printStackTrace();
				}
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null){
					
					InputStream instream = httpEntity.getContent();
					File output = new File(cacheFilePath + filename);
					FileOutputStream file = new FileOutputStream( output );
					try {
					byte data[] = new byte[1024];
					long total = 0;
					int count;
					// One pass both writes to the file and feeds the digest, so the checksum
					// covers exactly the bytes saved.
					while ((count = instream.read(data)) != -1){
					    total += count;
					    file.write(data, 0, count);
					    digest.update(data,0,count);
					}
					byte[] md5sum = digest.digest();
					// Signum 1 makes the number non-negative, so a digest whose first bit is set
					// is not printed with a minus sign.
					BigInteger bigInt = new BigInteger(1,md5sum);
					String checkSum = bigInt.toString(16);
					// toString(16) drops leading zeros. Example: a digest starting with byte 0x0a
					// prints 31 hex digits. "%32s" left-pads it with a space, which replace turns
					// into '0', restoring the full 32.
					checkSum =  String.format("%32s", checkSum).replace(' ', '0');
					// The comparison is exact and toString(16) yields lowercase, so the name in
					// the header must be lowercase hex. On a mismatch the saved file is deleted
					// and a status:false string is returned; the finally still closes both
					// streams.
					if(!checkSum.equals(md5[0].toString())){
						output.delete();
						return "{\"status\":false,\"error\":{\"errorCode\":,\"errorMessage\":\"\"},\"msg\":\"\",\"data\":null}";
					}
					file.flush();
					} finally {
						file.close();
						instream.close();
					}
					// Status true means the file was written and its MD5 matched the header.
					myDialog.cancel();
					return "{\"status\":true,\"error\":{\"errorCode\":0,\"errorMessage\":\"\"},\"msg\":\"\",\"data\":null}";
				}
				// Reached when the response has no entity. It also reports status true, though no
				// file was written.
				return "{\"status\":true,\"error\":{\"errorCode\":0,\"errorMessage\":\"\"},\"msg\":\"\",\"data\":null}";
			} catch (final ConnectException e) {
				myDialog.cancel();
				Log.e("ConnectException: ", e.toString());
				return "{\"status\":false,\"error\":{\"errorCode\":96,\"errorMessage\":\"Test error.\"},\"msg\":\"\",\"data\":null}";
			}catch (final ClientProtocolException e) {
				myDialog.cancel();
				Log.e("Client Protocol Exception: ", e.toString());
				return "{\"status\":false,\"error\":{\"errorCode\":97,\"errorMessage\":\"Test error.\"},\"msg\":\"\",\"data\":null}";
			}catch (final ConnectTimeoutException e) {
				myDialog.cancel();
				Log.e("Connect Timeout Exception: ", e.toString());
				return "{\"status\":false,\"error\":{\"errorCode\":98,\"errorMessage\":\"Test error.\"},\"msg\":\"\",\"data\":null}";
			}catch (final SocketTimeoutException e) {
				myDialog.cancel();
				Log.e("Socket Timeout Exception: ", e.toString());
				return "{\"status\":false,\"error\":{\"errorCode\":99,\"errorMessage\":\"Test error.\"},\"msg\":\"\",\"data\":null}";
			} catch (final IOException e) {
				Log.e("IOException: ", e.toString());
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
        }
		// Shared fallback for every branch that did not return. A null result is still stored and
		// signalled by onPostExecute.
		myDialog.cancel();
		return null;
	}
	//full url
	private static String getAbsoluteUrl(String relativeUrl) {
		// Plain concatenation with the base URL field in Public_function; no separator is
		// inserted. That is why the paths in getParams have no leading slash.
		log("POST Url:" + relativeUrl);
		String resultString = Public_function.PeltevoURL + relativeUrl;
		return resultString;
	}
	
	// params
	private ArrayList<NameValuePair> getParams(String relativeUrl, ArrayList<String> content) {
		// Maps positional values to form field names by exact match on the path. Each branch reads
		// a fixed range of indexes, so the list must be at least one longer than the highest index
		// used; otherwise get throws IndexOutOfBoundsException, which no try block in
		// doInBackground catches. An unmatched path yields an empty list.
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		/*
		 * Begin To Handle API_Sender
		 */
		
		if (relativeUrl.equals("appapi/isMacActivated")) {
			nameValuePairs.add(new BasicNameValuePair("mac", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(2)));
		} else if (relativeUrl.equals("appapi/getUserInfo")) {
			nameValuePairs.add(new BasicNameValuePair("mac", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("code", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("publicKey", content.get(4)));
		} else if (relativeUrl.equals("appapi/generateKey")) {
			nameValuePairs.add(new BasicNameValuePair("mac", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(2)));
		} else if (relativeUrl.equals("appapi/isAccountAvailable") || relativeUrl.equals("appapi/syncExerciseRecordByMAC")) {
			nameValuePairs.add(new BasicNameValuePair("mac", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("accountInfo", content.get(3)));

		} else if (relativeUrl.equals("appapi/login")) {
			nameValuePairs.add(new BasicNameValuePair("idUser", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("password", content.get(2)));
			
		} else if (relativeUrl.equals("appapi/updateExerciseRecord")) {
			// The same ten fields as jsportapi/updateExerciseRecord below. That version adds rid,
			// latitute, longitude, speed and distance at indexes 11 to 15.
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("maxRate", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("meanRate", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("effectRate", content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("effectTime", content.get(5)));
			nameValuePairs.add(new BasicNameValuePair("duration", content.get(6)));
			nameValuePairs.add(new BasicNameValuePair("exerciseDate", content.get(7)));
			nameValuePairs.add(new BasicNameValuePair("calorie", content.get(8)));
			nameValuePairs.add(new BasicNameValuePair("idExercise", content.get(9)));
			nameValuePairs.add(new BasicNameValuePair("exerciseEndDate", content.get(10)));
		}
		
		/*
		 * Begin To Handle JoiiSportAPI
		 */
		
		else if(relativeUrl.equals("jsportapi/login")){
			nameValuePairs.add(new BasicNameValuePair("idUser", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("password", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("pushToken", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("mac", content.get(5)));
		}else if(relativeUrl.equals("jsportapi/logout")){
			nameValuePairs.add(new BasicNameValuePair("idUser", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("mac", content.get(2)));
		}else if(relativeUrl.equals("jsportapi/modifyUserProfile")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("password", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("nickname", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("gender", content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("birthday", content.get(5)));
			nameValuePairs.add(new BasicNameValuePair("phone", content.get(6)));
			nameValuePairs.add(new BasicNameValuePair("isExerOpen", content.get(7)));
			nameValuePairs.add(new BasicNameValuePair("isLocOpen", content.get(8)));
			nameValuePairs.add(new BasicNameValuePair("weight", content.get(9)));
			nameValuePairs.add(new BasicNameValuePair("height", content.get(10)));
			nameValuePairs.add(new BasicNameValuePair("restHR", content.get(11)));
			nameValuePairs.add(new BasicNameValuePair("achievement", content.get(12)));
		}else if(relativeUrl.equals("jsportapi/syncUserExerRecord")){
			nameValuePairs.add(new BasicNameValuePair("idUser", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("startDate", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("endDate", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("idTeam", content.get(4)));
		}else if(relativeUrl.equals("jsportapi/modifyTeam")){
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("token", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("startDate", content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("endDate", content.get(5)));
			nameValuePairs.add(new BasicNameValuePair("reward", content.get(6)));
			nameValuePairs.add(new BasicNameValuePair("criteria", content.get(7)));
			nameValuePairs.add(new BasicNameValuePair("descrtiption", content.get(8)));
			nameValuePairs.add(new BasicNameValuePair("type", content.get(9)));
			nameValuePairs.add(new BasicNameValuePair("public", content.get(10)));
		}else if(relativeUrl.equals("jsportapi/syncMsg")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
		}else if(relativeUrl.equals("jsportapi/updateExerciseRecord")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("maxRate", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("meanRate", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("effectRate", content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("effectTime", content.get(5)));
			nameValuePairs.add(new BasicNameValuePair("duration", content.get(6)));
			nameValuePairs.add(new BasicNameValuePair("exerciseDate", content.get(7)));
			nameValuePairs.add(new BasicNameValuePair("calorie", content.get(8)));
			nameValuePairs.add(new BasicNameValuePair("idExercise", content.get(9)));
			nameValuePairs.add(new BasicNameValuePair("exerciseEndDate", content.get(10)));
			nameValuePairs.add(new BasicNameValuePair("rid", content.get(11)));
			nameValuePairs.add(new BasicNameValuePair("latitute", content.get(12)));
			nameValuePairs.add(new BasicNameValuePair("longitude", content.get(13)));
			nameValuePairs.add(new BasicNameValuePair("speed", content.get(14)));
			nameValuePairs.add(new BasicNameValuePair("distance", content.get(15)));
		}else if(relativeUrl.equals("jsportapi/checkLicense")){
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("token", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("serialCode", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("pushToken", content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("serviceType", content.get(5)));
		} else if (relativeUrl.equals("jsportapi/queryTeamList")) {
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("requestDate", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("type", content.get(4)));
		}else if(relativeUrl.equals("jsportapi/queryTeamResult")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("type", content.get(3)));
		}else if(relativeUrl.equals("jsportapi/registerAccount")){
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idUser", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("password", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("nickname", content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("mobile", content.get(5)));
			nameValuePairs.add(new BasicNameValuePair("birthday", content.get(6)));
			nameValuePairs.add(new BasicNameValuePair("gender", content.get(7)));
			nameValuePairs.add(new BasicNameValuePair("country", content.get(8)));
			nameValuePairs.add(new BasicNameValuePair("region", content.get(9)));
			nameValuePairs.add(new BasicNameValuePair("height", content.get(10)));
			nameValuePairs.add(new BasicNameValuePair("weight", content.get(11)));
		}else if(relativeUrl.equals("jsportapi/createTeam")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("teamName", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("startDate", content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("endDate", content.get(5)));
			nameValuePairs.add(new BasicNameValuePair("descrtiption", content.get(6)));
			nameValuePairs.add(new BasicNameValuePair("criteria", content.get(7)));
			nameValuePairs.add(new BasicNameValuePair("reward", content.get(8)));
			nameValuePairs.add(new BasicNameValuePair("ifOpen", content.get(9)));
			nameValuePairs.add(new BasicNameValuePair("oldTeam", content.get(10)));
			nameValuePairs.add(new BasicNameValuePair("sn", content.get(11)));
		}else if(relativeUrl.equals("jsportapi/joinPublic")){
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("token", content.get(3)));
		}else if(relativeUrl.equals("jsportapi/sendVeriCode")){
			nameValuePairs.add(new BasicNameValuePair("idUser", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("language", content.get(2)));
			// phone is added only for msg 29, so only that code needs a fourth item in the list.
			if(msg == 29){
				nameValuePairs.add(new BasicNameValuePair("phone", content.get(3)));
			}
		}else if(relativeUrl.equals("jsportapi/veriCodeCheck")){
			nameValuePairs.add(new BasicNameValuePair("idUser", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("veriCode", content.get(2)));
		}else if(relativeUrl.equals("jsportapi/sendUniversalInvitation")){
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("idUser", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("email", content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("phone", content.get(5)));
			nameValuePairs.add(new BasicNameValuePair("language", content.get(6)));
		}else if(relativeUrl.equals("jsportapi/inviteMember")){
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("idUser", content.get(3)));
			
		}else if(relativeUrl.equals("jsportapi/searchMember")){
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(1)));
			// Index 2 picks which key carries the search value at index 3. Any other selector adds
			// no search field at all.
			if(content.get(2).equals("name")){
				nameValuePairs.add(new BasicNameValuePair("name", content.get(3)));
			}else if(content.get(2).equals("phone")){
				nameValuePairs.add(new BasicNameValuePair("phone", content.get(3)));
			}else if(content.get(2).equals("email")){
				nameValuePairs.add(new BasicNameValuePair("email", content.get(3)));
			}
			// A null at index 4 leaves out idTeam, but the list must still have five items for
			// get(4) to succeed.
			if(content.get(4)!=null){
				nameValuePairs.add(new BasicNameValuePair("idTeam",content.get(4)));
			}
		}else if(relativeUrl.equals("jsportapi/updateUserStatus")){
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("token", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("status", content.get(4)));
		}else if(relativeUrl.equals("jsportapi/checkAccount")){
			nameValuePairs.add(new BasicNameValuePair("idUser", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("mac", content.get(2)));
		}else if(relativeUrl.equals("jsportapi/syncCount")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
		}
		else if(relativeUrl.equals("jsportapi/closeTeam")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam", content.get(2)));
		}else if(relativeUrl.equals("jsportapi/syncMemoTeamList")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
		}else if(relativeUrl.equals("jsportapi/syncMemo")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam", content.get(2)));
		}else if(relativeUrl.equals("jsportapi/sendMemo")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idTeam", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("memo", content.get(3)));
			// A side effect on the shared static: this request and every later one, from any
			// instance, get a 10 second timeout.
			TIMEOUT_MILLISEC = 10000;
		}else if(relativeUrl.equals("jsportapi/syncUserAchievment")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
		}else if(relativeUrl.equals("jsportapi/syncRanking")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
		}else if(relativeUrl.equals("jsportapi/syncMaster")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
		}else if(relativeUrl.equals("jsportapi/imageUpload")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			// These two fields appear only in the logged count, because the msg 33 branch writes
			// its multipart body straight from content.
			if(msg == 33){
				nameValuePairs.add(new BasicNameValuePair("image_url", content.get(2)));
				nameValuePairs.add(new BasicNameValuePair("note", content.get(3)));
			}
		}else if(relativeUrl.equals("jsportapi/checkstatus")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("idApp", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("version", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("language", content.get(4)));
			nameValuePairs.add(new BasicNameValuePair("pushToken", content.get(5)));
		}else if(relativeUrl.equals("jsportapi/countPublicTeam")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
		}else if(relativeUrl.equals("jsportapi/downloadExerciseData")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("startDate", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("endDate", content.get(3)));
		}else if(relativeUrl.equals("jsportapi/downloadExerciseDetailData")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("startDate", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("endDate", content.get(3)));
			// Stores the user id in the static that the msg 40 branch hashes into the download
			// folder name.
			idUser = content.get(4);
		}else if(relativeUrl.equals("jsportapi/sendResetVerCode")){
			nameValuePairs.add(new BasicNameValuePair("idUser", content.get(1)));
		}else if(relativeUrl.equals("jsportapi/resetVeriCodeCheck")){
			nameValuePairs.add(new BasicNameValuePair("idUser", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("password", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("veriCode", content.get(3)));
		}else if(relativeUrl.equals("jsportapi/trialRequest")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
		}else if(relativeUrl.equals("jsportapi/uploadRestHeartRateRecord")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("restHR", content.get(2)));
			nameValuePairs.add(new BasicNameValuePair("type", content.get(3)));
			nameValuePairs.add(new BasicNameValuePair("localDate", content.get(4)));
		}else if(relativeUrl.equals("jsportapi/downloadRestHeartRate")){
			nameValuePairs.add(new BasicNameValuePair("token", content.get(1)));
			nameValuePairs.add(new BasicNameValuePair("limit", content.get(2)));
		}
		// only the count is logged, the values hold passwords and tokens
		Log.d(TAG,"params count: " + nameValuePairs.size());
		return nameValuePairs;
	}

	/**
	 * Runs on the UI thread. The reply is published to the static Public_apiSender fields before
	 * the handler message goes out, so the handler can read responseFromServer when it handles
	 * msg. Download replies (msg 40) are not logged. The dialog is closed for any msg other than
	 * 1; for msg 1 only when Public_apiSender.netDialog is true, otherwise this method leaves it
	 * showing.
	 */
	@Override
	protected void onPostExecute(String result) {
		if(msg != 40){
			Log.d(TAG,"ServerResponse" + result);
		}
		Public_apiSender.responseFromServer = result;
		Public_apiSender.myContext = mContext;
		// We dismiss the progressDialog after getting the Server response
		if(msg != 1){
			myDialog.cancel();
		}else if(Public_apiSender.netDialog == true){
			myDialog.cancel();
		}
		// The message carries only what = msg. A null result from the fallback return is signalled
		// the same way.
		mHandler.sendEmptyMessage(this.msg);
	}
	
	/**
	 * Prefixes each line with the current date and time in the locale's short format. DEBUG is set
	 * to true at declaration and never changed, so every call writes.
	 */
	public static void log(String msg){
		if(DEBUG){
			Log.d(TAG, SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT).format(new Date()) + " > " + msg);
		}
	}


}
