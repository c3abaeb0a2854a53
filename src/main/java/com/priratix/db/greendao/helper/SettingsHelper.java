/*
 * Stores configuration rows in a greenDAO Settings table and copies them into shared preferences.
 * init checks a per-store once flag and the row count; if seeding is needed it runs initSettings,
 * which merges default settings into the table by code through saveOrUpdateSettings, and then
 * settingsToPrefs. settingsToPrefs reads up to 9999 rows with the paged, filtered getSettings
 * query. Codes starting with "app_" go to the app preferences and all others to the sale
 * preferences, each typed by fieldType. The remaining methods are single-row insert, update and
 * delete, plus a count.
 */
package com.priratix.db.greendao.helper;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.Settings;
import com.priratix.db.greendao.generate.SettingsDao;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.config.PreferenceManager;
import app.enums.SettingType;
import app.pos.config.PosSettings;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;

public class SettingsHelper {
    /**
     * Log tag passed to Logger when saveOrUpdateSettings catches an exception.
     */
    public String TAG="SettingsHelper";

    /**
     * Deletes by primary key; a key with no row is passed straight to the DAO.
     */
    public void deleteSettings(long id) {
        SettingsDao dao=GreenDaoManager.getInstance().getSession().getSettingsDao();
        dao.deleteByKey(id);
    }

    public long getCount(){
        // Any failure is reported as a count of 0, which makes init reseed.
        try {
            SettingsDao dao = GreenDaoManager.getInstance().getSession().getSettingsDao();
            return dao.count();
        }catch (Exception e){
            return 0;
        }
    }

    public List<Settings> getSettings(ReqCommon event) {
        // Rows skipped before this page, e.g. page 2 with limit 20 gives offset 40, so the query
        // ends "LIMIT 20 OFFSET 40".
        int offset=event.page*event.limit;
        // A null or empty search word becomes "", so the pattern is "%%", which matches every row
        // whose NAME or ABBR is non-null.
        if(StringUtils.isEmpty(event.sw)){
            event.sw="";
        }
        // Limit and offset are concatenated into the SQL text; only the two LIKE patterns are
        // bound as parameters, and results are ordered by group code then code so paging is
        // stable.
        StringBuffer where=new StringBuffer(" WHERE 1=1 ")
                .append(" AND (lower(T.NAME) like ? OR lower(T.ABBR) like ? )")
                .append(" ORDER BY T.GROUP_CODE,T.CODE")
                .append(" LIMIT "+event.limit+" OFFSET "+offset);
        List<String> parameters=new ArrayList<>();
        // The same pattern is bound to both placeholders, e.g. "tax" becomes "%tax%" and matches
        // either column.
        parameters.add("%"+event.sw+"%");
        parameters.add("%"+event.sw+"%");
        Object[] array=parameters.toArray(new String[parameters.size()]);
        SettingsDao dao=GreenDaoManager.getInstance().getSession().getSettingsDao();
        Query<Settings> query2=dao.queryRawCreate(where.toString(), array);
        return query2.list();
    }
    public void init(){
        try {
            SharePreferenceUtils appPrefs = PreferenceManager.getInstance().getAppPrefs();
            // The flag key includes the store database name, so each store database is seeded
            // separately.
            String onceTag="ONCE_"+ PosSettings.getInstance().getStoreDbName();
            long count=getCount();
            // Seeding is skipped only when the flag is set and the table has rows; an emptied
            // table or a failed count forces a reseed even after the flag was written.
            if (appPrefs.getBoolean(onceTag, false) && count > 0) {
            } else {
                // The flag is written only after both steps finish, so an exception in either
                // leaves it unset and the next init tries again.
                initSettings();
                settingsToPrefs();
                appPrefs.put(onceTag, true).commit();
            }
        }
        catch (Exception e){
        }
    }

    public void initSettings(){
        // Default settings come from the other SettingsHelper class, constructed with the
        // application instance.
        com.priratix.pos.helper.SettingsHelper sh=new com.priratix.pos.helper.SettingsHelper(TinkerApplication.getInstance());
        List<Settings> defaultSettings=sh.loadSettings();
        saveOrUpdateSettings(defaultSettings);
    }

    public void insertSettings(Settings bean) {
        SettingsDao dao=GreenDaoManager.getInstance().getSession().getSettingsDao();
        dao.insert(bean);
    }

    /**
     * Merges rows by their code column, and synchronized keeps two calls on the same helper from
     * merging at once. An existing row is updated, or deleted if the incoming bean is marked
     * deleted. A new code is inserted unless it is marked deleted.
     */
    public synchronized void saveOrUpdateSettings(List<Settings> list) {
        try{
            AbstractDao dao=GreenDaoManager.getInstance().getSession().getSettingsDao();
            List<Settings> updateList=new ArrayList<>();
            List<Settings> insertList=new ArrayList<>();
            List<Settings> deletionList=new ArrayList<>();
            for (int i=0;i<list.size();i++){
                Settings bean=list.get(i);
                Settings exist=null;
                try {
                    // unique() throws when several rows share a code; the exception is swallowed,
                    // exist stays null, and the bean is handled as a new insert.
                    exist = (Settings) dao.queryBuilder().where(SettingsDao.Properties.Code.eq(bean.code)).unique();
                }catch (Exception e){
                }
                // The lookup reads only the database, so two beans with the same new code in one
                // list are both inserted.
                if(exist!=null){
                    if(bean.deleted){
                        deletionList.add(exist);
                    }else {
                        // Every descriptive field is copied but value is not, so a value already
                        // stored survives a reload of the defaults.
                        exist.abbr=bean.abbr;
                        exist.name=bean.name;
                        exist.fieldType=bean.fieldType;
                        exist.groupCode=bean.groupCode;
                        exist.groupName=bean.groupName;
                        exist.memo=bean.memo;
                        exist.type=bean.type;
                        updateList.add(exist);
                    }
                }else {
                    if(!bean.deleted){
                        insertList.add(bean);
                    }
                }
            }
            // Updates, inserts and deletes run as three separate transactions in that order; a
            // failure in a later batch leaves the earlier ones committed and is only logged.
            if(!ListUtils.isEmpty(updateList)) dao.updateInTx(updateList);
            if(!ListUtils.isEmpty(insertList)) dao.insertInTx(insertList);
            if(!ListUtils.isEmpty(deletionList)) dao.deleteInTx(deletionList);
        }catch (Exception e){
            Logger.e(TAG,e.getMessage());
        }
    }

    public void settingsToPrefs() {
        ReqCommon ev=new ReqCommon();
        // One page of up to 9999 rows is read; rows beyond that are not copied.
        ev.limit=9999;
        List<Settings> list=getSettings(ev);
        List<Settings> appettings=new ArrayList<>();
        SharePreferenceUtils salePrefs= PreferenceManager.getInstance().getSalePrefs();
        for (Settings bean:list) {
            // Rows whose code starts with "app_" are held back for the app preferences and written
            // after the sale preferences commit.
            if(bean.code.startsWith("app_")){
                appettings.add(bean);
                continue;
            }
            // fieldType is compared case-insensitively with the SettingType names; a non-empty
            // type matching none of STRING, INTEGER or BOOLEAN is skipped and not written.
            if(!StringUtils.isEmpty(bean.fieldType)){
                if(bean.fieldType.equalsIgnoreCase(SettingType.STRING.getName())){
                    salePrefs.put(bean.code,bean.value);
                }else if(bean.fieldType.equalsIgnoreCase(SettingType.INTEGER.getName())){
                    // A value that is not an integer, or is null, throws NumberFormatException out
                    // of this method.
                    salePrefs.put(bean.code,Integer.parseInt(bean.value));
                }else if(bean.fieldType.equalsIgnoreCase(SettingType.BOOLEAN.getName())){
                    // parseBoolean gives true only for "true" in any case; anything else,
                    // including null, is stored as false.
                    salePrefs.put(bean.code,Boolean.parseBoolean(bean.value));
                }
            }else {
                // A row with no fieldType is stored as a plain string.
                salePrefs.put(bean.code,bean.value);
            }
        }
        salePrefs.commit();
        SharePreferenceUtils appPrefs= PreferenceManager.getInstance().getAppPrefs();
        // Same type mapping as the sale loop, applied to the "app_" rows.
        for (Settings bean:appettings) {
            if(!StringUtils.isEmpty(bean.fieldType)){
                if(bean.fieldType.equalsIgnoreCase(SettingType.STRING.getName())){
                    appPrefs.put(bean.code,bean.value);
                }else if(bean.fieldType.equalsIgnoreCase(SettingType.INTEGER.getName())){
                    appPrefs.put(bean.code,Integer.parseInt(bean.value));
                }else if(bean.fieldType.equalsIgnoreCase(SettingType.BOOLEAN.getName())){
                    appPrefs.put(bean.code,Boolean.parseBoolean(bean.value));
                }
            }else {
                appPrefs.put(bean.code,bean.value);
            }
        }
        appPrefs.commit();
    }

    /**
     * Writes every column of the bean to the row with the same key.
     */
    public void updateSettings(Settings bean) {
        SettingsDao dao=GreenDaoManager.getInstance().getSession().getSettingsDao();
        dao.update(bean);
    }
}
