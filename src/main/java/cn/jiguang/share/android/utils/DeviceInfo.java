/*
 * Collects descriptive and identifying data about the running app and device into one shared
 * instance and serves it through getters and setters. A caller gets the instance from getInstance
 * and then calls init with a Context. init stores that context and a preferences file, saves a
 * random UUID and a first-start timestamp on the first run, reads package, signature, telephony,
 * Wi-Fi, settings and display data through the private helpers, and then derives soleId from what
 * it found. The AtomicBoolean flag makes later init calls return at once until setInit(false)
 * clears it. The fixed texts the class uses, such as preference keys, permission names and log
 * tags, come from the strings table that the static block builds once.
 */
package cn.jiguang.share.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jiguang.share.android.net.NetHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceInfo {
    private static DeviceInfo instance;
    /**
     * Assigned only by init. checkPermission, getSdcardState's permission check and the helpers
     * all depend on it, so they need init to have run first.
     */
    private Context context;
    private String appname;
    private String pkgname;
    private String signature;
    private int versionCode;
    private String versionName;
    private String installTime;
    private String uuid;
    /**
     * Milliseconds since the epoch as decimal text. It is written to preferences on the first init
     * and read back on later ones, so it survives restarts.
     */
    private String firstStartTime;
    private String imei;
    private String android_id;
    private String mac_address;
    private String osRelease;
    private String model;
    private String baseband;
    private String os;
    private String osVersion;
    private String soleId;
    private String language;
    private String timezone;
    private String netType;
    private String device;
    /**
     * Pixel size taken from the display metrics during init; both stay 0 if no metrics were
     * returned.
     */
    private int width;
    private int height;

    private SharedPreferences preferences;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Returns true only when the permission is granted. On API 23 and above the answer comes from
     * a method called reflectively through NetHelper; on older releases it comes from the
     * PackageManager.
     */
    public boolean checkPermission(String permission) {
        int result = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                NetHelper.load("" + strings[45]);
                // NetHelper loads the class named by strings[45] and invokes strings[46] on the
                // context with the permission name as the only argument. The result is expected to
                // be a boxed permission code.
                Integer granted = (Integer) NetHelper.invoke(context, "" + strings[46], new Object[]{permission});
                if (granted != null) {
                    result = granted;
                }
            } catch (Throwable throwable) {
                // A failed load or invoke is only logged. result keeps -1, which is not
                // PERMISSION_GRANTED (0), so the method answers false.
                Logger.d(strings[0], strings[47] + throwable.getMessage());
            }
        } else {
            // Uses pkgname, which init assigns. Before init this passes null as the package name.
            result = context.getPackageManager().checkPermission(permission, getPkgname());
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }


    public void init(Context context) {


        // Repeated calls return here, so the first successful call's context and values stick. A
        // null context also returns without setting the flag.
        if (initialized.get() || context == null) {
            return;
        }

        this.context = context;
        // preferences must be set before the two commitString calls below, because commitString
        // does nothing while preferences is null.
        preferences = context.getSharedPreferences(
                strings[0],
                Context.MODE_PRIVATE);

        // Reuses the UUID from an earlier run. Only an empty or missing entry makes a new one.
        uuid = preferences.getString(strings[7], "");

        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            commitString(strings[7], uuid);
        }

        firstStartTime = preferences.getString(strings[6], "");

        if (TextUtils.isEmpty(firstStartTime)) {
            firstStartTime = System.currentTimeMillis() + "";
            commitString(strings[6], firstStartTime);
        }

        /**
         * 应用名称
         */
        ApplicationInfo info = getApplicationInfo2(context);
        if (info != null) {
            appname = context.getPackageManager().getApplicationLabel(info).toString();
        }

        loadPackageInfo(context);

        imei = getImei(context);
        // On API 23 and above readMacAddress ignores this default and returns "" on failure.
        // Either way, a missing address ends up as the empty string.
        mac_address = readMacAddress(context, "");

        String pkgSign = readSignature(context);
        if (!TextUtils.isEmpty(pkgSign)) {
            // Stores the hex MD5 of the signature text. If no matching package was found,
            // signature stays null.
            signature = md5(pkgSign);
        }

        pkgname = context.getPackageName();
        osRelease = Build.VERSION.RELEASE;
        language = context.getResources().getConfiguration().locale.getLanguage();
        timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        osVersion = "" + Build.VERSION.SDK_INT;

        os = strings[3];
        model = Build.MODEL;
        device = Build.DEVICE;
        // Falls back to strings[4] when the reflective property lookup fails.
        baseband = getSystemProperty(context, strings[5], strings[4]);

        // Any exception from the settings lookup is ignored. The empty check below then turns a
        // null result into "".
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(), strings[2]);
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(android_id)) {
            android_id = "";
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm != null) {
            this.width = dm.widthPixels;
            this.height = dm.heightPixels;
        }

        // Must come after mac_address, imei and android_id are filled in, because pickIdentifier
        // reads those fields.
        soleId = pickIdentifier();

        // Set only at the very end. If an exception escapes any earlier step, the flag stays false
        // and the next init call redoes the whole sequence.
        initialized.set(true);

    }


    // First non-empty of MAC address, IMEI and Android id, else the stored UUID
    private String pickIdentifier() {
        if (!TextUtils.isEmpty(mac_address)) {
            return mac_address;
        }

        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        if (!TextUtils.isEmpty(android_id)) {
            return android_id;
        }

        return uuid;
    }


    /**
     * Loads the class named by strings[13] through the app's class loader and calls its two-String
     * method strings[14] reflectively. A null first argument to invoke works only for a static
     * method, and passing clazz works the same way there.
     */
    private static String getSystemProperty(Context context, String propertyName, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clazz = context.getClassLoader().loadClass(strings[13]);
            Method method = clazz.getMethod(strings[14], new Class<?>[]{String.class, String.class});
            value = (String) method.invoke(clazz, new String(propertyName), new String(defaultValue));
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException is passed on to the caller. Every other failure, such as a
            // missing class or method, returns defaultValue.
            throw e;

        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Hashes the string and returns the digest bytes as lowercase hex, or "" if the algorithm
     * named by strings[8] cannot be obtained.
     */
    private static String md5(String string) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance(strings[8]);
            char[] charArray = string.toCharArray();
            byte[] byteArray = new byte[charArray.length];

            for (int i = 0; i < charArray.length; i++) {
                // Keeps only the low 8 bits of each char. For example, U+0141 and 'A' (U+0041)
                // both become 0x41, so texts that differ only above 0xFF hash the same.
                byteArray[i] = (byte) charArray[i];
            }
            byte[] md5Bytes = md.digest(byteArray);
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                // Masking with 0xff turns a signed byte such as -1 into 255 before hex formatting.
                int val = ((int) md5Bytes[i]) & 0xff;
                if (val < 16) {
                    hexValue.append("");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (Exception e) {
            Log.d(strings[0], strings[9]);
            return "";
        }

    }

    private static boolean hasPermission(Context context, String permission) {

        // Same check as the pre-M branch of checkPermission, but it uses the context's package
        // name, so it works before pkgname is set.
        int res = context.getPackageManager().checkPermission(permission, context.getPackageName());
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    private static String readMacAddress(Context context, final String defvalue) {
        // Below API 23 the address comes from WifiInfo, and only when the strings[17] permission
        // is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            if (!hasPermission(context, strings[17])) {
                return defvalue;
            }

            String mac_address = null;
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(strings[16]);
                WifiInfo info = wifi.getConnectionInfo();
                mac_address = info.getMacAddress();
                if (TextUtils.isEmpty(mac_address)) {
                    return defvalue;
                }
                return mac_address;
            } catch (Exception exp) {
                return defvalue;
            }
        }
        String mac_address = "";
        LineNumberReader lnr = null;
        InputStreamReader ir = null;
        try {
            // On API 23 and above it runs the command in strings[18] and takes the first output
            // line, trimmed. Missing output or any exception leaves the result as "".
            Process pp = Runtime.getRuntime().exec(strings[18]);
            ir = new InputStreamReader(pp.getInputStream());
            lnr = new LineNumberReader(ir);
            String line = lnr.readLine();
            if (!TextUtils.isEmpty(line)) {
                mac_address = line.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The InputStreamReader is closed first and the LineNumberReader wrapping it is closed
            // after. The second close acts on an already closed stream, which Reader.close allows.
            if (null != ir) {
                try {
                    ir.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != lnr) {
                try {
                    lnr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mac_address;
    }

    private static ApplicationInfo getApplicationInfo2(Context context) {

        ApplicationInfo info = null;
        try {
            PackageManager pm = context.getPackageManager();
            info = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(strings[0], strings[15], e);
        }

        return info;

    }

    private void loadPackageInfo(Context context) {

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            this.versionCode = pInfo.versionCode;
            this.versionName = pInfo.versionName;
            // Install time is the epoch-millisecond value as text.
            this.installTime = pInfo.firstInstallTime + "";

            // Names longer than 30 characters are cut. For example, a 35-character name keeps its
            // first 30 characters.
            if (this.versionName.length() > 30) {
                this.versionName = this.versionName.substring(0, 30);
            }

        } catch (Exception e) {
            Logger.d(strings[0], strings[1]);
        }

    }

    private String readSignature(Context context) {
        String pkgSign = null;
        // Scans every installed package and takes the first signature of the one whose name
        // matches this app. If none matches, the result is null.
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES)) {
            if (packageInfo.packageName.equals(context.getPackageName())) {
                pkgSign = packageInfo.signatures[0].toCharsString();
                break;
            }
        }
        return pkgSign;
    }


    private static boolean hasPhoneStatePermission(Context context) {
        return context.getPackageManager().checkPermission(strings[19],
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Removes every match of the strings[43] regular expression. For example, null or "" returns
     * "", and the pattern is compiled again on each call.
     */
    public static String filterSpecialCharacter(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        Pattern p = Pattern.compile(strings[43]);
        Matcher m = p.matcher(string);
        return m.replaceAll("");
    }

    /**
     * Returns "" when the strings[19] permission is missing, when getDeviceId throws
     * SecurityException, or when it returns null. Otherwise it returns the device id.
     */
    public static String getImei(Context context) {
        String id = "";
        if (hasPhoneStatePermission(context)) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(strings[44]);
            try {
                id = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
            }
            if (id == null) {
                id = "";
            }
        }
        return id;
    }

    /**
     * apply queues the write without blocking, and the in-memory preferences show the value at
     * once. Before init this is a silent no-op.
     */
    public void commitString(String key, String value) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }


    public String getAndroid_id() {
        return android_id;
    }


    public String getAppname() {
        return appname;
    }

    public String getBaseband() {
        return baseband;
    }


    public String getDevice() {
        return device;
    }

    public String getFirstStartTime() {
        return firstStartTime;
    }


    public int getHeight() {
        return height;
    }


    public String getImei() {
        return imei;
    }


    public String getInstallTime() {
        return installTime;
    }

    public String getLanguage() {
        return language;
    }

    public String getMac_address() {
        return mac_address;
    }

    public String getModel() {
        return model;
    }

    public String getNetType() {
        return netType;
    }

    public String getOs() {
        return os;
    }

    public String getOsRelease() {
        return osRelease;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPkgname() {
        return pkgname;
    }

    public String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }


    public boolean getSdcardState() {

        try {
            // Goes through checkPermission, so on API 23 and above it depends on the NetHelper
            // path. Any throwable, including one from a missing context, is logged and gives
            // false.
            if (checkPermission(strings[10])) {
                // The card counts as available only when the storage state equals strings[11]
                // exactly.
                return strings[11].equals(Environment.getExternalStorageState());
            }
        } catch (Throwable throwable) {
            Logger.w(strings[0], strings[12] + throwable.getMessage());
            return false;
        }

        return false;
    }

    public String getSignature() {
        return signature;
    }

    public String getSoleId() {
        return soleId;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUuid() {
        return uuid;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getWidth() {
        return width;
    }

    public SharedPreferences getmSharedPreferences() {
        return preferences;
    }


    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }


    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setBaseband(String baseband) {
        this.baseband = baseband;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setFirstStartTime(String firstStartTime) {
        this.firstStartTime = firstStartTime;
    }


    public void setHeight(int height) {
        this.height = height;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }


    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsRelease(String osRelease) {
        this.osRelease = osRelease;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }


    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSoleId(String soleId) {
        this.soleId = soleId;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    public void setmSharedPreferences(SharedPreferences mSharedPreferences) {
        this.preferences = mSharedPreferences;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        return obj;

    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        return map;
    }

    @Override
    public String toString() {
        // Joins label texts from the table with each field's value in a fixed order. Fields that
        // are still unset print as "null", and width and height print as numbers.
        return strings[40] + appname + ""
                + strings[35] + pkgname + ""
                + strings[20] + signature + ""
                + strings[32] + osRelease + ""
                + strings[29] + model + ""
                + strings[34] + baseband + ""
                + strings[21] + device + ""
                + strings[23] + width + strings[39] + height + strings[26] + android_id + ""
                + strings[31] + imei + ""
                + strings[42] + mac_address + ""
                + strings[24] + netType + ""
                + strings[37] + versionCode + strings[30] + versionName + ""
                + strings[38] + uuid + ""
                + strings[41] + soleId + ""
                + strings[27] + os + ""
                + strings[22] + osVersion + ""
                + strings[36] + timezone + ""
                + strings[33] + language + ""
                + strings[25] + installTime + ""
                + strings[28] + firstStartTime + "";
    }

    /**
     * An instance field, so each new DeviceInfo starts uninitialised. Marked transient to keep it
     * out of Java serialisation.
     */
    private transient AtomicBoolean initialized = new AtomicBoolean(false);

    public boolean isInit() {
        return initialized.get();
    }

    /**
     * Calling setInit(false) lets the next init call run again, with the context passed to that
     * call.
     */
    public void setInit(boolean b) {
        initialized.set(b);
    }

    private final static String[] strings;

    static {
        // Fills all 48 slots once, when the class is initialised and before any static helper or
        // instance method reads them. intern makes equal entries share one String.
        strings = new String[48];
        strings[0] = decode("").intern();
        strings[1] = decode("").intern();
        strings[2] = decode("").intern();
        strings[3] = decode("").intern();
        strings[4] = decode("").intern();
        strings[5] = decode("").intern();
        strings[6] = decode("").intern();
        strings[7] = decode("").intern();
        strings[8] = decode("").intern();
        strings[9] = decode("").intern();
        strings[10] = decode("").intern();
        strings[11] = decode("").intern();
        strings[12] = decode("").intern();
        strings[13] = decode("").intern();
        strings[14] = decode("").intern();
        strings[15] = decode("").intern();
        strings[16] = decode("").intern();
        strings[17] = decode("").intern();
        strings[18] = decode("").intern();
        strings[19] = decode("").intern();
        strings[20] = decode("").intern();
        strings[21] = decode("").intern();
        strings[22] = decode("").intern();
        strings[23] = decode("").intern();
        strings[24] = decode("").intern();
        strings[25] = decode("").intern();
        strings[26] = decode("").intern();
        strings[27] = decode("").intern();
        strings[28] = decode("").intern();
        strings[29] = decode("").intern();
        strings[30] = decode("").intern();
        strings[31] = decode("").intern();
        strings[32] = decode("").intern();
        strings[33] = decode("").intern();
        strings[34] = decode("").intern();
        strings[35] = decode("").intern();
        strings[36] = decode("").intern();
        strings[37] = decode("").intern();
        strings[38] = decode("").intern();
        strings[39] = decode("").intern();
        strings[40] = decode("").intern();
        strings[41] = decode("").intern();
        strings[42] = decode("").intern();
        strings[43] = decode("").intern();
        strings[44] = decode("").intern();
        strings[45] = decode("").intern();
        strings[46] = decode("").intern();
        strings[47] = decode("").intern();
    }

    // XORs each character with a repeating five-value key; the first character is always processed
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        int i = 0;
        do {
            int d;
            // The key repeats every five characters. For example, position 7 gives 7 % 5 = 2 and
            // uses the case-2 value, while position 4 uses the default branch.
            switch (i % 5) {
                default:
                    d = 65;
                    break;
                case 0:
                    d = 25;
                    break;
                case 1:
                    d = 110;
                    break;
                case 2:
                    d = 103;
                    break;
                case 3:
                    d = 92;
                    break;
            }
            // XOR is its own inverse, so running decode twice on the same text returns the
            // starting characters.
            chars[i] = (char) (chars[i] ^ d);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
