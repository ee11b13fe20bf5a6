/*
 * Shows a spinner dialog while a bus search runs and turns the returned result strings into data
 * for the Lines screen, passed through its static fields. startGetLine opens the dialog for a
 * non-empty query. The two completion methods treat the result "0" as no data and otherwise parse
 * it as JSON.
 */
package org.velmerex.busHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velmerex.busHelper.line.MBusLine;


public class WebRunJavaScript {

	public Context busHelper = null;
	private ProgressDialog pdialog;

	public WebRunJavaScript(Context context) {
		this.busHelper = context;
	}

	/**
	 * Expects a JSON array of objects with a "name" key, and each becomes one row numbered from 1,
	 * so two lines give rows "1" and "2". An empty array opens nothing, and a parse error is only
	 * printed.
	 */
	public void getBusListComplete(String results) {
		// line type 3 also shows a progress dialog on the Lines screen's runner
		if(Lines.lineType == MBusLine.V_BUS_STATION){
			Lines.runJs.hideProgressDiag();
		}
		this.hideProgressDiag();

		if (results.equals("0")) {
			Toast.makeText(busHelper, "未找到相关线路数据", 2000).show();
		} else {
			JSONArray lines;
			try {
				lines = new JSONArray(results);
				ArrayList<HashMap<String, String>> busLines = new ArrayList<HashMap<String, String>>();
				if (lines != null && lines.length() >= 1) {
					for (int i = 0; i < lines.length(); i++) {
						String line = lines.get(i).toString();
						HashMap<String, String> lineMap = new HashMap<String, String>();
						JSONObject lineJson = new JSONObject(line);
						String name = lineJson.getString("name");
						lineMap.put(MBusLine.NAME, name);
						lineMap.put(MBusLine.NUM, String.valueOf(i+1));
						busLines.add(lineMap);
					}

					SimpleAdapter linesAdpter = new SimpleAdapter(busHelper,
							busLines, R.layout.bus_line_row, new String[] {
									MBusLine.NUM, MBusLine.NAME }, new int[] {
									R.id.l_num, R.id.l_name });
					// The adapter travels through a static field rather than the intent, so it is
					// assigned before the activity is started.
					Lines.linesAdapter = linesAdpter;
					Intent intent = new Intent(busHelper, Lines.class);
					intent.putExtra(MBusLine.TAB, MBusLine.V_BUS_LINE);
					busHelper.startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public void startGetLine(String line) {
		if (null == line || line.equals("")) {
			Toast.makeText(busHelper, "公交线路不能为空.", 2000).show();
		} else {
			showProgressDiag();
		}
	}

	/**
	 * Reuses one dialog until hideProgressDiag drops it; a dialog that is already showing is
	 * hidden and shown again rather than stacked.
	 */
	public void showProgressDiag() {
		if (pdialog == null) {
			pdialog = new ProgressDialog(busHelper);
			pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pdialog.setTitle("提示");
			pdialog.setMessage("正在查找中.");
			pdialog.setIndeterminate(false);
			pdialog.setCancelable(true);

		}
		if (pdialog.isShowing()) {
			pdialog.hide();
		}
		pdialog.show();
	}

	/**
	 * Nulling the field makes the next show build a fresh dialog; a dialog that exists but is not
	 * showing is kept.
	 */
	public void hideProgressDiag() {
		if ((pdialog != null) && pdialog.isShowing()) {
			pdialog.dismiss();
			pdialog = null;
		}
	}

	/**
	 * Unlike getBusListComplete, this closes only the dialog held by Lines.runJs, never this
	 * object's own.
	 */
	public void getBusLineComplete(String rs) {

		if (Lines.runJs != null) {
			Lines.runJs.hideProgressDiag();
		}
		if (rs.equals("0")) {

			Toast.makeText(busHelper, "未找到相关线路数据", 2000).show();
		} else {

			try {
				JSONObject busLine = new JSONObject(rs);
				Lines.currentBusLine = busLine;
				Lines.setLineStation();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void test(int index, String lineItem) {
		System.out.println("index:" + index + " lineItem:" + lineItem);
	}

}
