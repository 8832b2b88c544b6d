package com.zentetor.icbe.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WiFiScanReceiver extends BroadcastReceiver{

	private static final String TAG = "WiFiScanReceiver";

	WiFiDemo wifiDemo;  //instance
	/**
	 * Static, so all receiver instances share one set of columns, cleared at the start of each
	 * broadcast.
	 */
	static String sigresult ="";
	static String sigresult0 ="";
	static String sigresult1 ="";
	Timer timer = new Timer(); 
	int pagerflag = 1; //pagerflag = 1, 3button flag
	int wifistop=0; //scan count
	String message =""; //best signal string
	String cipher =""; //encryption YES/NO
	String acessssid =""; //best signal acess point SSID
	String acessbssid =""; //best signal acess point BSSID
	String check =""; 

	public WiFiScanReceiver(WiFiDemo wifiDemo ){
		super();
		this.wifiDemo = wifiDemo;

	}
	/**
	 * Rebuilds three parallel columns, one line per listed network, so line n of each column
	 * describes the same network, and picks the strongest network the current page admits.
	 */
	public void onReceive(Context c, Intent intent){
		TimerTask timert;
		timert = new TimerTask() {

			@Override
			public void run() {   //count 계산함수
				wifistop++;
			}
		};


		List<ScanResult> results = wifiDemo.wifi.getScanResults();
		ScanResult bestSignal = null;
		sigresult="";
		sigresult0="";
		sigresult1="";


		for (ScanResult result: results)    //static 변수에 값을 저장하고 보이게.
		{
			if(pagerflag == 2){

				// Open means capabilities equal exactly "[ESS]" or "[WPS][ESS]"; any other string,
				// including the same flags in another order, counts as secured.
				if(result.capabilities.equals("[ESS]") || result.capabilities.equals("[WPS][ESS]") ){
					continue;  //  보안 없는 것은 건너뛴다.
				}//if2 end 

				// A row is left out only when the SSID is empty and the level is 0 together.
				if( !(result.SSID.equals("")) || !(result.level == 0) ) {  //결과값 없을때 안띄우게
					sigresult = sigresult + result.SSID + "\t"+"\n";
					//암호창을 나타낼수 있어야함
					sigresult0 = sigresult0 + " " + result.level + "\t"+"\n";

					if(result.capabilities.equals("[ESS]") || result.capabilities.equals("[WPS][ESS]") ){
						cipher = "NO";
					}else cipher  = "YES";

					sigresult1 = sigresult1 + "  "+ cipher +"\t" +"\n" ;

				} //결과값 없을때 안띄우게  if end

				/// 신호 세기 계산을위함. //pagerflag =2 
				if (bestSignal == null || WifiManager.compareSignalLevel(bestSignal.level, result.level) < 0){
					bestSignal = result;
					check = result.capabilities;}

			}  //page 2 end		



			else if( pagerflag == 3 ){
				//보안x는 이것만 출력되고
				if(result.capabilities.equals("[ESS]") || result.capabilities.equals("[WPS][ESS]") ){

					if( !(result.SSID.equals("")) || !(result.level == 0) ) {  //결과값 없을때 안띄우게
						sigresult = sigresult + result.SSID + "\t"+"\n";
						//암호창을 나타낼수 있어야함
						sigresult0 = sigresult0 + " " + result.level + "\t"+"\n";

						if(result.capabilities.equals("[ESS]") || result.capabilities.equals("[WPS][ESS]") ){
							cipher = "NO";
						}else cipher  = "YES";
						sigresult1 = sigresult1 + "  "+ cipher +"\t" +"\n" ;

					}  //결과값 없을때 안띄우게  if end

					/// 신호 세기 계산을위함. //pagerflag =3 
					if (bestSignal == null || WifiManager.compareSignalLevel(bestSignal.level, result.level) < 0){
						bestSignal = result;
						// Only the open page records the target for click4; other pages keep the
						// previous values.
						acessssid = bestSignal.SSID;
						acessbssid = bestSignal.BSSID;
						check = result.capabilities;}

				}else continue;  	
			}  // page 3 end

			else{ //page = 1
				if( !(result.SSID.equals("")) || !(result.level == 0) ) {  //결과값 없을때 안띄우게
					sigresult = sigresult + result.SSID + "\t"+"\n";
					//암호창을 나타낼수 있어야함
					sigresult0 = sigresult0 + " " + result.level + "\t"+"\n";

					if(result.capabilities.equals("[ESS]") || result.capabilities.equals("[WPS][ESS]") ){
						cipher = "NO";
					}else cipher  = "YES";
					sigresult1 = sigresult1 + "  "+ cipher +"\t" +"\n" ;

				}  //결과값 없을때 안띄우게  if end

				/// 신호 세기 계산을위함. //page = 1
				if (bestSignal == null || WifiManager.compareSignalLevel(bestSignal.level, result.level) < 0){
					bestSignal = result;
					check = result.capabilities;
				}

			}   //else page 1 end
		}

		if (bestSignal == null) 
			message = String.format("\uc8fc\uc704\uc5d0 wifi\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
		else {
			if( pagerflag == 3 ){
				message = String.format("Best wifi SSID : %s [CONNECT]" ,bestSignal.SSID);}
			else
				message = String.format("Best wifi SSID : %s " ,bestSignal.SSID);   
		}
		Log.d(TAG, "onReceive() message: " + message + check);

		// One-shot task adds one to wifistop a second after each broadcast; WiFiDemo clears its
		// display flag when this count is exactly 5.
		timer.schedule(timert,1000);

	}

}
