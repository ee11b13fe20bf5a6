/*
 * Shows a list of results built by another screen and reacts to row clicks according to the TAB
 * extra. Its data comes through static fields set before launch: linesAdapter, plus mBusLineView
 * and city for follow-up searches in the shared WebView. A click either opens BusDetailView
 * directly, asks the page to select a line, or searches the lines through the tapped station. The
 * static method setLineStation uses instance and currentBusLine to open details from outside this
 * activity once a line is stored.
 */
package org.velmerex.busHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.waps.AdView;
import com.waps.AppConnect;

import org.json.JSONObject;
import org.velmerex.busHelper.line.MBusLine;

public class Lines extends Activity {

	private ListView busLinesView = null;

	private ImageButton mbackBu;
	
	private TextView mBusTipView;
	
	/**
	 * 用户推荐应用
	 */
	private Button mRecommandApp;

	/**
	 * 公共变量
	 */
	public static SimpleAdapter linesAdapter = null;
	public static JSONObject currentBusLine = null;
	public static WebView mBusLineView = null;
	public static String city = "成都";
	public static int lineType = -1;
	public static WebRunJavaScript runJs = null;
	public static Lines instance = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lines);
		setComponent();
		setEventListener();
		initValue();
		// Set after setup, so setLineStation starts activities only from a screen that is already
		// initialized.
		instance = this;
		
		disAd();
	}

	private void setComponent() {
		busLinesView = (ListView) findViewById(R.id.m_busLines);
		mbackBu = (ImageButton) findViewById(R.id.m_reback);
		mBusTipView = (TextView)findViewById(R.id.m_busTip);
		mRecommandApp = (Button)findViewById(R.id.m_lrecommandApp); 
	}

	private void initValue() {
		// The TAB value picks the click behaviour and is passed back to BusHelperActivity by the
		// back button.
		lineType = getIntent().getIntExtra(MBusLine.TAB, 0);
		if(lineType == MBusLine.V_BUS_STATION){
			//选择公交站点
			mBusTipView.setVisibility(View.VISIBLE);
		}else{
			mBusTipView.setVisibility(View.GONE);
		}
		// Shows whatever adapter the launching screen stored just before starting this one.
		busLinesView.setAdapter(linesAdapter);
		runJs = new WebRunJavaScript(this);
	}

	private void setEventListener() {
		busLinesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int postion,
					long id) {
				Intent intent = new Intent(Lines.this, BusDetailView.class);
				intent.putExtra(MBusLine.TAB, lineType);
				intent.putExtra(MBusLine.ITEM_INDEX, postion);
				if (lineType == MBusLine.V_BUS_LINE2_STATION) {
					startActivity(intent);
				} else if (lineType == MBusLine.V_BUS_LINE) {
					startSelectLine(postion);
				} else if (lineType == MBusLine.V_BUS_STATION) {
					// 调用百度 查询公交站点所有线路
					TextView name = (TextView) view.findViewById(R.id.l_name);
					String busLine = name.getText().toString();
					// Every 路 character is removed before the search, so "3路" becomes "3".
					busLine = busLine.replaceAll("路", "");
					// escape quotes so the values stay inside the JS string literals
					mBusLineView.loadUrl("javascript:busLineSearch('"
							+ city.replace("\\", "\\\\").replace("'", "\\'")
							+ "','" + busLine.replace("\\", "\\\\").replace("'", "\\'") + "')");
					runJs.showProgressDiag();
				}
			}
		});
		mbackBu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent  =new Intent(Lines.this, BusHelperActivity.class);
				// Starts a fresh BusHelperActivity with lineType as its TAB extra; that screen
				// subtracts one to pick its tab.
				intent.putExtra(MBusLine.TAB, lineType);
				startActivity(intent);
			}
		});
		mRecommandApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppConnect.getInstance(Lines.this).showOffers(Lines.this);
			}
		});
	}

	/**
	 * 跳转到路线页面
	 */
	public static void setLineStation() {
		// Does nothing until a line has been stored and a Lines screen exists.
		if(currentBusLine == null || instance == null){
			return;
		}
		Intent intent = new Intent(instance, BusDetailView.class);
		intent.putExtra(MBusLine.TAB, lineType);
		// The item index is always 0 here.
		intent.putExtra(MBusLine.ITEM_INDEX, 0);
		instance.startActivity(intent);
	}

	public void startSelectLine(int index) {
		runJs.showProgressDiag();
		// The clicked row position is passed as a plain number to the page's selectBusLine.
		mBusLineView.loadUrl("javascript:selectBusLine(" + index + ")");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the only way out is the back button, which starts
		// BusHelperActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回
			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 显示广告
	 */
	private void disAd(){
		LinearLayout adView = (LinearLayout)findViewById(R.id.adLines);
		new AdView(this,adView).DisplayAd();
	}
	
}
