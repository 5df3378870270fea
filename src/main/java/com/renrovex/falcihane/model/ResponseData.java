/*
 * Catch-all response envelope with a field for every payload kind: tokens, login and user data,
 * SesliFal records, plants, inbox items, Burc data, cafe topics, entries and chat, and math game
 * questions and players. A response fills only the fields it carries and leaves the rest null, or
 * 0 for the int counters, so each caller checks just the fields for its own request. Every
 * accessor reads or writes its field directly, and lists and maps are returned as the same
 * references, so changes made through a getter's result are seen by every holder of this object.
 */
package com.renrovex.falcihane.model;

import com.renrovex.falcihane.control.data.model.Plant;
import com.renrovex.falcihane.screens.game.MathGamePlayer;
import com.renrovex.falcihane.screens.game.MathGameQuestion;
import com.renrovex.falcihane.util.InitData;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class ResponseData {
    /**
     * Both tokens are plain strings; nothing here validates them or tracks expiry.
     */
    String accessToken;
    String refreshToken;

    /**
     * When Gson fills this object by reflection without name annotations, each field name is the
     * JSON key it reads, so renaming a field stops it from being filled.
     */
    String message;
    /**
     * An Integer rather than an int, so a response without it reads as null and must be checked
     * before unboxing.
     */
    Integer resultCode;

    LoginData loginData;
    User user;

    SesliFal fal;
    SesliFalCoin coin;
    SesliFalImage image;
    List<SesliFalImage> images;

    SesliFalHistory sesliFalHistory;
    List<SesliFalHistory> sesliFalHistoryList;

    FalData falData;

    /**
     * If Gson from a RetrofitManager client reads this field, it must arrive as "yyyy-MM-dd
     * HH:mm:ss", or parsing fails.
     */
    Date lastDate;

    InitData initData;

    /**
     * These initializers run because the class has a no-argument constructor, which Gson uses, so
     * a missing key leaves the counter at 0 rather than null.
     */
    int inboxCount = 0;

    int lastCheckCount = 0;

    /**
     * Hashtable throws NullPointerException for null keys or values. Its keys are Integers, so
     * JSON object keys for this map must be numeric strings to parse.
     */
    Hashtable<Integer,Plant> plantData;

    List<InboxItem> inboxItemList;
    List<Plant> myPlants;
    List<Plant> bestPlants;

    /**
     * Same zero default as inboxCount and lastCheckCount.
     */
    int userProductCount = 0;

    BurcData bData;
    List<BurcData> bList;
    BurcUyum burcUyum;

    BurcDaily bDailyData;

    Plant plant;

    List<LikeNick> bestnicks;

    CafeTopic topic;
    List<CafeTopic> topics;
    List<CafeNick> bestCafenicks;
    CafeNick nick;
    List<CafeEntry> entries;

    /**
     * Kept as a String, as in CafeEntry, rather than a number.
     */
    String likeCount;

    /**
     * dailyRewardedCount, noAdsLevel and httpStatus stay null when not sent, so check them for
     * null before unboxing.
     */
    Integer dailyRewardedCount;

    Integer noAdsLevel;

    /**
     * Set separately from resultCode; nothing in this class keeps the two consistent.
     */
    Integer httpStatus;

    SesliFalDiamond diamond;

    List<CafeChatRoom> chatRooms;
    /**
     * A list of plain strings, unlike the typed lists around it.
     */
    List<String> moderation;

    List<CafeChatMessage> chatMessages;

    List<MathGameQuestion> questionSet;

    MathGamePlayer mathPlayer;

    List<MathGamePlayer> mathGamePlayers;

    /**
     * The accessors for specialFal appear above its declaration; field order affects neither Java
     * nor Gson's reflective reading.
     */
    public SpecialFal getSpecialFal() {
        return specialFal;
    }

    public void setSpecialFal(SpecialFal specialFal) {
        this.specialFal = specialFal;
    }

    SpecialFal specialFal;

    public MathGamePlayer getMathPlayer() {
        return mathPlayer;
    }

    public List<MathGamePlayer> getMathGamePlayers() {
        return mathGamePlayers;
    }

    public SesliFalDiamond getDiamond() {
        return diamond;
    }

    public void setDiamond(SesliFalDiamond diamond) {
        this.diamond = diamond;
    }

    public void setMathGamePlayers(List<MathGamePlayer> mathGamePlayers) {
        this.mathGamePlayers = mathGamePlayers;
    }

    public void setMathPlayer(MathGamePlayer mathPlayer) {
        this.mathPlayer = mathPlayer;
    }

    public List<MathGameQuestion> getQuestionSet() {
        return questionSet;
    }

    public void setQuestionSet(List<MathGameQuestion> questionSet) {
        this.questionSet = questionSet;
    }

    public List<CafeChatMessage> getChatMessages() {
        return chatMessages;
    }

    public void setChatMessages(List<CafeChatMessage> chatMessages) {
        this.chatMessages = chatMessages;
    }

    public List<String> getModeration() {
        return moderation;
    }

    public void setModeration(List<String> moderation) {
        this.moderation = moderation;
    }

    public List<CafeChatRoom> getChatRooms() {
        return chatRooms;
    }

    public void setChatRooms(List<CafeChatRoom> chatRooms) {
        this.chatRooms = chatRooms;
    }

    public Integer getNoAdsLevel() {
        return noAdsLevel;
    }

    public void setNoAdsLevel(Integer noAdsLevel) {
        this.noAdsLevel = noAdsLevel;
    }

    public List<CafeNick> getBestCafenicks() {
        return bestCafenicks;
    }

    public void setBestCafenicks(List<CafeNick> bestCafenicks) {
        this.bestCafenicks = bestCafenicks;
    }

    /**
     * Accessor names keep the field's lowercase b (getbList, getbData, getbDailyData) instead of
     * capitalising it.
     */
    public List<BurcData> getbList() {
        return bList;
    }

    public Integer getDailyRewardedCount() {
        return dailyRewardedCount;
    }

    public void setDailyRewardedCount(Integer dailyRewardedCount) {
        this.dailyRewardedCount = dailyRewardedCount;
    }

    public List<LikeNick> getBestnicks() {
        return bestnicks;
    }

    public void setBestnicks(List<LikeNick> bestnicks) {
        this.bestnicks = bestnicks;
    }

    public BurcUyum getBurcUyum() {
        return burcUyum;
    }

    public void setBurcUyum(BurcUyum burcUyum) {
        this.burcUyum = burcUyum;
    }

    public void setbList(List<BurcData> bList) {
        this.bList = bList;
    }

    public BurcData getbData() {
        return bData;
    }

    public void setbData(BurcData bData) {
        this.bData = bData;
    }

    public User getUser() {
        return user;
    }

    public SesliFalImage getImage() {
        return image;
    }

    public void setImage(SesliFalImage image) {
        this.image = image;
    }

    public List<CafeEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<CafeEntry> entries) {
        this.entries = entries;
    }

    public List<CafeTopic> getTopics() {
        return topics;
    }

    public void setTopics(List<CafeTopic> topics) {
        this.topics = topics;
    }

    public CafeTopic getTopic() {
        return topic;
    }

    public void setTopic(CafeTopic topic) {
        this.topic = topic;
    }

    public CafeNick getNick() {
        return nick;
    }

    public void setNick(CafeNick nick) {
        this.nick = nick;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Plant> getMyPlants() {
        return this.myPlants;
    }

    public void setMyPlants(List<Plant> myPlants) {
        this.myPlants = myPlants;
    }

    public List<Plant> getBestPlants() {
        return bestPlants;
    }

    public void setBestPlants(List<Plant> bestPlants) {
        this.bestPlants = bestPlants;
    }

    public int getUserProductCount() {
        return userProductCount;
    }

    public void setUserProductCount(int userProductCount) {
        this.userProductCount = userProductCount;
    }

    public BurcDaily getbDailyData() {
        return bDailyData;
    }

    public void setbDailyData(BurcDaily bDailyData) {
        this.bDailyData = bDailyData;
    }

    public Plant getPlant() {
        return plant;
    }

    public void setPlant(Plant plant) {
        this.plant = plant;
    }

    public List<InboxItem> getInboxItemList() {
        return inboxItemList;
    }

    public void setInboxItemList(List<InboxItem> inboxItemList) {
        this.inboxItemList = inboxItemList;
    }

    public int getLastCheckCount() {
        return lastCheckCount;
    }

    /**
     * Hashtable methods are synchronized, so single gets and puts on the returned map are
     * thread-safe; compound updates still need outside locking.
     */
    public Hashtable<Integer, Plant> getPlantData() {
        return plantData;
    }

    public void setPlantData(Hashtable<Integer, Plant> plantData) {
        this.plantData = plantData;
    }

    public void setLastCheckCount(int lastCheckCount) {
        this.lastCheckCount = lastCheckCount;
    }

    /**
     * Returns 0 when unset, so zero items and a missing count look the same.
     */
    public int getInboxCount() {
        return inboxCount;
    }

    public void setInboxCount(int inboxCount) {
        this.inboxCount = inboxCount;
    }

    public InitData getInitData() {
        return initData;
    }

    public void setInitData(InitData initData) {
        this.initData = initData;
    }

    public Date getLastDate() {
        return lastDate;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }

    public SesliFal getFal() {
        return fal;
    }

    public void setFal(SesliFal fal) {
        this.fal = fal;
    }

    public SesliFalCoin getCoin() {
        return coin;
    }

    public void setCoin(SesliFalCoin coin) {
        this.coin = coin;
    }

    public List<SesliFalImage> getImages() {
        return images;
    }

    public void setImages(List<SesliFalImage> images) {
        this.images = images;
    }

    public SesliFalHistory getSesliFalHistory() {
        return sesliFalHistory;
    }

    public void setSesliFalHistory(SesliFalHistory sesliFalHistory) {
        this.sesliFalHistory = sesliFalHistory;
    }

    public List<SesliFalHistory> getSesliFalHistoryList() {
        return sesliFalHistoryList;
    }

    public void setSesliFalHistoryList(List<SesliFalHistory> sesliFalHistoryList) {
        this.sesliFalHistoryList = sesliFalHistoryList;
    }

    public FalData getFalData() {
        return falData;
    }

    public void setFalData(FalData falData) {
        this.falData = falData;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns null, not 0, when no result code was set.
     */
    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public void setLoginData(LoginData loginData) {
        this.loginData = loginData;
    }

    /**
     * Returns null when no status was set.
     */
    public Integer getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(Integer httpStatus) {
        this.httpStatus = httpStatus;
    }
}
