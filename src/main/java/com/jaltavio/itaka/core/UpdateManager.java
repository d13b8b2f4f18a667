/*
 * Keeps locally stored travel data fresh by chaining downloads through a DownloadCenter and
 * storing each response in the database. An automatic chain (config, then regions) runs at most
 * once per day, started by the constructor, by network changes and by a wake-up alarm. A manual
 * chain (config, then the user's booking, then its guide) is started on request and reports
 * progress to the listener. onDownloadOperationEnd drives both chains: it stores each result,
 * picks the next download from the current state, and on reaching Idle re-arms the daily alarm,
 * closes the database and releases the CPU wake lock. All of this depends on only one chain
 * running at a time, which the Idle checks enforce.
 */
package com.jaltavio.itaka.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import com.jaltavio.itaka.Handler.HandlerStatus;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.config.ConfigRequest;
import com.jaltavio.itaka.config.ConfigResponse;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.guide.GuideRequest;
import com.jaltavio.itaka.guide.GuideResponse;
import com.jaltavio.itaka.myitaka.MyItakaRequest;
import com.jaltavio.itaka.myitaka.MyItakaResponse;
import com.jaltavio.itaka.region.Region;
import com.jaltavio.itaka.region.RegionsRequest;
import com.jaltavio.itaka.region.RegionsResponse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UpdateManager implements DownloadCenterClient {
	private static final String TAG = "UpdateManager";
	
	public static final int CODE_AUTOUPDATE = 1;
	
	private static final String UPDATED_AT = "UPDATED_AT";
	/**
	 * One day is 86,400,000 ms, which fits in an int. It is both the freshness limit in needUpdate
	 * and the alarm delay.
	 */
	private static final int UPDATE_INTERVAL = (int)DateUtils.DAY_IN_MILLIS;
	
	public static final String ACTION_UPDATE_CHECK = "com.jaltavio.itaka.intent.UPDATE_CHECK";
	
	/**
	 * Ordinals double as the download id passed to DownloadCenter and as progress steps: Idle=0,
	 * DownloadingConfig=1, DownloadingRegions=2, DownloadingMyItaka=3, DownloadingGuides=4.
	 */
	private enum WorkState {Idle, DownloadingConfig, DownloadingRegions, DownloadingMyItaka, DownloadingGuides};
	private enum WorkMode {Undefined, Manual, Auto};

	private Database m_DB;
	private DownloadCenter m_DC;
	private PersistencyManager m_Persistency;
	private Context m_Context;
	private UpdaterListener m_Listener;
	private ConnectivityManager m_ConnectivityManager;
	private AlarmManager m_AlarmManager;
	private PendingIntent m_WakingIntent;
	private PowerManager m_PowerManager;
	private WakeLock m_CpuLock;
	
	private BroadcastReceiver m_BroadcastReceiverNetwork;
	private BroadcastReceiver m_BroadcastReceiverAlarm;
	
	private int m_Id;
	private List<Integer> m_WeatherIds = new LinkedList<Integer>();
	private int m_WeatherIndex;
	private WorkMode m_Mode = WorkMode.Undefined;
	private WorkState m_State = WorkState.Idle;	
	private String m_RegionsUrl;
	/**
	 * Set while an alarm is pending so that scheduleAlarm does not re-arm it. It is cleared when
	 * the alarm fires or is cancelled.
	 */
	private boolean m_AlarmSet;
	
	public interface UpdaterListener {
		public void onUpdateBegin(int totalProgress);
		public void onUpdateProgress(int progress);
		public boolean onUpdateReady(HandlerStatus status, ResponseBase response);
		public void onUpdateEnd();
		
		public void onAutoupdateBegin();
		public void onAutoupdateReady();
		public void onAutoupdateFailed();
		public void onAutoupdateEnd();
		
		public void onPush(String message);
	}
	
	public UpdateManager(Database db, DownloadCenter downloadCenter, PersistencyManager persistency, Context context, UpdaterListener listener) {
		m_DB = db;
		m_DC = downloadCenter;
		m_Persistency = persistency;
		m_Context = context;
		m_Listener = listener;
		m_DC.register(this);
		m_ConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		m_AlarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// The broadcast carries ACTION_UPDATE_CHECK, which the alarm receiver registered below
		// listens for.
		m_WakingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_UPDATE_CHECK), 0);
		m_PowerManager = (PowerManager) m_Context.getSystemService(Context.POWER_SERVICE);
		m_CpuLock = m_PowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ItakaCpuLock-Updater");
		// Without reference counting, a single release frees the lock however many times acquire
		// ran, so the end paths never need to match acquire counts.
		m_CpuLock.setReferenceCounted(false);

		m_BroadcastReceiverNetwork = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(TAG, "Got network status change");
				// The pending alarm is dropped first. If updateAuto then starts nothing, it arms a
				// fresh one-day alarm; if it does start, the Idle transition arms it later.
				cancelAlarm();
				updateAuto();
			}
		};		
		context.registerReceiver(m_BroadcastReceiverNetwork, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));		
		
		m_BroadcastReceiverAlarm = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(TAG, "Got alarm event");
				// The alarm has already fired, so the flag must drop or scheduleAlarm would refuse
				// to arm the next one.
				m_AlarmSet = false;
				updateAuto();
			}
		};
		context.registerReceiver(m_BroadcastReceiverAlarm, new IntentFilter(ACTION_UPDATE_CHECK));
		updateAuto();
	}
	
	@Override
	public int getDownloadCenterClientIdentifier() {
		return m_Id;
	}

	@Override
	public void setDownloadCenterClientIdentifier(int id) {
		m_Id = id;
	}

	@Override
	public void onDownloadOperationBegin(int id, int maxSteps) {
		Log.i(TAG, "Download " + id + " begin with maxSteps: " + maxSteps);
	}

	@Override
	public void onDownloadOperationProgress(int id, int progress) {
	}

	@Override
	public void onDownloadCenterIdle() {
	}

	@Override
	public void onDownloadOperationEnd(int id, HandlerStatus status, ResponseBase response) {
		ConfigResponse res;
		RegionsResponse resRegions;
		
		// Progress is reported before the result is handled, with the state that just finished. A
		// manual chain skips regions, so the steps run 1, 3, 4 out of the total 4 given to
		// onUpdateBegin. onUpdateEnd follows the guides step whether it succeeded or failed.
		if (m_Mode == WorkMode.Manual && m_Listener != null) {
			m_Listener.onUpdateProgress(m_State.ordinal());
			if(m_State == WorkState.DownloadingGuides) {
				m_Listener.onUpdateEnd();
			}
		}
		
		if (status == HandlerStatus.Done) {
			Log.e(TAG, "Download " + id + " finished with success, state is: " + m_State + ", mode: " + m_Mode);
			switch (m_State) {
				case DownloadingConfig:
					res = ((ConfigResponse)response);
					res.store(m_DB, 0);
					m_RegionsUrl = res.getRestUrl();
					
					if(res.getPush() != null) {
						// A push message reaches the listener at most once per id: only when the
						// database lacks that id and recording it succeeds.
						int messageIndex = res.getPush().getId();
						if(m_DB.hasPush(messageIndex) == false) {
							if(m_DB.addPush(messageIndex) == true) {
								m_Listener.onPush(res.getPush().getMessage());
							}
						}
					} else {
						Log.i(TAG, "Found no push");
					}
					
					// The mode picks the next link: auto continues with the regions URL from this
					// config, and manual goes to the booking.
					if (m_Mode == WorkMode.Auto) {
						startDownloadRegions(m_RegionsUrl);
					} else {
						startDownloadMyItaka();
					}
				break;
				case DownloadingRegions:
					// The timestamp is written before comparing or storing, so a stored-but-failed
					// merge still counts as fresh for a day.
					m_Persistency.storeLong(UPDATED_AT, System.currentTimeMillis());
					resRegions = ((RegionsResponse)response);
					// Regions are stored only when isDifferent finds a change against what the
					// database already holds. MERGE_REGIONS records whether that store succeeded.
					if (isDifferent(m_DB.getRegions(false), resRegions.getRegions()) == true) {
						if (response.store(m_DB, 0) == true) {
							m_Persistency.storeBool("MERGE_REGIONS", true);
							if (m_Mode == WorkMode.Auto) {
								m_Listener.onAutoupdateReady();
							}
						} else {
							m_Persistency.storeBool("MERGE_REGIONS", false);
							if (m_Mode == WorkMode.Auto) {
								m_Listener.onAutoupdateFailed();
							}
						}
					} else {
						Log.i(TAG, "Current Regions are up to date");
						if (m_Mode == WorkMode.Auto) {
							m_Listener.onAutoupdateEnd();
						}
					}
					if (m_Mode == WorkMode.Auto) {
						m_State = WorkState.Idle;
					}
				break;
				case DownloadingMyItaka:
					response.store(m_DB, 0);
					MyItakaResponse responseMyItaka = (MyItakaResponse)response;
					m_Persistency.storeString("MYITAKA_BOOKING_NUMBER", responseMyItaka.getBookingNumber());
					m_Persistency.storeString("MYITAKA_BOOKING_STATUS", responseMyItaka.getBookingStatus());
					// The guide URL comes from the booking response, so guides can only follow a
					// successful booking download.
					startDownloadGuide(responseMyItaka.getGuideUrl());
				break;
				case DownloadingGuides:
					response.store(m_DB, 0);
					m_State = WorkState.Idle;
					m_Listener.onUpdateReady(status, response);
				break;
				default:
					// Reached if a callback arrives while Idle, for example after a cancel.
					throw new IllegalStateException("Unhandled state");
			}
		} else {
			Log.i(TAG, "Download " + id + " finished with failure (" + status + "), state is: " + m_State + ", mode: " + m_Mode);
			if (m_Mode == WorkMode.Auto) {
				m_Listener.onAutoupdateFailed();
			}
			// Any failure ends the chain at once. An auto chain has already been told through
			// onAutoupdateFailed; a manual chain hears of it through onUpdateReady with the
			// failing status.
			switch (m_State) {
				case DownloadingConfig:
				case DownloadingRegions:
				case DownloadingMyItaka:
				case DownloadingGuides:
					m_State = WorkState.Idle;
					if (m_Mode == WorkMode.Manual) {
						m_Listener.onUpdateReady(status, response);
					}
				break;
				default:
					throw new IllegalStateException("Unhandled state");
			}			
		}
		Log.i(TAG, "Switched to state: " + m_State);
		
		// Every path that ends a chain reaches Idle here. That is where the next daily check is
		// armed, the database opened at the start is closed, the CPU lock is released and the
		// mode is cleared.
		if (m_State == WorkState.Idle) {
			m_Mode = WorkMode.Undefined;
			scheduleAlarm(UPDATE_INTERVAL);
			m_DB.close();
			m_CpuLock.release();
		}
	}
	
	/**
	 * Returns true when there were no old regions and some new ones exist, when an old id is
	 * absent from the new list, when the new version is higher, or when the new list holds an id
	 * the old one lacks. For example, old {1:v2} against new {1:v3} gives true, and so does old
	 * {1:v2} against new {1:v2, 5:v1}.
	 */
	private boolean isDifferent(List<Region> olds, List<Region> news) {
		if (olds.size() == 0 && news.size() > 0) {
			return true;
		}

		List<Integer> oldIds = prepareIds(olds);
		List<Integer> newIds = prepareIds(news);
		
		// Each pass removes the matched id from both lists, so the loop ends. With an Integer
		// argument, remove drops the element equal to it, not the one at that index.
		while (oldIds.size() > 0) {
			Integer myId = oldIds.get(0);
			if (newIds.contains(myId) == false) {
				return true;
			} else {
				Region oldRegion = Region.findById(olds, myId);
				Region newRegion = Region.findById(news, myId);
				// Only a higher version counts; a new version equal to or lower than the stored
				// one is treated as unchanged.
				if (newRegion.getVersion() > oldRegion.getVersion()) {
					return true;
				}
				oldIds.remove(myId);
				newIds.remove(myId);
			}
		}
		// Ids left over are regions that only the new list has.
		return newIds.size() > 0;
	}
	
	private List<Integer> prepareIds(List<Region> regions) {
		List<Integer> result = new ArrayList<Integer>(regions.size());
		for (Region r : regions) {
			result.add(r.getId());
		}
		return result;
	}

	public boolean isUpdatingManually() {
		return (m_Mode == WorkMode.Manual);
	}
	
	/**
	 * Can be called in any state. The download center is stopped for this client and everything is
	 * reset to Idle without notifying the listener.
	 */
	public void updateManualCancel() {
		Log.i(TAG, "Cancel manual update");
		m_DB.close();
		m_DC.stop(this);
		m_State = WorkState.Idle;
		m_Mode = WorkMode.Undefined;
		// Undoes updateManual's start: the daily check is armed again and the CPU lock released.
		scheduleAlarm(UPDATE_INTERVAL);
		m_CpuLock.release();
	}
	
	public void updateManual() {
		Log.i(TAG, "Trying update");
		NetworkInfo info = m_ConnectivityManager.getActiveNetworkInfo();
		// With no active network, or while roaming, the user gets a toast and nothing starts.
		if (info != null && info.isRoaming() == false) {
			// A manual request is refused while any chain is running, including an automatic one.
			// Unlike the automatic path, it ignores freshness.
			if (m_State == WorkState.Idle) {
				m_Mode = WorkMode.Manual;
				cancelAlarm();
				// Acquired before the download starts. Released when onDownloadOperationEnd
				// reaches Idle, or when the update is cancelled.
				m_CpuLock.acquire();
				m_DB.open();
				startDownloadConfig();
				return;
			} else {
				Log.e(TAG, "Busy, state is " + m_State);
			}
		} else {
			Toast.makeText(m_Context, m_Context.getString(R.string.connection_error), Toast.LENGTH_LONG).show();
			Log.w(TAG, "Can't get network info status, or roaming");
		}
		// Reached only when no chain was started.
		Log.i(TAG, "Network info is " + info + ", state is " + m_State + ", needUpdate = " + needUpdate());
	}
	
	private void updateAuto() {
		Log.i(TAG, "Trying auto update");
		NetworkInfo info = m_ConnectivityManager.getActiveNetworkInfo();
		if (info != null && info.isRoaming() == false) {
			// Example: last success 10 hours ago gives 36,000,000 ms, which is below the interval,
			// so the check is skipped.
			if (needUpdate() == true) {
				if (m_State == WorkState.Idle) {
					m_Mode = WorkMode.Auto;
					m_CpuLock.acquire();
					m_DB.open();
					startDownloadConfig();
					return;
				} else {
					Log.i(TAG, "Busy, state is " + m_State);
				}
			} else {
				Log.i(TAG, "Current data still fresh, skipping update");
			}
		} else {
			Log.w(TAG, "Can't get network info status, or roaming");
		}
		Log.i(TAG, "Network info is " + info + ", state is " + m_State + ", needUpdate = " + needUpdate());
		// Whenever no chain starts, the next check is still armed. A started chain arms it on
		// reaching Idle.
		scheduleAlarm(UPDATE_INTERVAL);
	}	
	
	private boolean needUpdate() {
		boolean needUpdate = true;
		long milliSecLastTime = m_Persistency.loadLong(UPDATED_AT);
		// A stored value of Long.MIN_VALUE is treated as no earlier update, so an update is
		// needed. A negative difference (clock moved back) also leaves needUpdate true.
		if (milliSecLastTime != Long.MIN_VALUE) {
			long timeDiff = System.currentTimeMillis() - milliSecLastTime;
			if (timeDiff < 0) {
				Log.w(TAG, "Clock skew detected, " + timeDiff + " milliseconds");
			} else {
				needUpdate = (timeDiff < UPDATE_INTERVAL) ? false : true;
			}
		}
		return needUpdate;
	}

	
	private void startDownloadConfig() {
		if (m_Listener != null) {
			if (m_Mode == WorkMode.Auto) {
				m_Listener.onAutoupdateBegin();
			}
			if (m_Mode == WorkMode.Manual) {
				// The total step count is the last state's ordinal, 4, matching the progress
				// values sent from onDownloadOperationEnd.
				m_Listener.onUpdateBegin(WorkState.DownloadingGuides.ordinal());
			}
		}
		Log.i(TAG, "Starting download Config");
		m_State = WorkState.DownloadingConfig;
		m_DC.start(this, m_State.ordinal(), new ConfigRequest(m_Context), new ConfigResponse(), true);
	}	
	
	private void startDownloadRegions(String restUrl) {
		Log.i(TAG, "Starting download Regions, url: " + restUrl);
		Log.i(TAG, "M_STATE", new Exception());
		m_State = WorkState.DownloadingRegions;
		m_DC.start(this, m_State.ordinal(), new RegionsRequest(restUrl), new RegionsResponse(), true);
	}
	
	
	private void startDownloadMyItaka() {
		// The booking URL comes from persistent storage, not from the config just downloaded.
		String restUrl = m_Persistency.loadString("MYITAKA_REST_URL");
		Log.i(TAG, "Starting download MyItaka, url: " + restUrl);
		m_State = WorkState.DownloadingMyItaka;
		m_DC.start(this, m_State.ordinal(), new MyItakaRequest(restUrl), new MyItakaResponse());
	}
	
	private void scheduleAlarm(long millsInFuture) {
		// A call made while an alarm is pending is ignored, so the existing deadline is not pushed
		// back.
		if (m_AlarmSet == false) {
			Log.i(TAG, "Scheduled next alarm in " + millsInFuture / DateUtils.MINUTE_IN_MILLIS + " minutes");
			// ELAPSED_REALTIME_WAKEUP counts from boot, so wall-clock changes do not move the
			// alarm, and it wakes the device when it fires.
			m_AlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 
				SystemClock.elapsedRealtime() + millsInFuture, m_WakingIntent);
			m_AlarmSet = true;
		}
	}
	
	private void cancelAlarm() {
		// The flag keeps cancel from being called when nothing is pending.
		if (m_AlarmManager != null && m_AlarmSet) {
			m_AlarmManager.cancel(m_WakingIntent);
			m_AlarmSet = false;
		}
	}
	
	private void startDownloadGuide(String restUrl) {
		Log.i(getClass().getSimpleName(), "Starting download Guide, url: " + restUrl);
		m_State = WorkState.DownloadingGuides;
		m_DC.start(this, m_State.ordinal(), new GuideRequest(restUrl), new GuideResponse());
	}
}
