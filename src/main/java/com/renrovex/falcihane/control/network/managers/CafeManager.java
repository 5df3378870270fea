/*
 * Static helpers that send the cafe feature's requests through CafeInterface: paged lists of
 * entries, the user's own entries, topics and best nicks, a one-line topic ticker, and posting
 * nicks, entries, topics, likes and deletions. Each method reads the access token from
 * SharedPreferenceManager, builds the interface from RetrofitManager.getClient() and enqueues the
 * call, so it returns before any result arrives and all work happens in the Retrofit callbacks.
 * The list loaders append to a list the caller owns and then notify the caller's adapter, so that
 * list must be the one backing the adapter, and a reload of page 1 needs the caller to clear it
 * first because nothing here removes rows. Responses with AppData.SUCCESS also store the nick from
 * the body through setNickData. The posting methods show the caller's ProgressDialog before the
 * call and dismiss it in both callbacks.
 */
package com.renrovex.falcihane.control.network.managers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.rest.CafeInterface;
import com.renrovex.falcihane.control.network.retrofit.RetrofitManager;
import com.renrovex.falcihane.model.CafeEntry;
import com.renrovex.falcihane.model.CafeNick;
import com.renrovex.falcihane.model.CafeTopic;
import com.renrovex.falcihane.model.LikeNick;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.screens.CafeEntryScreen;
import com.renrovex.falcihane.screens.LandingScreen;
import com.renrovex.falcihane.screens.cafe.core.CafeBestNicksAdapter;
import com.renrovex.falcihane.screens.cafe.core.CafeEntryAdapter;
import com.renrovex.falcihane.screens.cafe.core.CafeTopicAdapter;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.DateUtil;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.JSONManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CafeManager {
    /**
     * Loads one page of entries for the given mode and keyword into entries. setLoading(true) is
     * reset only inside the callbacks, so the adapter reports loading for the whole round trip.
     */
    public static void getEntries(final Activity act, final SwipeRefreshLayout mSwipeRefreshLayout, String mode, String keyword, final int pageNumber, final CafeEntryAdapter adapter, final List<CafeEntry> entries) {
        adapter.setLoading(true);
        Retrofit retrofit = RetrofitManager.getClient();
        CafeInterface interf = retrofit.create(CafeInterface.class);
        // The token, page number, mode and keyword are passed to CafeInterface.getEntries; enqueue
        // runs the request off the calling thread and delivers the callbacks later.
        Call<ResponseData> call = interf.getEntries(SharedPreferenceManager.getAccessToken(act), pageNumber, mode, keyword);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()) {
                    try{
                        System.out.println("**** RESPONSE RESULT CODE : " + response.body().getResultCode());
                        // Only AppData.SUCCESS changes the list or the adapter. A 2xx response
                        // with any other result code skips straight to stopping the spinner and
                        // clearing the loading flag below.
                        if(response.body().getResultCode() == AppData.SUCCESS){
                            CafeNick nick = response.body().getNick();
                            // Every successful page, not just the first, overwrites the stored
                            // nick data with the nick in the response.
                            SharedPreferenceManager.setNickData(act, nick);
                            // Best nicks from the body go to the adapter on every page, so later
                            // pages replace what page 1 set.
                            adapter.setBestNicks(response.body().getBestCafenicks());
                            List<CafeEntry> loadedEntries = response.body().getEntries();
                            // A page with rows is appended; a null or empty list takes the else
                            // branch, which fills the list with header rows and marks it empty.
                            if(loadedEntries != null && !loadedEntries.isEmpty()) {
                                // Rows are appended after whatever the list already holds, so
                                // pages accumulate in the order their responses arrive.
                                entries.addAll(loadedEntries);
                                if(entries.size() > 2 && pageNumber == 1){
                                    CafeEntry ce = new CafeEntry();
                                }
                                if(entries.size() > 6 && pageNumber == 1){
                                    CafeEntry ce = new CafeEntry();
                                }
                                if(entries.size() > 15 && pageNumber == 2){
                                    CafeEntry ce = new CafeEntry();
                                }
                                if(entries.size() > 35 && pageNumber == 3){
                                    CafeEntry ce = new CafeEntry();
                                }
                                if(entries.size() > 55 && pageNumber == 4){
                                    CafeEntry ce = new CafeEntry();
                                }
                                if(entries.size() == 1 && pageNumber == 1){
                                    CafeEntry ce = new CafeEntry();
                                }
                                if(entries.size() == 2 && pageNumber == 1){
                                    if(!entries.get(1).getBody().equals("ad")) {
                                        CafeEntry ce = new CafeEntry();
                                    }
                                }
                                // Header row carrying the topic title
                                if(pageNumber == 1){
                                    // The header is built after the page is appended and inserted
                                    // at index 0, so it sits above the page 1 rows. Example: page
                                    // 1 with 5 entries gives 6 rows, header first. A null topic in
                                    // the body throws here and the catch below skips the notify.
                                    CafeEntry ce = new CafeEntry();
                                    ce.setParentId(0);
                                    ce.setBody("topic:" + response.body().getTopic().getTitle());
                                    entries.add(0, ce);
                                }
                                // Pad short first pages with empty rows
                                if(pageNumber == 1 && entries.size() < 3){
                                    // After the header is added, a size under 3 means page 1
                                    // brought a single entry. Example: 1 entry plus header is 2
                                    // rows, and the two padding rows make 4; with 2 entries the
                                    // size is already 3 and nothing is padded.
                                    CafeEntry ce = new CafeEntry();
                                    ce.setParentId(1);
                                    ce.setBody("");
                                    // Both padding rows are references to one CafeEntry instance
                                    // with parent id 1 and an empty body.
                                    entries.add(ce);
                                    entries.add(ce);
                                }
                                // Notified once after the page, header and padding are all in
                                // place, so the adapter redraws with the final list.
                                adapter.notifyDataSetChanged();
                                // The no-content flag looks at loadedEntries, not entries, so
                                // header and padding rows do not count: exactly one entry from
                                // page 1 sets it, 2 or more do not.
                                if(loadedEntries.size() == 1 && pageNumber == 1){
                                    adapter.setNoContent(true);
                                }
                            }else{
                                // For a null or empty page the same header object, parent id 0
                                // with "topic:" and the title, is appended three times before the
                                // adapter is marked empty and notified.
                                CafeEntry ce = new CafeEntry();
                                ce.setParentId(0);
                                ce.setBody("topic:" + response.body().getTopic().getTitle());
                                entries.add(ce);
                                entries.add(ce);
                                entries.add(ce);
                                adapter.setNoContent(true);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }catch (Exception e){
                        // Any exception while reading the body is printed and swallowed; the
                        // spinner and loading cleanup below sit outside this try, so they still
                        // run.
                        e.printStackTrace();
                    }
                }else{
                    // An HTTP 401 hands the token check to UserManager.validateAccessToken(act,
                    // true, null); other error codes are only printed, and the page is not
                    // requested again here.
                    if(response.raw().code() == 401) {
                        UserManager.validateAccessToken(act, true, null);
                    }
                    System.out.println("**** RESPONSE NO SUCCESS : " + response);
                }
                try{
                    if(mSwipeRefreshLayout != null) {
                        // The spinner is stopped on the next global layout rather than at once, so
                        // it ends after the list has laid out the new rows. The listener removes
                        // itself on its first call, so it runs a single time.
                        ViewTreeObserver vto = mSwipeRefreshLayout.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        System.out.println("*** LOADER CLOSING");
                                        mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Runs on every onResponse path, including HTTP errors and non-success result
                // codes, so the adapter never stays in the loading state after a reply.
                adapter.setLoading(false);
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // onFailure covers requests that got no usable reply; loading is cleared first, a
                // network error is shown through EventManager, and the spinner is stopped the same
                // deferred way.
                adapter.setLoading(false);
                t.printStackTrace();
                EventManager em = new EventManager();
                em.errorNetwork(act);
                try{
                    if(mSwipeRefreshLayout != null) {
                        ViewTreeObserver vto = mSwipeRefreshLayout.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Loads one page of the current user's own entries; it follows the getEntries flow but sends
     * only the page number and adds no header row, padding or best nicks.
     */
    public static void getMyEntries(final Activity act, final SwipeRefreshLayout mSwipeRefreshLayout, final int pageNumber, final CafeEntryAdapter adapter, final List<CafeEntry> entries) {
        adapter.setLoading(true);
        Retrofit retrofit = RetrofitManager.getClient();
        CafeInterface interf = retrofit.create(CafeInterface.class);
        // Only the token and page number go to CafeInterface.getMyEntries.
        Call<ResponseData> call = interf.getMyEntries(SharedPreferenceManager.getAccessToken(act), pageNumber);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()) {
                    try{
                        // As in getEntries, only AppData.SUCCESS updates the stored nick, the list
                        // and the adapter.
                        if(response.body().getResultCode() == AppData.SUCCESS){
                            CafeNick nick = response.body().getNick();
                            SharedPreferenceManager.setNickData(act, nick);
                            List<CafeEntry> loadedEntries = response.body().getEntries();
                            if(loadedEntries != null && !loadedEntries.isEmpty()) {
                                // Rows are appended to the caller's list and the adapter is
                                // notified once afterwards.
                                entries.addAll(loadedEntries);
                                if(entries.size() > 2 && pageNumber == 1){
                                    CafeEntry ce = new CafeEntry();
                                }
                                if(entries.size() == 1 && pageNumber == 1){
                                    CafeEntry ce = new CafeEntry();
                                }
                                if(entries.size() == 2 && pageNumber == 1){
                                    CafeEntry ce = new CafeEntry();
                                }
                                adapter.notifyDataSetChanged();
                                // Exactly one entry returned on page 1 marks the adapter as having
                                // no content; the flag is set after the notify.
                                if(loadedEntries.size() == 1 && pageNumber == 1){
                                    adapter.setNoContent(true);
                                }
                            }else{
                                // An empty or null page marks the adapter empty and stops the
                                // spinner at once; the deferred stop registered below runs as
                                // well.
                                adapter.setNoContent(true);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // An HTTP error is only printed here; no token check follows.
                    System.out.println("**** RESPONSE NO SUCCESS : " + response);
                }
                try{
                    if(mSwipeRefreshLayout != null) {
                        ViewTreeObserver vto = mSwipeRefreshLayout.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        System.out.println("*** LOADER CLOSING");
                                        mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Cleared on every onResponse path, after the spinner listener is registered.
                adapter.setLoading(false);
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // A failed request clears loading, shows the network error and stops the spinner
                // on the next layout.
                adapter.setLoading(false);
                t.printStackTrace();
                EventManager em = new EventManager();
                em.errorNetwork(act);
                try{
                    if(mSwipeRefreshLayout != null) {
                        ViewTreeObserver vto = mSwipeRefreshLayout.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Loads one page of topics for a keyword into topics. Unlike the entry loaders, it also turns
     * the spinner on, on the next layout before the request is enqueued, and turns it off again
     * when a reply arrives.
     */
    public static void getTopics(final Activity act, final SwipeRefreshLayout mSwipeRefreshLayout, String keyword, final int pageNumber, final CafeTopicAdapter adapter, final List<CafeTopic> topics) {
        adapter.setLoading(true);
        Retrofit retrofit = RetrofitManager.getClient();
        CafeInterface interf = retrofit.create(CafeInterface.class);
        Call<ResponseData> call = interf.getTopics(SharedPreferenceManager.getAccessToken(act), pageNumber, keyword);
        // The start listener removes itself and calls setRefreshing(true) once; a null layout
        // skips both the start and the later stop.
        if(mSwipeRefreshLayout != null) {
            try {
                ViewTreeObserver vto = mSwipeRefreshLayout.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                mSwipeRefreshLayout.setRefreshing(true);
                            }
                        });
            }catch (Exception e){}
        }
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()) {
                    try{
                        // Only AppData.SUCCESS stores the nick and touches the topic list or the
                        // adapter.
                        if(response.body().getResultCode() == AppData.SUCCESS){
                            CafeNick nick = response.body().getNick();
                            SharedPreferenceManager.setNickData(act, nick);
                            List<CafeTopic> loadedTopics = response.body().getTopics();
                            if(loadedTopics != null && !loadedTopics.isEmpty()) {
                                // New topics are appended to the caller's list; earlier pages stay
                                // in place.
                                topics.addAll(loadedTopics);
                                if((topics.size() > 2 && pageNumber == 1)){
                                    CafeTopic ce = new CafeTopic();
                                }
                                // A first page holding exactly one topic marks the adapter empty
                                // before it is notified.
                                if(loadedTopics.size() == 1 && pageNumber == 1){
                                    adapter.setNoContent(true);
                                }
                                adapter.notifyDataSetChanged();
                            }else{
                                // A null or empty page only sets the no-content flag; the adapter
                                // is not notified in this branch.
                                adapter.setNoContent(true);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // HTTP 401 triggers the same token check as getEntries; other error codes fall
                    // through to the spinner stop with nothing shown.
                    if(response.raw().code() == 401) {
                        UserManager.validateAccessToken(act, true, null);
                    }
                }
                try{
                    if(mSwipeRefreshLayout != null) {
                        ViewTreeObserver vto = mSwipeRefreshLayout.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The loading flag is cleared after every reply, whatever its outcome.
                adapter.setLoading(false);
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // A failed request clears loading, shows the network error and schedules the
                // spinner stop.
                adapter.setLoading(false);
                t.printStackTrace();
                EventManager em = new EventManager();
                em.errorNetwork(act);
                try{
                    if(mSwipeRefreshLayout != null) {
                        ViewTreeObserver vto = mSwipeRefreshLayout.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Loads one page of best nicks into nicks and swaps the loadbar text view for the list once a
     * reply arrives; there is no refresh layout in this flow.
     */
    public static void getBestNicks(final Activity act, final int pageNumber, final CafeBestNicksAdapter adapter, final List<LikeNick> nicks, final TextView loadbar, final ListView list) {
        adapter.setLoading(true);
        Retrofit retrofit = RetrofitManager.getClient();
        CafeInterface interf = retrofit.create(CafeInterface.class);
        Call<ResponseData> call = interf.getBestNicks(SharedPreferenceManager.getAccessToken(act), pageNumber);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                // The loadbar is hidden and the list shown for any HTTP reply, error codes
                // included, so an error leaves the list visible with whatever it already held.
                loadbar.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                if(response.isSuccessful()) {
                    try{
                        // Only AppData.SUCCESS stores the nick and appends the page.
                        if(response.body().getResultCode() == AppData.SUCCESS){
                            CafeNick nick = response.body().getNick();
                            SharedPreferenceManager.setNickData(act, nick);
                            List<LikeNick> loadedNicks = response.body().getBestnicks();
                            if(loadedNicks != null && !loadedNicks.isEmpty()) {
                                nicks.addAll(loadedNicks);
                                // Exactly one nick on page 1 marks the adapter as having no
                                // content; the adapter is still notified after.
                                if(loadedNicks.size() == 1 && pageNumber == 1){
                                    adapter.setNoContent(true);
                                }
                                adapter.notifyDataSetChanged();
                            }else{
                                // A null or empty page sets the no-content flag without notifying
                                // the adapter.
                                adapter.setNoContent(true);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Runs for every HTTP reply; onFailure clears the flag separately.
                adapter.setLoading(false);
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // On failure the loadbar stays visible and its text is replaced by a fixed retry
                // message, while the list keeps its current visibility.
                loadbar.setText("Liste yüklenemedi. Lütfen tekrar deneyin.");
                adapter.setLoading(false);
                t.printStackTrace();
                EventManager em = new EventManager();
                em.errorNetwork(act);
            }
        });
    }
    /**
     * Fetches page 1 of topics for a keyword, joins them into one ticker string for title and
     * passes the list to the screen. act is cast to LandingScreen, so any other activity makes the
     * cast throw inside the try, and the error is only printed.
     */
    public static void getTopicsMin(final Activity act, final TextView title, String keyword) {
        Retrofit retrofit = RetrofitManager.getClient();
        CafeInterface interf = retrofit.create(CafeInterface.class);
        // The page number is fixed at 1, so the ticker never shows later pages.
        Call<ResponseData> call = interf.getTopics(SharedPreferenceManager.getAccessToken(act), 1, keyword);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()) {
                    try{
                        if(response.body().getResultCode() == AppData.SUCCESS){
                            // The title is made visible before the text is built, so a failure
                            // further down leaves it visible with its old text.
                            title.setVisibility(View.VISIBLE);
                            CafeNick nick = response.body().getNick();
                            SharedPreferenceManager.setNickData(act, nick);
                            // Topics are joined in list order, with five spaces before every topic
                            // after the first and none before the first. Example: topics A and B
                            // give "t1 - A     t2 - B", where t1 and t2 are their intime values
                            // formatted by DateUtil with the pattern HH:mm.
                            String text = "";
                            List<CafeTopic> topicsLoaded = response.body().getTopics();
                            // A null topic list throws here and the catch below prints it, so the
                            // title keeps its previous text.
                            for (CafeTopic topic : topicsLoaded) {
                                text += (text.equals("") ? "" : "     ") + DateUtil.dateToFormattedString("HH:mm", topic.getIntime()) + " - " + topic.getTitle();
                            }
                            title.setText(text);
                            ((LandingScreen)act).setList(topicsLoaded);
                        }else{
                            // A non-success result code shows a short toast with the
                            // error_happened string; the title is left untouched.
                            Toast.makeText(act.getApplicationContext(), act.getString(R.string.error_happened), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // A failed request only reports the network error; the title stays as it was.
                t.printStackTrace();
                EventManager em = new EventManager();
                em.errorNetwork(act);
            }
        });
    }

    /**
     * Registers a nick with the server and shows the outcome in an alert. The dialog is shown only
     * if it is not already on screen, and any exception thrown while showing it is ignored.
     */
    public static void addNick(final Activity act, final ProgressDialog progressDoalog, CafeNick nick) {
        try{
            if(progressDoalog != null && !progressDoalog.isShowing()) {
                progressDoalog.show();
            }
        }catch (Exception e){}
        String accessToken = SharedPreferenceManager.getAccessToken(act);
        Retrofit retrofit = RetrofitManager.getClient();
        CafeInterface cafeInt = retrofit.create(CafeInterface.class);
        // The token and the nick object are passed to CafeInterface.addNick.
        Call<ResponseData> call = cafeInt.addNick(accessToken, nick);

        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()) {
                    try{
                        // Only SUCCESS is a registration, and the nick returned in the body is then
                        // stored; any other result code is an error.
                        if(response.body().getResultCode() == AppData.NICK_ALREADY_EXISTS){
                            // NICK_ALREADY_EXISTS is checked before SUCCESS and shows the
                            // already-exists alert; the stored nick data is left as it was.
                            EventManager em = new EventManager();
                            em.customAlertBox(act, act.getResources().getString(R.string.nick_register_ae_title), act.getResources().getString(R.string.nick_register_ae_body));
                        }else if(response.body().getResultCode() == AppData.SUCCESS){
                            EventManager em = new EventManager();
                            em.customAlertBox(act, act.getResources().getString(R.string.nick_register_success_title), act.getResources().getString(R.string.nick_register_success_body));
                            // The stored nick is taken from the server's reply, not from the nick
                            // argument sent in the request.
                            CafeNick register_nick = response.body().getNick();
                            SharedPreferenceManager.setNickData(act, register_nick);
                        }else{
                            EventManager em = new EventManager();
                            em.error(act);
                        }
                    }catch (Exception e){
                        // Failing to read the body, such as a null body, shows the generic error
                        // alert.
                        e.printStackTrace();
                        EventManager em = new EventManager();
                        em.error(act);
                    }
                }else{
                    System.out.println("***FAILURE ELSE HATA");
                    // Any non-2xx reply shows the generic error alert.
                    EventManager em = new EventManager();
                    em.error(act);
                }
                try{
                    // The dialog is dismissed on every onResponse path; a null dialog is allowed,
                    // and dismiss errors are ignored.
                    if(progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                }catch (Exception e){}
            }
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager em = new EventManager();
                // Failures use the errorNetwork overload that also receives the throwable.
                em.errorNetwork(act, t);
                try{
                    if(progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                }catch (Exception e){}
            }
        });
    }

    /**
     * Posts an entry and, on success, routes to CafeEntryScreen with data.
     */
    public static void addEntry(final Activity act, final ProgressDialog progressDoalog, CafeEntry entry, final TransferredData data) {
        try{
            if(progressDoalog != null && !progressDoalog.isShowing()) {
                progressDoalog.show();
            }
        }catch (Exception e){}
        // The local cafe counter and timestamp are updated before the request is sent, so they
        // change even if the post later fails. Example: a stored count of 4 becomes 5.
        int currentCount = SharedPreferenceManager.getCafeCount(act);
        SharedPreferenceManager.setCafeCount(act , currentCount + 1);
        SharedPreferenceManager.setCafeTime(act, System.currentTimeMillis());

        String accessToken = SharedPreferenceManager.getAccessToken(act);
        Retrofit retrofit = RetrofitManager.getClient();
        CafeInterface cafeInt = retrofit.create(CafeInterface.class);
        // The token and the entry object are passed to CafeInterface.addEntry.
        Call<ResponseData> call = cafeInt.addEntry(accessToken, entry);

        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()) {
                    try{
                        // SUCCESS routes to CafeEntryScreen with the transferred data.
                        if(response.body().getResultCode() == AppData.SUCCESS){
                            // The route is requested before the dialog is dismissed below, so the
                            // dismiss runs after the navigation call.
                            ScreenRouter.routeScreen(act, 0L, CafeEntryScreen.class, true, data);
                        }else{
                            // Any result code other than SUCCESS shows the generic error alert and
                            // stays on the current screen.
                            EventManager em = new EventManager();
                            em.error(act);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        EventManager em = new EventManager();
                        em.error(act);
                    }
                }else{
                    // A non-2xx reply logs the response body converted to JSON and then shows the
                    // generic error alert.
                    System.out.println("***FAILURE ELSE HATA RESP : " + JSONManager.generateJSONFromObject(response.body()));
                    EventManager em = new EventManager();
                    em.error(act);
                }
                try{
                    if(progressDoalog != null) {
                        // The dialog is dismissed on every reply path; exceptions from dismiss are
                        // ignored.
                        progressDoalog.dismiss();
                    }
                }catch (Exception e){}
            }
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager em = new EventManager();
                // Network failures show errorNetwork with the throwable and then dismiss the
                // dialog.
                em.errorNetwork(act, t);
                try{
                    if(progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                }catch (Exception e){}
            }
        });
    }

    /**
     * Posts a new topic and shows a success alert; no screen change follows.
     */
    public static void addTopic(final Activity act, final ProgressDialog progressDoalog, CafeTopic topic) {
        try{
            if(progressDoalog != null && !progressDoalog.isShowing()) {
                progressDoalog.show();
            }
        }catch (Exception e){}
        // Updates the same counter and timestamp as addEntry, so entries and topics share one
        // count. It is incremented before sending and stays incremented even if the request fails.
        int currentCount = SharedPreferenceManager.getCafeCount(act);
        SharedPreferenceManager.setCafeCount(act , currentCount + 1);
        SharedPreferenceManager.setCafeTime(act, System.currentTimeMillis());
        String accessToken = SharedPreferenceManager.getAccessToken(act);
        Retrofit retrofit = RetrofitManager.getClient();
        CafeInterface cafeInt = retrofit.create(CafeInterface.class);
        // The token and the topic object are passed to CafeInterface.addTopic.
        Call<ResponseData> call = cafeInt.addTopic(accessToken, topic);

        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()) {
                    try{
                        // SUCCESS shows the topic success alert.
                        EventManager em = new EventManager();
                        if(response.body().getResultCode() == AppData.SUCCESS){
                            em.customAlertBox(act, act.getResources().getString(R.string.success), act.getResources().getString(R.string.enter_topic_success_text));
                        }else{
                            // Any result code other than SUCCESS shows the generic error alert.
                            em.error(act);
                        }
                    }catch (Exception e){
                        // Exceptions while reading the body, including a null body, show the
                        // generic error.
                        e.printStackTrace();
                        EventManager em = new EventManager();
                        em.error(act);
                    }
                }else{
                    System.out.println("***FAILURE ELSE HATA");
                    EventManager em = new EventManager();
                    // Non-2xx replies show the generic error alert before the dialog is dismissed.
                    em.error(act);
                }
                try{
                    if(progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                }catch (Exception e){}
            }
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager em = new EventManager();
                // Failures report through errorNetwork with the throwable, then dismiss the
                // dialog.
                em.errorNetwork(act, t);
                try{
                    if(progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                }catch (Exception e){}
            }
        });
    }

    /**
     * Sends a like for entryId and writes the like count from the reply into both the entry model
     * and the likeCount label.
     */
    public static void like(final Activity act, final ProgressDialog progressDoalog, String entryId, final TextView clickedView, final TextView likeCount, final CafeEntry entry) {
        try{
            if(progressDoalog != null && !progressDoalog.isShowing()) {
                progressDoalog.show();
            }
        }catch (Exception e){}
        String accessToken = SharedPreferenceManager.getAccessToken(act);
        Retrofit retrofit = RetrofitManager.getClient();
        CafeInterface cafeInt = retrofit.create(CafeInterface.class);
        // Only the token and entryId are passed to CafeInterface.like.
        Call<ResponseData> call = cafeInt.like(accessToken, entryId);

        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()) {
                    try{
                        // The result code is not checked: any 2xx body with a non-null like count
                        // is applied, and a null body throws into the catch, which shows the
                        // generic error.
                        String count = response.body().getLikeCount();
                        // The entry model and the label take the server count. Example: a count of
                        // "12" sets the label to "(12)". Both are kept when the server returns no count.
                        if(count != null){
                            entry.setLikeCount(count);
                            likeCount.setText("(" + count + ")");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        EventManager em = new EventManager();
                        em.error(act);
                    }
                }else{
                    System.out.println("***FAILURE ELSE HATA");
                    EventManager em = new EventManager();
                    // Non-2xx replies show the generic error and leave the entry and the label
                    // unchanged.
                    em.error(act);
                }
                try{
                    if(progressDoalog != null) {
                        // The dialog is dismissed after every reply, success or not.
                        progressDoalog.dismiss();
                    }
                }catch (Exception e){}
            }
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager em = new EventManager();
                // A failed request reports the network error with the throwable; the count shown
                // on screen stays as it was.
                em.errorNetwork(act, t);
                try{
                    if(progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                }catch (Exception e){}
            }
        });
    }
    /**
     * Sends a delete request for entryId. For a 2xx reply neither the body nor the result code is
     * read; the dialog is just dismissed.
     */
    public static void del(final Activity act, final ProgressDialog progressDoalog, String entryId, final CafeEntry entry) {
        try{
            if(progressDoalog != null && !progressDoalog.isShowing()) {
                progressDoalog.show();
            }
        }catch (Exception e){}
        String accessToken = SharedPreferenceManager.getAccessToken(act);
        Retrofit retrofit = RetrofitManager.getClient();
        CafeInterface cafeInt = retrofit.create(CafeInterface.class);
        // Only the token and entryId are passed to CafeInterface.del.
        Call<ResponseData> call = cafeInt.del(accessToken, entryId);

        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                // Only a non-2xx reply is reported, with the generic error alert.
                if(!response.isSuccessful()) {
                    System.out.println("***FAILURE ELSE HATA");
                    EventManager em = new EventManager();
                    em.error(act);
                }
                try{
                    // The dialog is dismissed whatever the HTTP status was.
                    if(progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                }catch (Exception e){}
            }
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager em = new EventManager();
                // Failures report the network error with the throwable before the dialog is
                // dismissed.
                em.errorNetwork(act, t);
                try{
                    if(progressDoalog != null) {
                        progressDoalog.dismiss();
                    }
                }catch (Exception e){}
            }
        });
    }
}
