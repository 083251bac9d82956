/*
 * Acts as the main screen of one event: it hosts module fragments in one container and moves
 * between them on the support back stack, turns incoming intents, URIs and module names into
 * fragments or other activities, coordinates itinerary routing for the map viewer, and reacts to
 * event-bus events with progress, dialogs or reloads. Intent handling is deferred: initialize and
 * onNewIntent only set pendingIntentDispatch, and onPostResume consumes it and calls
 * dispatchIntent. For routing, the start and destination markers are set through
 * MapViewerListener; once both exist a PathFinder runs on a PathFindingThread, and setPathSteps
 * stores the steps and posts them to the main thread as a PathFindingResultEvent. setLocale
 * changes the language of the shared application resources, so several paths reapply an event's
 * language before restarting or saving state.
 */
package com.alsadex.modules.basic;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.RefreshFinishedEvent;
import com.alsadex.RefreshStartedEvent;
import com.alsadex.auth.GEAuthentDialog;
import com.alsadex.common.events.activity.MainActivityDestroyedEvent;
import com.alsadex.common.events.lns.OpenLnsListEvent;
import com.alsadex.common.events.notifications.NotificationsChangedEvent;
import com.alsadex.common.events.sticky.PendingEvent;
import com.alsadex.common.events.sync.NetworkErrorEvent;
import com.alsadex.common.events.sync.SyncFailedEvent;
import com.alsadex.common.events.sync.SyncFinishedEvent;
import com.alsadex.common.events.sync.SyncStartedEvent;
import com.alsadex.common.events.sync.UpdateAvailableEvent;
import com.alsadex.common.tasks.BaseAsyncTask;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogButtonListener;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.data.CreditsManager;
import com.alsadex.data.InitManager;
import com.alsadex.data.modules.BadgeRepository;
import com.alsadex.data.modules.EventsRepository;
import com.alsadex.data.modules.InfoRepository;
import com.alsadex.data.modules.LeadsRepository;
import com.alsadex.data.modules.LiveRepository;
import com.alsadex.data.modules.LnsRepository;
import com.alsadex.data.modules.MediaRepository;
import com.alsadex.data.modules.MyAgendaRepository;
import com.alsadex.data.modules.MyVisitRepository;
import com.alsadex.data.modules.NetworkingRepository;
import com.alsadex.data.modules.NotificationRepository;
import com.alsadex.data.modules.PhotoboothRepository;
import com.alsadex.data.modules.PlanRepository;
import com.alsadex.data.modules.WebLinkBisRepository;
import com.alsadex.data.modules.WebLinkRepository;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.entities.VoteItem;
import com.alsadex.guri.GuriHandler;
import com.alsadex.guri.GuriRoute;
import com.alsadex.guri.GuriTarget;
import com.alsadex.japanexpopro.R;
import com.alsadex.links.dispatch.ClickTracker;
import com.alsadex.links.dispatch.LocationTracker;
import com.alsadex.links.dispatch.Tracker;
import com.alsadex.links.dispatch.TrackerFactory;
import com.alsadex.loaders.UnreadNotifications;
import com.alsadex.loaders.UnreadNotificationsLoader;
import com.alsadex.models.BeaconTrigger;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.Plan;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.DialogFactory;
import com.alsadex.modules.badge.BadgeModuleFragment;
import com.alsadex.modules.confi.ConfiFragment;
import com.alsadex.modules.credits.CreditsFragment;
import com.alsadex.modules.eventslauncher.EventsListFragment;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.info.InfoModuleFragment;
import com.alsadex.modules.leads.LeadsFragment;
import com.alsadex.modules.live.LiveFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.modules.lns.details.events.ShowOnMapEvent;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.map.gl.GLMarker;
import com.alsadex.modules.map.gl.SelectType;
import com.alsadex.modules.map.list.MapModuleFragment;
import com.alsadex.modules.map.routing.PathFinder;
import com.alsadex.modules.map.routing.PathFindingListener;
import com.alsadex.modules.map.routing.PathFindingResultEvent;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.modules.map.viewer.MapViewerListener;
import com.alsadex.modules.media.MediaModuleFragment;
import com.alsadex.modules.myagenda.MyAgendaFragment;
import com.alsadex.modules.myagenda.details.MyAgendaEventDetailsFragment;
import com.alsadex.modules.myvisit.MyVisitFragment;
import com.alsadex.modules.myvisit.report.ReportFailedEvent;
import com.alsadex.modules.myvisit.report.ReportFinishedEvent;
import com.alsadex.modules.myvisit.report.ReportStartedEvent;
import com.alsadex.modules.networking.NetworkingFragment;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsFragment;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;
import com.alsadex.modules.notif.NotificationCenterFragment;
import com.alsadex.modules.photobooth.PhotoboothFragment;
import com.alsadex.modules.preference.GEPreferencesActivity;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.search.SearchFragment;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.modules.weblink.WebLinkLauncher;
import com.alsadex.modules.weblink.WebLinkModuleFragment;
import com.alsadex.modules.weblinkbis.WebLinkBisModuleFragment;
import com.alsadex.services.DownloaderService;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.services.RefreshNotificationsService;
import com.alsadex.utils.Action;
import com.alsadex.utils.ArrayUtils;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.NotificationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import de.greenrobot.event.EventBus;
import util.log.Logger;

public class GEMainActivity
	extends GEBasicFragmentActivity
	implements GuriTarget, PathFindingListener, MapViewerListener
{
	private static final boolean debugMode = DeviceUtils.isDebug();
	private GLMarker startStep; // Start of itinerary
	private GLMarker destinationStep; // Destination of itinerary
	/**
	 * Ordered route steps from the last computation, read by the step-navigation and lookup
	 * methods; null until a first result arrives, and emptied whenever the start or destination
	 * changes to a different marker.
	 */
	private ArrayList<PathFindingStep> pathSteps;
	/**
	 * Created on the first setModuleFlag call; until then hasModuleFlag answers false for every
	 * key.
	 */
	private Map<String, Boolean> moduleFlags;
	/**
	 * True from onResume until onPause, and already true during initialize; openLnsDetails,
	 * openLnsList and openLocation do nothing and return false while it is false.
	 */
	private boolean resumed;
	/**
	 * Set by showFragmentResetStack and replaceFragmentAnimated, read and cleared once through
	 * consumeTransitionFlag.
	 */
	private boolean transitionPending;
	/**
	 * Set when an intent still has to be dispatched; onPostResume clears it before calling
	 * dispatchIntent.
	 */
	private boolean pendingIntentDispatch;
	/**
	 * A new listener is made on every onResume, and the same instance is removed in onPause, so
	 * registrations do not pile up across resumes.
	 */
	private MainLayoutListener layoutListener;
	/**
	 * Holds the non-cancelable loading dialog shown by showLoadingAndRoute while a route is
	 * computed.
	 */
	DialogFragment loadingDialog;
	/**
	 * Unread-notification loader callbacks: each finished load is posted as-is on the default
	 * EventBus, so any subscriber to UnreadNotifications gets the counts without a reference to
	 * this activity.
	 */
	private LoaderManager.LoaderCallbacks<UnreadNotifications> unreadLoaderCallbacks = new LoaderManager.LoaderCallbacks<UnreadNotifications>()
	{

		@Override
		public Loader<UnreadNotifications> onCreateLoader(int id, Bundle args)
		{
			// The loader is bound to the event id at creation; initLoader reuses an existing
			// loader with the same id instead of calling this again.
			return new UnreadNotificationsLoader(GEMainActivity.this, getEventId());
		}

		@Override
		public void onLoadFinished(Loader<UnreadNotifications> loader, UnreadNotifications data)
		{
			EventBus.getDefault().post(data);
		}

		@Override
		public void onLoaderReset(Loader<UnreadNotifications> loader)
		{
		}
	};

	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		// The language sync must run before the initialization check, so the splash screen and the
		// fragments that follow both see the event's language.
		super.initialize(savedInstanceState);

		// Sync langs
		Resources res = Application.getInstance().getResources();
		res.getSystem().getConfiguration();
		Application.getInstance().syncLanguage(getEventId());

		// Check for device initialization if possible.
		if (!InitManager.getInstance().isInitialized(getEventId()))
		{
			// Not Initialized, redirect to Splash Screen
			Intent i = new Intent(this, SplashActivity.class);
			// The action and extras are forwarded so the splash screen can finish initialization
			// and still carry out the original request; finish removes this activity from the
			// task.
			i.setAction(getIntent().getAction());
			i.putExtras(getIntent());
			startActivity(i);
			finish();
		}
		else
		{
			this.resumed = true; // onResume has not been called yet at this point.
			this.transitionPending = false;
			// Makes the first onPostResume dispatch the launching intent.
			this.pendingIntentDispatch = true;
			StatsTracker.getInstance(this).trackPage("1", "Accueil");
			// Launch the Downloader
			startDownloaderService();

			// Launch the notifications refresh service
			RefreshNotificationsService.start(this, getEventId(), false);
			// After recreation the fragment manager restores a network error dialog by itself; it
			// is found by its tag and refreshed instead of shown a second time.
			if (savedInstanceState != null)
			{
				CustomDialog dialog = (CustomDialog) getSupportFragmentManager().findFragmentByTag("error_network_dialog");
				if(dialog != null)
				{
					DialogFactory.updateNetworkErrorDialog(dialog);
				}
			}

		}
	}

	/**
	 * Starts the downloader for this activity's event id, passed under key_event_id; resetHome
	 * starts it again.
	 */
	private void startDownloaderService()
	{
		Intent serviceIntent = new Intent(this, DownloaderService.class);
		serviceIntent.putExtra("key_event_id", getEventId());
		startService(serviceIntent);
	}

	public boolean isActive()
	{
		return this.resumed;
	}

	@Override
	protected void onResume()
	{
		// The layout listener is attached to the root content view, and onPause detaches the same
		// instance.
		layoutListener = new MainLayoutListener(this);
		findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		progressBar.setVisibility(View.GONE);
		resumed = true;
		super.onResume();
		checkPushStatus();
		// forceLoad makes a reused loader fetch fresh counts, because initLoader alone would only
		// deliver the last result again.
		getSupportLoaderManager().initLoader(R.id.loader_notifications_unread2, null, unreadLoaderCallbacks).forceLoad();
		// A sticky PendingEvent is removed and posted again as a normal event, so subscribers get
		// it once now that the activity is resumed and later registrations do not receive it
		// again.
		PendingEvent pendingEvent = EventBus.getDefault().getStickyEvent(PendingEvent.class);
		if (pendingEvent != null)
		{
			EventBus.getDefault().removeStickyEvent(PendingEvent.class);
			EventBus.getDefault().post(pendingEvent);
		}
	}

	@Override
	protected void onPostResume()
	{
		// Dispatch happens here, after the fragments have resumed, because dispatching commits
		// fragment transactions.
		super.onPostResume();
		if (pendingIntentDispatch)
		{
			// Cleared before dispatching so a new intent that arrives during the dispatch sets it
			// again rather than being lost.
			pendingIntentDispatch = false;
			dispatchIntent(getIntent());
		}
	}

	@Override
	protected void onPause()
	{
		resumed = false;
		findViewById(android.R.id.content).getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// The destroyed event is posted before the superclass tears down, while the activity is
		// still valid.
		EventBus.getDefault().post(new MainActivityDestroyedEvent());
		super.onDestroy();
	}

	/**
	 * Registers with GCM only when the application reports a changed push activation or token and
	 * Play services are available; otherwise nothing happens. The application's current event id
	 * is used, not this activity's.
	 */
	private void checkPushStatus()
	{
		Logger.debug("checking push");
		// Lookup if there's a push status change
		if (((Application) getApplicationContext()).isPushActivationChanged() || ((Application) getApplicationContext()).isPushTokenChanged())
		{
			Logger.debug("Push status changed");
			if (DeviceUtils.isPlayServicesAvailable(this))
			{
				Logger.debug("Play services OK, Launching GCM register service...");
				NotificationUtils.registerGcm(this, Application.getInstance().getCurrentEventId());
			}
		}

	}

	@Override
	protected boolean isMainActivity()
	{
		return true;
	}

	@Override
	protected Fragment createHomeFragment()
	{
		// The event id comes from the launching intent; when the extra is absent the application's
		// current event id is used.
		return HomeFragment.newInstance(getIntent().getLongExtra("key_event_id", Application.getInstance().getCurrentEventId()));
	}

	@Override
	protected String getHomeTag()
	{
		return "home";
	}

	public void	showFragment(Fragment newFragment, final String tag)
	{
		showFragmentWithTransaction(newFragment, tag, null);
	}

	/**
	 * The back stack entry is named with the same tag as the fragment, which getCurrentFragment
	 * relies on. transactionSetter, when not null, can configure the transaction, for example its
	 * animations, before the replace is added.
	 */
	public void showFragmentWithTransaction(Fragment newFragment, final String tag, Action<FragmentTransaction> transactionSetter)
	{
		prepareNavigation();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction().addToBackStack(tag);
		if(transactionSetter != null)
		{
			transactionSetter.apply(ft);
		}
		ft.replace(getContainerId(), newFragment, tag).commit();
	}

	public void	replaceFragment(Fragment newFragment, final String tag)
	{
		prepareNavigation();
		// popBackStack is queued, not immediate, but it runs before the commit queued next, so the
		// new fragment takes the place of the popped entry.
		getSupportFragmentManager().popBackStack();
		// The commit id becomes baseEntryId, so a later popToBase returns to this fragment rather
		// than below it.
		baseEntryId = getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(tag).replace(getContainerId(), newFragment, tag)
				.commit();
	}

	/**
	 * Same pop-and-replace as replaceFragment but with the close transition and the transition
	 * flag set; baseEntryId is left unchanged.
	 */
	public void replaceFragmentAnimated(Fragment newFragment, final String tag)
	{
		prepareNavigation();
		transitionPending = true;
		getSupportFragmentManager().popBackStack();
		getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).addToBackStack(tag).replace(getContainerId(), newFragment, tag).commit();
	}

	/**
	 * Adds the fragment above the current one, so Back returns to the previous screen.
	 */
	public void	pushFragment(Fragment newFragment, final String tag)
	{
		prepareNavigation();
		getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).addToBackStack(tag).replace(getContainerId(), newFragment, tag).commit();
	}

	/**
	 * Resolves the visible fragment from the name of the top back stack entry; with zero or one
	 * entry the home fragment is returned. Example: stack [home, lns] has size 2, so the fragment
	 * tagged lns is returned. The result is null when no fragment has that tag.
	 */
	protected GEBasicFragment getCurrentFragment()
	{
		FragmentManager fmanager = getSupportFragmentManager();
		int stackSize = fmanager.getBackStackEntryCount();
		if (stackSize > 1)
		{
			FragmentManager.BackStackEntry entry = fmanager.getBackStackEntryAt(stackSize - 1);
			return (GEBasicFragment) fmanager.findFragmentByTag(entry.getName());
		}
		else
		{
			return (GEBasicFragment) fmanager.findFragmentByTag("home");
		}
	}

	/**
	 * When backToHome is true, the pop to the base entry and the new transaction are both queued
	 * in that order, so the new fragment lands directly above the base entry.
	 */
	public void	showFragmentResetStack(Fragment newFragment, final String tag, final boolean backToHome)
	{
		transitionPending = true;
		if (backToHome)
		{
			popToBase();
		}
		showFragment(newFragment, tag);
	}

	/**
	 * Returns the pending transition flag once and clears it, so only the first reader sees true.
	 */
	public boolean consumeTransitionFlag()
	{
		boolean result = transitionPending;
		transitionPending = false;
		return result;
	}

	public void	popFragment()
	{
		prepareNavigation();
		getSupportFragmentManager().popBackStack();
	}

	/**
	 * Flag 0 makes the pop non-inclusive: the entry with baseEntryId stays and only those above it
	 * are removed.
	 */
	public void	popToBase()
	{
		prepareNavigation();
		getSupportFragmentManager().popBackStack(baseEntryId, 0);
	}

	/**
	 * With more than one back stack entry, the current fragment handles Back first, and the
	 * default pop happens only when it returns false or no fragment is found. At the root, a home
	 * event id of 0 just finishes; otherwise the activity restarts on the home event in that
	 * event's language. Example: at the root of a sub-event whose home event is 12, Back
	 * relaunches this activity with key_event_id 12.
	 */
	@Override
	public void onBackPressed()
	{
		if (getSupportFragmentManager().getBackStackEntryCount() > 1)
		{
			GEBasicFragment currFragment = getCurrentFragment();
			if (currFragment == null || !currFragment.handleBackPressed())
			{
				super.onBackPressed();
			}
		}
		else
		{
			long homeEventId = ((Application)getApplicationContext()).getHomeEventId();
			if(homeEventId == 0){
				this.finish();
			}else{
				String lang = Application.eventLanguages.get(String.valueOf(homeEventId));
				setLocale(lang);
				finish();
				Intent i = new Intent(GEMainActivity.this, GEMainActivity.class);
				i.putExtra("key_event_id", homeEventId);
				startActivity(i);
			}

		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		long eventId = getEventId();
		// The current id is the default value, so an intent without key_event_id counts as the
		// same event and stays in this activity.
		if (intent.getLongExtra("key_event_id", eventId) != eventId)
		{
			Intent ni = new Intent(intent);
			// A different event restarts the activity with a fresh intent carrying these flags
			// rather than reusing this screen's state.
			ni.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			finish();
			startActivity(ni);
		}
		else
		{
			// The new intent is dispatched in onPostResume, which is called after onNewIntent.
			prepareNavigation();
			pendingIntentDispatch = true;
			setIntent(intent);
		}
	}

	/**
	 * Refreshes the visible fragment and restarts the downloader, after an update action or a
	 * finished refresh.
	 */
	public void resetHome()
	{
		getCurrentFragment().refresh();
		startDownloaderService();
	}

	/**
	 * Returns whether the intent was handled. Notification extras are processed first, then a URI
	 * if present, then the action branch. The action branch can overwrite the URI result: an
	 * unknown action sets false even after handleUri returned true.
	 */
	private boolean dispatchIntent(Intent itnt)
	{
		boolean success = false;
		/* Replace the Activity intent by a copy without data nor action, so that it won't be dispatched again.
		 * The original intent is kept for the dispatch below.
		 */
		Intent ni = new Intent(itnt);
		ni.setData(null);
		ni.setAction(null);
		setIntent(ni);
		// Handling of potential push notification stored in intent extras.
		handleNotificationExtra(itnt);

		// Now dispatch the intent action
		String action = itnt.getAction();
		if (action != null)
		{
			// Any non-null action starts as handled; only the module dispatch, the URI handling
			// and the final unmatched branch change this.
			success = true;
			Uri data = itnt.getData();
			// If we have a data, process it through our universal router.
			if (data != null)
			{
				success = handleUri(data);
			}
			if ("key_dispatch_home".equals(action))
			{
				popToBase();
			}
			else if (action.startsWith("key_dispatch_module"))
			{
				Bundle targetLink = itnt.getExtras();
				success = dispatchModuleTarget(targetLink);
				if (!success)
				{
					success = dispatchModule(itnt.getStringExtra("key_dispatch_module"), itnt.getStringExtra("key_dispatch_module_id"), itnt.getBundleExtra("key_extra_data"),
							itnt.getBooleanExtra("key_clear_stack", true));
					if (!success)
					{
						boolean dispatchPush = itnt.getBooleanExtra("key_dispatch_push", false);
						if (dispatchPush)
						{
							showNotificationCenter();
						}
					}
				}
			}
			else if (action.startsWith("key_action_update"))
			{
				resetHome();
			}
			else if ("key_action_vote".equals(action))
			{
				showVoteDialog((VoteItem) itnt.getSerializableExtra("key_vote"));
			}
			else if ("key_dispatch_lns".equals(action))
			{
				pushFragment(LnsDetailsFragment.newInstance(itnt.getExtras()), "lns_det");
			}
			else if ("key_dispatch_encounter".equals(action))
			{
				// An encounter is pushed only when QrCodeActivity.isFromLeads() is false;
				// otherwise nothing is shown, though the action still counts as handled.
				if(!QrCodeActivity.isFromLeads()){
					pushFragment(EncounterDetailsFragment.newInstance(itnt.getExtras()), "encounter");
				}
			}
			else if ("key_dispatch_live".equals(action))
			{
				Fragment f = new LiveFragment();
				pushFragment(f, "live");
			}
			else if ("key_dispatch_map".equals(action))
			{
				Fragment f = MapViewerFragment.newInstance(itnt.getExtras());
				showFragment(f, "mapv");
			}
			else if ("key_dispatch_badge".equals(action))
			{
				pushFragment(new BadgeModuleFragment(), "badge");
			}
			else if ("key_dispatch_webview".equals(action))
			{
				showFragment(WebLinkModuleFragment.newInstance(itnt.getExtras()), "weblink");
			}
			else if ("key_dispatch_myagenda".equals(action))
			{
				showFragment(MyAgendaEventDetailsFragment.newInstance(itnt.getExtras()), "myagenda_det");
			}
			else if ("key_dispatch_leads".equals(action))
			{
				showFragment(LeadsFragment.newInstance(itnt.getStringExtra("bundle_module_id")), "leads");
			}
			else if ("key_dispatch_photobooth".equals(action))
			{
				showFragment(PhotoboothFragment.newInstance(itnt.getStringExtra("ARGS_MODULE_ID")), "photobooth");
			}
			else if ("key_dispatch_myvisit".equals(action))
			{
				// The module name extra is used as the fragment tag, so the back stack entry is
				// named after it.
				String moduleName = itnt.getStringExtra("key_dispatch_module");
				showFragment(MyVisitFragment.newInstance(), moduleName);
			}
			else if ("key_dispatch_media".equals(action))
			{
				String moduleName = itnt.getStringExtra("key_dispatch_module");
				showFragment(MediaModuleFragment.newInstance(itnt.getStringExtra("bundle_module_id")), moduleName);
			}
			else if (android.content.Intent.ACTION_SEARCH.equals(action))
			{
				String query = itnt.getStringExtra(SearchManager.QUERY);
				// The query ib_reset does not search: each beacon trigger is saved with its count
				// and last trigger time set to 0, the beacon manager is reset for this event, and
				// a toast confirms it. Any other query opens the search fragment.
				if ("ib_reset".equals(query))
				{
					List<BeaconTrigger> triggers = Application.getInstance().getDaoSession(getEventId()).getBeaconTriggerDao().loadAll();
					for (BeaconTrigger trigger : triggers)
					{
						trigger.setCurrentCount(0);
						trigger.setLastTriggerTimestamp(0L);
						trigger.update();
					}
					Application.getInstance().getBeaconManager().reset(getEventId());
					Toast.makeText(this, "Reset done", Toast.LENGTH_SHORT).show();
				}
				else
				{
					pushFragment(SearchFragment.newInstance(itnt.getExtras()), "search");
				}
			}
			else
			{
				success = false;
			}
		}
		return success;
	}

	/**
	 * Returns false for unsupported routes or routes without a handler; a handler gets this
	 * activity as its GuriTarget and calls back into openLnsDetails, openLnsList or openLocation.
	 */
	private boolean handleUri(Uri data) {
		boolean success = false;
		GuriRoute route = GuriRoute.parse(data);
		if(route.isSupported())
		{
			GuriHandler handler = route.getHandler();
			if(handler == null)
			{
				Logger.warn("Handler null for uri %s", data.toString());
			}
			else
			{
				success = handler.handle(this);
			}
		}
		return success;
	}

	/**
	 * Returns false only for an empty or null name or an unknown module; every matched branch
	 * counts as success even when it shows nothing, such as a map module without plans. clearStack
	 * is passed down to showFragmentResetStack where the branch uses it.
	 */
	public boolean dispatchModule(String moduleName, String moduleId, Bundle bundle, boolean clearStack)
	{
		boolean success = false;
		if (!TextUtils.isEmpty(moduleName))
		{
			success = true;
			if (!TextUtils.isEmpty(moduleName))
			{
				GEAuthentDialog.setModule(moduleName);
			}
			else
			{
				GEAuthentDialog.setModule("");
			}

			if(moduleName.equals(InfoRepository.getModuleName())) {
				showFragmentResetStack(new InfoModuleFragment(), moduleName, clearStack);
			}else if(moduleName.equals(WebLinkRepository.getModuleName()))
			{
				WebLinkLauncher.open(this, getEventId() , moduleId);
			}else if(moduleName.equals(WebLinkBisRepository.getModuleName())) {
				showFragmentResetStack(new WebLinkBisModuleFragment(), moduleName, clearStack);
			}
			else if (moduleName.equals(MyVisitRepository.getModuleName()))
			{
				showFragmentResetStack(MyVisitFragment.newInstance(), moduleName, clearStack);
			}
			else if (moduleName.equals(PhotoboothRepository.getModuleName()))
			{
				pushFragment(PhotoboothFragment.newInstance(moduleId), "photobooth");
			}
			else if (moduleName.equals(MediaRepository.getModuleName()) || moduleName.equals("media-legacy"))
			{
				// Without a module id the media fragment is built with default_module_id.
				showFragmentResetStack(MediaModuleFragment.newInstance(moduleId == null ? "default_module_id" : moduleId), moduleName, clearStack);
			}
			else if (moduleName.equals(PlanRepository.getModuleName()))
			{
				// With one plan it opens directly; with several, the first plan of type global
				// opens; if none is global, the module's map list shows; with no plans nothing is
				// shown. Example: plans [floor1, global, floor2] open the viewer on global.
				List<Plan> plans = new PlanRepository(this.getEventId(),moduleId).getPlans();
				if(!ArrayUtils.isEmpty(plans))
				{
					Plan plan;
					if(plans.size()!=1)
					{
						plan = null;
						for(Plan p : plans)
						{
							if("global".equals(p.getType()))
							{
								plan = p;
								break;
							}
						}
					}
					else
					{
						plan = plans.get(0);
					}

					if(plan != null)
					{
						showFragmentResetStack(MapViewerFragment.forMap(moduleId, plan.getId()), "mapv", clearStack);
					}
					else
					{
						showFragmentResetStack(MapModuleFragment.newInstance(moduleId), moduleName, clearStack);
					}
				}
			}
			else if (moduleName.equals(LiveRepository.getModuleName()))
			{
				showFragmentResetStack(new LiveFragment(), moduleName,
						clearStack);
			}
			else if (moduleName.equals(NetworkingRepository.getModuleName()))
			{
				// Not logged in opens the login screen; logged in with an incomplete profile opens
				// it in completion mode; otherwise the networking fragment.
				if (NetworkingRepository.getInstance().isLoggedIn())
				{
					if (NetworkingRepository.getInstance().needsProfileCompletion())
					{
						showFragmentResetStack(NetworkingConnectionGlobalFragment.newInstance(true), "net_log",
								clearStack);
					}
					else
					{
						showFragmentResetStack(new NetworkingFragment(), "net", clearStack);
					}
				}
				else
				{
					showFragmentResetStack(NetworkingConnectionGlobalFragment.newInstance(false), "net_log", clearStack);
				}
			}
			else if (moduleName.equals(MyAgendaRepository.getModuleName()))
			{
				showFragmentResetStack(MyAgendaFragment.newInstance(), moduleName, clearStack);
			}
			else if (moduleName.equals("confi"))
			{
				showConfi(false, clearStack);
			}
			else if (moduleName.equals("search"))
			{
				onSearchRequested();
			}
			else if (moduleName.equals("qrcode"))
			{
				openQrCode();
			}
			else if (moduleName.equals("profile"))
			{
				openProfile();
			}
			else if (moduleName.equals("badge"))
			{
				showBadgeModule(clearStack);
			}
			else if (moduleName.equals("preferences"))
			{
				// The stack returns to the base entry and this event's language is applied before
				// the preferences screen opens; its result comes back to onActivityResult.
				popToBase();
				String langCode = Application.eventLanguages.get(String.valueOf(getEventId()));
				setLocale(langCode);
				startActivityForResult(new Intent(GEMainActivity.this, GEPreferencesActivity.class), getResources().getInteger(R.integer.requestcode_preferences));
			}
			else if (moduleName.equals(LnsRepository.getModuleName()))
			{
				showLnsList(moduleId, clearStack);
			}
			else if (moduleName.equals(EventsRepository.getEventsListModuleName()))
			{
				showFragmentResetStack(EventsListFragment.newInstance(moduleId), "EventsListFragment", clearStack);
			}
			else if (moduleName.equals(EventsRepository.getExternalEventModuleName()))
			{
				// The target event's language is chosen: its only language; or, with several, the
				// language registered for the current event when listed, else the first; with
				// none, an empty code. Example: langs [fr, en] with the current event on en gives
				// en.
				ExternalEvent externalEvent = Application.getInstance().getGlobalDaoSession().getExternalEventDao().queryBuilder()
						.where(ExternalEventDao.Properties.EventId.eq(moduleId)).unique();
				ArrayList<String>  langs = (ArrayList<String>) externalEvent.getLangs();
				String langCode = "";
				if(langs.size() == 1)
				{
					langCode = langs.get(0);
				}
				else if(langs.size() > 1)
				{
					boolean registeredLang = false;
					for (int i = 0; i < langs.size(); i++)
					{
						if(Application.eventLanguages.get(String.valueOf(getEventId())).equals(langs.get(i)))
						{
							registeredLang = true;
							langCode = langs.get(i);
						}
					}
					if (!registeredLang)
					{
						langCode = langs.get(0);
					}
				}
				/* Apply the language of the target event. */
				setLocale(langCode);
				// Cleared so onSaveInstanceState does not reapply this event's language over the
				// target's language just set.
				Application.keepEventLocale = false;
				Intent intent = new Intent(this, SplashActivity.class);
				if(bundle != null)
					intent.putExtras(bundle);
				// moduleId holds the target event id and must parse as a decimal long; otherwise
				// parseLong throws NumberFormatException.
				intent.putExtra("key_event_id", Long.parseLong(moduleId));
				startActivity(intent);
			}
			else if (moduleName.equals(HomeBar.NOTIFICATIONS_MODULE))
			{
				showFragmentResetStack(new NotificationCenterFragment(), "notifcenter", clearStack);
			}
			else if (moduleName.equals(CreditsManager.getModuleName()))
			{
				showFragmentResetStack(CreditsFragment.newInstance(), "credits", clearStack);
			}
			else if (moduleName.equals(LeadsRepository.getModuleName()))
			{
				showFragmentResetStack(LeadsFragment.newInstance(moduleId), "leads", clearStack);
			}
			else
			{
				success = false;
			}
		}
		return success;
	}

	/**
	 * Succeeds only when the bundle names a module, TrackerFactory returns a tracker for it, a
	 * key_dispatch_target value exists and the tracker reports that it dispatched it; otherwise
	 * the caller falls back to dispatchModule.
	 */
	private boolean dispatchModuleTarget(Bundle targetLink)
	{
		boolean success = false;

		String moduleName = targetLink.getString("key_dispatch_module");
		if (!TextUtils.isEmpty(moduleName))
		{
			Tracker tracker = TrackerFactory.create(this, moduleName, getEventId());
			if (tracker != null)
			{
				Object target = targetLink.get("key_dispatch_target");
				if (target != null)
				{
					success = tracker.dispatch(target);
				}
			}
		}

		return success;
	}

	public void showLnsList(String moduleId, boolean clearStack)
	{
		// The module opening is logged before the list is shown.
		StatsManager.getInstance().logModuleOpened(getEventId(), moduleId);
		showFragmentResetStack(LnsListFragment.newInstance(moduleId, null, false), "lns", clearStack);
	}

	/**
	 * A known, non-empty badge id opens the badge screen directly; otherwise the badge is loaded
	 * first. After a successful load the stack is always cleared, whatever clearStack said; on
	 * failure nothing is shown.
	 */
	public void showBadgeModule(boolean clearStack)
	{
		BadgeRepository badgeRepository = BadgeRepository.getInstance();
		String idBadge = badgeRepository.getBadgeId();
		if (idBadge != null && idBadge.length() != 0)
		{
			showFragmentResetStack(new BadgeModuleFragment(), "badge", clearStack);
		}
		else
		{
			badgeRepository.loadBadge(this, idBadge, new BadgeRepository.OnBadgeLoadedListener() {
				@Override
				public void onSuccess()
				{
					showFragmentResetStack(new BadgeModuleFragment(), "badge", true);
				}

				@Override
				public void onFailure()
				{
				}
			});
		}
	}

	/**
	 * The loading dialog is shown in onPreExecute on the main thread; the background step waits
	 * 100 ms and starts the QR code scanner with fromLeads false, and onPostExecute dismisses the
	 * dialog.
	 */
	public void openQrCode()
	{
		new BaseAsyncTask<Void, Void, Void>(){

			LoadingDialog loadingDialog;
			Intent qrIntent;

			@Override
			protected void onPreExecute()
			{
				loadingDialog = LoadingDialog.newInstance(null, Application.getInstance().getString(R.string.loading));
				loadingDialog.show(getSupportFragmentManager(),null);
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params)
			{
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}

				qrIntent = new Intent(GEMainActivity.this, QrCodeActivity.class);
				qrIntent.putExtra("qrCodeType", LeadsQRCode.getQRCodeType());
				qrIntent.putExtra("fromLeads", false);
				startActivity(qrIntent);

				return null;
			}

			@Override
			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);
				loadingDialog.dismiss();
			}
		}.launch();
	}
	public void openProfile()
	{
		// The profile is shown without clearing the stack, so Back returns to the previous screen.
		showFragmentResetStack(ProfileFragment.newInstance(), "profile",false);
	}
	public void showConfi(boolean fromWebAndroidBridge, boolean clearStack)
	{
		showFragmentResetStack(ConfiFragment.newInstance(fromWebAndroidBridge), "confi", clearStack);
	}

	/**
	 * Static so any caller holding an intent can use it; the notification is read under the key
	 * key_notitication as spelled and handled by the repository for the intent's event id, or the
	 * application's current event id when absent.
	 */
	public static void handleNotificationExtra(Intent intent)
	{
		if (intent.hasExtra("key_notitication"))
		{
			PushNotification notification = intent.getParcelableExtra("key_notitication");
			if (notification != null)
			{
				Logger.debug("Activity launched with a notification: %s", notification.toString());
				new NotificationRepository(intent.getLongExtra("key_event_id", Application.getInstance().getCurrentEventId())).handleNotification(notification);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A preferences result of 1 restarts the event through the splash screen with the same
		// event id; any other result goes to the superclass.
		if (requestCode == getResources().getInteger(R.integer.requestcode_preferences) && resultCode == 1)
		{
			finish();
			Intent intent = new Intent(GEMainActivity.this, SplashActivity.class);
			intent.putExtra("key_event_id", getEventId());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void showNotificationCenter()
	{
		// Tagged with the notification module name and opened without clearing the stack.
		showFragmentResetStack(new NotificationCenterFragment(), NotificationRepository.getModuleName(), false);
	}

	/**
	 * Nothing happens for a null vote. The title fills the vote_confirm format string; OK
	 * dismisses and submits, Cancel only dismisses.
	 */
	public void showVoteDialog(final VoteItem vote)
	{
		if (vote != null)
		{
			CustomDialog dialog = CustomDialog.newInstance(vote.getTitle(), String.format(getString(R.string.vote_confirm), vote.getTitle()));
			dialog.setPositiveButton(getString(R.string.ok), new DialogButtonListener() {
				@Override
				public void onClick(Dialog dialog)
				{
					dialog.dismiss();
					submitVote(vote);
				}
			});
			dialog.setNegativeButton(getString(R.string.cancel), new DialogButtonListener() {
				@Override
				public void onClick(Dialog dialog)
				{
					dialog.dismiss();
				}
			});
			dialog.show(getSupportFragmentManager(), "votedialog");
		}
	}

	private void submitVote(VoteItem vote)
	{
		// The vote is sent by a VoteTask launched from this activity.
		new VoteTask(this).launch(vote);
	}

	////////////////////////// Map Related Stuff ///////////////////////////

	@Override
	public void	showMapViewer(String mapId, String moduleKey)
	{
		// The key is stored in the activity's intent extras; each call adds a new mapv back stack
		// entry rather than reusing a viewer already shown.
		getIntent().putExtra("module_key", moduleKey);
		FragmentTransaction ft;
		// Any exception while building or committing the transaction is logged, and the current
		// screen stays.
		try
		{
			ft = getSupportFragmentManager().beginTransaction();
			ft.addToBackStack("mapv");
			ft.replace(getContainerId(), MapViewerFragment.forMap(mapId, moduleKey), "mapv");
			ft.commit();
		}
		catch (Exception e)
		{
			Logger.error(e, "Map viewer %s not shown", moduleKey);
		}
	}

	@Override
	public void	loadRouteEndpoints()
	{
		// Restores the saved endpoints and recomputes the route without opening a map; both
		// endpoints must be non-null, because startRouteComputation reads their reference ids.
		startStep = PlanRepository.getSavedStart();
		destinationStep = PlanRepository.getSavedDestination();
		startRouteComputation(false);
	}

	/**
	 * Replacing a different marker clears its selection, empties the current path and refreshes
	 * the viewer's destination marker; setting the same marker again skips this. Passing null
	 * clears the destination, and no route is computed until one is set again.
	 */
	@Override
	public void	setDestinationMarker(GLMarker marker)
	{
		if (destinationStep != null && destinationStep != marker)
		{
			destinationStep.setSelectType(SelectType.NONE);
			if (pathSteps != null)
			{
				pathSteps.clear();
			}
			notifyMapDestinationChanged();
		}
		destinationStep = marker;

		if (destinationStep != null)
		{
			destinationStep.setSelectType(SelectType.DESTINATION);
		}

		tryComputeRoute();
	}

	/**
	 * Mirrors setDestinationMarker for the start point, with the START selection and a
	 * start-marker refresh.
	 */
	@Override
	public void	setStartMarker(GLMarker marker)
	{
		if (startStep != null && startStep != marker)
		{
			startStep.setSelectType(SelectType.NONE);
			if (pathSteps != null)
			{
				pathSteps.clear();
			}
			notifyMapStartChanged();
		}
		startStep = marker;
		if (startStep != null)
		{
			startStep.setSelectType(SelectType.START);
		}

		tryComputeRoute();
	}

	private void tryComputeRoute()
	{
		// A route is computed only when both endpoints exist, so setting the first endpoint alone
		// never starts a computation.
		if (startStep != null && destinationStep != null)
		{
			showLoadingAndRoute();
		}
	}

	/**
	 * Walks the steps in order, remembering the plan before the one that holds the marker's map.
	 * Example: steps on plans A, B, C with the marker on C show B. A marker on the first plan
	 * finds a match with no previous plan, so the viewer gets a null key.
	 */
	@Override
	public void	goToPreviousMapStep(GLMarker m)
	{
		Iterator<PathFindingStep> iterator = pathSteps.iterator();
		String refMapId = null;
		boolean found = false;
		while (iterator.hasNext())
		{
			PathFindingStep pathFindingStep = iterator.next();
			if (pathFindingStep.getPlan().getId().equals(m.getMapId()))
			{
				found = true;
				break;
			}
			refMapId = pathFindingStep.getPlan().getId();
		}

		if (found)
		{
			showMapViewer(null, refMapId);
		}
	}

	@Override
	public void	goToNextMapStep(GLMarker m)
	{
		boolean found = false;
		String refMapId = null;
		// The loop stops before the last step because it reads step i + 1; a marker on the last
		// plan finds nothing. Example: plans A, B, C with the marker on A show B; if a plan
		// repeats, the last match wins.
		for (int i = 0; i < pathSteps.size() - 1; i++)
		{
			if (pathSteps.get(i).getPlan().getId().equals(m.getMapId()))
			{
				refMapId = pathSteps.get(i + 1).getPlan().getId();
				found = true;
			}
		}
		if (found)
		{
			showMapViewer(null, refMapId);
		}
	}

	/**
	 * The dialog is non-cancelable so the user cannot interact with the map while the route
	 * computation it starts with showMap true is running.
	 */
	public void	showLoadingAndRoute()
	{
		loadingDialog = LoadingDialog.newInstance(null, getString(R.string.loading));
		loadingDialog.setCancelable(false);
		loadingDialog.show(getSupportFragmentManager(), "loadingdialog");

		startRouteComputation(true);
	}

	/**
	 * Returns the first step whose plan id equals the given map id, or null when there is no match
	 * or no path yet.
	 */
	@Override
	public PathFindingStep findStepByMapId(String m)
	{
		if (pathSteps != null)
		{
			Iterator<PathFindingStep> iterator = pathSteps.iterator();
			while (iterator.hasNext())
			{
				PathFindingStep pathFindingStep = iterator.next();
				if (pathFindingStep.getPlan().getId().equals(m))
				{
					return pathFindingStep;
				}
			}
		}
		return null;
	}

	@Override
	public GLMarker getStartMarker()
	{
		return startStep;
	}

	@Override
	public GLMarker getDestinationMarker()
	{
		return destinationStep;
	}

	@Override
	public void	setModuleFlag(String flagKey, boolean flag)
	{
		if (moduleFlags == null)
		{
			moduleFlags = new HashMap<String, Boolean>();
		}
		moduleFlags.put(flagKey, flag);
	}

	@Override
	public boolean hasModuleFlag(String flagKey)
	{
		// A stored null counts as false through BooleanUtils.isTrue, the same as an absent key.
		return moduleFlags == null ? false : BooleanUtils.isTrue(moduleFlags.get(flagKey));
	}

	/**
	 * Logs the request, then runs the PathFinder on its own thread; the result returns through
	 * this activity's setPathSteps, and showMap tells it whether to open the map.
	 */
	private void startRouteComputation(boolean showMap)
	{
		StatsManager.getInstance().logPathFinding(getEventId(), startStep.getRefId().toString(),
				destinationStep.getRefId().toString());

		PathFinder pathFinder = new PathFinder(showMap, startStep, destinationStep);
		pathFinder.setListener(this);
		PathFindingThread thread = new PathFindingThread(this, pathFinder);
		thread.start();
	}

	private void postMapUpdate()
	{
		// Warning : This must be on the right handler.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{

			@Override
			public void	run()
			{
				EventBus.getDefault().post(new PathFindingResultEvent(pathSteps, startStep, destinationStep));
			}
		});
	}

	private String getCurrentModuleKey()
	{
		Fragment f = getSupportFragmentManager().findFragmentByTag("mapv");
		if (f != null)
		{
			// Reads the module_key argument of the viewer tagged mapv; null means no viewer is in
			// the fragment manager.
			return f.getArguments().getString("module_key");
		}
		return null;
	}

	private void notifyMapStartChanged()
	{
		// Only a viewer tagged mapv is refreshed; without one nothing happens.
		MapViewerFragment f = (MapViewerFragment) getSupportFragmentManager().findFragmentByTag("mapv");
		if (f != null)
		{
			f.refreshStartMarker();
		}
	}

	private void notifyMapDestinationChanged()
	{
		MapViewerFragment f = (MapViewerFragment) getSupportFragmentManager().findFragmentByTag("mapv");
		if (f != null)
		{
			f.refreshDestinationMarker();
		}
	}

	private void showRouteMap()
	{
		String currKey = getCurrentModuleKey();
		// If no viewer or one of another map shows, the start map is opened. Otherwise the path is
		// drawn on the current viewer on a later main loop pass.
		if (!startStep.getMapId().equals(currKey))
		{
			showMapViewer(null, startStep.getMapId());
		}
		else
		{
			// The path is drawn on a later main loop pass, after any pending fragment work has
			// run.
			Handler handler = new Handler(Looper.getMainLooper());
			final Fragment fragment = getSupportFragmentManager().findFragmentByTag("mapv");

			if (fragment != null)
			{
				handler.post(new Runnable()
				{
					@Override
					public void	run()
					{
						MapViewerFragment viewer = (MapViewerFragment) fragment;
						viewer.showPathOnMap(startStep.getMapId(),true);
					}
				});
			}
		}
	}

	/**
	 * The new steps replace the old list and are published to subscribers before the map is opened
	 * or redrawn.
	 */
	@Override
	public void	setPathSteps(ArrayList<PathFindingStep> pathSteps, boolean showMap)
	{
		this.pathSteps = pathSteps;

		postMapUpdate();
		if (showMap)
		{
			showRouteMap();
		}
	}

	/**
	 * Relaunches initialization for the application's current event; key_isinit false marks it as
	 * an update rather than a first initialization.
	 */
	final void startMultipleInit()
	{
		// relaunch the initialisation,
		Intent serviceIntent = new Intent(this, MultipleInitUpdateIntentService.class);
		serviceIntent.putExtra("key_event_id", Application.getInstance().getCurrentEventId());
		serviceIntent.putExtra("key_isinit", false);
		startService(serviceIntent);
	}

	@Override
	public boolean openLnsDetails(long targetEventId, String locationIdentifier, String lnsId)
	{
		boolean success = false;
		if (this.isActive())
		{
			// Only lnsId is used; the entity is loaded from this activity's event database,
			// whatever targetEventId says.
			pushFragment(LnsDetailsFragmentFactory.create(Application.getInstance().getDaoSession(getEventId()).getLnsEntityDao().load(lnsId)), "lns_det");

			success = true;
		}
		return success;
	}

	@Override
	public boolean openLnsList(long targetEventId, String locationIdentifier, String lnsCategoryId, String lnsSubCategoryId)
	{
		boolean success = false;
		if (this.isActive())
		{
			// Another event's list is opened through a ClickTracker for that event, marked as
			// coming from a URI; this event's list is pushed directly.
			if (targetEventId != getEventId())
			{
				ClickTracker dispatchTracker = new ClickTracker(this, targetEventId);
				dispatchTracker.setFromUri(true);
				dispatchTracker.setLocationIdentifier(locationIdentifier);
				success = dispatchTracker.openLnsList(lnsCategoryId, lnsSubCategoryId);
			}
			else
			{
				Fragment f = LnsListFragment.newInstance(locationIdentifier, lnsCategoryId, null, false, false, lnsSubCategoryId);
				pushFragment(f, "lns_list");

				success = true;
			}
		}
		return success;
	}

	@Override
	public boolean openLocation(long targetEventId, String locationIdentifier, String slug, float x, float y)
	{
		boolean success = false;
		if (this.isActive())
		{
			// The location is resolved by a LocationTracker for the target event, marked as coming
			// from a URI; its result becomes the return value.
			LocationTracker dispatchTracker = new LocationTracker(this, targetEventId);
			dispatchTracker.setFromUri(true);
			dispatchTracker.setLocationIdentifier(locationIdentifier);
			success = dispatchTracker.openLocation(slug, x, y);
		}
		return success;
	}

	public void onEventMainThread(UpdateAvailableEvent event)
	{
		if (event.eventId == Application.getInstance().getCurrentEventId())
		{
			SharedPreferences prefs = Application.getInstance().getPreferences();
			// Stored values "2" (also the default when nothing is stored) and "1" with Wi-Fi
			// connected start the update at once; any other case asks first with a dialog.
			String prefsDownload = prefs.getString("prefs_sync", "2");
			if (prefsDownload.equals("2") || (prefsDownload.equals("1") && NetworkUtils.isWifiConnected()))
			{
				startMultipleInit();
			}
			else
			{
				CustomDialog dialog = DialogFactory.createUpdateDialog(event);
				dialog.setPositiveListener(new DialogButtonListener() {
					@Override
					public void onClick(Dialog dialog)
					{
						dialog.dismiss();
						startMultipleInit();
					}
				});
				dialog.setNegativeListener(new DialogButtonListener()
				{
					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
					}
				});
				dialog.show(getSupportFragmentManager(), "update_dialog");
			}

		}
	}

	public void onEventMainThread(NetworkErrorEvent event)
	{
		// Only one network error dialog exists at a time: it is found by tag and refreshed, or
		// created and shown when absent.
		final CustomDialog dialog = (CustomDialog) getSupportFragmentManager().findFragmentByTag("error_network_dialog");
		if(dialog ==  null)
		{
			DialogFactory.createNetworkErrorDialog(event.title, event.message).show(getSupportFragmentManager(), "error_network_dialog");
		}
		else
		{
			DialogFactory.updateNetworkErrorDialog(dialog);
		}
	}

	public void onEventMainThread(OpenLnsListEvent event)
	{
		showLnsList(event.moduleId, event.clearStack);
	}

	public void onEventMainThread(NotificationsChangedEvent event)
	{
		if (event.eventId == getEventId())
		{
			// Reloads the unread counts only for this event's notifications; forceLoad makes the
			// reused loader fetch again.
			getSupportLoaderManager().initLoader(R.id.loader_notifications_unread2, null, unreadLoaderCallbacks).forceLoad();
		}
	}

	/**
	 * Sync and report events only toggle the progress bar when they concern this activity's event
	 * id; the refresh events below toggle it for any event.
	 */
	public void onEventMainThread(SyncStartedEvent event)
	{
		if (event.getEventId() == getEventId())
		{
			progressBar.setVisibility(View.VISIBLE);
			progressBar.bringToFront();
			progressBar.setIndeterminate(true);
		}
	}

	public void onEventMainThread(SyncFinishedEvent event)
	{
		if (event.getEventId() == getEventId())
		{
			progressBar.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(SyncFailedEvent event)
	{
		if (event.getEventId() == getEventId())
		{
			progressBar.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(RefreshFinishedEvent event)
	{
		progressBar.setVisibility(View.GONE);
		// After a refresh the visible fragment reloads and the downloader starts again.
		resetHome();
	}

	public void onEventMainThread(RefreshStartedEvent event)
	{
		progressBar.setVisibility(View.VISIBLE);
		progressBar.bringToFront();
		progressBar.setIndeterminate(true);
	}

	public void onEventMainThread(ReportStartedEvent event)
	{
		if(getEventId() == event.getEventId()){
			progressBar.setVisibility(View.VISIBLE);
			progressBar.bringToFront();
			progressBar.setIndeterminate(true);

		}
	}

	public void onEventMainThread(ReportFinishedEvent event)
	{
		if(getEventId() == event.getEventId()){
			progressBar.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(ReportFailedEvent event)
	{
		if(getEventId() == event.getEventId()){
			progressBar.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(ShowOnMapEvent event)
	{
		// The viewer opens on the event's plan and location, and is added on the back stack under
		// mapv.
		showFragment(MapViewerFragment.newInstance(event.getModuleId(), event.getPlan().getId(),event.getLocation().getId()), "mapv");
	}

	/**
	 * Changes the configuration of the shared application resources in place, so every later
	 * lookup through them uses this language; q must not be null, since the Locale constructor
	 * throws NullPointerException on null.
	 */
	public static void setLocale(String q)
	{
		Locale locale = new Locale(q);
		Resources res = Application.getInstance().getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = locale;
		res.updateConfiguration(conf, dm);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// The event's language is reapplied before the superclass saves state, unless an
		// external-event switch cleared keepEventLocale.
		if (Application.keepEventLocale)
		{
			setLocale(Application.eventLanguages.get(String.valueOf(getEventId())));
		}

		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);
	}
}
