/*
 * Supplies service implementations by interface: a single ServiceImp hands out objects from a
 * static map keyed by each interface's class name, creating them on first request. getServiceImpl
 * checks the map, asks createService to fill a missing entry, and returns the cached object, or,
 * with isNew set, a fresh object of the cached object's class made through its no-argument
 * constructor. Every access to the map goes through synchronized methods of the one instance, so
 * lookups and lazy creation do not interleave.
 */
package com.evterio.lingchuan.service;

import android.content.Context;
import android.util.Log;

import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.chat.IChat;
import com.evterio.base.service.dynamic.IDynamic;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.shortvideopublish.IShortVideoPublish;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.lingchuan.service.chat.ChatImpl;
import com.evterio.lingchuan.service.log.LogImpl;
import com.evterio.lingchuan.service.log.channel.ChannelReport;
import com.evterio.lingchuan.service.market.MarketImpl;
import com.evterio.lingchuan.service.publish.PublishImpl;
import com.evterio.lingchuan.service.pv.InteractImpl;
import com.evterio.lingchuan.service.report.ReportImpl;
import com.evterio.lingchuan.service.sensors.SensorsImpl;
import com.evterio.lingchuan.service.shortvideopublish.ShortVideoPublishImpl;
import com.evterio.lingchuan.service.upload.UploadImpl;
import com.evterio.lingchuan.service.userdata.UserDataImpl;
import com.evterio.push.JPushManager;
import com.evterio.share.manager.ShareManager;
import com.evterio.usercenter.commentservice.CommentImpl;
import com.evterio.usercenter.dynamicservice.DynamicImpl;

import java.util.HashMap;

public class ServiceImp extends IService {

    private static final String TAG = ServiceImp.class.getSimpleName();

    /**
     * Static, so the cache is shared by any ServiceImp; entries are never removed, so each service
     * object stored here lasts as long as this class stays loaded.
     */
    private static HashMap<String, Object> services = new HashMap<>();

    public Context context;

    private ServiceImp() {
        super();
    }

    /**
     * Lazily creates the shared instance; synchronized so two first calls at once cannot both see
     * null and build two objects.
     */
    public static synchronized IService getInstance() {
        if (instance == null) {
            instance = new ServiceImp();
        }

        return instance;
    }

    @Override
    protected synchronized <T> T getServiceImpl(Class<T> t) {
        // Example: IUpload.class gives its fully qualified name as the key; the first call stores
        // UploadImpl.getInstance() and every later call returns that same stored object.
        String key = t.getName();
        if (!services.containsKey(key)) {
            // If the key matches no branch in createService nothing is stored, so the lookup below
            // returns null and the next call tries creating it again.
            createService(key);
        }
        return (T) services.get(key);
    }

    @Override
    protected synchronized <T> T getServiceImpl(Class<T> t, boolean isNew) {
        String key = t.getName();
        if (!services.containsKey(key)) {
            createService(key);
        }
        if (!isNew) {
            return (T) services.get(key);
        } else {
            // If that constructor is not accessible or instantiation fails, the exception is
            // logged and null is returned.
            try {
                // Creates a new object of the cached object's runtime class, not of the interface;
                // the cached entry stays in the map unchanged.
                return (T) services.get(key).getClass().newInstance();
            } catch (InstantiationException e) {
                Log.e(TAG, "Cannot create new instance for " + key, e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Cannot create new instance for " + key, e);
            }
        }

        return null;
    }

    private void createService(String key) {
        // IShare and IThirdLogin are each given their own ShareManager object, so the two keys map
        // to different instances of the same class.
        if (IShare.class.getName().equals(key) || IThirdLogin.class.getName().equals(key)) {
            services.put(key, new ShareManager());
        } else if (IUserData.class.getName().equals(key)) {
            // Some entries reuse a class's getInstance() while others are built with new; either
            // way the object is created once per key and then cached.
            services.put(key, UserDataImpl.getInstance());
        } else if (IUpload.class.getName().equals(key)) {
            services.put(key, UploadImpl.getInstance());
        } else if (IPublish.class.getName().equals(key)) {
            services.put(key, PublishImpl.getInstance());
        } else if (IChat.class.getName().equals(key)) {
            services.put(key, ChatImpl.getInstance());
        } else if (IPush.class.getName().equals(key)) {
            services.put(key, new JPushManager());
        } else if(IInteract.class.getName().equals(key)) {
            services.put(key, new InteractImpl());
        } else if(IDynamic.class.getName().equals(key)) {
            services.put(key, new DynamicImpl());
        } else if(IComment.class.getName().equals(key)) {
            services.put(key, new CommentImpl());
        } else if(ISensors.class.getName().equals(key)) {
            services.put(key, new SensorsImpl());
        } else if(IShortVideoPublish.class.getName().equals(key)) {
            services.put(key, new ShortVideoPublishImpl());
        } else if(ILog.class.getName().equals(key)) {
            services.put(key, new LogImpl());
        } else if(IMarket.class.getName().equals(key)) {
            services.put(key, new MarketImpl());
        } else if(IChannelReport.class.getName().equals(key)){
            services.put(key, new ChannelReport());
        } else if(IReport.class.getName().equals(key)) {
            services.put(key, new ReportImpl());
        }
    }

}
