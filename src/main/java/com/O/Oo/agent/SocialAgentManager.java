/*
 * Loads social-platform agents at startup and routes app requests to them by integer type. init
 * reads agent class names from asset XML files, creates each class that implements SocialAgent by
 * reflection, and keeps an agent once it reports back through its init callback; it then reads a
 * second asset to choose the default type. Most requests look up the agent with getAgent and post
 * the work through MainThread.post2, and activity lifecycle events are forwarded to every loaded
 * agent. Listener lists hand the value given to setWxAppid to waiting callbacks, and hand
 * mini-program and app launch results to registered listeners.
 */
package com.O.Oo.agent;

import sdk.core.callback.AdCacheManager;
import sdk.core.callback.AdOpenResult;
import sdk.core.callback.BannerAgent;
import sdk.core.callback.LoginListener;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.assets.loader.AssetLoader;
import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.bootstrap.AppSdkManager;
import app.settings.AppSettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.socialsdk.api.agent.SocialAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * One shared object is returned by getInstance, and its fields are shared by every caller that
 * goes through it.
 */
public class SocialAgentManager {
    /**
     * Static, so it is shared by all instances. loadAgentClassNames clears it before filling it,
     * so each call replaces the earlier names.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {

    };

    /**
     * Agents are stored in the order their init callbacks ran. getAgent returns the first one
     * whose type matches.
     */
    private List<SocialAgent> agents = new ArrayList<>();
    /**
     * Set at the start of init under the instance lock, so a second init returns at once even if
     * the first one loaded no agents.
     */
    private boolean inited = false;
    /**
     * Callbacks waiting for an appid. registerWxConfigCallback creates the list lazily, so it
     * stays null until that method is first called.
     */
    private CopyOnWriteArrayList<AdCacheManager> wxConfigCallbacks;

    /**
     * volatile, so registerWxConfigCallback, which reads this field without a lock, sees a value
     * written by setWxAppid on another thread.
     */
    private volatile String wxAppid;
    /**
     * Created lazily by registerMiniProgramCallbacks. The shown methods only add to it.
     */
    private List<LoginListener> miniProgramCallbacks;

    /**
     * 默认Agent类型
     */
    private int defaultAgentType = 0;

    private static SocialAgentManager instance = null;

    /**
     * Created lazily on the first call, and the same object is returned afterwards.
     */
    public static SocialAgentManager getInstance() {
        if (instance == null) {
            instance = new SocialAgentManager();
        }
        return instance;
    }

    /**
     * Calls each waiting callback with the current appid and then removes it. The
     * CopyOnWriteArrayList iterator walks a snapshot, so removing entries inside the loop does not
     * disturb it. Callbacks added during the loop wait for the next flush.
     */
    private void flushWxConfigCallbacks() {
        synchronized (SocialAgentManager.class) {
            // Only logs and returns when nothing is waiting, which includes the case where
            // registerWxConfigCallback has never been called.
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                Logger.logTagged(StringDecoder.decode(new byte[]{}, 176),
                        StringDecoder.decode(new byte[]{}, 176));
                return;
            }
            for (AdCacheManager callback : wxConfigCallbacks) {
                callback.onResult(wxAppid);
                wxConfigCallbacks.remove(callback);
            }
        }
    }

    /**
     * If an appid is already set, the callback runs at once on the caller's thread and is not
     * stored. Otherwise it waits for setWxAppid. Example: setWxAppid("abc") followed by a register
     * call invokes the callback immediately with "abc"; a register call followed by
     * setWxAppid("abc") invokes it from the flush.
     */
    public void registerWxConfigCallback(AdCacheManager callback) {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        // The list is created before this check, so a null callback still leaves an empty list in
        // place.
        if (callback == null) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so an empty appid leaves the callback
        // queued.
        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onResult(wxAppid);
            return;
        }
        wxConfigCallbacks.add(callback);
    }

    /**
     * Collects at most one class name per asset XML document. An AppSettings value gives the asset
     * name, AssetLoader returns the file contents, and the text of the first element with a given
     * tag in each document is added.
     */
    private void loadAgentClassNames(Context context) {
        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 5), EncryptedStringDecoder.decryptString(new byte[]{}, 95));
        if (context == null) {
            return;
        }
        // Cleared only after the null check, so a null context keeps any names gathered earlier.
        agentClassNames.clear();
        try {
            String assetFile = AppSettings.getDefault().getValue(StringDecoder.decode(new byte[]{}, 229));
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 236), EncryptedStringDecoder.decryptString(new byte[]{}, 60) + assetFile);
            List<String> agentFiles = AssetLoader.loadAssetFiles(context, assetFile);
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 221), EncryptedStringDecoder.decryptString(new byte[]{}, 142) + agentFiles);
            // With no files the list stays empty, and init then loads no agents.
            if (agentFiles == null || agentFiles.size() == 0) {
                Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 139), EncryptedStringDecoder.decryptString(new byte[]{}, 235));
                return;
            }
            for (String assetContent : agentFiles) {
                DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // getBytes uses the platform default charset to turn the asset text back into
                // bytes for the parser.
                InputStream is = new ByteArrayInputStream(assetContent.getBytes());
                Document doc = dBuilder.parse(is);
                Element element = doc.getDocumentElement();
                if (element != null) {
                    Logger.logMessage(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 18));
                    NodeList items = element.getElementsByTagName(EncryptedStringDecoder.decryptString(new byte[]{}, 201));
                    // item(0) returns null when no element has the tag, so that document adds
                    // nothing. Only the first matching element counts.
                    Element item = (Element) items.item(0);
                    if (item != null) {
                        agentClassNames.add(item.getTextContent());
                        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 109) + item.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // An I/O, configuration or parse error ends the loop here. Names already added are
            // kept, and any files after the failing one are skipped.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Any other Throwable is logged and rethrown, so it reaches init's caller.
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 33));
            throw e;
        }
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 165), EncryptedStringDecoder.decryptString(new byte[]{}, 156));
    }

    /**
     * Loads the named class with this class's loader and, if it implements SocialAgent, creates it
     * through its no-argument constructor and starts its init with the app Context.
     */
    private void loadAgent(String agentClassName) {
        Class agentClass;
        Class ComClass;
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 13),
                EncryptedStringDecoder.decryptString(new byte[]{}, 61) + agentClassName);
        if (agentClassName == null) {
            return;
        }
        ComClass = SocialAgent.class;
        ClassLoader loader = getClass().getClassLoader();
        try {
            agentClass = loader.loadClass(agentClassName);
            // Classes that do not implement SocialAgent are skipped without a log entry.
            if (ComClass.isAssignableFrom(agentClass)) {
                final SocialAgent agent = (SocialAgent) agentClass.newInstance();
                Logger.logMessage(StringDecoder.decode(new byte[]{}, 54),
                        EncryptedStringDecoder.decryptString(new byte[]{}, 174));
                // The agent joins the list only when it runs this Runnable. Until then getAgent
                // cannot find it, and an agent that never runs it is never used.
                agent.init(AppSdkManager.getSharedInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        Logger.logMessage(EncryptedStringDecoder.decryptString(new byte[]{}, 17),
                                EncryptedStringDecoder.decryptString(new byte[]{}, 144) + agentClassName);
                        agents.add(agent);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs at most once per instance, holding the instance lock. It loads the agents first and
     * then picks the default type.
     */
    public void init() {
        synchronized (SocialAgentManager.this) {
            if (inited) {
                return;
            }
            inited = true;

            Context context = AppSdkManager.getSharedInstance().getContext();
            loadAgentClassNames(context);

            // Names are handled in file order. A class listed twice gets two instances, and
            // getAgent returns the one added first.
            for (String agentClassName : agentClassNames) {
                loadAgent(agentClassName);
            }

            // 未配置时默认类型为 1
            defaultAgentType = 1;
            // If the asset is missing or fails to parse, the exception is dropped and the default
            // stays at 1.
            try {
                InputStream is = AppSdkManager.getSharedInstance().getContext().getAssets().open(EncryptedStringDecoder.decryptString(new byte[]{}, 76));
                DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = dBuilder.parse(is);
                Element element = doc.getDocumentElement();
                if (element != null) {
                    NodeList nodeList = element.getElementsByTagName(EncryptedStringDecoder.decryptString(new byte[]{}, 124));
                    Element item = (Element) nodeList.item(0);

                    // Only the first matching element is read, and it is compared
                    // case-insensitively against four values. Text that matches none of them
                    // leaves the default at 1.
                    if (item != null) {
                        String supportTag = item.getTextContent();
                        if (supportTag.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{}, 240))) {
                            defaultAgentType = 1;
                        } else if (supportTag.equalsIgnoreCase(EncryptedStringDecoder.decryptString(new byte[]{}, 88))) {
                            defaultAgentType = 2;
                        } else if (supportTag.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 131))) {
                            defaultAgentType = 3;
                        } else if (supportTag.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 215))) {
                            defaultAgentType = 4;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public SocialAgent getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    /**
     * Linear scan in which the first matching type wins. Returns null when no agent matches,
     * including before any agent has reported back from its init.
     */
    public SocialAgent getAgent(int type) {
        for (SocialAgent agent : agents) {
            if (agent.getType() == type) {
                return agent;
            }
        }
        return null;
    }

    /**
     * Looks the agent up through getInstance, and answers false when no agent of that type is
     * loaded.
     */
    public boolean isSupportSocialAgent(int type) {
        SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
        if (agent != null) {
            return agent.isSupport();
        }
        return false;
    }

    public boolean isInited(int type) {
        SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public boolean isLogined(int type) {
        SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    /**
     * Copies the agent's user info into a new HashMap through toMap. Returns null when there is no
     * agent or the agent has no info.
     */
    public HashMap<String, String> getUserInfo(int type) {

        SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
        if (agent != null) {
            BannerAgent result = agent.getUserInfo();
            if (result != null) {
                return result.toMap(new HashMap<String, String>());
            }
        }
        return null;
    }

    /**
     * The agent is looked up when the posted Runnable runs, not when this method is called. If no
     * agent matches, result receives null, so result must not be null and must handle a null
     * argument.
     */
    public void updateUserInfo(final int type, final AdOpenResult result) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.updateUserInfo(result);
                } else {
                    result.onResult(null);
                }
            }
        });
    }

    /**
     * A showUI of 0 uses the one-argument overload, and any other value is passed on to the agent.
     * The map built in each callback is discarded, so the caller learns nothing of the outcome.
     */
    public void updateUserInfo(final int type, final int showUI) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    if (showUI == 0) {
                        agent.updateUserInfo(new AdOpenResult() {
                            @Override
                            public void onResult(BannerAgent banner) {
                                banner.toMap(new HashMap<String, String>());
                            }
                        });
                    } else {
                        agent.updateUserInfo(new AdOpenResult() {
                            @Override
                            public void onResult(BannerAgent banner) {
                                banner.toMap(new HashMap<String, String>());
                            }
                        }, showUI);
                    }
                }
            }
        });
    }

    /**
     * Works like getUserInfo, but for the agent's last login result.
     */
    public HashMap<String, String> getLoginResult(int type) {

        SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
        if (agent != null) {
            BannerAgent result = agent.getLoginResult();
            if (result != null) {
                return result.toMap(new HashMap<String, String>());
            }
        }
        return null;
    }


    /**
     * When no agent matches the type, the call is ignored.
     */
    public void setUserInfo(int type, HashMap<String, String> userInfo) {
        SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
        if (agent != null) {
            agent.setUserInfo(userInfo);
        }
    }

    /**
     * The login result is turned into a map and then discarded, and nothing happens when no agent
     * matches.
     */
    public void login(final int type) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(new AdOpenResult() {
                        @Override
                        public void onResult(BannerAgent json) {
                            json.toMap(new HashMap<String, String>());
                        }
                    });
                }
            }
        });
    }

    /**
     * Unlike the one-argument login, a missing agent still answers: result receives null.
     */
    public void login(final int type, final AdOpenResult result) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(result);
                } else {
                    result.onResult(null);
                }
            }
        });
    }

    public void logout(final int type) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * Passes appType on to the agent's two-argument login. The result is discarded as in
     * login(type).
     */
    public void login(final int type, final int appType) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(appType, new AdOpenResult() {
                        @Override
                        public void onResult(BannerAgent json) {
                            json.toMap(new HashMap<String, String>());
                        }
                    });
                }
            }
        });
    }

    /**
     * Each lifecycle method forwards the event to every loaded agent in list order. Before init
     * has loaded any agents the list is empty and nothing happens.
     */
    public void activityonStart(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onStart(activity);
        }
    }

    /**
     * init runs first, so the first onCreate loads the agents. Only agents that have already run
     * their init callback are in the list and receive this event.
     */
    public void activityOnCreate(Activity activity) {
        init();

        for (SocialAgent agent : agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (SocialAgent agent : agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onStop(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (SocialAgent agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SocialAgent agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (SocialAgent agent : agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    /**
     * The agent type comes from an option value parsed with Integer.parseInt. A non-numeric value
     * throws NumberFormatException inside the posted Runnable. The presence check and the parse
     * each decode their own key string.
     */
    public void shareWithDialog(final HashMap<String, String> options) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                if (options != null && options.get(StringDecoder.decode(new byte[]{}, 80)) != null) {
                    SocialAgent agent = SocialAgentManager.getInstance().getAgent(Integer.parseInt(options.get(EncryptedStringDecoder.decryptString(new byte[]{}, 26))));
                    if (agent != null) {
                        agent.shareWithDialog(options, new AdOpenResult() {
                            @Override
                            public void onResult(BannerAgent json) {
                                if (json != null) {
                                    // The built string and the asString result are not kept, so
                                    // the share outcome is not reported.
                                    new StringBuilder().append(StringDecoder.decode(new byte[]{}, 94));
                                    json.asString();
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * If options lack the key or no agent matches, result is never called, unlike login with a
     * callback.
     */
    public void shareWithDialog(final HashMap<String, String> options, final AdOpenResult result) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                if (options != null && options.get(StringDecoder.decode(new byte[]{}, 231)) != null) {
                    SocialAgent agent = SocialAgentManager.getInstance().getAgent(Integer.parseInt(options.get(StringDecoder.decode(new byte[]{}, 207))));
                    if (agent != null) {
                        agent.shareWithDialog(options, result);
                    }
                }
            }
        });
    }

    /**
     * Same flow as the one-argument shareWithDialog, but it calls the agent's share.
     */
    public void share(final HashMap<String, String> options) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                if (options != null && options.get(StringDecoder.decode(new byte[]{}, 17)) != null) {
                    SocialAgent agent = SocialAgentManager.getInstance().getAgent(Integer.parseInt(options.get(EncryptedStringDecoder.decryptString(new byte[]{}, 216))));
                    if (agent != null) {
                        agent.share(options, new AdOpenResult() {
                            @Override
                            public void onResult(BannerAgent json) {
                                if (json != null) {
                                    new StringBuilder().append(StringDecoder.decode(new byte[]{}, 47));
                                    json.asString();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Same flow as shareWithDialog with a callback. result goes straight to the agent and is not
     * called when no agent matches.
     */
    public void share(final HashMap<String, String> options, final AdOpenResult result) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                if (options != null && options.get(EncryptedStringDecoder.decryptString(new byte[]{}, 18)) != null) {
                    SocialAgent agent = SocialAgentManager.getInstance().getAgent(Integer.parseInt(options.get(EncryptedStringDecoder.decryptString(new byte[]{}, 249))));
                    if (agent != null) {
                        agent.share(options, result);
                    }
                }
            }
        });
    }

    /**
     * Null callbacks are ignored. The same listener registered twice is called twice by each
     * dispatch.
     */
    public void registerMiniProgramCallbacks(LoginListener callback) {
        if (miniProgramCallbacks == null) {
            miniProgramCallbacks = new ArrayList<>();
        }
        if (callback != null) {
            miniProgramCallbacks.add(callback);
        }
    }

    /**
     * Only platformType 3 is handled. getPackageInfo throws when the named package is not
     * installed, which jumps to the catch block and opens a URI built from androidMarketUrl
     * instead. A failure in the first startActivity also lands there, and an exception inside the
     * catch block propagates to the caller.
     */
    public void launchPage(int platformType, String url, String androidMarketUrl) {
        if (platformType == 3) {
            Uri uriBuilder = null;
            try {
                AppSdkManager.getSharedInstance().getContext().getPackageManager().getPackageInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 11), 0);
                uriBuilder = Uri.parse(StringDecoder.decode(new byte[]{}, 43) + url);
                AppSdkManager.getSharedInstance().getContext().
                        startActivity(new Intent(StringDecoder.decode(new byte[]{}, 222),
                                uriBuilder));
            } catch (Exception e) {
                uriBuilder = Uri.parse(EncryptedStringDecoder.decryptString(new byte[]{}, 216) + androidMarketUrl);
                AppSdkManager.getSharedInstance().getContext().
                        startActivity(new Intent(EncryptedStringDecoder.decryptString(new byte[]{}, 244),
                                uriBuilder));
            }
        }
    }

    /**
     * Calls every registered listener in registration order, skipping null entries. Nothing
     * happens when no listener is registered.
     */
    public void dispatchLaunchMiniProgramResult(int errCode, String errMsg, String url) {
        if (miniProgramCallbacks == null || miniProgramCallbacks.isEmpty()) {
            return;
        }
        for (LoginListener leaveCallback : miniProgramCallbacks) {
            if (leaveCallback == null) {
                continue;
            }
            leaveCallback.onLaunchMiniProgramResult(errCode, errMsg, url);
        }

    }


    /**
     * Runs on the caller's thread without posting. If the path contains one decoded string,
     * String.replace removes every occurrence of another decoded string. A null or empty path is
     * passed on unchanged.
     */
    public void launchMiniProgram(int type, String userName, String srcUrl) {

        SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
        if (agent != null) {
            String path = srcUrl;
            if (!TextUtils.isEmpty(path)) {
                if (path.contains(EncryptedStringDecoder.decryptString(new byte[]{}, 9))) {
                    path = path.replace(EncryptedStringDecoder.decryptString(new byte[]{}, 207),
                            "");
                }
            }


            agent.launchMiniProgram(userName, path);

        }
    }

    /**
     * Stores the id first, so the flush hands it to every queued callback, even when it is null or
     * empty.
     */
    public void setWxAppid(String id) {
        wxAppid = id;
        flushWxConfigCallbacks();
    }

    /**
     * Returns false when options are null, the key is missing or no agent matches. A non-numeric
     * type value makes parseInt throw on the caller's thread.
     */
    public Boolean inviteEnable(HashMap<String, String> options) {
        if (options != null && options.get(StringDecoder.decode(new byte[]{}, 158)) != null) {
            SocialAgent agent = SocialAgentManager.getInstance().getAgent(Integer.parseInt(options.get(EncryptedStringDecoder.decryptString(new byte[]{}, 19))));
            if (agent != null) {
                return agent.inviteEnable();
            }
        }
        return false;
    }

    /**
     * The agent's invite result is received and ignored.
     */
    public void invite(HashMap<String, String> options) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                if (options != null && options.get(EncryptedStringDecoder.decryptString(new byte[]{}, 97)) != null) {
                    SocialAgent agent = SocialAgentManager.getInstance().getAgent(Integer.parseInt(options.get(StringDecoder.decode(new byte[]{}, 43))));
                    if (agent != null) {
                        agent.invite(options, new AdOpenResult() {
                            @Override
                            public void onResult(BannerAgent json) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Looks the agent up when the posted Runnable runs, and does nothing when no agent matches.
     */
    public void openApplication(final int type) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.openApplication();
                }

            }
        });
    }

    /**
     * Works like dispatchLaunchMiniProgramResult and uses the same listener list, but delivers app
     * launch results.
     */
    public void dispatchLaunchAppResult(String appId, int errCode, String errMsg, String url) {
        if (miniProgramCallbacks == null || miniProgramCallbacks.isEmpty()) {
            return;
        }
        for (LoginListener leaveCallback : miniProgramCallbacks) {
            if (leaveCallback == null) {
                continue;
            }
            leaveCallback.onLaunchAppResult(appId, errCode, errMsg, url);
        }
    }

    /**
     * Runs on the caller's thread. The result map is built and discarded.
     */
    public void askPeopleForSomething(int actionId, String[] items, String appName, String appId, int type) {

        SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);

        if (agent != null) {
            agent.askPeopleForSomething(actionId, items, appName, appId, new AdOpenResult() {
                @Override
                public void onResult(BannerAgent json) {
                    json.toMap(new HashMap<String, String>());
                }
            });
        }
    }


    /**
     * Always uses agent type 1. When no such agent is loaded, result receives null.
     */
    public void openWxCustomer(final String cpId, final String providerCpId, final AdOpenResult result) {
        MainThread.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(cpId, providerCpId, result);
                } else {
                    result.onResult(null);
                }
            }
        });
    }
}
