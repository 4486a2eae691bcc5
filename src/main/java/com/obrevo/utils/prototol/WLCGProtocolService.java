/*
 * Static registry that stores service objects by interface class name. It also keeps per-protocol
 * lists that group the same objects by the callback interfaces they implement. registerService
 * stores an object under its class name and appends it to every matching protocol list, and
 * unRegisterService reverses both steps. The list getters return the registry's own lists rather
 * than copies, so callers iterate, and can change, the live contents.
 */
package com.obrevo.utils.prototol;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @className WLCGProtocolService
 * @desc SDK 层面对外业务服务管理类
 */
@Keep
public class WLCGProtocolService {

    /**
     * Created eagerly when the class loads; every static method works on this one object's fields.
     */
    private static WLCGProtocolService mInstance = new WLCGProtocolService();
    /**
     * 按接口类名保存的服务实例
     */
    private HashMap<String, Object> mServices = new HashMap<>();

    /**
     * app主生命周期协议类
     */
    private List<GameActivityLifeCycleProtocol> mGameActivityLifeCycleProtocols = new ArrayList<>();

    private List<IGameLife> mIGameLifeProtocols = new ArrayList<>();

    private List<GameStateProtocol> mGameStateProtocols = new ArrayList<>();
    /**
     * 数据透传协议
     */
    private List<GameDataChannelProtocol> mGameDataChannelProtocols = new ArrayList<>();
    /**
     * 切换租户协议
     */
    private List<ChangeInitTenantProtocol> mChangeInitTenantProtocols = new ArrayList<>();

    private WLCGProtocolService() {
    }


    /**
     * Returns the live list, so any change a caller makes also changes the registry.
     */
    public static List<ChangeInitTenantProtocol> getChangeInitTenantProtocols() {
        return mInstance.mChangeInitTenantProtocols;
    }

    public static List<GameStateProtocol> getGameStateProtocols() {
        return mInstance.mGameStateProtocols;
    }

    public static List<IGameLife> getIGameLifeProtocols() {
        return mInstance.mIGameLifeProtocols;
    }

    public static List<GameActivityLifeCycleProtocol> getLifecycleProtocols() {
        return mInstance.mGameActivityLifeCycleProtocols;
    }

    public static List<GameDataChannelProtocol> getProxyGamePlatformDataServices(){
        return mInstance.mGameDataChannelProtocols;
    }

    /**
     * 获取组件服务类实例
     *
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T getService(Class<T> clazz) {
        // Lookup uses the fully qualified name, so a service must be fetched by the same class it
        // was registered under; a missing key returns null. Because of type erasure the cast is
        // unchecked, so a wrongly typed entry fails with a ClassCastException at the caller rather
        // than in this catch.
        String key = clazz.getName();
        try {
            return (T) mInstance.mServices.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 注册服务
     *
     * @param clazz        服务接口类
     * @param serviceImple 接口实现对象
     * @return 始终为{@code true}
     */
    public static boolean registerService(Class clazz, Object serviceImple) {
        // The first registration for a name is kept: a later object registered under the same
        // class is not stored in the map but still joins the protocol lists, and unRegisterService
        // then removes only the first object.
        if (!mInstance.mServices.containsKey(clazz.getName())) {
            mInstance.mServices.put(clazz.getName(), serviceImple);
        }
        // The instanceof checks are independent, so an object that implements several interfaces
        // lands in each matching list, and one that implements none is stored only in the map.
        if (serviceImple instanceof GameDataChannelProtocol) {
            mInstance.mGameDataChannelProtocols.add((GameDataChannelProtocol) serviceImple);
        }
        if (serviceImple instanceof GameActivityLifeCycleProtocol) {
            mInstance.mGameActivityLifeCycleProtocols.add((GameActivityLifeCycleProtocol) serviceImple);
        }
        if (serviceImple instanceof IGameLife) {
            mInstance.mIGameLifeProtocols.add((IGameLife) serviceImple);
        }
        if (serviceImple instanceof GameStateProtocol) {
            mInstance.mGameStateProtocols.add((GameStateProtocol) serviceImple);
        }
        if(serviceImple instanceof ChangeInitTenantProtocol){
            mInstance.mChangeInitTenantProtocols.add((ChangeInitTenantProtocol) serviceImple);
        }
        return true;
    }

    /**
     * 取消注册组件
     *
     * @param clazz
     */
    public static void unRegisterService(Class clazz) {
        // Removes the map entry and takes that object out of every protocol list it joined.
        String key = clazz.getName();
        if (mInstance.mServices.size() <= 0) {
            return;
        }
        if (mInstance.mServices.containsKey(key)) {
            Object service = mInstance.mServices.remove(key);
            if (service != null) {
                // removeAll with a singleton removes every occurrence matched by equals, unlike
                // List.remove, which drops only the first, so an object that appears more than
                // once is fully cleared.
                Collection<Object> target = Collections.singleton(service);
                mInstance.mGameDataChannelProtocols.removeAll(target);
                mInstance.mGameActivityLifeCycleProtocols.removeAll(target);
                mInstance.mIGameLifeProtocols.removeAll(target);
                mInstance.mGameStateProtocols.removeAll(target);
                mInstance.mChangeInitTenantProtocols.removeAll(target);
            }
        }

    }
}
