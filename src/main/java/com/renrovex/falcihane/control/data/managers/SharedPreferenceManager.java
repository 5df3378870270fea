/*
 * Static accessors over the app's default SharedPreferences, keyed by the short string constants
 * below. Counters and timestamps are stored as int and long values, one-off flags as the string
 * "1", two string sets hold ids and questions, and model objects are stored as JSON through
 * JSONManager. Each method opens its own editor and writes at once: puts use commit and removals
 * use apply, so no state is kept between calls. Object getters return null both for a missing key
 * and for JSON that fails to parse. The user-data helpers group the token and user writes.
 */
package com.renrovex.falcihane.control.data.managers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renrovex.falcihane.control.data.model.CoinRetryData;
import com.renrovex.falcihane.control.data.model.FalDetailData;
import com.renrovex.falcihane.control.data.model.Plant;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.model.CafeNick;
import com.renrovex.falcihane.model.SendFal;
import com.renrovex.falcihane.model.SesliFalHistory;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.util.InitData;
import com.renrovex.falcihane.util.JSONManager;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class SharedPreferenceManager {

    /**
     * These values are the preference names on disk; changing one makes data written under the old
     * name unreachable.
     */
    public static final String ACCESS_TOKEN = "accesstoken";
    public static final String REFRESH_TOKEN = "refreshtoken";
    public static final String USER_OBJECT = "userobj";
    public static final String INIT_DATA_OBJECT = "idataobj";
    public static final String PLANT_DATA = "pdata";
    public static final String RETRY_COIN = "rtrycn";
    public static final String SENDFAL_OBJECT = "sfalobj";
    public static final String NICK_DATA = "nickd";
    public static final String FALLARIM_HISTORY = "falhist";
    /**
     * A prefix, not a full key: the detail for history id 42 is stored under "fdet-42".
     */
    public static final String FAL_DETAIL = "fdet-";
    public static final String PLANT_PRODUCT_USER = "ppusr";
    public static final String QUESTIONED_SET = "qset";
    public static final String TERMS_ASKED = "tsked";
    public static final String FAL_DETAIL_LAUNCHED = "fdlaunch";
    public static final String INTERST_AD_SHOWN = "iadshow";
    public static final String INTERST_AD_SHOWN2 = "iadshow2";
    public static final String REWARDED_AD_SHOWN = "radshow";
    public static final String REWARDED_AD_SHOWN_COUNT = "radshowcnt";
    public static final String COMMENT_COUNT = "cct";
    public static final String CAFE_COUNT = "cfct";
    public static final String FRIEND_COUNT = "fct";
    public static final String COMMENT_TIME = "cctt";
    public static final String CAFE_TIME = "cft";
    public static final String FRIEND_TIME = "frt";
    public static final String NIYET_TIME = "nyttime";
    public static final String NIYET_TRY = "nyttry";
    public static final String RATE_DATA = "ratedta";
    public static final String INBOX_COUNT = "inbc";
    public static final String CONSENT = "cnsnt";
    public static final String CAFE_CHAT_TIME = "chttime";
    public static final String CAFE_CHAT_TRY = "chttry";

    /**
     * The Long is unboxed for putLong, so a null time throws NullPointerException before anything
     * is written.
     */
    public static void setRewardedAdShowTime(Context context, Long time ) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(REWARDED_AD_SHOWN,time);
        editor.commit();
    }

    public static Long getRewardedAdShowTime(Context context) {
        // The boxed result is never null; 0 means the key was never set. The other time getters
        // below follow the same rule.
        return getSharedPreferences(context).getLong(REWARDED_AD_SHOWN,0);
    }


    public static Long getCommentTime(Context context) {
        return getSharedPreferences(context).getLong(COMMENT_TIME,0);
    }


    public static Long getCafeTime(Context context) {
        return getSharedPreferences(context).getLong(CAFE_TIME,0);
    }

    public static Long getFriendTime(Context context) {
        return getSharedPreferences(context).getLong(FRIEND_TIME,0);
    }

    /**
     * Like the other Integer setters, a null count fails on unboxing and writes nothing.
     */
    public static void setRewardedAdShowCount(Context context, Integer count ) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(REWARDED_AD_SHOWN_COUNT,count);
        editor.commit();
    }


    public static void setCommentCount(Context context, Integer count ) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(COMMENT_COUNT,count);
        editor.commit();
    }

    public static void setCafeCount(Context context, Integer count ) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(CAFE_COUNT,count);
        editor.commit();
    }

    public static void setFriendCount(Context context, Integer count ) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(FRIEND_COUNT,count);
        editor.commit();
    }

    public static void setInboxCount(Context context, Integer count ) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(INBOX_COUNT,count);
        editor.commit();
    }


    /**
     * Reads the current set, copies it, adds the id's decimal string and commits. For example, a
     * stored {"3"} followed by addRate(7) gives {"3","7"}; adding 7 again leaves the set
     * unchanged.
     */
    public static void addRate(Context context, Integer astroId ) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        Set<String> ratedAstrologes = getRateSet(context);
        if(ratedAstrologes==null){
            ratedAstrologes = new HashSet<String>();
        }else{
            // A copy: commit writes only a value unequal to the stored one, and the store's own
            // set changed in place would already equal it.
            ratedAstrologes = new HashSet<String>(ratedAstrologes);
        }

        ratedAstrologes.add(astroId.toString());
        editor.putStringSet(RATE_DATA,ratedAstrologes);
        editor.commit();
    }

    /**
     * Matches by string form, so id 7 matches the entry "7" written by addRate. Returns false when
     * no set has been stored yet.
     */
    public static boolean isRated(Context context, Integer astroId ) {
        Set<String> ratedAstrologes = getRateSet(context);
        if(ratedAstrologes==null){
            return false;
        }
        return ratedAstrologes.contains(astroId.toString());
    }

    /**
     * Returns null, not an empty set, when nothing was ever written. The set returned is the
     * store's own instance, which must not be modified; addRate copies it for this reason.
     */
    public static Set<String> getRateSet(Context context) {
        return getSharedPreferences(context).getStringSet(RATE_DATA,null);
    }

    /**
     * Counter getters return 0 for a key never written, so a fresh install starts every count at
     * zero.
     */
    public static Integer getInboxCount(Context context) {
        return getSharedPreferences(context).getInt(INBOX_COUNT,0);
    }


    public static Integer getRewardedAdShowCount(Context context) {
        return getSharedPreferences(context).getInt(REWARDED_AD_SHOWN_COUNT,0);
    }

    public static Integer getCommentCount(Context context) {
        return getSharedPreferences(context).getInt(COMMENT_COUNT,0);
    }


    public static Integer getCafeCount(Context context) {
        return getSharedPreferences(context).getInt(CAFE_COUNT,0);
    }

    public static Integer getFriendCount(Context context) {
        return getSharedPreferences(context).getInt(FRIEND_COUNT,0);
    }


    public static void setCommentTime(Context context, Long time ) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(COMMENT_TIME,time);
        editor.commit();
    }


    public static void setCafeTime(Context context, Long time ) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(CAFE_TIME,time);
        editor.commit();
    }

    public static void setFriendTime(Context context, Long time ) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(FRIEND_TIME,time);
        editor.commit();
    }



    public static void setInterstAdShowTime(Context context, Long time ) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(INTERST_AD_SHOWN,time);
        editor.commit();
    }

    public static void setInterstAdShowTime2(Context context, Long time ) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(INTERST_AD_SHOWN2,time);
        editor.commit();
    }

    public static Long getInterstAdShowTime(Context context) {
        return getSharedPreferences(context).getLong(INTERST_AD_SHOWN,0);
    }

    public static Long getInterstAdShowTime2(Context context) {
        return getSharedPreferences(context).getLong(INTERST_AD_SHOWN2,0);
    }

    /**
     * Flags are written as "1". The getter returns null until then, so callers test for non-null
     * rather than for a value.
     */
    public static void setFalDetailLaunched(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(FAL_DETAIL_LAUNCHED,"1");
        editor.commit();
    }

    public static String getFalDetailLaunched(Context context) {
       return getSharedPreferences(context).getString(FAL_DETAIL_LAUNCHED,null);
    }

    public static void setTermsAskeded(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(TERMS_ASKED,"1");
        editor.commit();
    }

    public static String getTermsAskeded(Context context) {
        return getSharedPreferences(context).getString(TERMS_ASKED,null);
    }


    /**
     * Uses the same read, copy, add and commit sequence as addRate. Any exception is printed and
     * swallowed, leaving the stored set as it was.
     */
    public static void setQuestionAsked(Context context, String questionAsked ) {
        try{
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            Set<String> questions = getQuestionAsked(context);
            if(questions==null){
                questions = new HashSet<String>();
            }else{
                // A copy, as in addRate.
                questions = new HashSet<String>(questions);
            }

            questions.add(questionAsked);
            editor.putStringSet(QUESTIONED_SET,questions);
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }


    }


    /**
     * Null when no question was ever recorded; the same rule against mutating it applies as for
     * getRateSet.
     */
    public static Set<String> getQuestionAsked(Context context) {
        return getSharedPreferences(context).getStringSet(QUESTIONED_SET,null);
    }

    /**
     * Returns false both when nothing is recorded and when reading throws, so an error reads as
     * "not asked".
     */
    public static boolean isHistoryQuestioned(Context context, String questionAsked ) {
        try{
            Set<String> questiones = getQuestionAsked(context);
            if(questiones==null){
                return false;
            }
            return questiones.contains(questionAsked);
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }



    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * get right after this already sees the key gone.
     */
    public static void remove(Context context,String key){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Any exception from serializing or writing is printed, and the key keeps its previous value.
     */
    public static void set(Context context, Object obj,String key){
        try{
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            String json = JSONManager.generateJSONFromObject(obj);
            editor.putString(key, json);
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * The Class is raw and the result is cast unchecked to the caller's T. A mismatch between the
     * key's stored type and the requested class is caught only if parsing throws.
     */
    public static <T> T get(Context context,Class c , String key){
        SharedPreferences settings =  getSharedPreferences(context);
        String json = settings.getString(key, null);
        T obj =null;
        if(json!=null){
            try{
                // A parse failure is printed and obj stays null, so callers cannot tell corrupt
                // data from a missing key.
                obj = JSONManager.generateObjectFromJSON(json, c);
            }catch (Exception e){
                System.out.println("No such item !");
            }


        }

        return obj;
    }

    /**
     * Package-private; every accessor here and in ScreenDataManager reads and writes this one
     * default file.
     */
    static  SharedPreferences getSharedPreferences(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }


    public static void removeAccessToken(Context context){

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(ACCESS_TOKEN);
        editor.apply();
    }

    public static void setAccessToken(Context context, String accessToken){

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(ACCESS_TOKEN, accessToken);
        editor.commit();
    }

    /**
     * Casts context to Activity only when no token is stored, so a non-Activity context with no
     * token throws ClassCastException.
     */
    public static String getAccessToken(Context context){

        String accToken = getSharedPreferences(context).getString(ACCESS_TOKEN, null);
        // No stored token: ask the user manager to validate/obtain one before reading again
        if(accToken==null){
            UserManager.validateAccessToken((Activity) context,true,null);
        }
        // Reads again so a token stored during validation is returned. The result is still null if
        // validation has not stored one by this point.
        return getSharedPreferences(context).getString(ACCESS_TOKEN, null);
    }

    public static void removeRefreshToken(Context context){

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(REFRESH_TOKEN);
        editor.apply();
    }

    public static void setRefreshToken(Context context, String refreshToken ){

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(REFRESH_TOKEN, refreshToken);
        editor.commit();
    }

    public static String getRefreshToken(Context context){
        return  getSharedPreferences(context).getString(REFRESH_TOKEN, null);
    }

    public static void removeUser(Context context){

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(USER_OBJECT);
        editor.apply();
    }

    /**
     * Unlike set, there is no try/catch here, so a serialization exception reaches the caller.
     */
    public static void setUser(Context context, User user){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        String json = JSONManager.generateJSONFromObject(user);
        editor.putString(USER_OBJECT, json);
        editor.commit();
    }

    /**
     * Returns null for a missing or unparsable user, as in get.
     */
    public static User getUser(Context context){
        SharedPreferences settings =  getSharedPreferences(context);
        String json = settings.getString(USER_OBJECT, null);
        User user =null;
        if(json!=null){
            try{
                user = JSONManager.generateObjectFromJSON(json, User.class);
            }catch (Exception e){
                System.out.println("No such user !");
            }


        }

        return user;
    }



    public static void removeInitData(Context context){

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(INIT_DATA_OBJECT);
        editor.apply();
    }

    public static void setInitData(Context context, InitData data){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        String json = JSONManager.generateJSONFromObject(data);
        editor.putString(INIT_DATA_OBJECT, json);
        editor.commit();
    }

    public static InitData getInitData(Context context){
        SharedPreferences settings =  getSharedPreferences(context);
        String json = settings.getString(INIT_DATA_OBJECT, null);
        InitData data =null;
        if(json!=null){
            try{
                data = JSONManager.generateObjectFromJSON(json, InitData.class);
            }catch (Exception e){
                System.out.println("No such data !");
            }
        }
        return data;
    }

    public static void removeGameData(Context context){

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(PLANT_DATA);
        editor.apply();
    }

    /**
     * The whole table is written as one JSON string, replacing the previous one.
     */
    public static void setGameData(Context context, Hashtable<Integer,Plant> plants){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        String json = JSONManager.generateJSONFromObject(plants);
        editor.putString(PLANT_DATA, json);
        editor.commit();
    }

    public static Hashtable<Integer,Plant> getGameData(Context context){
        SharedPreferences settings =  getSharedPreferences(context);
        String json = settings.getString(PLANT_DATA, null);
        Hashtable<Integer,Plant> plants  =null;
        if(json!=null){
            try{
                // Passes the full generic type through a Gson TypeToken, because a Class literal
                // cannot carry the Integer key and Plant value types.
                plants = JSONManager.generateObjectFromJSON(json, new TypeToken<Hashtable<Integer,Plant>>(){}.getType());
            }catch (Exception e){
               System.out.println("No such plants !");
            }

        }
        return plants;
    }


    /**
     * The only removal wrapped in try/catch; an exception is printed instead of being thrown.
     */
    public static void removeRetryCoin(Context context){
        try{
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.remove(RETRY_COIN);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * No try/catch, so serialization errors propagate to the caller.
     */
    public static void setRetryCoin(Context context, CoinRetryData rData){

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        String json = JSONManager.generateJSONFromObject(rData);
        editor.putString(RETRY_COIN, json);
        editor.commit();

    }

    public static CoinRetryData getRetryCoin(Context context){
        SharedPreferences settings =  getSharedPreferences(context);
        String json = settings.getString(RETRY_COIN, null);
        CoinRetryData rData =null;
        if(json!=null){
            try{
                rData = JSONManager.generateObjectFromJSON(json, CoinRetryData.class);
            }catch (Exception e){
                System.out.println("No such Data !");
            }
        }
        return rData;
    }


    public static void removeSendFalData(Context context){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(SENDFAL_OBJECT);
        editor.apply();
    }

    public static void setSendFalData(Context context, SendFal fal){

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        String json = JSONManager.generateJSONFromObject(fal);
        editor.putString(SENDFAL_OBJECT, json);
        editor.commit();
    }

    public static SendFal getSendFalData(Context context){
        SharedPreferences settings =  getSharedPreferences(context);
        String json = settings.getString(SENDFAL_OBJECT, null);
        SendFal fal =null;
        if(json!=null){
            try{
                fal = JSONManager.generateObjectFromJSON(json, SendFal.class);
            }catch (Exception e){
                System.out.println("No such sendfaldata !");
            }
        }
        return fal;
    }


    public static void removeNick(Context context){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(NICK_DATA);
        editor.apply();
    }

    public static void setNickData(Context context, CafeNick data){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        String json = JSONManager.generateJSONFromObject(data);
        editor.putString(NICK_DATA, json);
        editor.commit();
    }

    public static CafeNick getNickData(Context context){
        SharedPreferences settings =  getSharedPreferences(context);
        String json = settings.getString(NICK_DATA, null);
        CafeNick nick =null;
        if(json!=null){
            try{
                nick = JSONManager.generateObjectFromJSON(json, CafeNick.class);
            }catch (Exception e){
                System.out.println("No such nick !");
            }
        }
        return nick;
    }



    public static void removeFallarimHistory(Context context){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(FALLARIM_HISTORY);
        editor.apply();
    }

    public static void setFallarimHistory(Context context, List<SesliFalHistory> history){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        String json = JSONManager.generateJSONFromObject(history);
        editor.putString(FALLARIM_HISTORY, json);
        editor.commit();
    }

    public static List<SesliFalHistory> getFallarimHistory(Context context){
        SharedPreferences settings =  getSharedPreferences(context);
        String json = settings.getString(FALLARIM_HISTORY, null);
        List<SesliFalHistory> history =null;
        if(json!=null){
            try{
                System.out.println("***JSON : "+json);
                // The target is SesliFalHistory[].class because a List class literal has no
                // element type. The raw JSON is printed before parsing on every read.
                history = JSONManager.toList(json, SesliFalHistory[].class);
            }catch (Exception e){
                System.out.println("No such user !");
            }
        }
        return history;
    }




    /**
     * The key is the prefix plus the id's string form, so a null id targets "fdet-null".
     */
    public static void removeFalDetail(Context context, Integer historyId){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(FAL_DETAIL+historyId);
        editor.apply();
    }

    public static void setFalDetail(Context context, FalDetailData data){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        String json = JSONManager.generateJSONFromObject(data);
        // The key comes from the data's own history id, so getFalDetail and removeFalDetail must
        // be given that same id to find the entry.
        editor.putString(FAL_DETAIL+data.getHistoryId(), json);
        editor.commit();
    }


    public static FalDetailData getFalDetail(Context context, Integer historyId){
        SharedPreferences settings =  getSharedPreferences(context);
        String json = settings.getString(FAL_DETAIL+historyId, null);
        FalDetailData detail =null;
        if(json!=null){
            try{
                detail = JSONManager.generateObjectFromJSON(json, FalDetailData.class);
            }catch (Exception e){
                System.out.println("No history !");
            }
        }
        return detail;
    }


    /**
     * Performs three separate apply removals; the in-memory values are gone at once, even before
     * they reach disk.
     */
    public static void clearUserData(Activity activity) {
        removeRefreshToken(activity);
        removeAccessToken(activity);
        removeUser(activity);

    }

    /**
     * Each setter commits on its own, so the three writes are not one transaction. If setUser
     * throws, the tokens are already stored.
     */
    public static void createUserData(Activity activity, User user, String accessToken ,
                                      String refreshToken) {

        setAccessToken(activity, accessToken);
        setRefreshToken(activity, refreshToken);
        setUser(activity, user);


    }

    /**
     * Clears first, then writes. Because the removals are already applied in memory, the following
     * commits leave exactly the new tokens and user.
     */
    public static void refreshUserData(Activity activity, User user, String accessToken ,
                                       String refreshToken) {
        clearUserData(activity);
        createUserData(activity, user, accessToken, refreshToken);


    }


    /**
     * Returns 0 when no count has been stored.
     */
    public static Integer getUserProductCount(Context context) {
        return getSharedPreferences(context).getInt(PLANT_PRODUCT_USER,0);
    }


    /**
     * A null count fails on unboxing and leaves the stored value unchanged.
     */
    public static void setUserProductCount(Context context, Integer productCount ) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PLANT_PRODUCT_USER,productCount);
        editor.commit();
    }

}
