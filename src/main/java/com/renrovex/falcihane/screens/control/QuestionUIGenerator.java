/*
 * Drives a short multi-step question dialog for relationship or career readings. Each tap on a
 * choice button appends its label to a request string, hides the finished step and reveals the
 * next one. The final send button turns the string into a question for the given history id. The
 * step listeners share the instance fields, which only grow, so one instance should serve one
 * flow. Control runs from startRelationPart or startWorkPart through nested button listeners to
 * finalSender.
 */
package com.renrovex.falcihane.screens.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.FalManager;
import com.renrovex.falcihane.model.FalOrder;
import com.renrovex.falcihane.model.Question;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.util.AppData;

import java.util.ArrayList;

public class QuestionUIGenerator {

    /**
     * Accumulated request text. Every step appends to it and nothing resets it, so a second flow
     * on the same instance would carry the earlier answers.
     */
    String requestText = "";

    LinearLayout nekadarzamandirarea = null;
    LinearLayout pointArea = null;
    Button send = null;
    /**
     * Label for the rating question, set only when a status branch asks for a rating. Left empty,
     * it means no rating is appended on send.
     */
    String pointText = "";

    public void addButton(Activity act, String s, LinearLayout upperarea) {

        long startTime = System.currentTimeMillis();
        // Inflates a standard button and appends it to the given area. Tapping it clears every
        // view from that area, the button included.
        final LinearLayout buttonLayout = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.standartbutton, null);

        System.out.println("TIME1 : " + (System.currentTimeMillis() - startTime));

        long startTime2 = System.currentTimeMillis();
        Button mainb = (Button) buttonLayout.findViewById(R.id.stbutton);
        mainb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upperarea.removeAllViews();
            }
        });

        System.out.println("TIME2 : " + (System.currentTimeMillis() - startTime2));
        long startTime3 = System.currentTimeMillis();

        mainb.setText("test");
        upperarea.addView(buttonLayout);

        System.out.println("TIME2 : " + (System.currentTimeMillis() - startTime3));
    }


    public void startRelationPart(final Activity act, final View relationarea, final int historyId, final ProgressDialog progressDialog, final AlertDialog dialog) {

        // Step one offers status buttons, step two offers duration buttons, and step three is an
        // optional rating before send. Example: tapping "Evli", then a duration button labelled T,
        // then a rating of 4 sends "Özel Aşk/İlişki yorumu - İlişki Durumu: Evli - Ne zamandır?: T
        // - Evlilik memnuniyet puanı 4/5".
        requestText += "Özel Aşk/İlişki yorumu - ";

        final TextView qarea = (TextView) relationarea.findViewById(R.id.qarea);
        final LinearLayout mainrelationarea = (LinearLayout) relationarea.findViewById(R.id.mainrelationarea);
        final Button none = (Button) relationarea.findViewById(R.id.none);

        qarea.setText(generateQuestion(act, null));

        // second step: how long the relationship status has lasted, then the rating
        OnClickListener nekadarzamandir = new OnClickListener() {
            @Override
            public void onClick(View v) {
                String npress =  ((Button) v).getText().toString();

                requestText = requestText + " - Ne zamandır?: " + npress;

                nekadarzamandirarea.setVisibility(View.GONE);

                // These checks run on the whole lowercased request text in this order, and the
                // first match picks the rating question; "nişanlı" is tested before "evli". A
                // status that matches none gets no rating step and goes straight to send.
                if(requestText.toLowerCase().contains("ilişkim var")){

                    qarea.setText("Son olarak, ilişkine 1-5 arası puan ver");

                    pointArea = relationarea.findViewById(R.id.pointarea);
                    pointArea.setVisibility(View.VISIBLE);

                    pointText = pointText + "İlişki puanı";

                }else if(requestText.toLowerCase().contains("ilişkim yok")){

                    qarea.setText("Son olarak, yeni bir ilişkiye ne kadar hazırsın? 1-5 arası puan ver");

                    pointArea = relationarea.findViewById(R.id.pointarea);
                    pointArea.setVisibility(View.VISIBLE);

                    pointText = pointText + "Yeni ilişkiye hazır olma puanı";

                }else if(requestText.toLowerCase().contains("platonik")){

                    qarea.setText("Son olarak, ona açılmaya ne kadar hazırsın? 1-5 arası puan ver");

                    pointArea = relationarea.findViewById(R.id.pointarea);
                    pointArea.setVisibility(View.VISIBLE);

                    pointText = pointText + "Açılmaya hazır olma puanı";

                }else if(requestText.toLowerCase().contains("nişanlı")){

                    qarea.setText("Son olarak, evliliğe ne kadar hazırsın? 1-5 arası puan ver");

                    pointArea = relationarea.findViewById(R.id.pointarea);
                    pointArea.setVisibility(View.VISIBLE);

                    pointText = pointText + "Evliliğe hazır olma puanı";

                }else if(requestText.toLowerCase().contains("evli")){

                    qarea.setText("Son olarak, evliliğinden memnun musun? 1-5 arası puan ver");

                    pointArea = relationarea.findViewById(R.id.pointarea);
                    pointArea.setVisibility(View.VISIBLE);

                    pointText = pointText + "Evlilik memnuniyet puanı";

                }else{
                    qarea.setText("Yorumlamak için hazırız!");
                }

                send = relationarea.findViewById(R.id.send);
                send.setVisibility(View.VISIBLE);
                send.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!pointText.equals("")) {
                            RatingBar rb = (RatingBar) relationarea.findViewById(R.id.MyRating);
                            // The rating is truncated, not rounded, so 3.5 stars is sent as 3/5.
                            Float rt = rb.getRating();

                            requestText = requestText + " - " + pointText + " " + rt.intValue() + "/5";
                        }

                       // The question is handed off before the dialog closes; the progress dialog
                       // passed along covers the request.
                       finalSender(act, historyId, requestText, progressDialog);
                       dialog.dismiss();

                    }
                });
            }
        };

        // first step: relationship status
        OnClickListener mainrelations = new OnClickListener() {
            @Override
            public void onClick(View v) {
                String npress = ((Button) v).getText().toString();

                requestText = requestText + "İlişki Durumu: " + npress;

                nekadarzamandirarea = relationarea.findViewById(R.id.nekadarzamandirarea);
                mainrelationarea.setVisibility(View.GONE);
                nekadarzamandirarea.setVisibility(View.VISIBLE);

                qarea.setText(generateQuestion(act, npress));

                // The extra "none" button appears only for the no-relationship status.
                if(npress.toLowerCase().contains("ilişkim yok")){
                    none.setVisibility(View.VISIBLE);
                }

                // Duration listeners are attached only after a status is chosen. Each Button among
                // the area's touchable views gets the shared listener.
                ArrayList<View> touchables = nekadarzamandirarea.getTouchables();

                for(View touchable : touchables) {
                    if(touchable instanceof Button) {
                        ((Button) touchable).setOnClickListener(nekadarzamandir);
                    }
                }
            }
        };

        // Only Buttons among the status area's touchable views start the flow; other touchables
        // keep their own behavior.
        ArrayList<View> touchables = mainrelationarea.getTouchables();

        for(View touchable : touchables) {
            if(touchable instanceof Button) {
                ((Button) touchable).setOnClickListener(mainrelations);
            }
        }
    }

    public void startWorkPart(final Activity act, final View workarea, final int historyId, final ProgressDialog progressDialog, final AlertDialog dialog) {

        // The career flow has one step: picking a topic appends it, shows the ready text and
        // reveals send, which submits the text and closes the dialog.
        requestText += "Özel Kariyer/İş/Eğitim yorumu - ";

        final TextView qarea = (TextView) workarea.findViewById(R.id.qarea);
        final LinearLayout mainworkarea = (LinearLayout) workarea.findViewById(R.id.mainworkarea);

        qarea.setText(act.getResources().getString(R.string.workQ));

        OnClickListener mainworks = new OnClickListener() {
            @Override
            public void onClick(View v) {
                String npress = ((Button) v).getText().toString();

                requestText = requestText + " Konu: " + npress;

                mainworkarea.setVisibility(View.GONE);


                qarea.setText("Yorumlamak için hazırız!");

                send = (Button) workarea.findViewById(R.id.send);
                send.setVisibility(View.VISIBLE);
                send.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        finalSender(act, historyId, requestText, progressDialog);
                        dialog.dismiss();

                    }
                });
            }
        };

        ArrayList<View> touchables = mainworkarea.getTouchables();

        for(View touchable : touchables) {
            if(touchable instanceof Button) {
                ((Button) touchable).setOnClickListener(mainworks);
            }
        }
    }

    public void finalSender(Activity activity, int historyId, String rtext, ProgressDialog progressDialog){

        FalOrder order = new FalOrder();

        // The stored user's id goes on the question and, as text, on the order.
        User user = SharedPreferenceManager.getUser(activity);
        Question question = new Question();

        question.setUid(user.getId());
        question.setFid(historyId);
        question.setQuestion(rtext);

        order.setQuestion(question);
        order.setUserId(user.getId().toString());
        // The order carries only the question, the user id and the static-question event type
        // before FalManager.sendQuestion takes it with the progress dialog.
        order.setEventType(AppData.EVENT_TYPE_QUESTION_STATIC);

        FalManager.sendQuestion(activity, progressDialog, order);
    }

    public String generateQuestion(Activity activity, String npress){

        // Maps a status label to its follow-up question. Null gives the opening relationship
        // question. Otherwise the first substring that matches, in this order, wins, so a label
        // containing both "evli" and "boşan" gets the married question. A label matching none
        // returns null.
        String output = null;

        if(npress == null){
            output = activity.getResources().getString(R.string.relationQ);
        }else if(npress.toLowerCase().contains("evli")){
            output = activity.getResources().getString(R.string.evliQ);
        }else if(npress.toLowerCase().contains("boşan")){
            output = activity.getResources().getString(R.string.bosanmisQ);
        }else if(npress.toLowerCase().contains("nişanlı")){
            output = activity.getResources().getString(R.string.nisanliQ);
        }else if(npress.toLowerCase().contains("platonik")){
            output = activity.getResources().getString(R.string.platonikQ);
        }else if(npress.toLowerCase().contains("ilişkim var")){
            output = activity.getResources().getString(R.string.iliskivarQ);
        }else if(npress.toLowerCase().contains("ilişkim yok")){
            output = activity.getResources().getString(R.string.iliskiyokQ);
        }else if(npress.toLowerCase().contains("ayrıldım")){
            output = activity.getResources().getString(R.string.ayrilmisQ);
        }

        return output;

    }

    public void setupPointArea(Activity activity, LinearLayout pointArea){

    }
}
