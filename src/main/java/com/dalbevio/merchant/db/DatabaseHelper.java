/*
 * Opens and caches one SQLiteOpenHelper for each database file and sends every table operation to
 * the right one. getInstance maps a type id to a file name and gets the helper through the
 * synchronized instance(). For the region type it first copies the packaged file out of the app
 * assets. Every helper uses the app version code as its schema version, so onCreate and onUpgrade
 * choose their work by checking which file name appears in the opened path. Each public data
 * method fetches a table singleton and passes it a readable or writable database, so it only works
 * on the helper whose file holds that table.
 */
package com.dalbevio.merchant.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.dalbevio.merchant.common.utils.Utils;
import com.dalbevio.merchant.db.entity.DicInfo;
import com.dalbevio.merchant.db.entity.RegionInfo;
import com.dalbevio.merchant.db.impl.DictionaryTableImpl;
import com.dalbevio.merchant.db.impl.GeoInfoTableImpl;
import com.dalbevio.merchant.db.impl.PushMessageTableImpl;
import com.dalbevio.merchant.db.impl.RegionTableImpl;
import com.dalbevio.merchant.db.impl.SearchHistoryTableImpl;
import com.dalbevio.merchant.db.table.DictionaryTable;
import com.dalbevio.merchant.db.table.GeoInfoTable;
import com.dalbevio.merchant.db.table.PushMessageTable;
import com.dalbevio.merchant.db.table.RegionTable;
import com.dalbevio.merchant.db.table.SearchHistoryTable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Access point for all database operations. There are four databases:
 * 1, network log DB.
 * 2, business DB which contains geo info, push messages and search history.
 * 3, dictionary DB which contains all the dictionaries.
 * 4, region DB which contains all the regions.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String NETWORK_LOG_DB = "network_log.db";
    private static final String NETWORK_LOG_TABLE = "network_log";
    /**
     * The type ids 0 to 3 are what callers pass to getInstance, and each maps to one of the file
     * names above.
     */
    public static final int NETWORK_LOG = 0;

    private static final String BUSENISS_DB = "business.db";
    public static final int BUSENISS = 1;

    private static final String DICTIONARY_DB = "dictionary.db";
    public static final int DICTIONARY = 2;

    private static final String REGION_DB = "region.db";
    public static final int REGION = 3;

    /**
     * onUpgrade compares the new version against some of these codes to decide which steps to run.
     */
    protected static final int VERSION_CODE_950 = 950;
	protected static final int VERSION_CODE_965 = 965;
	protected static final int VERSION_CODE_975 = 975;
	protected static final int VERSION_CODE_980 = 980;

    protected static final int VERSION_CODE_1001 = 1001;
    protected static final int VERSION_CODE_1002 = 1002;
    protected static final int VERSION_CODE_1003 = 1003;
    protected static final int VERSION_CODE_1004 = 1004;
    protected static final int VERSION_CODE_1005 = 1005;
    protected static final int VERSION_CODE_1006 = 1006;

    /**
     * -1 means not read yet. The first getInstance call stores the app version code here, and
     * every helper then uses it as its version. Each app version bump therefore makes
     * SQLiteOpenHelper call onUpgrade on every database the next time it is opened.
     */
    private static int currentVersion = -1;

    /**
     * The map is keyed by database file name, and entries are only read and added inside the
     * synchronized instance(), so each file gets one helper per process.
     */
    private static HashMap<String,DatabaseHelper> theInstanceMap = new HashMap<String,DatabaseHelper>();

    /**
     * Example: dbType 3 gives region.db, and the asset copy check runs on every such call. It
     * returns at once when the file already exists.
     */
    public static DatabaseHelper getInstance(Context context, int dbType) {
        if (currentVersion == -1) {
            currentVersion = Utils.getAppVersionCode(context);
        }
        DatabaseHelper dHelper = null;
        if (dbType == NETWORK_LOG) {
            // The application context is passed because the helper lives on in the static map, and
            // an Activity context kept there would never be freed.
            dHelper = instance(context.getApplicationContext(), NETWORK_LOG_DB, currentVersion);
        }
        else if(dbType == BUSENISS) {
            dHelper = instance(context.getApplicationContext(), BUSENISS_DB, currentVersion);
        }
        else if (dbType == DICTIONARY){
            dHelper = instance(context.getApplicationContext(), DICTIONARY_DB, currentVersion);
        }
        else if (dbType == REGION) {
            dHelper = instance(context.getApplicationContext(), REGION_DB, currentVersion);
            // The copy runs before the helper is returned, so the file is in place before any read
            // opens it.
            dHelper.checkAndCopyRegionDB(false);
        }
        else {
            // Any type id outside 0 to 3 throws rather than returning null.
            throw new IllegalArgumentException("Invalid database type of:" + dbType
                    + "valid types are:NETWORK_LOG=0, BUSENISS=1, DICTIONARY=2");
        }
        return dHelper;
    }

    /**
     * The region database comes from Android asset, copy to system database directory to make it useable.
     */
    private void checkAndCopyRegionDB(boolean delete) {
        // The databases folder is derived from the files folder, e.g. /data/user/0/<package>/files
        // becomes /data/user/0/<package>/databases.
        String dbFolderPath = this.context.getFilesDir().getAbsolutePath().replace("files", "databases");
        File dbFolder = new File(dbFolderPath);
        if (!dbFolder.exists()) {
            // mkdirs also creates any missing parent folders.
            dbFolder.mkdirs();
        }

        String regionDb = dbFolder.getAbsolutePath() + File.separator + REGION_DB;
        File regionDbFile = new File(regionDb);
        // delete=true always replaces the file with a fresh copy, which is how onUpgrade uses it.
        // delete=false copies only when no file exists yet.
        if (delete) {
            if (regionDbFile.exists())
                regionDbFile.delete();
        }
        else if (regionDbFile.exists()) {
            return;
        }

        // On IOException the error is printed, the partial copy is removed so that the next call
        // copies again, and the method returns normally. Both streams are closed either way.
        try (InputStream is = new BufferedInputStream(this.context.getAssets().open(REGION_DB));
             BufferedOutputStream dos = new BufferedOutputStream(new FileOutputStream(regionDbFile))) {
            regionDbFile.createNewFile();
            byte[] buff = new byte[8192];
            // For a non-empty buffer, read blocks until at least one byte is available or returns
            // -1 at end of stream, so the loop ends only when the whole asset has been written.
            for (int i; (i = is.read(buff, 0, buff.length)) > 0;) {
                dos.write(buff, 0, i);
            }
            dos.flush();
            dos.close();
        } catch (IOException e) {
            e.printStackTrace();
            regionDbFile.delete();
        }

    }

    /**
     * Application context, used to reach the files folder and the assets for the region copy.
     */
    private Context context;

    private DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, databaseName, factory, version);
        this.context = context.getApplicationContext();
    }

    /**
     * The constructor that takes an error handler needs API 11, and instance() calls it only when
     * SDK_INT is above GINGERBREAD_MR1, which is API 10.
     */
    @SuppressLint("NewApi") // the if() statement is checked
    private DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version,
                           DatabaseErrorHandler errorHandler) {
        super(context, databaseName, factory, version, errorHandler);
        this.context = context.getApplicationContext();
    }

    @SuppressLint("NewApi")
    private static synchronized DatabaseHelper instance(Context context, String databaseName, int version) {
        // On a cache hit the version argument is ignored, and the helper keeps the version it was
        // first built with.
        DatabaseHelper instance = theInstanceMap.get(databaseName);
        if (instance == null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                instance = new DatabaseHelper(context, databaseName, null, version, new DefaultDatabaseErrorHandler());
            }
            else {
                // old devices get no database error handler
                instance = new DatabaseHelper(context, databaseName, null, version);
            }
            // Each database name is cached on first use, so later calls for that name return the
            // same helper.
            theInstanceMap.put(databaseName, instance);
        }

        return instance;
    }

    /**
     * The empty override replaces SQLiteOpenHelper's default onDowngrade, which throws, so
     * installing an older app version leaves the stored schema as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The branch is picked by a substring of the path. region.db has no branch because its
        // tables come with the copied asset file.
        String dbPath = db.getPath();
        if (dbPath.contains(BUSENISS_DB)) {
            GeoInfoTable git = GeoInfoTableImpl.instance();
            git.createTable(db);
            PushMessageTable pmt = PushMessageTableImpl.instance();
            pmt.createTable(db);
            SearchHistoryTable sht = SearchHistoryTableImpl.instance();
            sht.createTable(db);
        }
        else if (dbPath.contains(DICTIONARY_DB)) {
            DictionaryTable dt = DictionaryTableImpl.instance();
            dt.createTable(db);
        }
        else if (dbPath.contains(NETWORK_LOG_DB)) {
            // The four timing columns are INTEGER and receive the long values from logRequest.
            // result holds "success", "server_exception" or "error".
            db.execSQL("CREATE TABLE IF NOT EXISTS " + NETWORK_LOG_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " result TEXT, request_id TEXT, finger_print TEXT, http_call_start INTEGER, http_call_end INTEGER,"
                    + " server_start INTEGER, server_end INTEGER, message TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every check tests only newVersion, so an upgrade to 1004 or later runs all five blocks.
        // For example, 1003 to 1006 creates the geo table, updates it, copies region.db, creates
        // the push table and copies region.db again.
        if (newVersion >= VERSION_CODE_965
                && db.getPath().contains(BUSENISS_DB)) {
            //增加已选择，定位城市
            GeoInfoTable git = GeoInfoTableImpl.instance();
            git.createTable(db);
        }
        if (newVersion >= VERSION_CODE_975
                && db.getPath().contains(BUSENISS_DB)) {
            //更新表中老用户数据
            GeoInfoTable git = GeoInfoTableImpl.instance();
            git.updateTable(db, oldVersion, newVersion);
        }
        if (newVersion >= VERSION_CODE_1001
                && db.getPath().contains(BUSENISS_DB)) {
            // Steps run only when business.db is upgraded, yet this one replaces region.db with
            // the asset copy.
            checkAndCopyRegionDB(true);
        }
        if (newVersion >= VERSION_CODE_1003
                && db.getPath().contains(BUSENISS_DB)) {
            PushMessageTable pmt = PushMessageTableImpl.instance();
            pmt.createTable(db);
        }
        if (newVersion >= VERSION_CODE_1004
                && db.getPath().contains(BUSENISS_DB)) {
            checkAndCopyRegionDB(true);
        }
    }

    /**
     * The log methods write one row each into network_log.db, so call them on the NETWORK_LOG
     * instance.
     */
    public void logSuccessRequest(String requestId, String fingerPrint, long httpCallStart, long httpCallEnd, long serverStart, long serverEnd) {
        // A successful call is logged with a null message, which is stored as SQL NULL.
        logRequest("success", requestId, fingerPrint, httpCallStart, httpCallEnd, serverStart, serverEnd, null);
    }

    public void logServerException(String requestId, String fingerPrint, long httpCallStart, long httpCallEnd, long serverStart, long serverEnd, String serverError) {
        // serverError is stored in the message column.
        logRequest("server_exception", requestId, fingerPrint, httpCallStart, httpCallEnd, serverStart, serverEnd, serverError);
    }

    public void logError(String requestId, String fingerPrint, long httpCallStart, long httpCallEnd, long serverStart, long serverEnd, String errorMessage) {
        logRequest("error", requestId, fingerPrint, httpCallStart, httpCallEnd, serverStart, serverEnd, errorMessage);
    }

    private void logRequest(String result, String requestId, String fingerPrint, long httpCallStart, long httpCallEnd,
                            long serverStart, long serverEnd, String message) {
        ContentValues values = new ContentValues();
        values.put("result", result);
        values.put("request_id", requestId);
        values.put("finger_print", fingerPrint);
        values.put("http_call_start", httpCallStart);
        values.put("http_call_end", httpCallEnd);
        values.put("server_start", serverStart);
        values.put("server_end", serverEnd);
        values.put("message", message);
        // SQLiteDatabase.insert returns -1 on a failed insert instead of throwing. The value is
        // not checked here, so a failed log write passes without notice.
        getWritableDatabase().insert(NETWORK_LOG_TABLE, null, values);
    }
    //选择城市
    public void setSelectCity(String selectCity) {
        GeoInfoTable git = GeoInfoTableImpl.instance();
        // The geo table is created only in business.db, so this method and the other geo methods
        // must be called on the BUSENISS helper.
        git.setSelectCity(getWritableDatabase(), selectCity);
    }

    //定位城市
    public synchronized void setGPSCity(String gpsCity) {
        // Only this setter is synchronized, and it locks on this helper instance.
        GeoInfoTable git = GeoInfoTableImpl.instance();
        git.setGPSCity(getWritableDatabase(), gpsCity);
    }
    //注册时城市
    public void setSignupCity(String signupCity) {
        GeoInfoTable git = GeoInfoTableImpl.instance();
        git.setSignupCity(getWritableDatabase(), signupCity);
    }

    //选择城市
    public String getSelectCity() {
        GeoInfoTable git = GeoInfoTableImpl.instance();
        return git.getSelectCity(getReadableDatabase());
    }

    //定位城市
    public String getGPSCity() {
        GeoInfoTable git = GeoInfoTableImpl.instance();
        return git.getGPSCity(getReadableDatabase());
    }

    //注册城市
    public String getSignupCity() {
        GeoInfoTable git = GeoInfoTableImpl.instance();
        return git.getSignupCity(getReadableDatabase());
    }

    public void setLastGeoPos(double lat, double lng) {
        GeoInfoTable git = GeoInfoTableImpl.instance();
        git.setLastGeoPos(getWritableDatabase(), lat, lng);
    }

    public double[] getLastGeoPos() {
        GeoInfoTable git = GeoInfoTableImpl.instance();
        return git.getLastGeoPos(getReadableDatabase());
    }

    public int getRegionIdByCityName(String cityName) {
        RegionTable rt = RegionTableImpl.instance();
        // Region queries read region.db, so call them on the REGION helper, whose getInstance
        // makes sure the file has been copied first.
        return rt.getRegionIdByCityName(getReadableDatabase(), cityName);
    }

    /**
     * 通过父区域id查找所有子区域
     * @param regionId 父区域id
     * @return 子区域集合
     */
    public ArrayList<RegionInfo> queryRegionInfoByParentId(int regionId) {
        RegionTable rt = RegionTableImpl.instance();
        return rt.queryRegionsByParentId(getReadableDatabase(), regionId);
    }

    public int getRegionIdByProvinceName(String provinceName) {
        RegionTable rt = RegionTableImpl.instance();
        return rt.getRegionIdByProvinceName(getReadableDatabase(), provinceName);
    }

    public int getParentIdByRegionId(int regionId) {
        RegionTable rt = RegionTableImpl.instance();
        return rt.getParentIdByRegionId(getReadableDatabase(), regionId);
    }

    public RegionInfo queryRegionById(int regionId) {
        RegionTable rt = RegionTableImpl.instance();
        return rt.queryRegionById(getReadableDatabase(), regionId);
    }

    public ArrayList<DicInfo> queryDictionaryByType(String dicType) {
        DictionaryTable dt = DictionaryTableImpl.instance();
        // The dictionary table is created only in dictionary.db, so use the DICTIONARY helper for
        // this method and initOrUpdateDicFromServer.
        return dt.queryByType(getReadableDatabase(), dicType);
    }

    public void initOrUpdateDicFromServer(ArrayList<DicInfo> list) {
        DictionaryTable dt = DictionaryTableImpl.instance();
        dt.updateFromServer(getWritableDatabase(), list);
    }

    public void insertPushMessage(PushMessageTable.PushMessage pushMessage) {
        PushMessageTable tbl = PushMessageTableImpl.instance();
        // The push message table lives in business.db, so the three push message methods need the
        // BUSENISS helper.
        tbl.insertPushMessage(getWritableDatabase(), pushMessage);
    }

    public int getPushMessageCount() {
        PushMessageTable tbl = PushMessageTableImpl.instance();
        return tbl.getCount(getReadableDatabase());
    }

    public void deleteMessagesByIds(List<String> ids) {
        PushMessageTable tbl = PushMessageTableImpl.instance();
        tbl.deleteByIds(getWritableDatabase(), ids);
    }

    /**
     * 更新最近的搜索
     * @param userId 用户id
     * @param searchData 搜索数据
     */
    public void updateSearchDataByUser(long userId, String searchData) {
        SearchHistoryTable tbl = SearchHistoryTableImpl.instance();
        // The search history table is also created in business.db, so this method and the other
        // two search methods need the BUSENISS helper.
        tbl.updateSearchDataByUser(getWritableDatabase(), userId, searchData);
    }

    /**
     * 获取指定用户的最近搜索数据
     * @param userId 用户id
     * @return 最近搜索列表
     */
    public ArrayList<String> getSearchListByUser(long userId) {
        SearchHistoryTable tbl = SearchHistoryTableImpl.instance();
        return tbl.getSearchListByUser(getReadableDatabase(), userId);
    }

    /**
     * 删除指定用户的最近搜索数据
     * @param userId 用户id
     */
    public void deleteSearchListByUser(long userId) {
        SearchHistoryTable tbl = SearchHistoryTableImpl.instance();
        // This works on a writable database because it removes the stored search rows for the
        // given user.
        tbl.deleteSearchListByUser(getWritableDatabase(), userId);
    }

}
