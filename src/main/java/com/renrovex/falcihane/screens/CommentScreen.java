/*
 * Shows a comment form inside the drawer layout, with an underlined link that opens Instagram.
 * Submitting applies the same count-and-window rate limit as the cafe, using the comment count and
 * time stored in shared preferences. When a submission is blocked, the screen shows the minutes
 * left and routes to LandingScreen with a 2000 ms delay argument. Otherwise it records the attempt
 * and sends non-blank text, together with the stored user's id, through UserManager.sendComment.
 * It puts the previous count and time back if that step throws.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.model.AppComment;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.SystemControl;

public class CommentScreen extends DrawerRoot implements ScreenBuilder {

    Activity act = null;
    ProgressDialog progressDialog;

    TextView mTextView;
    TextView instaTrigger;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        configureDrawer(R.layout.commentscreen,"");
        act = this;
        progressDialog = new ProgressDialog(act);
        progressDialog.setMessage("İşlem Sürüyor...");

        instaTrigger = (TextView)findViewById(R.id.instatrigger);
        instaTrigger.setPaintFlags(instaTrigger.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        instaTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemControl.openInstagram(act);
            }
        });

        mTextView = findViewById(R.id.comment_text);
        // If setting the input type fails, the error is only logged, so the screen still opens.
        try {
          mTextView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT |
                  InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        Button commentButton = findViewById(R.id.commentbutton);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int counter = SharedPreferenceManager.getCommentCount(act);
                long start = SharedPreferenceManager.getCommentTime(act);
                // Blocked when the count is a multiple of commentTryLimit and the last recorded
                // attempt falls within commentTimeLimit minutes. A count of 0 also counts as a
                // multiple.
                if(counter % AppData.commentTryLimit == 0 && System.currentTimeMillis() - start < AppData.commentTimeLimit*60*1000){

                    // Minutes left, using floored elapsed minutes. With a limit of 10 and 3.9
                    // minutes elapsed, this gives 10 - 3 = 7.
                    int diff = AppData.commentTimeLimit - (Long.valueOf(System.currentTimeMillis()- start).intValue()/(60*1000));
                    EventManager em = new EventManager();
                    em.toast(act,act.getString(R.string.too_freq).replaceAll("@time",diff+""));
                    // A blocked user is sent away from the form instead of staying on it.
                    ScreenRouter.routeScreen(act,2000L, LandingScreen.class,true);
                }
                else {
                // The count and time are recorded before the text is checked, so an empty
                // submission also counts toward the limit and restarts the window; a comment
                // that can't be built is not counted.
                SharedPreferenceManager.setCommentCount(act,counter +1);
                SharedPreferenceManager.setCommentTime(act,System.currentTimeMillis());

                    if(mTextView.getText()!= null && !mTextView.getText().toString().trim().equals(""))
                    {
                        try {
                            // Any exception in this block, including one from reading the stored
                            // user or from the send call, rolls back the attempt recorded above.
                            User user = SharedPreferenceManager.getUser(act);
                            AppComment comment = new AppComment();
                            comment.setComment(mTextView.getText().toString());
                            comment.setUid(user.getId());
                            UserManager.sendComment(act, progressDialog,comment);
                        }
                        catch (Exception e){
                            // Restores the exact count and window start read before the attempt,
                            // so a failed send leaves the limit as it was.
                            SharedPreferenceManager.setCommentCount(act,counter);
                            SharedPreferenceManager.setCommentTime(act,start);
                            new EventManager().error(act);
                        }
                    }
                    else{

                        // Blank or whitespace-only text only shows an alert; the attempt stays
                        // counted.
                        EventManager manager = new EventManager();
                        manager.toast(act,act.getString(R.string.comment_alert));
                    }
                }
            }
        });

        // If ad setup fails, the error is logged and the form stays usable.
        try {
            setupAds(false, AdmostUtil.BANNER_50, AdmostUtil.TAG_COMMENT_SCREEN);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initOffline() {

    }

    @Override
    public void initOnline() {

    }
}
