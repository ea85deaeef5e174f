/*
 * Wraps the system TelephonyManager for one context and exposes its device, SIM, operator and
 * connection details through plain getters. The constructor looks the service up only when the
 * context is non-null. After that, getDeviceId falls back to an empty string, while every other
 * getter dereferences the field directly and throws NullPointerException if it is missing. Several
 * of these platform calls need phone-state permission and can throw SecurityException without it,
 * and nothing here catches that. toString calls the getters in turn to build one summary line, so
 * an exception from any of them propagates out of it.
 */
package net.alrozo.welibrary.utils;

import android.content.Context;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

public class MobileUtil {
    private Context mContext;
    /**
     * Stays null when the constructor received a null context; it is set only in the constructor.
     */
    private TelephonyManager telephonyManager;

    public MobileUtil(Context context) {
        mContext = context;
        if (mContext != null) {
            // getSystemService returns an Object, so the cast selects the telephony API for the
            // getters below.
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    public String getDeviceId() {
        // This is the only getter with a null guard; it returns "" rather than null when no
        // service was found.
        return telephonyManager != null ? telephonyManager.getDeviceId() : "";
    }

    /**
     * 获取手机电话
     * 警告：此方法，在高版本 SDK中，未经授权将会出现异常，因此，要捕获异常
     *
     * @return
     */

    public String getLine1Number() {
        // For example, "+8613812345678" becomes "13812345678", and "1234" is returned unchanged.
        String number = telephonyManager.getLine1Number();
        if (number != null && number.length() > 3) {
            // Drops the "+86" country prefix, so only the 11 digits remain; a number without it is
            // kept whole. A null value, or one of 3 characters or fewer, returns null.
            if (number.startsWith("+86")) {
                number = number.substring(3);
            }
        } else {
            return null;
        }
        return number;
    }

    /**
     * 获取sim序列号
     *
     * @return
     */

    public String getSimSerialNumber() {
        return telephonyManager.getSimSerialNumber();
    }

    /**
     * 获取IMSI, 用户识别码
     *
     * @return
     */

    public String getSubscriberId() {
        return telephonyManager.getSubscriberId();
    }

    /**
     * 返回网络运营商的名字
     *
     * @return
     */

    public String getNetworkOperatorName() {
        return telephonyManager.getNetworkOperatorName();

    }

    /**
     * 返回 SIM 卡中存储的语音邮箱号码的字母标记的名称
     * 返回null或空字符串，如果不可用
     *
     * @return
     */

    public String getVoiceMailAlphaTag() {
        return telephonyManager.getVoiceMailAlphaTag();
    }

    /**
     * 返回语音邮箱号码; 和保存在 SIM 卡中的
     *
     * @return
     */

    public String getVoiceMailNumber() {
        return telephonyManager.getVoiceMailNumber();
    }

    /**
     * 返回一个当前 SIM 卡的国家编码
     * 对于国际漫游的场合来说是不同于网络国家编码
     *
     * @return
     */

    public String getSimCountryIso() {
        return telephonyManager.getSimCountryIso();

    }

    /**
     * 返回设备的消息(例如, IMEI/SV)
     *
     * @return
     */

    public String getDeviceSoftwareVersion() {
        return telephonyManager.getDeviceSoftwareVersion();
    }

    /**
     * 返回当前注册网络的国家编码
     *
     * @return
     */

    public String getNetworkCountryIso() {
        return telephonyManager.getNetworkCountryIso();
    }

    /**
     * 返回网络运营商代码 (MCC+MNC)
     *
     * @return
     */

    public String getNetworkOperator() {
        // The first three digits are the mobile country code and the remaining two or three are
        // the network code, following the standard MCC+MNC layout.
        return telephonyManager.getNetworkOperator();
    }

    /**
     * 如果知道设备连接到一个或多个GSM, WCDMA网络时，将返回数据网络类型
     * 否则返回 #NETWORK_TYPE_UNKNOWN
     * 未知的网络类型编码为0
     *
     * @return
     */
    public int getNetworkType() {
        // Returns one of the TelephonyManager NETWORK_TYPE_* constants rather than a name, so
        // callers compare it against those constants.
        return telephonyManager.getNetworkType();
    }

    /**
     * 返回设备的电话类型
     *
     * @return
     */

    public int getPhoneType() {
        return telephonyManager.getPhoneType();
    }

    /**
     * 返回 SIM 卡运营商代码 (MCC+MNC)
     *
     * @return
     */

    public String getSimOperator() {
        return telephonyManager.getSimOperator();
    }

    /**
     * 返回SIM卡的运营商名字
     *
     * @return
     */
    public String getSimOperatorName() {
        return telephonyManager.getSimOperatorName();
    }

    /**
     * 返回SIM卡的状态码 case 0: SIM卡的状态是未知的 => SIM_STATE_UNKNOWN: 1 => SIM_STATE_ABSENT:
     * 2=> SIM_STATE_PIN_REQUIRED 3 => SIM_STATE_PUK_REQUIRED
     * 4 => SIM_STATE_NETWORK_LOCKED 5 => SIM_STATE_READY
     *
     * @return
     */

    public int getSimState() {
        // Compare the result with the TelephonyManager SIM_STATE_* constants rather than with the
        // raw numbers.
        return telephonyManager.getSimState();
    }

    /**
     * 设备上是否存在一张SIM卡的指示
     *
     * @return
     */
    public boolean hasIccCard() {
        return telephonyManager.hasIccCard();
    }

    /**
     * 返回true 如果设备处于漫游状态
     *
     * @return
     */
    public boolean isNetworkRoaming() {
        return telephonyManager.isNetworkRoaming();
    }


    /**
     * 返回周围小区的信息,NeighboringCellInfo 或 null 如果一些信息是不可用的
     *
     * @return
     */

    public List<NeighboringCellInfo> getNeighboringCellInfo() {
        return telephonyManager.getNeighboringCellInfo();
    }


    /**
     * 返回数据连接的活动状态
     *
     * @return
     */
    public int getDataActivity() {
        return telephonyManager.getDataActivity();
    }


    @Override
    public String toString() {
        // Calls all twenty getters once each, so every permission and null case above applies to
        // toString too. A null result, such as getLine1Number on a short number, shows as the text
        // "null".
        return "MobileUtil [getDeviceId()=" + getDeviceId()
                + ", getLine1Number()=" + getLine1Number()
                + ", getSimSerialNumber()=" + getSimSerialNumber()
                + ", getSubscriberId()=" + getSubscriberId()
                + ", getNetworkOperatorName()=" + getNetworkOperatorName()
                + ", getVoiceMailAlphaTag()=" + getVoiceMailAlphaTag()
                + ", getVoiceMailNumber()=" + getVoiceMailNumber()
                + ", getSimCountryIso()=" + getSimCountryIso()
                + ", getDeviceSoftwareVersion()=" + getDeviceSoftwareVersion()
                + ", getNetworkCountryIso()=" + getNetworkCountryIso()
                + ", getNetworkOperator()=" + getNetworkOperator()
                + ", getNetworkType()=" + getNetworkType()
                + ", getPhoneType()=" + getPhoneType() + ", getSimOperator()="
                + getSimOperator() + ", getSimOperatorName()="
                + getSimOperatorName() + ", getSimState()=" + getSimState()
                + ", hasIccCard()=" + hasIccCard() + ", isNetworkRoaming()="
                + isNetworkRoaming() + ", getNeighboringCellInfo()="
                + getNeighboringCellInfo() + ", getDataActivity()="
                + getDataActivity() + "]";
    }

}
