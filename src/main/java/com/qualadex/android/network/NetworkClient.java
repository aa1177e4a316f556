/*
 * Runs the app's HTTP requests on a shared fixed thread pool and reports each result first on the
 * worker thread, then on the main thread. A Builder collects the URL, method, body, result type
 * and auth values. It then either queues a Task on the singleton's executor or calls getResponse
 * directly on the caller's thread. getResponse opens a connection with the app's standard headers,
 * writes any body, maps the status code to a Response, and reads the body as text (gunzipped when
 * the server says so) or as an image saved to external storage. While interceptors are set, no
 * connection is opened and canned responses are returned; the singleton, its executor and the
 * interceptor list are shared by all requests until destroy clears them.
 */
package com.qualadex.android.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.icu.util.TimeZone;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.util.CollectionUtils;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.UserAsset;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * For usage see {@link NetworkClient.Builder}
 */
public class NetworkClient {

  /**
   * Used for both the connect and the read timeout, in milliseconds, so a stalled request gives up
   * after 30 seconds in each phase.
   */
  private static final int NETWORK_TIMEOUT = 30000;
  /**
   * Created lazily by getInstance and cleared by destroy, so the next getInstance builds a fresh
   * client and thread pool.
   */
  private static NetworkClient sInstance;
  private Context mContext;
  private ExecutorService mExecutor;

  /**
   * Canned responses for tests; while this list is non-empty getResponse opens no connection at
   * all, and null or empty means real requests.
   */
  private List<Interceptor> mInterceptors;

  private NetworkClient(Context context) {
    // Keeps the application context, so the long-lived singleton holds no reference to the
    // caller's Activity or other short-lived context.
    mContext = context.getApplicationContext();
    int numberOfThreads = Runtime.getRuntime().availableProcessors();
    Debug.v("numberOfThreads: %d", numberOfThreads);
    // One worker per available core; on an 8-core device up to 8 requests run at once and further
    // tasks wait in the executor's queue.
    mExecutor = Executors.newFixedThreadPool(numberOfThreads);
  }

  /**
   * Creates HttpUrlConnection
   *
   * @param link          String
   * @param userAsset     UserAsset
   * @param lastUpdatedAt Long
   * @return HttpURLConnection
   */
  private HttpURLConnection createUrlConnection(@NonNull String link, @Nullable UserAsset userAsset, @Nullable Long lastUpdatedAt, @Nullable Boolean onlyActive) throws IOException {
    Debug.v("link: %s, lastUpdatedAt: %s, onlyActive: %s", link, lastUpdatedAt, onlyActive);
    // Setting: the system property qualadex.api.host (empty by default), e.g. http://127.0.0.1:8080,
    // replaces the scheme, host and port of every request URL, keeping path and query, so the app
    // talks to the API server stand-in (stubs/stubserver/ApiServer.java) instead of its fixed hosts.
    String apiHost = System.getProperty("qualadex.api.host", "");
    // The host value has any trailing slashes stripped, then the link's path plus query from
    // URL.getFile is appended; a link with path /v1/items and query page=2 keeps both under the
    // new host.
    URL url = apiHost.isEmpty() ? new URL(link) : new URL(apiHost.replaceAll("/+$", "") + new URL(link).getFile());
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setConnectTimeout(NETWORK_TIMEOUT);
    connection.setReadTimeout(NETWORK_TIMEOUT);
    connection.setRequestProperty(mContext.getString(R.string.api_header_connection), mContext.getString(R.string.api_header_connection_keep_alive));
    connection.setRequestProperty(mContext.getString(R.string.api_header_connection), mContext.getString(R.string.api_header_connection_close));
    connection.setRequestProperty(mContext.getString(R.string.api_header_accept), mContext.getString(R.string.api_header_accept_application_json));
    connection.setRequestProperty(mContext.getString(R.string.api_header_accept_encoding), mContext.getString(R.string.api_header_accept_encoding_gzip));
    connection.setRequestProperty(mContext.getString(R.string.api_header_content_type), mContext.getString(R.string.api_header_accept_application_json));
    connection.setRequestProperty(mContext.getString(R.string.api_header_hlt_app_id), String.valueOf(89));
    connection.setRequestProperty(mContext.getString(R.string.api_header_platform), mContext.getString(R.string.api_header_platform_android));
    connection.setRequestProperty(mContext.getString(R.string.api_header_build_type), "production");
    connection.setRequestProperty(mContext.getString(R.string.api_header_app_version), "7.37.6211");
    connection.setRequestProperty(mContext.getString(R.string.api_header_hlt_paging), mContext.getString(R.string.api_header_hlt_paging_true));
    connection.setRequestProperty(mContext.getString(R.string.api_header_hlt_build), mContext.getString(R.string.api_header_hlt_build_true));

    // The device identifier header is sent only once Analytics holds an mAdInfo; requests made
    // before that go without it.
    if (Analytics.getInstance().mAdInfo != null) {
      connection.setRequestProperty(mContext.getString(R.string.api_header_device_identifier), Analytics.getInstance().mAdInfo.id);
    }

    // Both auth headers are sent only for a given user; anonymous requests omit them.
    if (userAsset != null) {
      connection.setRequestProperty(mContext.getString(R.string.api_header_x_user_email), userAsset.getEmail());
      connection.setRequestProperty(mContext.getString(R.string.api_header_x_user_token), userAsset.getAuthenticationToken());
    }
    if (lastUpdatedAt != null) {
      connection.setRequestProperty(mContext.getString(R.string.api_header_hlt_last_updated_at), lastUpdatedAt.toString());
    }
    // Null and false both leave the header out; only true adds it.
    if (onlyActive != null && onlyActive) {
      connection.setRequestProperty(mContext.getString(R.string.api_header_hlt_only_active), mContext.getString(R.string.api_header_hlt_only_active_true));
    }
    // Read on every request, so a change of the device's default time zone applies to the next
    // call.
    connection.setRequestProperty(mContext.getString(R.string.api_header_hlt_user_time_zone), TimeZone.getDefault().getID());

    return connection;
  }

  /**
   * The context is used only on the first call; later calls return the existing client whatever
   * context they pass.
   */
  public static NetworkClient getInstance(Context context) {
    synchronized (NetworkClient.class) {
      if (sInstance == null) {
        sInstance = new NetworkClient(context);
      }
      return sInstance;
    }
  }

  /**
   * Runs in a background thread
   *
   * @param url           String
   * @param method        Method
   * @param requestBody   String
   * @param type          Type
   * @param userAsset     UserAsset
   * @param lastUpdatedAt Long
   * @return Response
   */
  @WorkerThread
  @NonNull
  private Response getResponse(@NonNull String url,
                               @NonNull Method method,
                               @NonNull String requestBody,
                               @NonNull Type type,
                               @Nullable UserAsset userAsset,
                               @Nullable Long lastUpdatedAt,
                               @Nullable Boolean onlyActive) {

    Debug.v("url: %s", url);
    Response response = new Response();
    HttpURLConnection connection = null;
    try {
      // With interceptors present the network is bypassed entirely, and a request that no
      // interceptor matches returns the freshly built Response untouched.
      if (!CollectionUtils.isEmpty(mInterceptors)) {
        // Process a phony response.
        synchronized (this) {
        for (Interceptor interceptor : mInterceptors) {
          // An interceptor with a null URL matches any request; otherwise the URL must be exactly
          // equal.
          if (interceptor.mRequestUrl == null ||
              (interceptor.mRequestUrl != null && interceptor.mRequestUrl.equals(url))) {
            response.content = interceptor.getMockedResponse();
            // Only exactly 200 counts as success here, so an interceptor built with 201 gives
            // successful false although a real 201 is treated as success.
            response.successful = 200 == interceptor.mResponseCode;
            response.status = interceptor.mResponseCode;
            if (interceptor.mRequestUrl == null) {
              // Use this interceptor only this time and remove.
              mInterceptors.remove(interceptor);
            }
            // Leaving the loop straight after a removal keeps the for-each iterator from advancing
            // over a modified list, which would throw ConcurrentModificationException; it also
            // makes the first matching interceptor win.
            break;
          }
        }
        }
      } else {
        // Process the request.
        connection = createUrlConnection(url, userAsset, lastUpdatedAt, onlyActive);
        connection.setRequestMethod(method.toString());

        // Setting doOutput must precede getOutputStream in writeOutputStream; with the default
        // empty body nothing is written.
        if (!TextUtils.isEmpty(requestBody)) {
          connection.setDoOutput(true);
          writeOutputStream(requestBody, connection);
        }

        connection.connect();
        int responseCode = connection.getResponseCode();
        Debug.v("Response Code: %d", responseCode);
        response.status = responseCode;
        // 410 is treated as success alongside 200, 201, 202 and 204; 401 and every other code
        // leave successful unset.
        switch (responseCode) {
          case 204: // {No Content}
          case 200: // {Success}
          case 201: // {Success}
          case 202: // {Success}
            // The Date header comes back in milliseconds (0 when absent) and is stored in seconds;
            // 90,500 ms becomes 90 because integer division truncates.
            response.time = connection.getHeaderFieldDate(mContext.getString(R.string.api_header_date), 0) / 1000;
            response.successful = true;
            Debug.v("Success");
            break;
          case 401:
            Debug.v("Unauthorized");
            break;
          case 410:
            Debug.v("Object does not exist.");
            response.time = connection.getHeaderFieldDate(mContext.getString(R.string.api_header_date), 0) / 1000;
            response.successful = true;
            Debug.v("Success");
            break;
          default:
            Debug.v("Error");
            break;
        }

        // The body is read whatever the status; readInputStream switches to the error stream for
        // codes of 300 and above.
        switch (type) {
          case Bitmap:
            Bitmap content = readInputStreamAsBitmap(connection);
            Debug.v("Image downloaded: %s", content == null ? "null" : "w: " + content.getWidth() + ", h: " + content.getHeight());

            if (content != null) {
              // Save raw image to cache.
              File imageDir = Utils.getExternalStorageImageDirectory(mContext);
              if (imageDir != null) {
                // For images, success becomes whether saving worked, overriding the status-based
                // value; the file name is Utils.SHA1 of the URL, so the same URL overwrites its
                // earlier file. If decoding fails or no directory exists, the status-based value
                // stands, and content is never set.
                response.successful = Utils.saveImage(content, imageDir.getAbsolutePath() + "/" + Utils.SHA1(url));
              }
            }
            break;
          case String:
            response.content = readInputStream(connection);
            // A 2xx body that could not be read turns the request into a failure; error bodies
            // that fail to read keep their status-based flag.
            if (response.content == null && responseCode < 300) {
              response.successful = false;
            }
            break;
        }
      }
    } catch (final UnknownHostException upe) {
      Debug.v("No internet connection. %s", upe);
      response.status = 999;
      response.content = mContext.getString(R.string.check_your_internet_connection);
    } catch (Exception e) {
      Debug.e(e);
      response.status = 400;
      response.content = mContext.getString(R.string.api_bad_request);
    } finally {
      // Runs after both success and failure, releasing the connection once it was opened.
      if (connection != null) {
        connection.disconnect();
      }
    }
    return response;
  }

  /**
   * Read the response from a url connection
   *
   * @param connection HttpURLConnection
   * @return String
   */
  private String readInputStream(HttpURLConnection connection) {
    // Returns the whole body as one string, or null if any step throws; readLine drops line
    // breaks, so a multi-line body comes back joined without newlines.
    Debug.v();

    InputStreamReader inputStreamReader = null;
    BufferedReader bufferedReader = null;

    InputStream inputStream = null;
    GZIPInputStream gzipInputStream = null;

    String data = null;
    StringBuilder builder;

    try {
      builder = new StringBuilder();
      String contentEncoding = connection.getHeaderField(mContext.getString(R.string.api_header_content_encoding));
      // For error codes the body is on getErrorStream, since getInputStream throws for them; if
      // getErrorStream returns null the reader construction throws, which is caught and yields
      // null.
      if (connection.getResponseCode() >= 300) {
        inputStream = connection.getErrorStream();
      } else {
        inputStream = connection.getInputStream();
      }

      // Decompresses only when Content-Encoding equals the gzip header value, ignoring case; the
      // reader uses the platform default charset.
      if (mContext.getString(R.string.api_header_accept_encoding_gzip).equalsIgnoreCase(contentEncoding)) {
        gzipInputStream = new GZIPInputStream(inputStream);
        inputStreamReader = new InputStreamReader(gzipInputStream);
      } else {
        inputStreamReader = new InputStreamReader(inputStream);
      }

      bufferedReader = new BufferedReader(inputStreamReader);
      String line;
      while ((line = bufferedReader.readLine()) != null) {
        builder.append(line);
      }
      data = builder.toString();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Closing the BufferedReader closes the streams it wraps, so the later closes act on already
      // closed streams.
      try {
        if (bufferedReader != null) {
          bufferedReader.close();
        }
        if (inputStream != null) {
          inputStream.close();
        }
        if (gzipInputStream != null) {
          gzipInputStream.close();
        }
      } catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }
    return data;
  }

  private Bitmap readInputStreamAsBitmap(HttpURLConnection connection) {
    // Always uses getInputStream, which throws for error statuses; that exception and undecodable
    // data both end in a null result.
    Debug.v();

    BufferedInputStream bis = null;
    Bitmap content = null;
    try {
      bis = new BufferedInputStream(connection.getInputStream());
      content = BitmapFactory.decodeStream(bis);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (bis != null) {
          bis.close();
        }
      } catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }
    return content;
  }

  /**
   * Writes an output stream
   *
   * @param string     String
   * @param connection HttpURLConnection
   */
  private void writeOutputStream(String string, HttpURLConnection connection) {
    // Sends the body as UTF-8 bytes, and getOutputStream opens the connection; failures are only
    // printed, so getResponse still goes on to connect and read the status.
    Debug.v("string: %s, connection: %s", string, connection);

    BufferedWriter bufferedWriter = null;
    OutputStream outputStream = null;

    try {
      outputStream = connection.getOutputStream();
      bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));

      outputStream.write(string.getBytes(StandardCharsets.UTF_8));
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (bufferedWriter != null) {
          bufferedWriter.flush();
          bufferedWriter.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }
  }

  /**
   * Shutdown lets running and queued tasks finish but accepts no new ones; a Builder used
   * afterwards triggers a new client through getInstance.
   */
  public void destroy() {
    mInterceptors = null;
    if (mExecutor != null) {
      mExecutor.shutdown();
    }
    mExecutor = null;
    sInstance = null;
  }

  @VisibleForTesting
  public void setInterceptor(Interceptor... interceptor) {
    // Copies into an ArrayList because Arrays.asList is fixed-size and removing a one-shot
    // interceptor from it would throw UnsupportedOperationException; each call replaces the
    // previous set.
    mInterceptors = new ArrayList<>(Arrays.asList(interceptor));
  }

  /**
   * Carries one request's parameters into an executor thread; subclasses override the two hooks to
   * receive the result.
   */
  protected static class Task implements Runnable {

    private NetworkClient mNetworkClient;

    private Method mMethod;
    private String mRequestBody;
    private String mUrl;
    private Type mType;
    private UserAsset mUserAsset;
    private Long mLastUpdatedAt;
    private Boolean mOnlyActive;

    /**
     * Bound to the main looper at construction, so a Task built on any thread still delivers
     * publishResults on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    Task(NetworkClient networkClient,
         String url,
         Method method,
         String requestBody,
         Type type,
         UserAsset userAsset,
         Long lastUpdatedAt,
         Boolean onlyActive) {
      mNetworkClient = networkClient;
      mUrl = url;
      mMethod = method;
      mRequestBody = requestBody;
      mType = type;
      mUserAsset = userAsset;
      mLastUpdatedAt = lastUpdatedAt;
      mOnlyActive = onlyActive;
    }

    @Override
    public void run() {
      Debug.v();
      final Response response = mNetworkClient.getResponse(
          mUrl,
          mMethod,
          mRequestBody,
          mType,
          mUserAsset,
          mLastUpdatedAt,
          mOnlyActive);
      // The worker-side hook finishes before publishResults is even posted, so it always runs
      // first.
      onPostExecute(response);

      mHandler.post(() -> publishResults(response));
    }

    /**
     * Executed in the {@link Task} thread.
     */
    @WorkerThread
    protected void onPostExecute(final Response response) {
      // NO-OP
    }

    /**
     * Executed in the main thread.
     * Results will only be published if the handler has "registered" the callback otherwise safely
     * ignored.
     *
     * @param response Response
     */
    @MainThread
    protected void publishResults(final Response response) {
      // NO-OP
    }
  }

  /**
   * Setters return this for chaining; defaults are GET, an empty body, a text result and no
   * callbacks, and one Builder can be executed more than once.
   */
  public static class Builder {

    private Callback mCallback;
    private Context mContext;
    private Method mMethod;
    private PostExecuteTask mPostExecuteTask;
    private String mRequestBody;
    private String mUrl;
    private Type mType;
    private UserAsset mUserAsset;
    private Long mLastUpdatedAt;
    private Boolean mOnlyActive;

    public Builder(Context context) {
      mMethod = Method.GET;
      mRequestBody = "";
      mType = Type.String;
      mUrl = "";
      mPostExecuteTask = null;
      mCallback = null;
      mContext = context;
    }

    public NetworkClient buildAndExecute() {
      NetworkClient networkClient = NetworkClient.getInstance(mContext.getApplicationContext());
      // Request values are copied into the Task here, but the overrides below read
      // mPostExecuteTask and mCallback from this Builder when they run, so later setter calls can
      // still change them.
      networkClient.mExecutor.execute(new Task(networkClient,
          mUrl,
          mMethod,
          mRequestBody,
          mType,
          mUserAsset,
          mLastUpdatedAt,
          mOnlyActive) {

        /**
         * Executed in the {@link Task} thread.
         */
        @Override
        protected void onPostExecute(final Response response) {
          // Runs on the worker thread; the branch follows response.successful, so a 410 goes to
          // success.
          if (mPostExecuteTask != null) {
            if (response.successful) {
              mPostExecuteTask.success(response);
            } else {
              mPostExecuteTask.failed(response);
            }
          }
        }

        /**
         * Executed in the main thread.
         * Results will only be published if the handler has "registered" the callback otherwise safely
         * ignored.
         *
         * @param response
         */
        @Override
        protected void publishResults(final Response response) {
          // Runs on the main thread after onPostExecute has returned.
          if (mCallback != null) {
            if (response.successful) {
              mCallback.success(response);
            } else {
              mCallback.failed(response);
            }
          }
        }
      });
      // Returns the shared client, not a handle to this request.
      return networkClient;
    }

    public Response buildAndRunSynchronously() {
      // Blocks the calling thread for the whole request, up to both 30-second timeouts plus
      // transfer; no callback or post-execute task runs, and the caller reads the Response
      // directly.
      return NetworkClient.getInstance(mContext.getApplicationContext()).getResponse(
          mUrl,
          mMethod,
          mRequestBody,
          mType,
          mUserAsset,
          mLastUpdatedAt,
          mOnlyActive);
    }

    public Builder setCallback(Callback callback) {
      mCallback = callback;
      return this;
    }

    public Builder setLastUpdatedAt(Long lastUpdatedAt) {
      mLastUpdatedAt = lastUpdatedAt;
      return this;
    }

    public Builder setMethod(Method method) {
      mMethod = method;
      return this;
    }

    public Builder setOnlyActive(Boolean value) {
      mOnlyActive = value;
      return this;
    }

    public Builder setPostExecuteTask(PostExecuteTask postExecuteTask) {
      mPostExecuteTask = postExecuteTask;
      return this;
    }

    public Builder setRequestBody(String requestBody) {
      mRequestBody = requestBody;
      return this;
    }

    public Builder setType(Type type) {
      mType = type;
      return this;
    }

    public Builder setUrl(String url) {
      mUrl = url;
      return this;
    }

    public Builder setUserAsset(UserAsset userAsset) {
      mUserAsset = userAsset;
      return this;
    }
  }

  /**
   * Called on the worker thread from onPostExecute.
   */
  public interface PostExecuteTask {

    void failed(Response response);

    void success(Response response);
  }

  /**
   * Called on the main thread from publishResults.
   */
  public interface Callback {

    void failed(Response response);

    void success(Response response);
  }

  /**
   * A null request URL makes the interceptor one-shot for any request; a set URL answers every
   * request with that exact URL and is never removed.
   */
  public static class Interceptor {

    private String mMockedResponse;

    private String mRequestUrl;

    private int mResponseCode;

    /**
     * Null content, any URL, code 200, used once.
     */
    public Interceptor() {
      this(null, null, 200);
    }

    public Interceptor(String mockedResponse) {
      this(mockedResponse, null);
    }

    public Interceptor(String mockedResponse, String requestUrl) {
      this(mockedResponse, requestUrl, 200);
    }

    public Interceptor(String mockedResponse, String requestUrl, int responseCode) {
      Debug.v("responseCode: %d, requestUrl: %s, mockedResponse: %s", responseCode, requestUrl, mockedResponse);
      mMockedResponse = mockedResponse;
      mRequestUrl = requestUrl;
      mResponseCode = responseCode;
    }

    public String getMockedResponse() {
      return mMockedResponse;
    }

    public String getRequestUrl() {
      return mRequestUrl;
    }

    public int getResponseCode() {
      return mResponseCode;
    }

    public void setMockedResponse(String mockedResponse) {
      Debug.v("mockedResponse: %s", mockedResponse);
      mMockedResponse = mockedResponse;
    }

    public void setRequestUrl(String requestUrl) {
      Debug.v("requestUrl: %s", requestUrl);
      mRequestUrl = requestUrl;
    }

    public void setResponseCode(int responseCode) {
      Debug.v("responseCode: %d", responseCode);
      mResponseCode = responseCode;
    }
  }

  /**
   * Each constant's name is sent as the HTTP request method via toString.
   */
  public enum Method {
    POST,
    GET,
    PUT,
    HEAD,
    PATCH,
    DELETE
  }

  /**
   * String stores the body text in content; Bitmap decodes the body and saves it to storage,
   * leaving content unset.
   */
  public enum Type {
    String,
    Bitmap
  }
}
