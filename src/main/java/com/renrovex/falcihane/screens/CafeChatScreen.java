/*
 * Shows one cafe chat room: it reads the room id, title, view, room JSON and moderator list passed
 * from the previous screen, then pages the room's messages into a list and lets the user send new
 * ones. setup() resets paging and the adapter and loads the first page. After that, a scroll
 * listener calls additems() for each later page, and pull-to-refresh calls setup() again. The send
 * button checks the text, the room lock, the stored nick, bans and a local send-rate limit before
 * handing the message to ChatManager. The chatRoom field is shared by the send check, the room
 * settings button and setRoomLocked().
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.ChatManager;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.model.CafeChatMessage;
import com.renrovex.falcihane.model.CafeChatRoom;
import com.renrovex.falcihane.model.CafeNick;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.screens.cafe.core.CafeChatMessageAdapter;
import com.renrovex.falcihane.screens.cafe.core.CafeViewPager;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.JSONManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabItem;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class CafeChatScreen extends DrawerRoot implements ScreenBuilder {

    Activity act = null;
    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout sw;
    EditText chatField;
    EditText area;
    TabItem topic;
    CafeViewPager viewPager;
    ImageView settings;
    TransferredData data;
    LinearLayout topicArea;
    String view;
    String topicTitle;
    ProgressDialog progressDialog;
    TextView viewText;
    TextView titleText;
    /**
     * Room id as passed in; the send handler parses it as an int, and the message pager passes it
     * as the room id.
     */
    String rid;
    Button backButton;
    Toolbar toolbar;
    CafeChatRoom chatRoom;
    CafeChatMessageAdapter adapter;
    List<String> moderators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configureDrawer(R.layout.cafechatscreen, "");

        act = this;

        try {
            // If any value is missing or the room JSON does not parse, the catch sends the stack
            // trace through UserManager.err and routes back to CafeScreen.
            data = new TransferredData().fill(act);
            rid = (String) data.getObj("rid");
            topicTitle = (String) data.getObj("title");
            view = (String) data.getObj("view");
            chatRoom = (CafeChatRoom) JSONManager.generateObjectFromJSON((String) data.getObj("roominfo"), CafeChatRoom.class);
            // A locked room gets a marker on a second line of the title; a null locked flag counts
            // as unlocked.
            topicTitle += (chatRoom.getLocked() != null && chatRoom.getLocked()) ? "\n(Kilitli)" : "";
            // Dereferences rid so that a missing room id throws here and takes the catch path.
            rid.toString();
            moderators = (List<String>) data.getObj("moderators");
        } catch (Exception e) {
            e.printStackTrace();
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            String error = "SCREEN ERROR -> " + errors.toString();
            UserManager.err(act, error);
            ScreenRouter.routeScreen(act, 0, CafeScreen.class, true);
        }

        topic = (TabItem) findViewById(R.id.tab_all_entries);

        topicArea = (LinearLayout) findViewById(R.id.cafetopicitem);


        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once, and setup() turns it back on while page 1
                // reloads.
                mSwipeRefreshLayout.setRefreshing(false);
                setup();
            }
        });

        settings = findViewById(R.id.cafe_settings_button);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EventManager().settingsPopup(act, true, progressDialog);
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on each tap and handed to the room settings popup together
                // with the room and the moderator list.
                progressDialog = new ProgressDialog(act);
                progressDialog.setMessage("İşlem Sürüyor...");
                CafeNick nick = SharedPreferenceManager.getNickData(act);
                System.out.println("*****TEST");
                try {
                    CafeChatRoom topic = getChatRoom();
                    new EventManager().roomSettingsPopup(act, progressDialog, topic, moderators);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        chatField = (EditText) findViewById(R.id.chatfield);
        chatField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Looks up the same view as chatField; the send handler reads and clears the message
        // through this field.
        area = (EditText) findViewById(R.id.chatfield);

        ImageView sendButton = (ImageView) findViewById(R.id.sendbutton);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CafeChatMessage cafeChatMessage = new CafeChatMessage();
                // rid must hold a decimal integer here, or parseInt throws inside the click
                // handler.
                cafeChatMessage.setRid(Integer.parseInt(rid));
                cafeChatMessage.setBody(area.getText().toString());
                CafeNick nick = SharedPreferenceManager.getNickData(act);
                // Blank or whitespace-only text does nothing. Otherwise the checks run in order:
                // room lock (which also clears the field), missing nick (which opens the settings
                // popup), banned nick, then the rate limit.
                if (area.getText().toString() != null && !area.getText().toString().trim().equals("")) {
                    if (getChatRoom().getLocked() != null && getChatRoom().getLocked()) {
                        new EventManager().toast(act, act.getResources().getString(R.string.roomislocked));
                        area.setText("");
                    } else if ((nick == null)) {
                        new EventManager().settingsPopup(act, false, progressDialog);
                    } else if ((nick.getBanned() != null && nick.getBanned()) || (nick.getEntryBanned() != null && nick.getEntryBanned())) {
                        new EventManager().toast(act, getResources().getString(R.string.entry_banned));
                    } else {
                        // The send count and last send time persist in shared preferences, and
                        // each defaults to 0 when unset.
                        Integer tryVal = (Integer) SharedPreferenceManager.get(act, Integer.class, SharedPreferenceManager.CAFE_CHAT_TRY);
                        tryVal = (tryVal != null) ? tryVal : 0;
                        Long timeVal = (Long) SharedPreferenceManager.get(act, Long.class, SharedPreferenceManager.CAFE_CHAT_TIME);
                        timeVal = (timeVal != null) ? timeVal : 0;
                        // A send is refused only when the count is a multiple of chatTryLimit and
                        // fewer than chatTimeLimit seconds have passed. For example, with a limit
                        // of 3, the count reaches 3 after the third send, 3 % 3 == 0, so a fourth
                        // send inside the window is blocked. The first send passes because timeVal
                        // is 0, which makes the elapsed time huge.
                        if (tryVal % AppData.chatTryLimit == 0 && System.currentTimeMillis() - timeVal < AppData.chatTimeLimit * 1000) {
                            // Elapsed milliseconds are divided by 1000 as integers; for example, a
                            // 30-second limit with 12,500 ms elapsed gives 30 - 12 = 18 seconds
                            // left.
                            int secondsLeft = AppData.chatTimeLimit - (Long.valueOf(System.currentTimeMillis() - timeVal).intValue()) / 1000;
                            new EventManager().toast(act, act.getString(R.string.too_freq_sec).replaceAll("@time", "" + secondsLeft + ""));
                        } else {
                            ChatManager.addMessage(act, progressDialog, cafeChatMessage);
                            // Count and time are stored as soon as addMessage returns, and the
                            // timestamp starts the next window.
                            SharedPreferenceManager.set(act, tryVal + 1, SharedPreferenceManager.CAFE_CHAT_TRY);
                            SharedPreferenceManager.set(act, System.currentTimeMillis(), SharedPreferenceManager.CAFE_CHAT_TIME);
                            area.setText("");
                        }

                    }
                }
            }
        });

        setup();
        // interstAdLimit is divided by 60,000, so it holds milliseconds and the call receives
        // whole minutes; for example, 300,000 gives 5.
        setupInterstitialAdsByTime("ca-app-pub-0000000000000000/0000000000", Long.valueOf(AppData.interstAdLimit / (60 * 1000)).intValue(), AdmostUtil.TAG_CAFE_CHAT_SCREEN);
    }

    /**
     * ChatManager.getMessages receives this list and the adapter; setup() replaces both on every
     * reload.
     */
    List<CafeChatMessage> messages = new ArrayList<>();
    int page = 1;

    /**
     * Loads the room's next page of messages into the list; after setup() the page is 2.
     */
    public synchronized void additems(String tid) {
        // page is read before the increment, so each call requests the next page; synchronized
        // keeps the read and the increment together.
        ChatManager.getMessages(act, mSwipeRefreshLayout, page, tid, adapter, messages);
        page++;
    }

    public void addToTextArea(String s) {
        // Appends s to the text already typed instead of replacing it.
        area.setText(area.getText().toString() + s);
    }


    public CafeChatRoom getChatRoom() {
        return chatRoom;
    }

    public void setChatRoom(CafeChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    public void setRoomLocked() {
        // Once set, the send handler's lock check rejects further messages with a toast.
        this.chatRoom.setLocked(true);
    }

    public void setup() {
        // Resetting to page 1 with a new list and adapter makes a refresh start from empty instead
        // of appending to the pages already loaded.
        page = 1;
        messages = new ArrayList<>();
        mSwipeRefreshLayout.setRefreshing(true);
        final ListView list = (ListView) findViewById(R.id.chatarea);
        adapter = new CafeChatMessageAdapter(act, messages);
        list.setAdapter(adapter);
        ((ListView) findViewById(R.id.chatarea)).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh stays enabled only while the first row sits exactly at the top,
                // so a downward swipe mid-list scrolls instead of reloading.
                if (list.getChildAt(0) != null) {
                    mSwipeRefreshLayout.setEnabled(list.getFirstVisiblePosition() == 0 &&
                            list.getChildAt(0).getTop() == 0);
                }
                // Loads when the last visible row is within two of the end. For example, with 20
                // rows and rows 12–17 visible, 12 + 6 = 18 ≥ 18. isNoContent stops paging after
                // the last page, and isLoading prevents overlapping requests.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 2 && totalItemCount != 0) {
                    if (!adapter.isNoContent()) {
                        if (!adapter.isLoading()) {
                            additems(rid);
                        }
                    }

                }
            }
        });
        // Page 1 is requested directly because the scroll listener ignores a list with no items.
        additems(rid);

    }

    //////////GETTERSSETTERS

    public List<String> getModerators() {
        return moderators;
    }

    public void setModerators(List<String> moderators) {
        this.moderators = moderators;
    }

    public TabItem getTopic() {
        return topic;
    }

    public void setTopic(TabItem topic) {
        this.topic = topic;
    }

    public TransferredData getData() {
        return data;
    }

    public void setData(TransferredData data) {
        this.data = data;
    }

    public LinearLayout getTopicArea() {
        return topicArea;
    }

    public void setTopicArea(LinearLayout topicArea) {
        this.topicArea = topicArea;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getTopicTitle() {
        return this.topicTitle;
    }

    public void setTopicTitle(String title) {
        this.topicTitle = title;
    }

    @Override
    public void initOnline() {

    }

    @Override
    public void initOffline() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
