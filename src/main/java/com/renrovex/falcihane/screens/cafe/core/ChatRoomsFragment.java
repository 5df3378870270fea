/*
 * Fills in CafeListFragment's hooks for chat rooms: newAdapter builds the room list and its
 * adapter, busy reads the adapter's flags, and load asks ChatManager for a page with both.
 */
package com.renrovex.falcihane.screens.cafe.core;

import android.widget.BaseAdapter;

import com.renrovex.falcihane.control.network.managers.ChatManager;
import com.renrovex.falcihane.model.CafeChatRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * CafeScreen tab 2: the chat rooms; the moderators list comes with the rooms.
 */
public class ChatRoomsFragment extends CafeListFragment {

    CafeChatRoomAdapter adapter;
    List<CafeChatRoom> rooms;

    @Override
    protected BaseAdapter newAdapter() {
        // newAdapter must run before busy or load, which read the fields it sets.
        rooms = new ArrayList<>();
        adapter = new CafeChatRoomAdapter(getActivity(), rooms, new ArrayList<String>());
        return adapter;
    }

    @Override
    protected boolean busy() {
        return adapter.isNoContent() || adapter.isLoading();
    }

    @Override
    protected void load(int page) {
        ChatManager.getRooms(getActivity(), mSwipeRefreshLayout, page, adapter, rooms);
    }
}
