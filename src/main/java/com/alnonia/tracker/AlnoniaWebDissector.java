/*
 * Singleton analytics tracker that turns app activity into query-string requests for launches,
 * page views, heartbeats, clicks, events, locations, exceptions, orders and junction points. Every
 * request built here starts from buildBaseParams, which puts eight shared pairs in a fixed order,
 * so index 5 is always the local time that is handed to the dispatcher's send. setApplication has
 * to run first, because it sets the context and package name that the user-id and page-URL code
 * reads. Page views decide whether to start a launch by comparing against timeStamp, which
 * heartbeats refresh, and heartbeats report back the last page-view id. Failures inside tracking
 * calls are caught and passed to reportError, which sends them through a separate diagnostics
 * sender.
 */
package com.alnonia.tracker;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AlnoniaWebDissector {
    /**
     * Time of the last heartbeat, in epoch milliseconds. It starts at 0, so the first activity
     * page view always counts as a launch, because far more than 30 seconds have passed since 0.
     */
    private long   timeStamp;
    /**
     * Holds the page prefix of the last activity URL built, or the full activity URL after
     * trackPageView(Activity). Fragment URLs fall back to it when the fragment has no activity.
     */
    private String currentPageUrl;
    /**
     * Id of the last activity page view, sent back as pvid by trackHeartBeat.
     */
    private String pageViewId;
    /**
     * Id of the last fragment page view, sent back as pvid by trackFragmentHeartBeat, so it never
     * replaces pageViewId.
     */
    private String fragmentPageViewId;
    private DeviceInfo2 dispatcher;
    private String packageName;
    private TrackerConfig config;
    private Context context;
    private GestureDetector gestureDetector;
    private boolean activityTrackingEnabled;
    private DelayedUrlSender diagnosticsSender;
    private String serviceId;
    private String appVersion;
    private String channel;
    private boolean locationEnabled;
    /**
     * Custom properties for the next page view only: sendPageView sends them once as gscp and then
     * clears the list.
     */
    private ArrayList<Pair<String,String>> customProperties = new ArrayList<Pair<String,String>>();;
    /**
     * Number of dot-separated segments in the app package name, for example 3 for a.b.c.
     * buildActivityPageUrl uses it to split package names that lie outside the app package.
     */
    private int packageDepth;


    /**
     * Holder-class singleton: the JVM creates INSTANCE only when getInstance first touches this
     * class, and class initialization guarantees it is created once.
     */
    static final class InstanceHolder
    {

        private static final com.alnonia.tracker.AlnoniaWebDissector INSTANCE = new com.alnonia.tracker.AlnoniaWebDissector();

    }

    public static com.alnonia.tracker.AlnoniaWebDissector getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    /**
     * setApplication overwrites this value, along with channel and app version, from manifest
     * meta-data, so these setters only stick when they are called after it.
     */
    public void setServiceId(String id)
    {
        this.serviceId = id;
    }

    public void setAppVersion(String version)
    {
        appVersion = version;
    }

    public void setChannel(String channelName)
    {
        channel = channelName;
    }

    /**
     * Private, so only InstanceHolder builds it. It creates the main dispatcher, the config that
     * holds the session label, and a separate sender that only reportError uses.
     */
    private AlnoniaWebDissector()
    {
        this.dispatcher = new DeviceInfo2();
        this.config = new TrackerConfig();
        diagnosticsSender = new DelayedUrlSender("http://diag-wd.gridsumdissector.com/receivewddiag/gs.gif", false);

    }

    /**
     * Stores the application context and package name, then reads channel, app version and service
     * id from manifest meta-data. If ALNONIA_AppVersion is absent, the package versionName is used
     * instead. A failure is reported under "application", and any fields set before the failure
     * keep their values.
     */
    public void setApplication(Application application)
    {
        try
        {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(),PackageManager.GET_META_DATA);

            context = application.getApplicationContext();
            packageName = context.getPackageName();
            try {
                packageDepth = packageName.split("\\.").length;
            }
            catch (final Exception ex){
            }
            // metaData is null when the manifest declares no meta-data, so this call then throws
            // and the catch reports it.
            channel = appInfo.metaData.getString("ALNONIA_Channel");
            appVersion = appInfo.metaData.getString("ALNONIA_AppVersion");
            if(appVersion == null)
            {
                PackageInfo packageInfo = application.getPackageManager().getPackageInfo(packageName,0);
                appVersion = packageInfo.versionName;
            }
            serviceId = appInfo.metaData.getString("ALNONIA_ServiceId");
        }
        catch (Exception e)
        {
            reportError("application", e);
        }

    }

    /**
     * trackECommerce reads the lengths of these endpoints to size its requests, so they must be
     * set before orders are tracked.
     */
    public void setUrls(String[] urls)
    {
        this.dispatcher.urls = urls;
    }

    public void enableDebug(boolean isDebug)
    {
        this.dispatcher.debug = isDebug;
    }

    public void enableCrashHandler()
    {

        // Creates the crash reporter; the instance is not kept here.
        new UncaughtExceptionReporter();
    }


    /**
     * Only trackLaunch reads this flag; when it is set, trackLaunch calls trackLocation for the
     * launching activity.
     */
    public void enableLocation(boolean isEnabled)
    {
        this.locationEnabled = isEnabled;
    }


    /**
     * Registers the lifecycle tracker once per process. Later calls return early, even when they
     * pass a different application.
     */
    public void enableActivityTracking(Application application)
    {
        if (activityTrackingEnabled) {
            return;
        }
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();
        application.registerActivityLifecycleCallbacks(tracker);
        activityTrackingEnabled = true;
    }


    /**
     * Builds the eight pairs that every request starts with, in a fixed order: gsver, gscmd,
     * gssrvid, gsuid, gssid, gsltime, gstmzone and rd. Callers read params.get(5) as the gsltime
     * timestamp, so inserting or reordering pairs here shifts that index for all of them.
     */
    private ArrayList<Pair<String,String>> buildBaseParams(String command)
    {

            ArrayList<Pair<String,String>> params = new ArrayList<Pair<String,String>>();
            params.add(new Pair("gsver", "3.4.2.2"));
            params.add(new Pair("gscmd", command));
            String gssrvid = serviceId;
            params.add(new Pair("gssrvid", gssrvid));
            String gsuid_string = DeviceInfo2.encodeId(DeviceInfo2.getUserId(context));

            StringBuilder gsuid_builder = new StringBuilder();
            gsuid_builder.append(gsuid_string);
            params.add(new Pair("gsuid", gsuid_builder.toString()));

            TrackerConfig local_config = this.config;
            // Reuses the session label across requests and creates one only when none exists yet.
            // trackLaunch replaces it to begin a new session.
            if(local_config.label == null || local_config.label.equals("")) {
                local_config.label = DeviceInfo2.generateId();
            }
            StringBuilder builder = new StringBuilder();
            builder.append(local_config.label);
            params.add(new Pair("gssid", builder.toString()));


            String gstime = String.valueOf(System.currentTimeMillis());
            params.add(new Pair("gsltime", gstime));


            // Raw offset in whole hours, ignoring daylight saving. For example, +8 h (28,800,000
            // ms) gives 8, while +5:30 (19,800,000 ms) gives 5.5, which Math.round turns into 6.
            long temp = Math.round(TimeZone.getDefault().getRawOffset() / 3600000.0);

            StringBuilder builder1 = new StringBuilder();
            builder1.append(temp);
            params.add(new Pair("gstmzone", builder1.toString()));


            String rd = DeviceInfo2.randomString(5);

            params.add(new Pair("rd", rd));

            return params;
    }

    /**
     * Sends the launch record with a new session label, app and device details, encoded
     * identifiers, locale, operator, connection type, screen size, referrer URL and notification
     * tag. After that it may track location, and it sends the encoded subscriber id as a type 3
     * junction point. Device values are cached in DeviceInfo2 static fields, so later launches
     * skip those lookups.
     */
    private void trackLaunch(Activity activity, String url, String notiparam)
    {

        try {
            // Set before buildBaseParams runs, so this launch and every request after it carry the
            // new gssid.
            this.config.label = DeviceInfo2.generateId();

            ArrayList<Pair<String,String>> params = this.buildBaseParams("launch");
            params.add(new Pair("gsmappver", this.appVersion));
            params.add(new Pair("gschannel", this.channel));
            params.add(new Pair("gsmplat", "Android"));
            if (DeviceInfo2.version == null) {
                DeviceInfo2.version = Build.VERSION.RELEASE;
            }

            params.add(new Pair("gsmver", DeviceInfo2.version));
            if (DeviceInfo2.manufacturer == null) {
                DeviceInfo2.manufacturer = Build.MANUFACTURER;
            }

            params.add(new Pair("gsmmanu", DeviceInfo2.manufacturer));
            if (DeviceInfo2.model == null) {
                DeviceInfo2.model = Build.MODEL;
            }

            params.add(new Pair("gsmname", DeviceInfo2.model));
            Pair<String, String> wm = DeviceInfo2.getMacAddresses();
            params.add(new Pair("gsmac", DeviceInfo2.encodeId(wm.first)));
            params.add(new Pair("gsmac1", DeviceInfo2.encodeId(wm.second)));
            Context appContext = this.context;
            if (DeviceInfo2.androidId == null) {
                DeviceInfo2.androidId = Settings.System.getString(appContext.getContentResolver(), "android_id");
            }

            params.add(new Pair("gsaid", (DeviceInfo2.encodeId(DeviceInfo2.androidId))));
            // Every path through the thread stores a non-null value, even an empty string on
            // failure. Once the thread finishes, this check no longer starts a new fetch.
            if (DeviceInfo2.advertisingId == null) {
                // Fetches the advertising id in the background; it is sent with a later launch
                (new Thread() {
                    public void run() {
                        try {
                            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                            DeviceInfo2.advertisingId = info.getId();
                        } catch (IOException ioException) {
                            DeviceInfo2.advertisingId = "";
                        } catch (GooglePlayServicesRepairableException repairableException) {
                            DeviceInfo2.advertisingId = "";
                        } catch (IllegalStateException stateException) {
                            DeviceInfo2.advertisingId = "";
                        } catch (GooglePlayServicesNotAvailableException notAvailableException) {
                            DeviceInfo2.advertisingId = "";
                        } catch (Exception ex) {
                            DeviceInfo2.advertisingId = "";
                        }

                    }
                }).start();
            }

            // Read right away, so on a first launch the background fetch may not have finished
            // yet.
            params.add(new Pair("gsaaid", DeviceInfo2.encodeId(DeviceInfo2.advertisingId)));
            Locale locale = Locale.getDefault();
            params.add(new Pair("gsmlocale", locale.getLanguage() + "_" + locale.getCountry()));
            TelephonyManager telephonyManager;
            // Looked up once and cached; an empty name is cached too, because only null triggers
            // the lookup.
            if (DeviceInfo2.operatorName == null) {
                telephonyManager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
                DeviceInfo2.operatorName = telephonyManager.getNetworkOperatorName();
            }

            params.add(new Pair("gsmsp", DeviceInfo2.operatorName));

            // Maps the active network to none, wifi, ethernet, 2g, 3g, 4g or unknown. For mobile
            // links the subtype decides: edge gives 2g, hsdpa or any cdma name gives 3g, lte or
            // hspa+ gives 4g, and an unlisted subtype gives unknown.
            String connectionType = "";
            ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null) {
                String typeName = networkInfo.getTypeName().toLowerCase(Locale.US);
                if(typeName.equals("wifi")) {
                    connectionType = "wifi";
                } else if(typeName.equals("ethernet")) {
                    connectionType = "ethernet";
                } else if(typeName.equals("mobile") || typeName.equals("cellular")) {
                    String subtypeName = networkInfo.getSubtypeName().toLowerCase(Locale.US);
                    if(subtypeName.equals("gsm") || subtypeName.equals("gprs") || subtypeName.equals("edge")) {
                        connectionType = "2g";
                    } else if(!subtypeName.startsWith("cdma") && !subtypeName.equals("umts") && !subtypeName.equals("1xrtt") && !subtypeName.equals("ehrpd") && !subtypeName.equals("hsupa") && !subtypeName.equals("hsdpa") && !subtypeName.equals("hspa")) {
                        if(!subtypeName.equals("lte") && !subtypeName.equals("umb") && !subtypeName.equals("hspa+")) {
                            connectionType = "unknown";
                        } else {
                            connectionType = "4g";
                        }
                    } else {
                        connectionType = "3g";
                    }
                } else {
                    connectionType = "unknown";
                }
            } else {
                connectionType = "none";
            }

            params.add(new Pair("gsmconn", connectionType));
            params.add(new Pair("gsscr", DeviceInfo2.getScreenSize(this.context)));



            params.add(new Pair("gsourl", url));

            params.add(new Pair("gsonotiparam", notiparam));



            String query = QueryBuilder.buildParams(params);
            // Index 5 is gsltime from buildBaseParams, so the send time matches the timestamp
            // inside the query.
            long time = Long.valueOf(String.valueOf(params.get(5).second)).longValue();
            this.dispatcher.send(query, time);

            // Location is sent only after enableLocation(true), and only after the launch request
            // has been handed to the dispatcher.
            if(this.locationEnabled) {
                this.trackLocation(activity);
            }

            TelephonyManager subscriberManager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
            // trackJunctionPoint skips this when the encoded value is null or empty.
            String imsi = DeviceInfo2.encodeId(subscriberManager.getSubscriberId());

            this.trackJunctionPoint(imsi, 3);
        } catch (Exception ex) {
            this.reportError("launch", ex);
        }

    }




    /**
     * Records an activity page view and first decides whether it also starts a launch. A tag in
     * the _alnoniaTag extra, an intent with a URI scheme, or at least 30 s since the last
     * heartbeat triggers trackLaunch, checked in that order. In the scheme case, the intent's data
     * string becomes the referrer.
     */
    public void trackPageView(Activity activity){

        try {
            currentPageUrl = this.buildActivityPageUrl(activity);
            String referrerUrl = null;
            String notiParam = null;

        
            Intent intent = activity.getIntent();
            notiParam = intent.getStringExtra("_alnoniaTag");

            boolean launch = false;
            if(notiParam != null) {
                launch = true;
                trackLaunch(activity,referrerUrl,notiParam);
                // Removing the extra stops a later page view of the same intent from counting the
                // notification a second time.
                intent.removeExtra("_alnoniaTag");
            }
            else {

                String dataString = intent.getDataString();
                if(intent.getScheme() != null) {
                    launch = true;
                    referrerUrl = dataString;

                    trackLaunch(activity,referrerUrl,notiParam);
                }else if(System.currentTimeMillis() - timeStamp >= 30000L) {
                    launch = true;
                    trackLaunch(activity,referrerUrl,notiParam);
                }
            }

            // Created after any launch, so the heartbeats that follow report this view.
            pageViewId = DeviceInfo2.generateId();
            sendPageView(currentPageUrl,pageViewId,referrerUrl,notiParam,launch);
        }
        catch (Exception e)

        {

            reportError("spvActivity", e);

        }
    }



    /**
     * Fragment views never count as launches. Their own page-view id keeps fragment heartbeats
     * apart from activity heartbeats.
     */
    public void trackPageView(Fragment fragment){
        try {
            
            fragmentPageViewId =  DeviceInfo2.generateId();
            String pageUrl = this.buildFragmentPageUrl(fragment);
            sendPageView(pageUrl,fragmentPageViewId,null,null,false);
        } catch (Exception e) {
            this.reportError("spvFragment", e);
        }
    }


    public void trackPageView(android.support.v4.app.Fragment v4Fragment){
        try {

            fragmentPageViewId =  DeviceInfo2.generateId();
            String pageUrl = this.buildFragmentPageUrl(v4Fragment);
            sendPageView(pageUrl,fragmentPageViewId,null,null,false);
        } catch (Exception e) {
            this.reportError("spvV4Fragment", e);
        }
    }






    /**
     * Sends an spv record. For a launch, UTM pairs from the referrer URL and from DeviceInfo2's
     * download origin are merged, with origin values winning on equal keys, and appended to the
     * page URL. Two gsref pairs then carry the notification tag and the decoded refurl value.
     */
    private void sendPageView(String url,String pvid,String referrerUrl,String notiParam,boolean launch)
    {
        ArrayList<Pair<String,String>> params = this.buildBaseParams("spv");

        if(launch){
            String oriurl = DeviceInfo2.getDownloadOrigin(context);

            Pair<LinkedHashMap<String,String>,String > refParam = parseUtmParams(referrerUrl);
            LinkedHashMap<String,String> utmParams = refParam.first;
            Pair<LinkedHashMap<String,String>,String > oriParam = parseUtmParams(oriurl);
            LinkedHashMap<String,String> oriUtmParams = oriParam.first;

            LinkedHashMap<String,String> newUtmParams = utmParams;
            for(Map.Entry<String,String> entry:oriUtmParams.entrySet()){
                newUtmParams.put(String.valueOf(entry.getKey()),String.valueOf(entry.getValue()));
            }

            params.add(new Pair("gsref",notiParam));
            params.add(new Pair("gsref",refParam.second));

            // With no UTM pairs at all, the URL still ends in a bare ?.
            params.add(new Pair("gsurl",url + "?" + toQueryString(newUtmParams)));
        }else{
            params.add(new Pair("gsurl",url));
        }



        params.add(new Pair("pvid",pvid));

        // Custom properties are joined as key::value with || between them. Clearing them
        // afterwards limits them to this page view, and because setCustomProperty stores the
        // caller's list itself, that list is the one emptied.
        params = appendCustomProperties(params,customProperties,"gscp","||","::");
        customProperties.clear();

        String query = QueryBuilder.buildParams(params);

        // Index 5 is the gsltime pair, as in every sender here.
        long len = Long.valueOf(String.valueOf(params.get(5).second)).longValue();
        this.dispatcher.send(query,len);

    }

    private String buildActivityPageUrl(Activity activity)
    {
        String subName =  "";
        String pageUrl = null;

        String tempName = activity.getClass().getPackage().getName();

        String actualPkgName = packageName;

        try {
            if (tempName.startsWith(packageName)){
                // The remainder starts with a dot, so split yields an empty first element, which
                // the loop skips by starting at index 1.
                tempName = tempName.substring(actualPkgName.length(), tempName.length());
                String[] tempCategories = tempName.split("\\.");
                int categoryCount = tempCategories.length;

                for (int index = 1; index < categoryCount; ++index) {
                    String category = tempCategories[index];
                    subName = subName + "/" + category;
                }


            }else{
                String[] tempNames = tempName.split("\\.");
                if (tempNames.length > packageDepth) {
                    // Keep as many leading segments as the app package has, the rest becomes the path
                    String executeName = "";
                    int index = packageDepth;

                    for(int i=0;i<index;i++){
                        if(i==index-1){
                            executeName+=tempNames[i];
                            break;
                        }
                        executeName+=tempNames[i]+".";
                    }

                    actualPkgName = executeName;

                    for(int i=index;i<tempNames.length;i++){
                        subName+="/"+tempNames[i];
                    }

                }else{
                    currentPageUrl = "app://"+tempName+"/";
                    return currentPageUrl + activity.getClass().getSimpleName();
                }

            }
        } catch (Exception ex) {
        }

        pageUrl = "app://"+actualPkgName+subName+"/";
        currentPageUrl = pageUrl;
        return pageUrl + activity.getClass().getSimpleName();


    }

    /**
     * Joins the entries as key=value with & between them, in insertion order and without encoding.
     * For example, {utm_source=a, utm_medium=b} gives utm_source=a&utm_medium=b.
     */
    private static String toQueryString(LinkedHashMap<String,String> paramsMap){

        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;

        for(Map.Entry<String,String> entry:paramsMap.entrySet()){
            paramsMap.put(entry.getKey()+"",entry.getValue()+"");
            if(isFirst) {
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
                isFirst = false;
            } else {
                builder.append("&");
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
                isFirst = false;
            }
        }


        return builder.toString();

    }

    /**
     * Splits the text after the first ? on &, keeping utm_ pairs in order along with the
     * percent-decoded refurl value. For example, x?utm_source=a&refurl=p%2Fq gives {utm_source=a}
     * and p/q. A null URL gives an empty map and a null refurl, and a URL without ? is parsed
     * whole.
     */
    private static Pair<LinkedHashMap<String,String>,String > parseUtmParams(String url){
        LinkedHashMap<String,String> utmMap = new LinkedHashMap<String,String>();
        String refurl = null;

        if(url == null){
            return new Pair<LinkedHashMap<String,String>,String >(utmMap,refurl);
        }else {
            int beginIndex = url.indexOf("?");
            String end = url.substring(beginIndex+1,url.length());

            String[] temp = end.split("&");
            for(String utm:temp){
                if(utm.startsWith("utm_")){
                    String[] utmDetail = utm.split("=");
                    // A value that contains = is cut at it, so utm_a=b=c stores b, and utm_a with
                    // no = stores an empty string.
                    utmMap.put(utmDetail[0],utmDetail.length > 1 ? utmDetail[1] : "");
                }else if(utm.startsWith("refurl=")){
                    refurl = Uri.decode(utm.substring(7,utm.length()));
                }
            }


            return new Pair<LinkedHashMap<String,String>,String>(utmMap,refurl);
        }


    }

    /**
     * Stores the heartbeat time that trackPageView checks for its 30 s launch rule, then sends the
     * heartbeat with the current activity page-view id.
     */
    public void trackHeartBeat()
    {
        try {

            ArrayList<Pair<String,String>> params = this.buildBaseParams("hb");
            timeStamp = System.currentTimeMillis();
            params.add(new Pair("pvid",pageViewId));
            String query = QueryBuilder.buildParams(params);
            long time = Long.valueOf(params.get(5).second).longValue();
            this.dispatcher.send(query, time);

        } catch (final Exception ex) {
            this.reportError("hbActivity", ex);
        }
    }


    /**
     * Also refreshes timeStamp, so fragment heartbeats likewise hold off a new launch.
     */
    public void trackFragmentHeartBeat(){
        try {
            ArrayList<Pair<String,String>> params = this.buildBaseParams("hb");
            timeStamp = System.currentTimeMillis();
            params.add(new Pair("pvid",fragmentPageViewId));
            String query = QueryBuilder.buildParams(params);
            long time = Long.valueOf(params.get(5).second).longValue();
            this.dispatcher.send(query, time);
        } catch (final Exception ex) {
            this.reportError("hbFragment", ex);
        }


    }

    /**
     * Sends a click with coordinates rounded to whole pixels, the screen size, the activity page
     * URL and the action. Errors here are dropped without a diagnostics report.
     */
    final void sendMouseClick(MotionEvent event, Activity activity, String action)
    {
        try {


            ArrayList<Pair<String,String>> params = this.buildBaseParams("mc");
            params.add(new Pair("gsmcoffsetx",""+Math.round(event.getX())));
            params.add(new Pair("gsmcoffsety",""+Math.round(event.getY())));
            params.add(new Pair("gsscr", DeviceInfo2.getScreenSize(this.context)));
            params.add(new Pair("gsorurl", this.buildActivityPageUrl(activity)));
            params.add(new Pair("gsact",action));
            String query = QueryBuilder.buildParams(params);
            long time = Long.valueOf(params.get(5).second).longValue();
            this.dispatcher.send(query, time);
        } catch (final Exception ex) {
        }
    }

    /**
     * Must run before trackMouseClick. The detector is bound to this activity and is replaced on
     * each call.
     */
    public void enableMouseClick(Activity activity)
    {
        this.gestureDetector = new GestureDetector(activity, new GestureTracker(activity));
    }

    public void trackMouseClick(MotionEvent motionEvent)
    {
        try
        {
            // Until enableMouseClick has run, the detector is null, and the exception thrown here
            // is silently ignored.
            this.gestureDetector.onTouchEvent(motionEvent);
        } catch (Exception ex){

        }
    }




    /**
     * A null activity sends the event with an empty page URL.
     */
    public void trackEvent(Activity activity,String category, String name, String detail,int value,ArrayList<Pair<String,String>> pairs)
    {

        try
        {
            if(activity == null){
                sendEvent("",category,name,detail,value,pairs);
            }else {
                String urlStr = buildActivityPageUrl(activity);
                sendEvent(urlStr,category,name,detail,value,pairs);
            }


        } catch (final Exception ex) {
            this.reportError("evActivity", ex);
        }
    }


    public void trackEvent(Fragment fragment,String category, String name, String detail,int value,ArrayList<Pair<String,String>> pairs)
    {
        try {

            String pageUrl = this.buildFragmentPageUrl(fragment);
            sendEvent(pageUrl,category,name,detail,value,pairs);

        } catch (final Exception ex) {
            this.reportError("evFragment", ex);
        }
    }

    public void trackEvent(android.support.v4.app.Fragment v4Fragment,String category, String name, String detail,int value,ArrayList<Pair<String,String>> pairs)
    {
        try {

            String pageUrl = this.buildFragmentPageUrl(v4Fragment);
            sendEvent(pageUrl,category,name,detail,value,pairs);

        } catch (final Exception ex) {
            this.reportError("evV4Fragment", ex);
        }
    }


    /**
     * Event pairs are joined as key:value with | between them and sent as eparams. For example,
     * [(a,1),(b,2)] gives a:1|b:2.
     */
    private void sendEvent(String pageUrl,String category, String name, String detail,int value,ArrayList<Pair<String,String>> pairs){
        ArrayList<Pair<String,String>> params = this.buildBaseParams("ev");
        params.add(new Pair("gsourl",pageUrl));
        params.add(new Pair("eca", category));
        params.add(new Pair("eac", name));
        params.add(new Pair("ela", detail));
        params.add(new Pair("eva", String.valueOf(value)));

        params = appendCustomProperties(params,pairs,"eparams","|",":");

        String query = QueryBuilder.buildParams(params);
        Long time = Long.valueOf(params.get(5).second);
        this.dispatcher.send(query, time.longValue());
    }

    /**
     * On Android 6.0 and later it asks for fine-location permission when that permission is not
     * granted, but it does not wait for the answer. It then sends the last known location only if
     * the network provider is enabled, and a SecurityException from that read is dropped silently.
     */
    public void trackLocation(Activity activity)
    {
        try
        {
            if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
                if(ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(activity,new String[]{"android.permission.ACCESS_FINE_LOCATION" },243);
                }
            }
            LocationManager locationManager = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);
            String locationProvider;
            if(locationManager.getProviders(true).contains(LocationManager.NETWORK_PROVIDER)) {
                locationProvider = LocationManager.NETWORK_PROVIDER;

                try {
                    Location location = locationManager.getLastKnownLocation(locationProvider);
                    ArrayList<Pair<String,String>> params = this.buildBaseParams("loc");
                    params.add(new Pair("gsmlati", "" + location.getLatitude()));
                    params.add(new Pair("gsmlongi", "" + location.getLongitude()));
                    String local = QueryBuilder.buildParams(params);
                    long l = Long.valueOf(params.get(5).second).longValue();
                    this.dispatcher.send(local, l);

                }catch (SecurityException ex){

                }
            }





        } catch (Exception ex) {
            this.reportError("locAuto", ex);
        }


    }

    /**
     * Sends the coordinates the caller supplies, with no permission or provider check.
     */
    public void trackLocation(double latitude, double longitude)
    {
        try {
            ArrayList<Pair<String,String>> params = this.buildBaseParams("loc");
            params.add(new Pair("gsmlati", String.valueOf(latitude)));
            params.add(new Pair("gsmlongi", String.valueOf(longitude)));
            String value = QueryBuilder.buildParams(params);
            long param_value = Long.valueOf(params.get(5).second).longValue();
            this.dispatcher.send(value, param_value);
        } catch (final Exception ex) {
            this.reportError("loc", ex);
        }
    }



    /**
     * Every exception overload passes feature 1, which is sent as gsih. A null activity gives an
     * empty page URL.
     */
    public void trackException(Exception ex,Activity activity)
    {
        try {
            if(activity == null){
                String url = "";

                this.sendException(url,ex,1);
            }else {
                String url = this.buildActivityPageUrl(activity);
                this.sendException(url,ex,1);
            }


        } catch (final Exception ex2) {
            this.reportError("exActivity", ex2);
        }

    }

    public void trackException(Exception ex, Fragment fragment)
    {

        try {
            String url = this.buildFragmentPageUrl(fragment);
           this.sendException(url,ex,1);
        } catch (final Exception ex2) {
            this.reportError("exFragment", ex2);
        }

    }

    public void trackException(Exception ex, android.support.v4.app.Fragment v4Fragment)
    {
        try {
            String url = this.buildFragmentPageUrl(v4Fragment);
            this.sendException(url,ex,1);
        } catch (final Exception ex2) {
            this.reportError("exV4Fragment", ex2);
        }
    }



    /**
     * Sends the exception's class, message, app package and stack trace, with each frame followed
     * by |. For example, two frames give A.f(A.java:1)|B.g(B.java:2)|.
     */
    final void sendException(String url,Exception e,int feature)
    {
        ArrayList<Pair<String,String>> params = this.buildBaseParams("ex");
        params.add(new Pair("gsurl", url));
        params.add(new Pair("gsname", e.getClass().getName()));
        params.add(new Pair("gsmess", e.getMessage()));
        params.add(new Pair("gspkg",packageName));
        params.add(new Pair("gsih",String.valueOf(feature)));
        StackTraceElement[] elements =  e.getStackTrace();

        StringBuilder stName = new StringBuilder("");
        for(StackTraceElement ste : elements){
            stName.append(ste.toString()).append("|");
        }

        params.add(new Pair("gsst",stName.toString()));
        String query = QueryBuilder.buildParams(params);
        long time = Long.valueOf(params.get(5).second).longValue();
        this.dispatcher.send(query, time);
    }

    /**
     * Reports the tracker's own failures through the diagnostics sender, not the main dispatcher.
     * If building the full record throws, it tries a reduced record with gsname
     * trackDiagnosticsDataError, and if that also throws, the error is lost.
     */
    final void reportError(String type,Exception e)
    {

        try{
            ArrayList<Pair<String,String>> params = this.buildBaseParams("err");

            params.add(new Pair("gserrt",type));
            params.add(new Pair("gsname",e.getClass().getName()));
            params.add(new Pair("gsmess",e.getMessage()));
            StackTraceElement[] elements =  e.getStackTrace();

            StringBuilder stName = new StringBuilder("");
            for(StackTraceElement ste : elements){
                stName.append(ste.toString()).append("|");
            }

            params.add(new Pair("gsst",stName.toString()));

            String params2 = QueryBuilder.buildParams(params);
            diagnosticsSender.send(params2,Long.valueOf(params.get(5).second));

        }catch (final Exception ex)
        {
            try{
                ArrayList<Pair<String,String>> params = this.buildBaseParams("err");

                params.add(new Pair("gserrt",type));
                params.add(new Pair("gsname","trackDiagnosticsDataError"));

                String params2 = QueryBuilder.buildParams(params);

                diagnosticsSender.send(params2,Long.valueOf(params.get(5).second));

            } catch (final Exception ex2)
            {

            }
        }
    }



    /**
     * Builds one request from the base pairs, the order fields and all products joined by || and
     * URI-encoded. If that request is longer than 1980 minus the longest configured URL length,
     * for example 1920 for a 60-character URL, it sends one request per product instead, each
     * repeating the order fields. All requests reuse the gsltime of the single base pair list.
     */
    public void trackECommerce(AlnoniaOrder order)
    {
        try {
            boolean hasProduct = false;

            ArrayList<Pair<String,String>> params = this.buildBaseParams("ecom");

            String query = QueryBuilder.buildParams(params);

            int maxSize = 0;
            String[] urls = this.dispatcher.urls;
            int urlCount = urls.length;
            for(int index = 0; index < urlCount; ++index) {
                String as = urls[index];
                maxSize = as.length() > maxSize ? as.length() : maxSize;
            }

            StringBuilder orderBuilder = new StringBuilder();
            orderBuilder.append(query);
            QueryBuilder.appendOrder(orderBuilder,order);

            StringBuilder productsBuilder = new StringBuilder();
            for(AlnoniaProduct product:order.products
            ) {
                if(hasProduct) {
                    productsBuilder.append("||");
                } else {
                    hasProduct = true;
                }

                QueryBuilder.appendProduct(productsBuilder,product,order);
            }
            orderBuilder.append(Uri.encode(productsBuilder.toString()));
            ArrayList queries;
            // Too long for a single request: send the order once per product instead
            if(orderBuilder.toString().length() > 1980 - maxSize) {
                queries = new ArrayList();
                Iterator iterator = order.products.iterator();

                while(iterator.hasNext()) {
                    AlnoniaProduct product = (AlnoniaProduct)iterator.next();
                    StringBuilder sb = new StringBuilder();
                    sb.append(query);
                    QueryBuilder.appendOrder(sb,order);
                    StringBuilder productBuilder = new StringBuilder();
                    QueryBuilder.appendProduct(productBuilder,product,order);
                    sb.append(Uri.encode(productBuilder.toString()));
                    queries.add(sb.toString());
                }
            } else {
                queries = new ArrayList();
                queries.add(orderBuilder.toString());
            }

            for(int i = 0; i < queries.size(); ++i) {
                this.dispatcher.send((String)queries.get(i), Long.valueOf(params.get(5).second).longValue());
            }
        } catch (Exception ex) {
            this.reportError("ecom", ex);
        }
    }

    /**
     * Skips a null or empty id; otherwise it sends the id together with its type number.
     */
    public void trackJunctionPoint(String jpd, int jptype)
    {
        try {
            if(jpd != null && !jpd.equals("")) {
                ArrayList<Pair<String,String>> params = this.buildBaseParams("jp");

                params.add(new Pair("gsjpid",jpd));
                params.add(new Pair("gsjptype",String.valueOf(jptype)));

                String params2 = QueryBuilder.buildParams(params);
                long value = Long.valueOf(params.get(5).second).longValue();
                this.dispatcher.send(params2, value);
            }
        } catch (final Exception exception) {
            this.reportError("jp", exception);
        }
    }

    /**
     * Returns the same encoded user id that buildBaseParams sends as gsuid.
     */
    public String getGsuid() {
        return DeviceInfo2.encodeId(DeviceInfo2.getUserId(this.context));
    }

    /**
     * Adds _gscu_ with the encoded user id, joined with & if the URL already contains ? and with ?
     * otherwise, and placed before any # fragment. For example, page?x=1#top becomes
     * page?x=1&_gscu_=ID#top, and page#top becomes page?_gscu_=ID#top.
     */
    public String appendGsuid(String url) {
        boolean hasQuery = url.contains("?");
        int anchorIndex = url.indexOf("#");
        String gsuid=DeviceInfo2.encodeId(DeviceInfo2.getUserId(this.context));

        return hasQuery?(anchorIndex == -1?url + "&_gscu_=" + gsuid:url.substring(0, anchorIndex) + "&_gscu_=" + gsuid + url.substring(anchorIndex, url.length())):(anchorIndex == -1?url + "?_gscu_=" + gsuid:url.substring(0, anchorIndex) + "?_gscu_=" + gsuid + url.substring(anchorIndex, url.length()));
    }

    /**
     * A null fragment gives an empty URL.
     */
    private String buildFragmentPageUrl(Fragment fragment) {
        return fragment == null?"":this.buildFragmentUrl(fragment.getClass().getSimpleName(), fragment.getActivity());
    }


    private String buildFragmentPageUrl(android.support.v4.app.Fragment v4fragment) {
        return v4fragment == null?"":this.buildFragmentUrl(v4fragment.getClass().getSimpleName(), v4fragment.getActivity());
    }


    /**
     * Joins the page URL and the fragment class name with /. Without an activity it falls back to
     * currentPageUrl, and while that is still null, only the fragment name is returned.
     */
    private String buildFragmentUrl(String fragmentName, Activity activity) {
        String pageUrl;
        if(activity == null) {
            pageUrl = currentPageUrl;
        } else {
            pageUrl = this.buildActivityPageUrl(activity);
        }

        return pageUrl != null?(pageUrl + "/" + fragmentName):fragmentName;
    }

    /**
     * Stores the list itself, so sendPageView's clear empties this caller's list after the next
     * page view.
     */
    public void setCustomProperty(ArrayList<Pair<String,String>> customProperties){
        this.customProperties = customProperties;
    }

    /**
     * Adds one pair named title whose value is each key, s2 and value, with s1 between entries. It
     * adds nothing when the list is null or empty, and it returns the same params list it
     * received.
     */
    private static ArrayList<Pair<String,String>> appendCustomProperties(ArrayList<Pair<String,String>> params,ArrayList<Pair<String,String>> customProperties,String title,String s1,String s2){
        boolean hasPrevious = false;

        if (customProperties != null && customProperties.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Pair entry : customProperties) {
                if (hasPrevious) {
                    builder.append(s1);
                } else {
                    hasPrevious = true;
                }

                builder.append((String) entry.first);
                builder.append(s2);
                builder.append((String) entry.second);
            }

            params.add(new Pair(title, builder.toString()));

        }
        return params;
    }


}
