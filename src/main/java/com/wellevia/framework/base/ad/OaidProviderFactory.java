/*
 * Chooses the OAID provider for an access type. APP uses the ROM checks, and OVERSEA gets
 * OverseaOaidProvider. MAIN_LAND uses the cached source choice or, when none is cached, a flag
 * from a JSON asset combined with OaidMiitHelper.isMdidSdkPresent. Any other access type,
 * including null, ends in IllegalStateException.
 */
package com.wellevia.framework.base.ad;

import android.content.Context;

import com.wellevia.framework.base.ad.oaidmanufecture.RomChecker;
import com.wellevia.framework.base.ad.oaidmanufecture.impl.ManufacturerOaidProvider1;
import com.wellevia.framework.base.ad.oaidmanufecture.impl.ManufacturerOaidProvider10;
import com.wellevia.framework.base.ad.oaidmanufecture.impl.ManufacturerOaidProvider11;
import com.wellevia.framework.base.ad.oaidmanufecture.impl.ManufacturerOaidProvider12;
import com.wellevia.framework.base.ad.oaidmanufecture.impl.ManufacturerOaidProvider13;
import com.wellevia.framework.base.ad.oaidmanufecture.impl.ManufacturerOaidProvider2;
import com.wellevia.framework.base.ad.oaidmanufecture.impl.ManufacturerOaidProvider3;
import com.wellevia.framework.base.ad.oaidmanufecture.impl.ManufacturerOaidProvider4;
import com.wellevia.framework.base.ad.oaidmanufecture.impl.ManufacturerOaidProvider5;
import com.wellevia.framework.base.ad.oaidmanufecture.impl.ManufacturerOaidProvider6;
import com.wellevia.framework.base.ad.oaidmanufecture.impl.ManufacturerOaidProvider7;
import com.wellevia.framework.base.ad.oaidmanufecture.impl.ManufacturerOaidProvider8;
import com.wellevia.framework.base.ad.oaidmanufecture.impl.ManufacturerOaidProvider9;
import com.wellevia.framework.base.ad.oaidmiit.OaidMiitHelper;
import com.wellevia.framework.base.ad.adid.OverseaOaidProvider;
import com.wellevia.framework.base.device.OAIDSourceType;
import com.wellevia.framework.base.utils.CacheUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * OAID 获取器工厂
 */
public class OaidProviderFactory {

    /**
     * 根据厂商选择实现类
     */
    private static OaidProvider createManufacturerProvider(Context context) {
        // The checks run in a fixed order and the first match wins, so a device matching several
        // checks gets the earliest provider. Moving a branch changes what such a device receives.
        if (RomChecker.matchesProvider6() || RomChecker.matchesProvider6Second()) {
            return new ManufacturerOaidProvider6();
        } else if (RomChecker.matchesProvider7()) {
            return new ManufacturerOaidProvider7();
        } else if (RomChecker.matchesProvider9()) {
            return new ManufacturerOaidProvider9();
        } else if (RomChecker.matchesProvider13() || RomChecker.matchesProvider13Second() || RomChecker.matchesProvider13Third()) {
            return new ManufacturerOaidProvider13();
        } else if (RomChecker.matchesProvider11()) {
            return new ManufacturerOaidProvider11();
        } else if (RomChecker.matchesProvider12()) {
            return new ManufacturerOaidProvider12();
        } else if (RomChecker.matchesProvider1()) {
            return new ManufacturerOaidProvider1();
        } else if (RomChecker.matchesProvider5() || RomChecker.matchesProvider5Second()) {
            return new ManufacturerOaidProvider5();
        } else if (RomChecker.matchesProvider10() || RomChecker.matchesProvider10Second()) {
            return new ManufacturerOaidProvider10();
        } else if (RomChecker.matchesProvider2(context)) {
            return new ManufacturerOaidProvider2();
        } else if (RomChecker.matchesProvider3()) {
            return new ManufacturerOaidProvider3();
        } else if (RomChecker.matchesProvider4()) {
            return new ManufacturerOaidProvider4();
        }
        // This is the fallback when no check matches, so this method never returns null.
        return new ManufacturerOaidProvider8();
    }


    /**
     * 根据接入方式创建实例
     */
    public static OaidProvider create(Context context, BaseframeworkAccessType accessType) {
        // The constants are the receivers of equals, so a null accessType matches no branch and
        // reaches the throw instead of failing here.
        if (BaseframeworkAccessType.APP.equals(accessType)) {
            return createManufacturerProvider(context);
        } else if (BaseframeworkAccessType.OVERSEA.equals(accessType)) {
            return new OverseaOaidProvider();
        } else if (BaseframeworkAccessType.MAIN_LAND.equals(accessType)) {
            // A cached source takes precedence over the asset file; the asset is read only when
            // the cache returns null.
            OAIDSourceType oaidSourceType = CacheUtils.getOAIDSource();
            if (oaidSourceType == null) {
                try (InputStream inputStream = context.getAssets().open("WelleViaConfig.json")) {
                    // The buffer is sized from available() and filled by a single read before
                    // being decoded as UTF-8.
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    String jsonString = new String(buffer, "UTF-8");
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // getJSONObject and getBoolean throw if the object or key is absent, which
                    // sends control to the catch below.
                    boolean useManufacturers = jsonObject.getJSONObject("wp_baseframework").getBoolean("useManufacturers");
                    // The manufacturer lookup is used when the flag is true or the SDK is absent.
                    // For example, a false flag with the SDK present gives OaidMiitHelper.
                    if (useManufacturers || !OaidMiitHelper.isMdidSdkPresent()) {
                        return createManufacturerProvider(context);
                    } else {
                        return new OaidMiitHelper();
                    }
                } catch (Exception e) {
                    // Here the priority flips: with no usable config, the MIIT helper is preferred
                    // whenever its SDK is present.
                    if (OaidMiitHelper.isMdidSdkPresent()) {
                        return new OaidMiitHelper();
                    } else {
                        return createManufacturerProvider(context);
                    }
                }
            } else if (OAIDSourceType.MIIT == oaidSourceType) {
                return new OaidMiitHelper();
            } else if (OAIDSourceType.MANUFACTURER == oaidSourceType) {
                return createManufacturerProvider(context);
            }
        }
        // Also reached for MAIN_LAND when the cached source is neither MIIT nor MANUFACTURER.
        throw new IllegalStateException("Unknown accessType or SDKType");
    }

}
