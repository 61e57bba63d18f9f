/*
 * Keeps an air-conditioner remote's state as one cursor per setting and turns it into an infrared
 * code looked up in the srcCode map. Each setting's cursor points into a list of key fragments,
 * and a cursor moves forward or backward with wrap-around. Each move rebuilds a combined key, and
 * its map value becomes the returned template. The key lists are filled lazily from AirV3Constants
 * on first use. Power presses look up the power key alone and reset the other cursors. Mode
 * changes zero every cursor except power. getCurrStatus and setCurrStatus read or overwrite the
 * cursors as a whole.
 */
package com.zalsatec.ykds.ctrl.model.airv3;

import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.air.AirConCatogery;
import com.zalsatec.ykds.ctrl.model.air.AirEvent;
import com.zalsatec.ykds.ctrl.model.air.AirKey;
import com.zalsatec.ykds.ctrl.model.air.AirStatus;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AirV3Command implements AirEvent,Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Each list holds key fragments copied from the matching AirV3Constants array by initKeys, and
	 * each index field below is a position in the matching list.
	 */
	private List<String> keyPower = new ArrayList<String>();
	private List<String> keySpeed = new ArrayList<String>();
	private List<String> keyTemp = new ArrayList<String>();
	private List<String> keyMode = new ArrayList<String>();
	private List<String> keyWindUp = new ArrayList<String>();
	private List<String> keyWindLeft = new ArrayList<String>();
	private List<String> keySleep = new ArrayList<String>();
	
	private int indexPower = 0;
	private int indexSpeed = 0;
	private int indexTemp = 0;
	private int indexMode = 0;
	private int indexWindup = 0;
	private int indexWindLeft = 0;
	private int indexSleep = 0;
			
	/**
	 * template holds the last code fetched from srcCode, which is null when the key is absent.
	 * keyValue holds the key used for that fetch, which getCurrStatus reports.
	 */
	private String template  = "";
	private String keyValue  = "";
	
	private HashMap<String,String> srcCode ;	
	
	public AirV3Command(HashMap<String,String> srcCode){
		this.srcCode = srcCode;
	}
	
	/**
	 * Filling only while keyPower is empty makes this run once per object, so every public entry
	 * point can safely call it first.
	 */
	private void initKeys(){
		if(Utility.isEmpty(keyPower)){
			initKey(keyPower , AirV3Constants.POWER);
			initKey(keyMode  , AirV3Constants.MODE);
			initKey(keySpeed , AirV3Constants.SPEED);
			initKey(keyTemp  , AirV3Constants.TEMP);
			initKey(keyWindUp , AirV3Constants.WINDU);
			initKey(keyWindLeft , AirV3Constants.WINDL);
			initKey(keySleep , AirV3Constants.SLEEP);
		}
	}
	
	private void initKey(List<String> listKey , String [] sequenceValue){
		for(int i = 0 ;i < sequenceValue.length; i++){
			listKey.add(sequenceValue[i]);
		}
	}
		
	@Override
	public  String getNextValueByCatogery(final  AirConCatogery catogery){
		initKeys();
		switch(catogery){
			// The result of getNextIndex is discarded, because the int cursor is passed by value
			// and getNextIndex writes the field itself. Only after the move is the key rebuilt.
			case Power  :  getNextIndex(catogery,indexPower , keyPower  , true);  break;
			case Mode   :  getNextIndex(catogery,indexMode  , keyMode   , true); break;
			case Speed  :  getNextIndex(catogery,indexSpeed , keySpeed  , true); break;
			case Temp   :  getNextIndex(catogery,indexTemp  , keyTemp   , true); break;
			case WindUp :  getNextIndex(catogery,indexWindup  , keyWindUp, true); break;
			case WindLeft: getNextIndex(catogery,indexWindLeft , keyWindLeft, true); break;
			case Sleep  :  getNextIndex(catogery,indexSleep  , keySleep, true); break;
		}
		
		getTempTemplate(catogery);
		
		return template;
	}
	
	
	@Override
	public  String getForwardValueByCatogery(final  AirConCatogery catogery){
		initKeys();
		switch(catogery){
			case Power  :  getNextIndex(catogery,indexPower , keyPower  , false);  break;
			case Mode   :  getNextIndex(catogery,indexMode  , keyMode   , false); break;
			case Speed  :  getNextIndex(catogery,indexSpeed , keySpeed  , false); break;
			case Temp   :  getNextIndex(catogery,indexTemp  , keyTemp   , false); break;
			case WindUp :  getNextIndex(catogery,indexWindup  , keyWindUp, false); break;
			case WindLeft: getNextIndex(catogery,indexWindLeft , keyWindLeft, false); break;
			case Sleep  :  getNextIndex(catogery,indexSleep  , keySleep, false); break;
		}
		
		getTempTemplate(catogery);
		
		return template;
	}
	
	private void getTempTemplate(final AirConCatogery catogery){
		String temp = "";
		String windl = "";
		String windu = "";
		String mode = "";
		String speed = "";
		String sleep = "";
		
		// Power looks up its own key directly. The resets below happen after that lookup, so they
		// only shape the key built on the next non-Power press.
		switch(catogery){
			case Power  :  
				keyValue = keyPower.get(indexPower);
				template = srcCode.get(keyPower.get(indexPower)); 				
				indexSpeed = 0;
				indexWindLeft = 1;
				indexWindup =1; 
				indexMode = 0; 
				indexTemp = 10;
			break;
			case Mode   :  
			case Speed  :  
			case Temp   :   
			case WindUp :   
			case WindLeft:  
			case Sleep  :  
				mode =keyMode.get(indexMode);
				
				// In mode "w", speed cursor 0 is never used: it is raised to 1 before the speed
				// fragment is read.
				if("w".equals(mode)){
					if(indexSpeed ==0){
						indexSpeed = 1;
						speed = keySpeed.get(indexSpeed);
					}
				}
				
				speed =keySpeed.get(indexSpeed);  				
				windl =keyWindLeft.get(indexWindLeft); 
				windu =keyWindUp.get(indexWindup); 
				sleep =keySleep.get(indexSleep); 
				
				
				// Modes "a" and "d" leave the temperature segment empty, which gives keys with a
				// double underscore such as "a_<speed>__<windu>_<windl>_<sleep>".
				if("a".equals(mode) || "d".equals(mode)){ temp =""; indexTemp = 0; }
				else   temp =keyTemp.get(indexTemp); 
				
				// Mode "d" always uses the literal speed fragment "s1", whatever keySpeed holds at
				// position 1.
				if("d".equals(mode)){
					speed = "s"+1;
					indexSpeed = 1;
				}
				
				// srcCode entries must use exactly this field order and separator. Otherwise the
				// lookup yields null.
				String key = mode+"_"+speed+"_"+temp+"_"+windu+"_"+windl+"_"+sleep;
				keyValue = key;
				template = srcCode.get(key);	 
			break;				
		} 				
	}
		
	/**
	 * With next set, the cursor steps +1, and otherwise -1. It wraps at both ends: for a list of
	 * 3, cursor 2 forward gives 3, which is past max-1, so it becomes 0. Cursor 0 backward gives
	 * -1, which becomes 2.
	 */
	private int getNextIndex(final  AirConCatogery catogery ,final  int indexType ,List<String> keyValue,boolean next){
		int currIndex=0;	
		if(next){
			currIndex = indexType+1;
		}else{
			currIndex =	indexType-1;
		}
		
		int max = keyValue.size();
		if(currIndex >max-1){
			currIndex = 0;
		}
		if(currIndex < 0){
			currIndex = max-1;
		}
		
		switch(catogery){
			case Power  : indexPower = currIndex; break;
			// Changing mode zeroes every cursor except power, so speed, temperature, wind and
			// sleep start from their first entries under the new mode.
			case Mode   : indexMode = currIndex;  indexSpeed = 0; indexTemp = 0; indexWindup = 0; indexWindLeft=0;indexSleep=0; break;
			case Speed  : indexSpeed = currIndex; break;
			case Temp   : indexTemp = currIndex;  break;
			case WindUp : indexWindup = currIndex;break;
			case WindLeft: indexWindLeft = currIndex;break;
			case Sleep   : indexSleep = currIndex;break;
		}
		
		return currIndex;
	}  
	
	@Override
	public String getCurrValue(final  AirConCatogery catogery){
		initKeys();
		String value = null;
		switch(catogery){
			case Power  :  value = getCurrIndexKey(indexPower , keyPower   ); break;
			case Mode   :  value = getCurrIndexKey(indexMode  , keyMode    ); break;
			case Speed  :  value = getCurrIndexKey(indexSpeed , keySpeed   ); break;
			case Temp   :  value = getCurrIndexKey(indexTemp  , keyTemp    ); break;
			case WindUp :  value = getCurrIndexKey(indexWindup  , keyWindUp); break;
			case WindLeft: value = getCurrIndexKey(indexWindLeft  , keyWindLeft); break;
			case Sleep   : value = getCurrIndexKey(indexSleep  , keySleep); break;
		}
		
		return value;
	}
	
	private String getCurrIndexKey(int indexType,List<String> keyValue){	 
		// Returns the placeholder "无" instead of indexing when the list is empty.
		return  Utility.isEmpty(keyValue) ? "无":keyValue.get(indexType);
	}
	
	/**
	 * Reads the constant arrays directly, so it needs no initKeys call. It matches the list sizes
	 * once initKeys has run.
	 */
	public int getCatogerySize(final AirConCatogery catogery){
		int result = 0;
		switch(catogery){
			case Power  :  result = AirV3Constants.POWER.length; break;
			case Mode   :  result = AirV3Constants.MODE.length; break;
			case Speed  :  result = AirV3Constants.SPEED.length; break;
			case Temp   :  result = AirV3Constants.TEMP.length; break;
			case WindUp :  result = AirV3Constants.WINDU.length; break;
			case WindLeft: result = AirV3Constants.WINDL.length; break;
			case Sleep  : result = AirV3Constants.SLEEP.length; break;
		}
		
		return result;
	}


	@Override
	public AirStatus getCurrStatus() {
		// Each AirKey pairs a cursor with its current key fragment. keyValue is whatever the last
		// lookup used.
		AirStatus airStatus = new AirStatus();
		airStatus.setPower(new AirKey(indexPower,getCurrValue(AirConCatogery.Power)));
		airStatus.setMode(new AirKey(indexMode,getCurrValue(AirConCatogery.Mode)));
		airStatus.setSpeed(new AirKey(indexSpeed,getCurrValue(AirConCatogery.Speed)));
		airStatus.setTemp(new AirKey(indexTemp,getCurrValue(AirConCatogery.Temp)));
		airStatus.setWindUp(new AirKey(indexWindup,getCurrValue(AirConCatogery.WindUp)));
		airStatus.setWindLeft(new AirKey(indexWindLeft,getCurrValue(AirConCatogery.WindLeft)));
		airStatus.setSleep(new AirKey(indexSleep,getCurrValue(AirConCatogery.Sleep)));
		airStatus.setKeyValue(keyValue);		
		return airStatus;
	}


	@Override
	public void setCurrStatus(Air air) {
		// The cursors are copied as given and used later as list positions. template and keyValue
		// stay unchanged until the next forward or backward move.
		indexPower = air.getAirSwitch();
		indexMode  = air.getCurrMode();
		indexSpeed = air.getSpeed();
		indexWindLeft = air.getWindl() ;
		indexWindup = air.getWindu() ;
		indexTemp = air.getTemp();
		indexSleep = air.getSleep();
	}
	
}
