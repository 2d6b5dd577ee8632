/*
 * Hosts the two tabs described in the Javadoc below inside one container and swaps them in showTab
 * whenever the RadioGroup's checked button changes. It also puts back the static token after the
 * activity is recreated. When the screen is destroyed it sets BaseValue.isMsgNotic back to true.
 */
package com.garviRia.menu.person_action.activity.chat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.garviRia.activity.R;
import com.garviRia.menu.person_action.fragment.FriendListFragment;
import com.garviRia.menu.person_action.fragment.MessageFragment;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

/**
 * My messages and friends: the conversation list (MessageFragment) and the friend list
 * (FriendListFragment) on two tabs. Each fragment is added when its tab is first chosen and then
 * shown or hidden, so both keep their receivers while the screen is open.
 */
public class MSGorFriendActivity extends YrldBaseActivity {
    private static final String messageTag = "messageTag";
    private static final String friendTag = "friendTag";
    private ImageView back;
    private RadioGroup group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgorfriend_activity);
        // Static fields can be lost when the process is recreated, so the token saved in
        // onSaveInstanceState is restored here. The literal is used only when the key is missing.
        if (savedInstanceState != null) {
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
        }
        back = (ImageView) findViewById(R.id.back_msgorfriend);
        group = (RadioGroup) findViewById(R.id.msgorfriend_group);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any checked id other than the friend button shows the messages tab.
                showTab(checkedId == R.id.msgorfriend_friend);
            }
        });
        // The first tab follows whichever button the layout checks. With none checked the id is
        // -1, so the messages tab is shown.
        showTab(group.getCheckedRadioButtonId() == R.id.msgorfriend_friend);
    }

    private void showTab(boolean friends) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Fragments are found by tag, so ones the manager restores after recreation are reused
        // instead of being added a second time.
        Fragment message = fm.findFragmentByTag(messageTag);
        Fragment friend = fm.findFragmentByTag(friendTag);
        // Only the other tab is hidden, and this one is either added once or shown again, so each
        // fragment keeps its view and state across switches.
        if (friends) {
            if (message != null) ft.hide(message);
            if (friend == null) ft.add(R.id.msgorfriend_content, new FriendListFragment(), friendTag);
            else ft.show(friend);
        } else {
            if (friend != null) ft.hide(friend);
            if (message == null) ft.add(R.id.msgorfriend_content, new MessageFragment(), messageTag);
            else ft.show(message);
        }
        ft.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("basetoken", BaseValue.token);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The side menu turns chat notifications off while this screen is open.
        BaseValue.isMsgNotic = true;
    }
}
