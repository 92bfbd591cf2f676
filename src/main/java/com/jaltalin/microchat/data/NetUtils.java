/*
 * Client helpers for the app's account, contact and conference server calls. Fixed-address actions
 * send UTF-8 form posts through post(), while the register and conference calls append an encoded
 * query to a caller-supplied base URL and go through httpGet(). Both paths build a new
 * DefaultHttpClient per request from the shared httpParams. Both accept only HTTP 200 and report
 * any other status as a CodedException carrying that status, or -1 when the request itself fails.
 * httpParams is filled only by the private constructor, so getInstance must have run once before
 * requests get the 10 s connect and 25 s read timeouts.
 */
package com.jaltalin.microchat.data;

import android.net.Uri;
import android.util.Log;

import com.jaltalin.microchat.CodedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class NetUtils
{
    /**
     * Shared by every client built in post and httpGet; set once, when the singleton is first
     * created.
     */
    private static HttpParams httpParams;
    private static NetUtils instance = null;

    private NetUtils()
    {
        httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 25000);
    }

    public static NetUtils getInstance()
    {
        // Creating the instance is what initialises httpParams for the static request methods.
        if (instance == null) instance = new NetUtils();
        return instance;
    }

    /**
     * Concatenates the lines with their line breaks removed, so a two-line body "a" and "b" comes
     * back as "ab".
     */
    private static String readStream(InputStream stream) throws IOException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream), 1000);
        StringBuilder builder = new StringBuilder();
        String line = reader.readLine();
        while (true)
        {
            if (line == null) return builder.toString();
            builder.append(line);
            line = reader.readLine();
        }
    }

    /**
     * Posts the mobile number to the forgetpwd action and returns the raw response body.
     */
    public static String forgetPassword(String mobile) throws CodedException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", mobile));
        return post("http://api.example/app/do.php?ac=forgetpwd", params);
    }

    /**
     * Posts the credentials to the perinfo action; the body is returned unparsed.
     */
    public static String getUserInfo(String userName, String password) throws CodedException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", userName));
        params.add(new BasicNameValuePair("password", password));
        return post("http://api.example/app/do.php?ac=perinfo", params);
    }

    /**
     * The query starts with the bare account value, so baseUrl must already end with the account
     * parameter and its '='; for baseUrl "…?acc=" and account "a b" the request ends
     * "?acc=a%20b&pass=…".
     */
    public static String getRegister(String baseUrl, String account, String password) throws CodedException {
        // Each value is encoded, so '&', '#' or a space in it stays inside its parameter.
        String query = Uri.encode(account) + "&pass=" + Uri.encode(password);
        String result = httpGet(query, baseUrl);
        Log.d("NetUtils", "getRegister" + result);
        return result;
    }

    /**
     * Same query layout as getRegister with confno and username added; every value is
     * Uri.encode'd, and the debug log shows only the conference number and user name.
     */
    public static String addConference(String baseUrl, String account, String password, String confNo, String userName) throws CodedException {
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(Uri.encode(account)).append("&pass=").append(Uri.encode(password)).append("&confno=").append(Uri.encode(confNo)).append("&username=").append(Uri.encode(userName));
        Log.d("NetUtils", "getAddConference." + "发送数据:" + "&confno=" + confNo + "&username=" + userName);
        String result = httpGet(queryBuilder.toString(), baseUrl);
        Log.d("NetUtils", "getAddConference res:" + result);
        return result;
    }

    /**
     * action is sent as the enum constant's name, such as kick, which needs no encoding.
     */
    public static String conferenceAction(String baseUrl, String account, String password, String confNo, String userName, ConferenceAction action) throws CodedException {
        String query = Uri.encode(account) + "&pass=" + Uri.encode(password) + "&confno=" + Uri.encode(confNo) + "&action=" + action.toString() + "&username=" + Uri.encode(userName);
        Log.d("NetUtils", "getConferenceAction:" + "&confno=" + confNo + "&action=" + action.toString() + "&username=" + userName);
        return httpGet(query, baseUrl);
    }

    /**
     * Sends params as a UTF-8 urlencoded form body to the fixed url and returns the body as read
     * by readStream.
     */
    private static String post(String url, List<NameValuePair> params) throws CodedException {
        HttpPost request = new HttpPost(url);
        request.setHeader("User-Agent", "Mozilla/5.0 (X11; U; Linux x86_64; en-US; rv:1.9.1.4) Gecko/20091111 Gentoo Firefox/3.5.4");
        HttpClient client = new DefaultHttpClient(httpParams);
        try {

            request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            Log.d("NetUtils", "statusCode:" + statusCode);
            String reasonPhrase = response.getStatusLine().getReasonPhrase();
            // Only 200 counts as success; a 404 with phrase "Not Found", for instance, becomes
            // CodedException("Not Found", 404).
            if (statusCode == HttpStatus.SC_OK) {
                return readStream(response.getEntity().getContent());
            } else {
                Log.e("NetUtils", reasonPhrase);
                throw new CodedException(reasonPhrase, statusCode);
            }

        } catch (CodedException e) {
            // Rethrown unchanged so the general catch below does not turn a status error into a -1
            // error.
            throw e;
        } catch (Exception e) {
            // A failed connection is not an empty reply: it reaches the caller with no HTTP status.
            throw new CodedException(String.valueOf(e), -1);
        }
    }

    /**
     * Joins the numbers with a ';' after each, so [a, b] is sent as "a;b;" and an empty list as an
     * empty mobiles field.
     */
    public static String queryFriends(List<String> contactsSipId) throws CodedException {
        StringBuilder numbers = new StringBuilder();
        Iterator<String> iterator = contactsSipId.iterator();

        // The loop only exits through the post, once every number has been appended.
        while (true) {
            if (!iterator.hasNext()) {
                Log.d("NetUtils", "要查询的好友号码为：" + numbers);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("mobiles", numbers.toString()));
                return post("http://api.example/app/do.php?ac=friendinfo", params);
            }
            String number = iterator.next();
            numbers.append(number).append(";");
        }

    }

    /**
     * Posts username and password to the login action; the raw reply is returned.
     */
    public static String login(String userName, String password) throws CodedException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", userName));
        params.add(new BasicNameValuePair("password", password));
        return post("http://api.example/app/do.php?ac=login", params);
    }

    /**
     * cid carries the conference id; the reply is logged before it is returned.
     */
    public static String queryConference (String userName, String password, String conferenceId) throws CodedException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", userName));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("cid", conferenceId));
        String result = post("http://api.example/app/do.php?ac=Conference", params);
        Log.d("NetUtils", "getConference." + result);
        return result;
    }

    /**
     * baseUrl and query are joined without further encoding, so the query must arrive already
     * encoded. A non-200 status becomes CodedException with that status and an IOException one
     * with -1.
     */
    private static String httpGet(String query, String baseUrl) {
        String result = null;
        try {
            String url = baseUrl + query;
            HttpGet request = new HttpGet(url);
            request.setHeader("User-Agent", "Mozilla/5.0 (X11; U; Linux x86_64; en-US; rv:1.9.1.4) Gecko/20091111 Gentoo Firefox/3.5.4");
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                HttpResponse response = httpClient.execute(request);
                int statusCode = response.getStatusLine().getStatusCode();


                if (statusCode != HttpStatus.SC_OK) {
                    String errMsg = response.getStatusLine().getReasonPhrase();
                    throw new CodedException(errMsg, statusCode);
                }
                HttpEntity entity = response.getEntity();
                // EntityUtils keeps the body's line breaks, unlike readStream used by post.
                result = EntityUtils.toString(entity);
            }  catch (IOException e) {
                // reaches the caller like a status error, with no HTTP status
                throw new CodedException(String.valueOf(e), -1);
            }


        } catch (Throwable thrown) {
            // lets the status error reach the caller without a throws clause
            throw rethrow(thrown);
        }
        return result;

    }


    /**
     * Sends acctid with the current and new passwords to the modpwd action.
     */
    public static String changePassword(String accountId, String password, String newPassword) throws CodedException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("acctid", accountId));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("newpassword", newPassword));
        return post("http://api.example/app/do.php?ac=modpwd", params);
    }

    /**
     * The server fields are mobile, pwd and yzm; yzm carries the verify code.
     */
    public static String register(String mobile, String password, String verifyCode) throws CodedException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("pwd", password));
        params.add(new BasicNameValuePair("yzm", verifyCode));
        return post("http://api.example/app/do.php?ac=reg", params);
    }

    /**
     * T is inferred as RuntimeException where rethrow is called and the cast is erased at runtime,
     * so the original Throwable is thrown unchanged; the RuntimeException return type only lets
     * callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
