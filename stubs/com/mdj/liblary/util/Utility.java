package com.mdj.liblary.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the maker's helper library, which no registry serves: only the members that the app
 * calls, each doing its real work.
 */
public class Utility {

	/** A progress dialog that the caller shows while a request runs. */
	public static Dialog DefaultProgressDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		return dialog;
	}

	public static void Toast(Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}

	public static void failServerConnect(Context context) {
		Toast(context, "Could not connect to the server.");
	}

	/** Hides the soft keyboard that the view has opened. */
	public static void keyboardDown(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Posts the form body to the address and returns the answer's stream, or null when the server
	 * can't be reached or answers with an error.
	 */
	public static InputStream GetWebServiceByPost(String url, StringBuffer post) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

			OutputStream os = connection.getOutputStream();
			os.write(post.toString().getBytes("UTF-8"));
			os.close();

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			return connection.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads a .NET DataSet answer: each child of NewDataSet is a row, and each of its children a
	 * column. A null or unreadable stream gives an empty list.
	 */
	public static ArrayList<Map<String, String>> DataSetToMap(InputStream is) {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (is == null)
			return list;

		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
			Node dataSet = root.getElementsByTagName("NewDataSet").item(0);

			for (Node row = dataSet.getFirstChild(); row != null; row = row.getNextSibling()) {
				if (row.getNodeType() != Node.ELEMENT_NODE)
					continue;
				Map<String, String> map = new HashMap<String, String>();
				for (Node column = row.getFirstChild(); column != null; column = column.getNextSibling()) {
					if (column.getNodeType() == Node.ELEMENT_NODE)
						map.put(column.getNodeName(), column.getTextContent());
				}
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list.clear();
		}
		return list;
	}
}
