/*
 * Shows Wi-Fi scan results that WiFiScanReceiver collects, and can join the strongest open
 * network. The three filter buttons set the receiver's pagerflag, which takes effect at the next
 * scan broadcast. onClick starts a scan and, through a two-second timer task, later shows the
 * receiver's column strings. The receiver is created once, registered in onCreate and onRestart,
 * and unregistered in onStop.
 */
package com.zentetor.icbe.wifimanager;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WiFiDemo extends Activity implements View.OnClickListener{

	private static final String TAG = "WiFiDemo";
	Button buttonScan,bestsig;
	Button button1,button2,button3,button4;
	TextView textStatus,textStatus0,textStatus1;
	WifiManager wifi;
	WiFiScanReceiver receiver;
	/**
	 * The timer's own thread sets timerflag to 1 two seconds after a scan press; onClick reads it
	 * to decide whether results are shown.
	 */
	Timer timer = new Timer();
	int timerflag =0;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		textStatus = findViewById(R.id.textStatus);
		textStatus0 = findViewById(R.id.textStatus0);
		textStatus1 = findViewById(R.id.textStatus1);
		buttonScan = findViewById(R.id.buttonScan);
		bestsig = findViewById(R.id.Bestsig);
		buttonScan.setOnClickListener(this);

		button1 = findViewById(R.id.button1);	
		button2 = findViewById(R.id.button2);
		button3 = findViewById(R.id.button3);
		button4 = findViewById(R.id.Bestsig);

		// Setup WiFi
		wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		textStatus.append("");

		// Register Broadcast Receiver
		if(receiver == null){
			receiver = new WiFiScanReceiver(this);
		}
		registerReceiver(receiver, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
				);

		Log.d(TAG, "onCreate()");

		Log.d(TAG, "onClick() wifi.startScan()");

		// This first scan means results may already be ready when the user first presses the
		// button.
		wifi.startScan();     //onCreat 에서 스캔시작.


	}

	@Override
	public void onStop(){
		super.onStop();
		try{
			// The exception is ignored, for example when the receiver is not registered at this
			// point.
			unregisterReceiver(receiver);
		}
		catch (Exception e) {
		}

	}

	@Override
	public void onRestart(){
		super.onRestart();
		// onStop unregistered the receiver; register it again so scan results arrive.
		registerReceiver(receiver, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
				);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Stop this screen's timer thread and the receiver's.
		timer.cancel();
		receiver.timer.cancel();
	}

	//버튼 3개. 변신합니다. 크크크.
	public void click1(View target){

		// At the next scan broadcast the receiver reads this value: 1 lists every network, 2 skips
		// entries whose capabilities are exactly "[ESS]" or "[WPS][ESS]", and 3 keeps only those.
		// Until then the shown list does not change.
		receiver.pagerflag = 1 ;
		this.button1.setBackgroundResource(R.drawable.boff);
		this.button2.setBackgroundResource(R.drawable.bon);
		this.button3.setBackgroundResource(R.drawable.bon);

		button1.setText("Clicked ");
		button2.setText("Security");
		button3.setText("NonSecurity");


	}
	public void click2(View target){

		receiver.pagerflag = 2 ;

		this.button1.setBackgroundResource(R.drawable.bon);
		this.button2.setBackgroundResource(R.drawable.boff);
		this.button3.setBackgroundResource(R.drawable.bon);

		button1.setText("All");
		button2.setText("Clicked ");
		button3.setText("NonSecurity");


	}
	
	public void click3(View target){
		receiver.pagerflag = 3 ;
		this.button1.setBackgroundResource(R.drawable.bon);
		this.button2.setBackgroundResource(R.drawable.bon);
		this.button3.setBackgroundResource(R.drawable.boff);

		button1.setText("All");
		button2.setText("Security");
		button3.setText("Clicked");

	}
	public void click4(View target){
		
		// Only in mode 3 does the receiver store acessssid and acessbssid for the strongest open
		// network, so this button does nothing in other modes.
		if(receiver.pagerflag == 3){  //nonsecurety
		
			WifiConfiguration config = new WifiConfiguration();

			// WifiConfiguration expects the SSID in quotes, so an access point named Cafe becomes
			// "Cafe" with its quote marks.
			config.SSID = "\"" + receiver.acessssid + "\"";
			config.BSSID = receiver.acessbssid;
			config.status = WifiConfiguration.Status.DISABLED;
			
			config.priority =40;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			config.allowedAuthAlgorithms.clear();
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		
		
		// look for an already configured network with the same SSID
		String networkSSID = null;
		int networkId = -1;
		// Configured SSIDs are stored quoted, so they can be compared directly with config.SSID.
		List<WifiConfiguration> list= wifi.getConfiguredNetworks();
		// The list is null while Wi-Fi is off; then no configured network is reused.
		if(list != null) for(WifiConfiguration configured : list){
			Log.d("AP", "for loop SSID : " + configured.SSID + configured.SSID  +" " + config.SSID);
			if(configured.SSID.equals(config.SSID)){
				networkId = configured.networkId; 
				networkSSID = configured.SSID;
				Log.d("AP", " " + networkId + " ," + configured.networkId);
				break;
			}

		} 
		if(networkSSID == null){
			// The new network gets its id from addNetwork, and saveConfiguration persists it.
			networkId = wifi.addNetwork(config); 
			wifi.saveConfiguration();
		}
		else Log.d("AP", "Found : " + networkSSID);
		
		// Passing true asks the system to disable other networks so it connects to this one.
		boolean enableNetwork = wifi.enableNetwork(networkId, true);   //네트워크상태 바꾸기
		
		if(enableNetwork) Log.d("AP", "OK enableNetwork "+  networkSSID);
		
		} //if end
		
	}
	

	//onCllick 으로 구현할 것이므로
	@Override
	public void onClick(View view){
		
		Toast.makeText(this, "검색중입니다 잠시만 기다려주세요.", Toast.LENGTH_LONG).show();

		if( view.getId() == R.id.buttonScan){
			//버튼눌렀을때
			wifi.startScan();
			try {

				TimerTask timert = new TimerTask() {

					@Override
					public void run() {
						//2초후에 textview를 보여준다. 
						timerflag = 1;
					}
				};

				// If the timer has been cancelled, schedule throws, and the catch below ignores
				// this.
				timer.schedule(timert, 2000);

			} catch (Exception e) {
			}
			// timer도 끝났고, wifistop도 되면 0으로 초기화 시킨다. 
			if(receiver.wifistop == 5 ){
				timerflag=0;
			}

			buttonScan.setText("Refresh");
		}

		// The first press only schedules the task, so nothing is shown yet. A press after 2
		// seconds, for example at 3 seconds, finds timerflag 1 and shows the latest results.
		if (timerflag == 1) {

			textStatus.setSelected(true);
			// Each receiver string holds one line per network, so the three TextViews line up as
			// columns.
			textStatus.setText(" SSID" +"\t"+"\n" + receiver.sigresult);
			textStatus0.setText( "\t"+"RSSI" + "\t"+"\n" + receiver.sigresult0);    
			textStatus1.setText( "\t" + "암호유무" +"\t"+"\n"+ receiver.sigresult1);   //home, public

			bestsig.setText(""+receiver.message);
		}
	}   //onclick end



}
