/*
 * Holds a set of tunable settings, each with a built-in default, and publishes them into the
 * static fields of AppData when initAppData is called. Values can be changed through the public
 * fields or the getter/setter pairs before that call. The copy is a one-time snapshot, so a setter
 * used afterwards does not reach AppData until initAppData runs again. Most fields are copied one
 * to one, and a few go to differently named AppData fields. falciAvailable is copied only when it
 * is non-null, and AppData.zablaOn is always written as false. The copy runs inside a single try
 * block, so a failure part way through leaves AppData partly updated.
 */
package com.renrovex.falcihane.util;

public class InitData {


    /**
     * Boxed Boolean rather than boolean, so a setter can store null; initAppData copies it to
     * AppData.imageSampling without a null check.
     */
    public Boolean imageSampling = false;
    public int samplingDecompileQuality = 80;
    /**
     * Has no default and starts as null; initAppData copies it only when non-null, so while it
     * stays null AppData.falciAvailable keeps whatever value it already had.
     */
    public Boolean falciAvailable;

    public int soundLimit = 1;
    public int todaysRewardedTry = 0;
    /**
     * 15 * 60000 is evaluated in int arithmetic to 900000 and then widened to long; the product is
     * far below the int limit, so no overflow occurs.
     */
    public long interstAdLimit = 15 * 60000;
    /**
     * Paired with rewardTryLimit below, and both are copied to AppData.rewardTimeLimit and
     * AppData.rewardTryLimit. The same pairing of an int time limit with a long try limit repeats
     * for the comment, cafe, friend-request, sikayet, chat and niyet settings.
     */
    public int rewardTimeLimit = 20;
    public long rewardTryLimit = 4;

    public int commentTimeLimit = 60;
    public long commentTryLimit = 2;

    public int cafeTimeLimit = 10;
    public long cafeTryLimit = 3;
    /**
     * Copied to AppData.cafeMinChar; setCafeMinChar accepts zero or negative values as given.
     */
    public int cafeMinChar = 5;

    /**
     * bulmacahaneOn has no getter or setter here, so it can only be changed through the public
     * field before initAppData copies it.
     */
    public Boolean bulmacahaneOn = true;
    public Boolean oyunhaneOn = true;
    public Boolean cafeOn = true;
    public Boolean nopicOn = true;
    /**
     * The three onlyAdmob flags are copied to AppData independently; nothing in this class relates
     * their values to each other.
     */
    public Boolean onlyAdmob = true;
    public Boolean onlyAdmobRew = false;
    public Boolean onlyAdmobNew = false;
    public Boolean rewardedOnAstroloji = true;
    public Boolean chatOn = true;
    public Boolean zablaOn = false;

    public int friendReqTimeLimit = 60;
    public long friendReqTryLimit = 10;

    public int sikayetTimeLimit = 30;
    public long sikayetTryLimit = 5;

    public int chatTimeLimit = 7;
    public long chatTryLimit = 4;

    /**
     * Boxed Integer, unlike the other limits, so it can hold null; the default is 4.
     */
    public Integer REWARD_DAILY_LIMIT = 4;
    /**
     * Default message text for AppData.specialFalReason; any replacement string, including null,
     * is passed through as is.
     */
    public String specialFalReason = "Yorumcumuz şu anda müsait değil. Lütfen daha sonra tekrar deneyin!";

    public int niyetTimeLimit = 60;
    public long niyetTryLimit = 8;
    public int niyetAdPeriod = 2;
    /**
     * 5 * 60000 evaluates to 300000 in int arithmetic before being widened to long. It is not
     * among the values initAppData copies, so code needing it must read it from this object
     * directly.
     */
    public long interstAdLimitAstroloji = 5 * 60000;

    /**
     * Decimal-looking values are kept as strings and copied to AppData.ITEM_1 to ITEM_4 without
     * parsing, so their format is whatever the caller supplies.
     */
    public String ITEM_1 = "3.99";
    public String ITEM_2 = "9.89";
    public String ITEM_3 = "14.99";
    public String ITEM_4 = "26.99";
    /**
     * DITEM_1 to DITEM_4 start with the same values as ITEM_1 to ITEM_4 but are separate fields,
     * so setting one group leaves the other unchanged.
     */
    public String DITEM_1 = "3.99";
    public String DITEM_2 = "9.89";
    public String DITEM_3 = "14.99";
    public String DITEM_4 = "26.99";
    public String NO_ADS1 = "10.99";
    public String NO_ADS2 = "24.99";

    /**
     * Credit amounts are strings too, including fractional ones such as "1.5" and "0.1", and
     * nothing here parses them. SPECIAL2_FAL_CREDIT has no getter or setter and can only be
     * changed through its public field.
     */
    public String SPECIAL1_FAL_CREDIT = "10";
    public String SPECIAL2_FAL_CREDIT = "125";
    public String BEKLEMESIZ_FAL_CREDIT = "1.0";
    public String QUESTION_CREDIT = "1.5";
    public String STATIC_QUESTION_CREDIT = "1.0";
    public String SANS_KURABIYESI_CREDIT = "0.1";

    /**
     * No default, so null unless assigned; it has no getter or setter, and initAppData copies it
     * without a null check, so a null here replaces AppData.starGiven.
     */
    public Boolean starGiven;





    /**
     * Leaves every field at its declared default; as a result, falciAvailable and starGiven start
     * as null.
     */
    public InitData() {
    }


    public Boolean getImageSampling() {
        return imageSampling;
    }

    public void setImageSampling(Boolean imageSampling) {
        this.imageSampling = imageSampling;
    }

    public int getSamplingDecompileQuality() {
        return samplingDecompileQuality;
    }

    public void setSamplingDecompileQuality(int samplingDecompileQuality) {
        this.samplingDecompileQuality = samplingDecompileQuality;
    }

    /**
     * May return null, since falciAvailable has no default.
     */
    public Boolean getFalciAvailable() {
        return falciAvailable;
    }

    public void setFalciAvailable(Boolean falciAvailable) {
        this.falciAvailable = falciAvailable;
    }

    public int getSoundLimit() {
        return soundLimit;
    }

    public void setSoundLimit(int soundLimit) {
        this.soundLimit = soundLimit;
    }

    public int getTodaysRewardedTry() {
        return todaysRewardedTry;
    }

    public void setTodaysRewardedTry(int todaysRewardedTry) {
        this.todaysRewardedTry = todaysRewardedTry;
    }

    public String getSpecialFalReason() {
        return specialFalReason;
    }

    public void setSpecialFalReason(String specialFalReason) {
        this.specialFalReason = specialFalReason;
    }


    public long getInterstAdLimit() {
        return interstAdLimit;
    }

    public void setInterstAdLimit(long interstAdLimit) {
        this.interstAdLimit = interstAdLimit;
    }

    public int getRewardTimeLimit() {
        return rewardTimeLimit;
    }

    public void setRewardTimeLimit(int rewardTimeLimit) {
        this.rewardTimeLimit = rewardTimeLimit;
    }

    public long getRewardTryLimit() {
        return rewardTryLimit;
    }

    public void setRewardTryLimit(long rewardTryLimit) {
        this.rewardTryLimit = rewardTryLimit;
    }

    public int getCommentTimeLimit() {
        return commentTimeLimit;
    }

    public void setCommentTimeLimit(int commentTimeLimit) {
        this.commentTimeLimit = commentTimeLimit;
    }

    public long getCommentTryLimit() {
        return commentTryLimit;
    }

    public void setCommentTryLimit(long commentTryLimit) {
        this.commentTryLimit = commentTryLimit;
    }

    public int getCafeTimeLimit() {
        return cafeTimeLimit;
    }

    public void setCafeTimeLimit(int cafeTimeLimit) {
        this.cafeTimeLimit = cafeTimeLimit;
    }

    public long getCafeTryLimit() {
        return cafeTryLimit;
    }

    public void setCafeTryLimit(long cafeTryLimit) {
        this.cafeTryLimit = cafeTryLimit;
    }

    public int getCafeMinChar() {
        return cafeMinChar;
    }

    public void setCafeMinChar(int cafeMinChar) {
        this.cafeMinChar = cafeMinChar;
    }

    public Boolean getOyunhaneOn() {
        return oyunhaneOn;
    }

    public void setOyunhaneOn(Boolean oyunhaneOn) {
        this.oyunhaneOn = oyunhaneOn;
    }

    public Boolean getCafeOn() {
        return cafeOn;
    }

    public void setCafeOn(Boolean cafeOn) {
        this.cafeOn = cafeOn;
    }

    public Boolean getNopicOn() {
        return nopicOn;
    }

    public void setNopicOn(Boolean nopicOn) {
        this.nopicOn = nopicOn;
    }

    public Boolean getOnlyAdmob() {
        return onlyAdmob;
    }

    public void setOnlyAdmob(Boolean onlyAdmob) {
        this.onlyAdmob = onlyAdmob;
    }

    public Boolean getOnlyAdmobRew() {
        return onlyAdmobRew;
    }

    public void setOnlyAdmobRew(Boolean onlyAdmobRew) {
        this.onlyAdmobRew = onlyAdmobRew;
    }

    public Boolean getOnlyAdmobNew() {
        return onlyAdmobNew;
    }

    public void setOnlyAdmobNew(Boolean onlyAdmobNew) {
        this.onlyAdmobNew = onlyAdmobNew;
    }

    public Boolean getRewardedOnAstroloji() {
        return rewardedOnAstroloji;
    }

    public void setRewardedOnAstroloji(Boolean rewardedOnAstroloji) {
        this.rewardedOnAstroloji = rewardedOnAstroloji;
    }

    public Boolean getChatOn() {
        return chatOn;
    }

    public void setChatOn(Boolean chatOn) {
        this.chatOn = chatOn;
    }

    public Boolean getZablaOn() {
        return zablaOn;
    }

    public void setZablaOn(Boolean zablaOn) {
        this.zablaOn = zablaOn;
    }

    public int getFriendReqTimeLimit() {
        return friendReqTimeLimit;
    }

    public void setFriendReqTimeLimit(int friendReqTimeLimit) {
        this.friendReqTimeLimit = friendReqTimeLimit;
    }

    public long getFriendReqTryLimit() {
        return friendReqTryLimit;
    }

    public void setFriendReqTryLimit(long friendReqTryLimit) {
        this.friendReqTryLimit = friendReqTryLimit;
    }


    /**
     * Returns the boxed value, which is null after setREWARD_DAILY_LIMIT(null); unboxing that null
     * into an int would throw.
     */
    public Integer getREWARD_DAILY_LIMIT() {
        return REWARD_DAILY_LIMIT;
    }

    public void setREWARD_DAILY_LIMIT(Integer REWARD_DAILY_LIMIT) {
        this.REWARD_DAILY_LIMIT = REWARD_DAILY_LIMIT;
    }


    public int getSikayetTimeLimit() {
        return sikayetTimeLimit;
    }

    public void setSikayetTimeLimit(int sikayetTimeLimit) {
        this.sikayetTimeLimit = sikayetTimeLimit;
    }

    public String getDITEM_1() {
        return DITEM_1;
    }

    public void setDITEM_1(String DITEM_1) {
        this.DITEM_1 = DITEM_1;
    }

    public String getDITEM_2() {
        return DITEM_2;
    }

    public void setDITEM_2(String DITEM_2) {
        this.DITEM_2 = DITEM_2;
    }

    public String getDITEM_3() {
        return DITEM_3;
    }

    public void setDITEM_3(String DITEM_3) {
        this.DITEM_3 = DITEM_3;
    }

    public String getDITEM_4() {
        return DITEM_4;
    }

    public void setDITEM_4(String DITEM_4) {
        this.DITEM_4 = DITEM_4;
    }

    public long getSikayetTryLimit() {
        return sikayetTryLimit;
    }

    public void setSikayetTryLimit(long sikayetTryLimit) {
        this.sikayetTryLimit = sikayetTryLimit;
    }

    public int getChatTimeLimit() {
        return chatTimeLimit;
    }

    public void setChatTimeLimit(int chatTimeLimit) {
        this.chatTimeLimit = chatTimeLimit;
    }

    public long getChatTryLimit() {
        return chatTryLimit;
    }

    public void setChatTryLimit(long chatTryLimit) {
        this.chatTryLimit = chatTryLimit;
    }

    public int getNiyetTimeLimit() {
        return niyetTimeLimit;
    }

    public void setNiyetTimeLimit(int niyetTimeLimit) {
        this.niyetTimeLimit = niyetTimeLimit;
    }

    public long getNiyetTryLimit() {
        return niyetTryLimit;
    }

    public void setNiyetTryLimit(long niyetTryLimit) {
        this.niyetTryLimit = niyetTryLimit;
    }

    public int getNiyetAdPeriod() {
        return niyetAdPeriod;
    }

    public void setNiyetAdPeriod(int niyetAdPeriod) {
        this.niyetAdPeriod = niyetAdPeriod;
    }

    public long getInterstAdLimitAstroloji() {
        return interstAdLimitAstroloji;
    }

    public void setInterstAdLimitAstroloji(long interstAdLimitAstroloji) {
        this.interstAdLimitAstroloji = interstAdLimitAstroloji;
    }

    public String getITEM_1() {
        return ITEM_1;
    }

    public void setITEM_1(String ITEM_1) {
        this.ITEM_1 = ITEM_1;
    }

    public String getITEM_2() {
        return ITEM_2;
    }

    public void setITEM_2(String ITEM_2) {
        this.ITEM_2 = ITEM_2;
    }

    public String getITEM_3() {
        return ITEM_3;
    }

    public void setITEM_3(String ITEM_3) {
        this.ITEM_3 = ITEM_3;
    }

    public String getITEM_4() {
        return ITEM_4;
    }

    public void setITEM_4(String ITEM_4) {
        this.ITEM_4 = ITEM_4;
    }

    public String getNO_ADS1() {
        return NO_ADS1;
    }

    public void setNO_ADS1(String NO_ADS1) {
        this.NO_ADS1 = NO_ADS1;
    }

    public String getNO_ADS2() {
        return NO_ADS2;
    }

    public void setNO_ADS2(String NO_ADS2) {
        this.NO_ADS2 = NO_ADS2;
    }

    public String getSPECIAL1_FAL_CREDIT() {
        return SPECIAL1_FAL_CREDIT;
    }

    public void setSPECIAL1_FAL_CREDIT(String SPECIAL1_FAL_CREDIT) {
        this.SPECIAL1_FAL_CREDIT = SPECIAL1_FAL_CREDIT;
    }

    public String getBEKLEMESIZ_FAL_CREDIT() {
        return BEKLEMESIZ_FAL_CREDIT;
    }

    public void setBEKLEMESIZ_FAL_CREDIT(String BEKLEMESIZ_FAL_CREDIT) {
        this.BEKLEMESIZ_FAL_CREDIT = BEKLEMESIZ_FAL_CREDIT;
    }

    public String getQUESTION_CREDIT() {
        return QUESTION_CREDIT;
    }

    public void setQUESTION_CREDIT(String QUESTION_CREDIT) {
        this.QUESTION_CREDIT = QUESTION_CREDIT;
    }

    public String getSTATIC_QUESTION_CREDIT() {
        return STATIC_QUESTION_CREDIT;
    }

    public void setSTATIC_QUESTION_CREDIT(String STATIC_QUESTION_CREDIT) {
        this.STATIC_QUESTION_CREDIT = STATIC_QUESTION_CREDIT;
    }

    public String getSANS_KURABIYESI_CREDIT() {
        return SANS_KURABIYESI_CREDIT;
    }

    public void setSANS_KURABIYESI_CREDIT(String SANS_KURABIYESI_CREDIT) {
        this.SANS_KURABIYESI_CREDIT = SANS_KURABIYESI_CREDIT;
    }

    /**
     * Writes this object's values into AppData's static fields, reading each field once. Call it
     * after all setters have run; it can be called again to publish changed values.
     */
    public void initAppData() {

        // Guarded so that an unset falciAvailable does not overwrite AppData's current value.
        if (falciAvailable != null)
            AppData.falciAvailable = falciAvailable;


        // Every assignment below shares one try block. If one throws, the remaining assignments
        // are skipped, while those already made stay in AppData.
        try {
            AppData.samplingDecompileQuality = samplingDecompileQuality;
            AppData.imageSampling = imageSampling;
            AppData.soundLimit = soundLimit;

            AppData.interstAdLimit = interstAdLimit;
            AppData.ITEM_1 = ITEM_1;
            AppData.ITEM_2 = ITEM_2;
            AppData.ITEM_3 = ITEM_3;
            AppData.ITEM_4 = ITEM_4;
            AppData.DITEM_1 = DITEM_1;
            AppData.DITEM_2 = DITEM_2;
            AppData.DITEM_3 = DITEM_3;
            AppData.DITEM_4 = DITEM_4;
            AppData.bulmacahaneOn = bulmacahaneOn;
            // Field names differ here: NO_ADS1 and NO_ADS2 are copied to AppData.NO_AD1 and
            // AppData.NO_AD2.
            AppData.NO_AD1 = NO_ADS1;
            AppData.NO_AD2 = NO_ADS2;
            AppData.oyunhaneOn = oyunhaneOn;

            AppData.BEKLEMESIZ_FAL_CREDIT = BEKLEMESIZ_FAL_CREDIT;
            AppData.SPECIAL1_FAL_CREDIT = SPECIAL1_FAL_CREDIT;
            AppData.SPECIAL2_FAL_CREDIT = SPECIAL2_FAL_CREDIT;
            AppData.QUESTION_CREDIT = QUESTION_CREDIT;
            AppData.STATIC_QUESTION_CREDIT = STATIC_QUESTION_CREDIT;
            AppData.SANS_KURABIYESI_CREDIT = SANS_KURABIYESI_CREDIT;
            AppData.onlyAdmobRew = onlyAdmobRew;
            AppData.onlyAdmob = onlyAdmob;
            AppData.onlyAdmobNew = onlyAdmobNew;

            AppData.starGiven = starGiven;


            // Always false here; neither the zablaOn field nor its setter influences this
            // assignment.
            AppData.zablaOn = false;



            AppData.niyetTryLimit = niyetTryLimit;
            AppData.niyetTimeLimit = niyetTimeLimit;
            AppData.niyetAdPeriod = niyetAdPeriod;


            AppData.sikayetTimeLimit = sikayetTimeLimit;
            AppData.sikayetTryLimit = sikayetTryLimit;


            AppData.chatTimeLimit = chatTimeLimit;
            AppData.chatTryLimit = chatTryLimit;


            AppData.specialFalReason = specialFalReason;

            // Prints the daily reward limit to standard output on every call, before copying it.
            System.out.println("********* REWARDED DAILY LIMIT : " + REWARD_DAILY_LIMIT);

            // The Integer field is copied to AppData.rewardedDailyLimit, which has a different
            // name.
            AppData.rewardedDailyLimit = REWARD_DAILY_LIMIT;

            AppData.rewardTimeLimit = rewardTimeLimit;
            AppData.rewardTryLimit = rewardTryLimit;

            AppData.cafeMinChar = cafeMinChar;
            // Replaces whatever count AppData held with this object's count, which is 0 unless it
            // was set.
            AppData.todaysRewardedTry = todaysRewardedTry;


            AppData.cafeOn = cafeOn;

            AppData.cafeTimeLimit = cafeTimeLimit;
            AppData.cafeTryLimit = cafeTryLimit;

            AppData.chatOn = chatOn;

            AppData.commentTimeLimit = commentTimeLimit;
            AppData.commentTryLimit = commentTryLimit;


            // nopicOn is copied to AppData.noPicOn, which spells the name with a capital P.
            AppData.noPicOn = nopicOn;


            // friendReqTimeLimit and friendReqTryLimit are copied to AppData.friendTimeLimit and
            // AppData.friendTryLimit.
            AppData.friendTimeLimit = friendReqTimeLimit;
            AppData.friendTryLimit = friendReqTryLimit;




        } catch (Exception e) {
            // Failures are only printed and the method returns normally, so callers cannot tell a
            // partial copy from a full one.
            e.printStackTrace();
        }


    }
}
