/*
 * Refreshes the locally stored app list in the background. doInBackground checks the database, and
 * if it has no rows or the first stored expiry time has passed, it posts a JSON request to the
 * server. The reply is read into a string, its "data" array is parsed into maps, and every stored
 * app is then replaced with the parsed ones. The steps pass their results through static fields,
 * so each step relies on the one before it having filled them. Network and parse errors are logged
 * and leave the stored rows in place.
 */
package com.privonex.onbackpressscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainAsync extends AsyncTask<Void, Void, Void> {

	public static String URL = "https://203.0.113.10/geturls";

	/**
	 * Static so that the static helpers can reach it; each new task replaces the context set by
	 * any earlier one.
	 */
	private static Context context;
	private static String RES_JSON, REQ_JSON;
	private static ArrayList<HashMap<String, String>> datalist;
	private static ArrayList<String> bitmapCacheUrls;
	private static ArrayList<Bitmap> bitmaps;

	public MainAsync(Context context) {
		MainAsync.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		DatabaseHandler databaseHandler = new DatabaseHandler(context);
		// Stored expiry values are absolute epoch milliseconds, so they compare directly with the
		// clock; only the first row's value is checked.
		if (databaseHandler.isDatabaseHavedata()) {
			if (System.currentTimeMillis() > Long.valueOf(databaseHandler
					.getexpirydate().get(0))) {
				Dlog.add("Data has been Expired, Lets get New Data from Server");
				GetDatafromServer();
			} else {
				Dlog.add("Data is Not Expired, Lets load them from database");
			}
		} else {
			Dlog.add("Database is empty, lets load it from server");
			GetDatafromServer();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

	private static void GetDatafromServer() {
		// A fresh list on each refresh, so entries from an earlier call are not saved again.
		datalist = new ArrayList<HashMap<String, String>>();
		try {
			// Must run first, since it fills REQ_JSON, which becomes the request body.
			GetSendJson();

			HttpClient mClient = new DefaultHttpClient();
			HttpPost mHttpPost = new HttpPost(URL);

			StringEntity entity = new StringEntity(REQ_JSON);
			mHttpPost.setEntity(entity);

			mHttpPost.setHeader("Content-type", "application/json");

			HttpResponse response = mClient.execute(mHttpPost);

			InputStream mIstream = response.getEntity().getContent();
			String mresult;
			if (mIstream != null) {
				mresult = convertIS2String(mIstream);
			} else
				mresult = "Not Working";
			RES_JSON = mresult;
			Dlog.add("RESPONES : " + RES_JSON);

			GetDatafromJson();
		} catch (UnknownHostException e) {
			Dlog.add("Not Connected to internet");

		} catch (Exception e) {
			Dlog.add(e.toString());
		}
	}

	public static void GetSendJson() {
		try {
			JSONObject mJsonObject = new JSONObject();
			// The request body is a one-key JSON object under "pack_name".
			mJsonObject.put("pack_name", "");
			REQ_JSON = mJsonObject.toString();
			Dlog.add("REQUEST JSON :" + REQ_JSON);
		} catch (Exception e) {
			Dlog.add("ERROR:- " + e.toString());
		}
	}

	/**
	 * Expects {"data":[{name, link_url, short_desc, rating, icon_url, TTL}, ...]}. Any missing key
	 * throws, which skips the whole save and not just that entry.
	 */
	private static void GetDatafromJson() {

		if (RES_JSON.trim() != null) {
			Dlog.add("json is not null, Parsing Data");
			try {

				// Create an Array of json which holds data
				JSONObject jObject;
				jObject = new JSONObject(RES_JSON);
				JSONArray jsonArray = jObject.getJSONArray("data");

				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> jsondata = new HashMap<String, String>();
					// Each entry of the array describes one app
					JSONObject jObject2 = jsonArray.getJSONObject(i);

					String name = jObject2.getString("name");
					String link_url = jObject2.getString("link_url");
					String short_desc = jObject2.getString("short_desc");
					// rating and TTL are read with get and String.valueOf, so they may arrive as
					// JSON numbers or as strings; for example 4.5 becomes "4.5".
					String rating = String.valueOf(jObject2.get("rating"));
					String icon_url = jObject2.getString("icon_url");
					String expiry_date = String.valueOf(jObject2.get("TTL"));

					jsondata.put("name", name);
					jsondata.put("link_url", link_url);
					jsondata.put("short_desc", short_desc);
					jsondata.put("rating", rating);
					jsondata.put("icon_url", icon_url);
					jsondata.put("expiry_date", expiry_date);

					datalist.add(jsondata);
				}
				// Saving starts only after every entry has parsed.
				Savedata();
			} catch (Exception e) {
				Dlog.add("Unable to parse Json Error :- " + e.toString());
				e.printStackTrace();
			}
		} else {
			Dlog.add("Json is null");
		}
	}

	private static void Savedata() {
		DatabaseHandler databaseHandler = new DatabaseHandler(context);

		// Clearing first leaves the table holding exactly the apps from this response.
		databaseHandler.deleteallapps();

		for (int i = 0; i < datalist.size(); i++) {
			String APP_Name = datalist.get(i).get("name");
			String linkurl = datalist.get(i).get("link_url");
			String short_desc = datalist.get(i).get("short_desc");
			String rating = datalist.get(i).get("rating");
			String icon_url = datalist.get(i).get("icon_url");
			String expiry_date = datalist.get(i).get("expiry_date");

			// TTL is given in seconds; store the absolute expiry time in millis
			Long expiry = System.currentTimeMillis()
					+ (Long.valueOf(expiry_date) * 1000);
			expiry_date = String.valueOf(expiry);

			databaseHandler.savedata(linkurl, APP_Name, short_desc, icon_url,
					expiry_date, rating);

		}

	}

	/**
	 * Joins the lines without separators, so line breaks are dropped; JSON text is unaffected,
	 * because raw newlines there are only whitespace. The stream is closed once it has been read
	 * to the end.
	 */
	public static String convertIS2String(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String result = "";
		String line = "";
		while ((line = bufferedReader.readLine()) != null) {
			result += line;
		}
		inputStream.close();
		return result;

	}

}
