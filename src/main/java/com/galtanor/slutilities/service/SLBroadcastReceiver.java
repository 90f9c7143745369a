package com.galtanor.slutilities.service;

import com.dorvofen.location.MotionTypePass;
import com.dorvofen.location.LocationState;
import com.dorvofen.location.HeadingUpdate;
import com.dorvofen.location.GeometryParcel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvofen.location.FenceListener;
import com.dorvofen.location.NavigationListener;

import unnamed.GeomessageListener;

/**

 * This class should be over ridden to listen on Senion Lab location framework  
 * in the <code> BroadcastReceiver </code>
 * Clients override, among others, these methods:
 * 			<code>onFinishedLoading()</code> to listen when Senion Lab sdk has finished loading
 * 			<code>onError()</code> to listen SDK for any error message (String) from various possible sources.
 * 			<code>onWifiNotEnabled()</code>  to listen for wifi is not enabled 
 * 			<code>onBluetoothNotEnabled()</code> to listen for bluetooth is not enabled
 *
 */



public abstract class SLBroadcastReceiver extends BroadcastReceiver implements GeomessageListener,NavigationListener, FenceListener {


	/**
	 * Actions that are not recognised are only printed, never thrown, so unexpected broadcasts are
	 * ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		if (!dispatchIntent(intent)) {
			System.out.println("Received unknown notification: " + intent.getAction());
		}
	}

	/**
	 * Maps each service action to its callback and returns true when the action is handled. The
	 * action must not be null, and every action that carries an object expects its extra to be
	 * present, since the extra is dereferenced without a check.
	 */
	boolean dispatchIntent(Intent intent) {
		if (intent.getAction().equals(SLIndoorLocationService.LOCATION_ACTION)) {
			// The location arrives as a Serializable extra, while the heading, motion type and
			// geometry arrive as Parcelables, matching how the service puts them in.
			LocationState locationpass = (LocationState) intent.getSerializableExtra( SLIndoorLocationService.LOCATION_EXTRA); 

			onLocationUpdate(locationpass.getLocation(), locationpass.getUncertaintyRadius(),locationpass.getStatus());

			return true;
		}else if (intent.getAction().equals(SLIndoorLocationService.HEADING_ACTION)) {
			HeadingUpdate headingpass = 
					(HeadingUpdate) intent.getParcelableExtra(SLIndoorLocationService.HEADING_EXTRA);

			onHeadingUpdate(headingpass.getHeading(), headingpass.getStatus());

			return true;

		}else if (intent.getAction().equals(SLIndoorLocationService.FINISHED_LOADING_ACTION)) {
			onFinishedLoading();	

			return true;
		}else if (intent.getAction().equals(SLIndoorLocationService.ERROR_ACTION)) {
			String msg=intent.getStringExtra(SLIndoorLocationService.ERROR_MESSAGE_EXTRA);
			onError(msg);


			return true;
		} 
		else if (intent.getAction().equals(SLIndoorLocationService.MOTION_TYPE_ACTION)) {
			MotionTypePass motiontypepass = (MotionTypePass ) intent.getParcelableExtra(SLIndoorLocationService.MOTION_TYPE_EXTRA); 

			onMotionTypeChanged(motiontypepass.getMotionType());

			return true;

		}
		else if (intent.getAction().equals(SLIndoorLocationService.WIFI_NOT_ENABLED_ACTION)) {

			onWifiNotEnabled();
			return true;
		}
		else if (intent.getAction().equals(SLIndoorLocationService.BLUETOOTH_NOT_ENABLED_ACTION)) {

			onBluetoothNotEnabled();
			return true;
		}

		else if (intent.getAction().equals(SLIndoorLocationService.DID_ENTER_GEOMETRY_ACTION)) {
			GeometryParcel geometry = (GeometryParcel ) intent.getParcelableExtra(SLIndoorLocationService.GEOMETRY_EXTRA); 

			onFenceEntered(geometry.getGeometry());

			return true;

		}
		else if (intent.getAction().equals(SLIndoorLocationService.DID_LEAVE_GEOMETRY_ACTION)) {
			GeometryParcel geometry = (GeometryParcel ) intent.getParcelableExtra(SLIndoorLocationService.GEOMETRY_EXTRA); 

			onFenceExited(geometry.getGeometry());


			return true;

		}
		else if (intent.getAction().equals(SLIndoorLocationService.DID_ENTER_GEOMESSAGE_ACTION)) {
			// Geomessage broadcasts are routed to the GeomessageListener methods: entering a geomessage
			// calls onGeomessageEntered and leaving one calls onGeomessageLeft.
			String geomessageTitle=intent.getStringExtra(SLIndoorLocationService.GEOMESSAGE_TITLE_EXTRA);
			String geomessageMessage=intent.getStringExtra(SLIndoorLocationService.GEOMESSAGE_MESSAGE_EXTRA);
			onGeomessageEntered(geomessageTitle,geomessageMessage);	

			return true;
		}
		else if (intent.getAction().equals(SLIndoorLocationService.DID_LEAVE_GEOMESSAGE_ACTION)) {
			String geomessageTitle=intent.getStringExtra(SLIndoorLocationService.GEOMESSAGE_TITLE_EXTRA);
			String geomessageMessage=intent.getStringExtra(SLIndoorLocationService.GEOMESSAGE_MESSAGE_EXTRA);
			onGeomessageLeft(geomessageTitle,geomessageMessage);	

			return true;
		}
		else if (intent.getAction().equals(SLIndoorLocationService.FAIL_LOADING_GEOMESSAGES_ACTION)) {
			

			// A failure to load geomessages is signalled through onGeomessagesFailed, with no extras.
			onGeomessagesFailed();

			return true;
		}

		return false;
	}



	/**
	 * The GeomessageListener methods do nothing by default, so subclasses override only the ones they need.
	 */
	@Override
	public void onGeomessageEntered(String geomessageTitle,String geomessageMessage) {

	}

	@Override
	public void onGeomessageLeft(String geomessageTitle,String geomessageMessage) {

	}

	@Override
	public void onGeomessagesFailed() {

	}




}
