/*
 * Runs a timed quiz game in which the player types whole-number answers on an on-screen digit
 * keypad, ten questions per level. onCreate wires the views and calls loadLevel, which sends the
 * level and joker count to MathGameManager and shows a loading panel until initLevel receives the
 * question list and player. refreshQuestion then posts each question after a feedback delay and
 * starts a 20-second countdown. A send, a timeout or a pass ends the question through
 * correctAction, wrongAction or the pass joker. After ten questions, or once lives run out,
 * finishDialog reports the result and offers the next level, sometimes after an interstitial ad.
 */
package com.renrovex.falcihane.screens;

import admost.sdk.AdMostInterstitial;
import admost.sdk.listener.AdMostAdListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.MathGameManager;
import com.renrovex.falcihane.screens.ads.NoAdsManager;
import com.renrovex.falcihane.screens.game.MathGamePlayer;
import com.renrovex.falcihane.screens.game.MathGameQuestion;
import com.renrovex.falcihane.screens.game.MathGameResult;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

/**
 * Game state lives in fields shared by the click listeners, the delayed question runnable, the
 * countdown and the ad callbacks. Lives, jokers and the player's total persist across levels.
 * startNexLevel resets only the per-level counters.
 */
public class MathGameScreen extends AppCompatActivity {

    Activity act = null;
    LinearLayout gamePanel;

    TextView pointfield, levelfield, questionfield, timefield, questioncount, wrongfield, questionpointfield;

    Button one, two, three, four, five, six, seven, eight, nine, del, zero, send;
    EditText answerfield;

    ImageView sound;

    /**
     * Whole seconds left for the open question, floored from the milliseconds in onTick. It is set
     * to 20 when a question is shown. onResume and the time joker restart from it, so any fraction
     * is lost: with 7.9 s left it reads 7 and a resume counts from 7 s.
     */
    long timeLeft = 0;

    int time = 20;

    /**
     * Index of the next question to show, which is also the number shown so far in this level.
     * refreshQuestion reads questionList at this index and then increments it, and a value of 10
     * ends the level.
     */
    int question = 0;
    int level = 1;
    /**
     * Neither initLevel nor startNexLevel restores this, so three wrong answers or timeouts over
     * the whole session end the game, not three per level.
     */
    int lives = 3;

    /**
     * Per-level tallies, zeroed in startNexLevel. They pick the level-end message and are sent in
     * the level result.
     */
    int levelWrong = 0;
    int levelRight = 0;

    /**
     * Multiplied by the level number at a level's end: finishing level 4 adds 400 to the player's
     * total and to the reported score.
     */
    int bonus = 100;

    /**
     * Score for the current level: the sum of the constants of the correctly answered questions.
     * initLevel resets it. It is kept apart from the player's running total, which gains a flat 10
     * per right answer.
     */
    Integer point = 0;

    /**
     * Gates the keypad, the send button and the pass joker. It is cleared as soon as an answer is
     * submitted, the question times out or is passed, and set again only when the next question is
     * shown, so the field is frozen during loading, the feedback delay and the level-end dialog.
     */
    boolean answerable = false;

    /**
     * A new player object arrives with each level in initLevel, which copies the previous total
     * points onto it.
     */
    MathGamePlayer player;

    /**
     * Remaining jokers. The value is restored from shared preferences at start, written back by
     * decreaseJoker, and sent both in each question-set request and in each level result.
     */
    int joker = 3;
    List<MathGameQuestion> questionList;


    MathGameQuestion currentQuestion;

    /**
     * Set when the level-end dialog is built and cleared when the next level starts.
     */
    boolean levelFinished = false;
    /**
     * True only between showing the interstitial and the first of onComplete or onDismiss.
     * Whichever callback comes first starts the next level, and the other then finds this false
     * and does nothing.
     */
    boolean adShowing = false;

    /**
     * At most one countdown is live, because startTime cancels the previous one before replacing
     * it.
     */
    CountDownTimer timer;
    /**
     * Delays each next question so the right or wrong feedback stays visible: 800 ms after a right
     * answer, 1500 ms after a wrong one, 700 ms after a pass. onDestroy drops anything still
     * pending.
     */
    Handler handler = new Handler();

    FirebaseAnalytics mFirebaseAnalytics;

    MediaPlayer wrongSound;
    MediaPlayer correctSound;

    Button jokerButton;

    RelativeLayout loadPanel;
    ImageView cancel;

    /**
     * Incremented by every loadLevel call and passed to getQuestionSet, then reset to 0 by
     * initLevel. The first request for each level therefore passes 1.
     */
    int tryCount = 0;

    Drawable buttonBackground;
    /**
     * Set when an ad is clicked. The next question shown then clears it without starting its
     * countdown. That countdown starts only when onResume later finds the question open.
     */
    boolean clicked = false;

    /**
     * Any exception during setup is printed and the screen is closed. Setup ends with loadLevel,
     * so the loading panel is what shows first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mathgamescreen);
        act = this;
        setTitle("Falcihane");

        try {

            AppData.lastTouch = System.currentTimeMillis();
            AppData.errorCount = 0;

            loadPanel = findViewById(R.id.loadingPanel);
            gamePanel = findViewById(R.id.gamepanel);

            cancel = findViewById(R.id.cancelgame);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeButton();
                }
            });

            pointfield = findViewById(R.id.pointfield);
            levelfield = findViewById(R.id.levelfield);
            questionfield = findViewById(R.id.questionfield);
            timefield = findViewById(R.id.timefield);
            questioncount = findViewById(R.id.questioncount);
            wrongfield = findViewById(R.id.wrongfield);
            jokerButton = findViewById(R.id.joker);
            questionpointfield = findViewById(R.id.questionpointfield);

            one = findViewById(R.id.one);
            two = findViewById(R.id.two);
            three = findViewById(R.id.three);
            four = findViewById(R.id.four);
            five = findViewById(R.id.five);
            six = findViewById(R.id.six);
            seven = findViewById(R.id.seven);
            eight = findViewById(R.id.eight);
            nine = findViewById(R.id.nine);
            del = findViewById(R.id.del);
            answerfield = findViewById(R.id.answerfield);
            zero = findViewById(R.id.zero);
            send = findViewById(R.id.send);

            sound = findViewById(R.id.soundbutton);

            // A missing sound setting counts as on; only a stored false shows the off icon.
            // correctAction and wrongAction apply the same rule before playing a sound.
            Boolean soundOn = (Boolean) SharedPreferenceManager.get(act, Boolean.class, AppData.MATH_GAME_SOUND);

            if (soundOn != null && soundOn == false) {
                sound.setImageResource(R.drawable.soundoff2);
            } else {
                sound.setImageResource(R.drawable.soundon);
            }

            sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reads the stored value again on every tap and writes its opposite, so with
                    // no stored value the first tap turns sound off.
                    Boolean soundOn = (Boolean) SharedPreferenceManager.get(act, Boolean.class, AppData.MATH_GAME_SOUND);

                    if (soundOn != null && soundOn == false) {
                        sound.setImageResource(R.drawable.soundon);
                        SharedPreferenceManager.set(act, true, AppData.MATH_GAME_SOUND);
                    } else {
                        sound.setImageResource(R.drawable.soundoff2);
                        SharedPreferenceManager.set(act, false, AppData.MATH_GAME_SOUND);
                    }
                }
            });

            encode("test");

            jokerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jokerDialog();
                }
            });

            // Ignores blank input and taps while no question is open. It closes the question and
            // cancels the countdown before judging, so a timeout cannot also call wrongAction for
            // the same question.
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    String answer = answerfield.getText().toString();
                    if (answerable && !answer.trim().equals("")) {

                        answerable = false;

                        if (timer != null) {
                            timer.cancel();
                        }

                        // The answer is compared as text against the Integer's string form. The
                        // zero button refuses a second zero after a lone "0", so a zero answer
                        // arrives as "0"; a digit typed after that zero ("05") is judged as typed.
                        if (answer.equals(currentQuestion.getAnswer().toString())) {
                            correctAction();
                        } else {
                            wrongAction();
                        }
                    }

                }
            });

            // Button click events

            one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerable) {
                        answerfield.append("" + 1);
                    }

                }
            });
            two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerable) {
                        answerfield.append("" + 2);
                    }
                }
            });

            three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerable) {
                        answerfield.append("" + 3);
                    }
                }
            });

            four.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerable) {
                        answerfield.append("" + 4);
                    }
                }
            });

            five.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerable) {
                        answerfield.append("" + 5);
                    }
                }
            });

            six.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerable) {
                        answerfield.append("" + 6);
                    }
                }
            });

            one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerable) {
                        answerfield.append("" + 1);
                    }
                }
            });

            seven.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerable) {
                        answerfield.append("" + 7);
                    }
                }
            });

            eight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerable) {
                        answerfield.append("" + 8);
                    }
                }
            });

            nine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerable) {
                        answerfield.append("" + 9);
                    }
                }
            });

            zero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A zero is ignored after a lone zero, so a zero answer can be typed but never
                    // as "00".
                    if (answerfield.getText().toString().equals("0")) {
                        return;
                    } else {
                        if (answerable) {
                            answerfield.append("" + 0);
                        }
                    }

                }
            });
            // Drops the last typed character. Blank input or a closed question leaves the field as
            // it is.
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String answer = answerfield.getText().toString();

                    if (answerable && answer != null && !answer.trim().equals("")) {
                        String newsub = answer.substring(0, answerfield.length() - 1);
                        answerfield.setText(newsub);
                    } else {
                        return;
                    }
                }
            });

            setupSound();

            // Jokers used in an earlier session stay used, because the count is read back from
            // shared preferences.
            joker = (int) SharedPreferenceManager.get(act, Integer.class, AppData.MATH_GAME_SHARED_JOKER);

            loadLevel();

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    /**
     * One player per sound is created once and restarted for each answer; both are released in
     * onDestroy.
     */
    public void setupSound() {
        wrongSound = MediaPlayer.create(this, R.raw.incorrect2);
        correctSound = MediaPlayer.create(this, R.raw.correct);

        wrongSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
            }
        });

        correctSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
            }
        });
    }


    /**
     * Scores a right answer and shows green feedback. The keypad resets at once, and the next
     * question appears 800 ms later through refreshQuestion.
     */
    public void correctAction() {

        try {

            Boolean soundOn = (Boolean) SharedPreferenceManager.get(act, Boolean.class, AppData.MATH_GAME_SOUND);

            if (soundOn == null || soundOn == true) {
                correctSound.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The two scores grow differently. A question with constant 15 adds 15 to the level score
        // but only 10 to the player's total.
        point = point + currentQuestion.getConstant();
        player.setPoint(player.getPoint() + 10);
        levelRight++;
        pointfield.setText("Puan: " + player.getPoint());

        answerfield.setBackgroundColor(getResources().getColor(R.color.correctans));
        answerfield.setTextColor(getResources().getColor(R.color.White));

        questionpointfield.setText("DOĞRU");
        questionpointfield.setTextColor(getResources().getColor(R.color.Green));

        refreshQuestion(800);
    }

    /**
     * Shared by a wrong send and a timeout. It costs a life, shows the correct answer in a toast,
     * shakes the label red and moves on after 1500 ms. If that was the last life, the delayed
     * runnable in refreshQuestion opens the game-over dialog instead of a question.
     */
    public void wrongAction() {

        try {
            Boolean soundOn = (Boolean) SharedPreferenceManager.get(act, Boolean.class, AppData.MATH_GAME_SOUND);

            if (soundOn == null || soundOn == true) {
                wrongSound.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        levelWrong++;

        lives--;
        wrongfield.setText("Hak: " + lives);

        // If setting the text throws, the view is looked up again and the text is set on the fresh
        // reference.
        try {
            questionpointfield.setText("YANLIŞ");
        } catch (Exception ee) {
            questionpointfield = (TextView) findViewById(R.id.questionpointfield);
            questionpointfield.setText("YANLIŞ");
        }

        new EventManager().toast(act, "Doğru Cevap: " + currentQuestion.getAnswer().toString());

        questionpointfield.setTextColor(getResources().getColor(R.color.Red));

        answerfield.setBackgroundColor(getResources().getColor(R.color.wrongans));
        answerfield.setTextColor(getResources().getColor(R.color.White));

        Animation animShake = AnimationUtils.loadAnimation(act, R.anim.leftandrightanim);
        questionpointfield.startAnimation(animShake);

        refreshQuestion(1500);
    }

    /**
     * Starts a level once its questions and player arrive. It carries the previous total onto the
     * new player, zeroes the level score and the request count, and swaps the loading panel for
     * the game panel. The lives and level labels are redrawn, since lives carry over. The first
     * question is shown without delay.
     */
    public void initLevel(List<MathGameQuestion> list, MathGamePlayer newPlayer) {

        if (player != null) {
            newPlayer.setPoint(player.getPoint());
        }
        player = newPlayer;

        pointfield.setText("Puan: " + player.getPoint());

        point = 0;
        tryCount = 0;

        loadPanel.setVisibility(View.GONE);
        gamePanel.setVisibility(View.VISIBLE);

        questionList = list;

        wrongfield.setText("Hak: " + lives);
        levelfield.setText(level + ". Bölüm");

        refreshQuestion(0);
    }

    public void loadLevel() {

        // The request carries the level and joker count as "level:joker"; level 2 with 3 jokers
        // gives "2:3" before Base64 encoding. The game panel stays hidden until initLevel runs.
        String data = level + ":" + joker;

        System.out.println("**** DATA : " + data);

        String encoded = encode(data);

        loadPanel.setVisibility(View.VISIBLE);
        gamePanel.setVisibility(View.GONE);

        MathGameManager.getQuestionSet(act, null, encoded, ++tryCount);
    }

    /**
     * Advances to the next level and resets the question index and per-level tallies, keeping
     * lives, jokers and the total. It runs either straight from the next-level button or from an
     * ad callback after the interstitial.
     */
    public void startNexLevel() {
        level++;
        levelWrong = 0;
        levelRight = 0;
        question = 0;
        levelFinished = false;

        loadLevel();
    }

    /**
     * Base64 without line breaks over the UTF-8 bytes. If encoding throws, the empty initial array
     * yields an empty string.
     */
    private String encode(String data) {
        byte[] bytes = new byte[0];

        try {
            bytes = Base64.encode(data.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return new String(bytes);
    }

    /**
     * Resets the keypad colours at once, so hint highlights vanish as soon as feedback starts.
     * After the delay it shows the next question or ends the level.
     */
    public void refreshQuestion(long delay) {

        defaultButtonColor();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Lives are checked first, so losing the last life ends the game even in the
                // middle of a level.
                if (lives < 1) {
                    finishDialog();
                    return;
                }

                if (question < 10) {

                    // The ad is loaded before the sixth question of a level that passes the
                    // frequency test. With adFrequency 2 that is levels 1, 3, 5 and so on. The
                    // same test in finishDialog then shows the ad before levels 2, 4, 6.
                    if (question == 5 && (level + 1) % adFrequency == 0) {
                        loadAd();
                    } else {
                        System.out.println("***NOT LOAD " + (level + 1) + " " + adFrequency + " - " + (((level + 1) % adFrequency == 0)));
                    }

                    answerfield.setText("");
                    // The counter shows a 1-based position over the list size.
                    questioncount.setText((question + 1) + "/" + questionList.size());

                    currentQuestion = questionList.get(question);
                    question++;

                    questionfield.setText(currentQuestion.getQuestion());

                    try {
                        // Longer question text gets a smaller font: over 20 characters 22, 13 to
                        // 20 characters 30, otherwise 34.
                        if (currentQuestion.getQuestion().length() > 20) {
                            questionfield.setTextSize(22);
                        } else if (currentQuestion.getQuestion().length() > 12) {
                            questionfield.setTextSize(30);
                        } else {
                            questionfield.setTextSize(34);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    questionpointfield.setText("(" + currentQuestion.getConstant() + " Puan)");
                    questionpointfield.setTextColor(getResources().getColor(R.color.Black));

                    questionfield.setTextColor(getResources().getColor(R.color.Black));

                    answerfield.setBackground(getResources().getDrawable(R.drawable.rounded_edittext));
                    answerfield.setTextColor(getResources().getColor(R.color.falcihaneorange));

                    // The question opens for input and its time is reset to the full 20 seconds.
                    answerable = true;
                    timeLeft = 20;

                    if (clicked == true) {
                        clicked = false;
                    } else if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        // Every question shown on the resumed screen gets a fresh 20-second
                        // countdown. startTime cancels any timer that is still running. On a paused
                        // screen onResume starts it from the timeLeft set above.
                        startTime(20 * 1000, 1000);
                    }

                } else {
                    // Reached after the tenth question has been answered, timed out or passed.
                    finishDialog();
                }
            }
        }, delay);

    }

    /**
     * Builds one dialog for both a level's end and game over. It stops the countdown and adds the
     * bonus when lives remain. The result goes to MathGameManager.processLevel as soon as the
     * dialog is built, before the player picks anything. Touches outside do not close the dialog,
     * so the player must choose next level or menu.
     */
    public void finishDialog() {

        if (timer != null) {
            timer.cancel();
        }

        levelFinished = true;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(act);

        LayoutInflater inflater = act.getLayoutInflater();
        View confirmView = inflater.inflate(R.layout.matgame_levelend_dialog, act.findViewById(R.id.root));

        final TextView levelmsg = confirmView.findViewById(R.id.levelmsg);
        final TextView levelpoint = confirmView.findViewById(R.id.levelpoint);
        final TextView levelbonus = confirmView.findViewById(R.id.levelbonus);
        final TextView totalpoint = confirmView.findViewById(R.id.totalpoint);
        final TextView rightcount = confirmView.findViewById(R.id.rightcount);
        final TextView wrongcount = confirmView.findViewById(R.id.wrongcount);
        final TextView lifeinfo = confirmView.findViewById(R.id.livesinfo);

        final Button nextlevel = confirmView.findViewById(R.id.nextlevelbutton);
        final Button menu = confirmView.findViewById(R.id.menubutton);

        lifeinfo.setText("Yanlış Cevap Hakkı: " + lives);

        // On game over the next-level button, bonus and level score are hidden, and no bonus is
        // added.
        if (lives < 1) {
            levelmsg.setText("Oyun Bitti");
            nextlevel.setVisibility(View.GONE);
            levelbonus.setVisibility(View.GONE);
            levelpoint.setVisibility(View.GONE);
        } else {
            // The message depends on wrong answers this level: 0–1, 2, or 3–5. Above 5 the
            // layout's own text stays.
            if (levelWrong < 2) {
                levelmsg.setText("Harikasın!");
            } else if (levelWrong < 3) {
                levelmsg.setText("Hiç Fena değil!");
            } else if (levelWrong < 6) {
                levelmsg.setText("Daha az hata yapmalısın!");
            }
            levelpoint.setText("Bölüm Puanı: " + point);

            levelbonus.setText("Bölüm Bonusu: " + (level * bonus));
            player.setPoint(player.getPoint() + (level * bonus));
        }

        // The level record rises to the level just ended, including the level on which the game
        // was lost.
        if (player.getLevelRecord() < level) {
            player.setLevelRecord(level);
        }

        totalpoint.setText("Toplam Puan: " + player.getPoint());
        rightcount.setText("Doğru Cevap: " + levelRight);
        wrongcount.setText("Yanlış Cevap: " + levelWrong);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.setView(confirmView);
        dialog.setCanceledOnTouchOutside(false);

        MathGameResult result = new MathGameResult();
        result.setJoker(joker);
        result.setLvl(level);
        result.setLives(lives);
        // The reported score is the level score plus the bonus while lives remain. Level 3 with a
        // level score of 120 reports 420, and on game over just 120.
        result.setPoint(point + (lives > 0 ? level * bonus : 0));
        result.setUid(player.getUid());
        result.setPid(player.getId());
        result.setWrong(levelWrong);
        result.setCorrect(levelRight);

        MathGameManager.processLevel(act, null, result);

        nextlevel.setText((level + 1) + ". Bölümü Başlat");

        nextlevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ad is shown only if one has loaded and the frequency test passes; the next
                // level then starts from an ad callback. The button is disabled first so a second
                // tap cannot start another level.
                if (interstitital != null && interstitital.isLoaded() && ((level + 1) % adFrequency) == 0) {
                    nextlevel.setEnabled(false);
                    showAdAndStartNexLevel();
                } else {
                    nextlevel.setEnabled(false);
                    startNexLevel();
                }

                dialog.dismiss();
            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dialogBuilder.setView(confirmView);
        dialog.show();

    }

    /**
     * Replaces any running countdown. Each tick stores and shows the whole seconds left, and
     * running out counts as a wrong answer.
     */
    public void startTime(long millisInFuture, long countDownInterval) {

        if (timer != null) {
            timer.cancel();
        }

        timer = new CountDownTimer(millisInFuture, countDownInterval) {

            public void onTick(long millisUntilFinished) {
                // Floor division: 19 999 ms shows as 19.
                timeLeft = millisUntilFinished / 1000;
                timefield.setText("Süre: " + timeLeft);
                System.out.println(millisUntilFinished);
            }

            public void onFinish() {
                // The question closes as on a send, so no send or pass joker during the feedback
                // delay acts on it again.
                answerable = false;
                timefield.setText("0");
                wrongAction();
            }
        }.start();
    }

    /**
     * The flag is set before showing so that onComplete or onDismiss knows to start the next
     * level.
     */
    public void showAdAndStartNexLevel() {
        adShowing = true;
        interstitital.show();
    }

    /**
     * Offers a pass, a digit hint or extra time, each costing one joker. With no jokers left, only
     * the close button shows.
     */
    public void jokerDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(act);

        LayoutInflater inflater = act.getLayoutInflater();
        View confirmView = inflater.inflate(R.layout.matgame_joker_dialog, act.findViewById(R.id.root));

        final TextView jokerLeft = confirmView.findViewById(R.id.jokerleft);

        final Button passquestion = confirmView.findViewById(R.id.passquestion);
        final Button colorize = confirmView.findViewById(R.id.ipucu);
        final Button time = confirmView.findViewById(R.id.time);

        final Button close = confirmView.findViewById(R.id.close);

        jokerLeft.setText("Kalan Joker: " + joker);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.setView(confirmView);
        dialog.setCanceledOnTouchOutside(false);


        if (joker < 1) {
            passquestion.setVisibility(View.GONE);
            colorize.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
        }

        passquestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the question without costing a life. Like send, it closes the question and
                // cancels its countdown, so neither a timeout nor a second pass during the 700 ms
                // acts on it again; during a feedback delay it does nothing.
                if (answerable) {
                    answerable = false;
                    if (timer != null) {
                        timer.cancel();
                    }
                    refreshQuestion(700);
                    decreaseJoker();
                }
                dialog.dismiss();
            }
        });

        colorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint lights every keypad digit found in the answer and lasts until the next
                // refreshQuestion resets the colours.
                ipucu(currentQuestion.getAnswer());
                decreaseJoker();
                dialog.dismiss();
            }
        });

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restarts the countdown with the remaining time plus 20 seconds; 7 seconds left
                // becomes 27.
                startTime((timeLeft * 1000) + 20 * 1000, 1000);
                decreaseJoker();
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialogBuilder.setView(confirmView);
        dialog.show();
    }

    /**
     * Writes the new count to shared preferences at once, so used jokers stay used even if the
     * screen is left mid-level.
     */
    public void decreaseJoker() {
        joker--;

        player.setJoker(joker);
        SharedPreferenceManager.set(act, player.getJoker(), AppData.MATH_GAME_SHARED_JOKER);
    }

    protected void onResume() {
        super.onResume();

        // A question that is still open gets the countdown that onPause stopped again, from the
        // whole seconds it had left. While loading or at a level's end nothing is started.
        if (answerable) {
            startTime(timeLeft * 1000, 1000);
        }
    }

    protected void onPause() {
        super.onPause();

        // The countdown stops while the screen is away, so no timeout costs a life unseen.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Stops the countdown after the default back handling.
     */
    public void onBackPressed() {
        super.onBackPressed();

        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Releases what the screen holds: the countdown, pending posts, the interstitial and both
     * sound players. Release failures are ignored.
     */
    protected void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
        }

        timer = null;

        // A question or dialog still pending from a feedback delay is dropped with the screen.
        handler.removeCallbacksAndMessages(null);

        System.out.println("*** GAME DESTROYED!");

        if(interstitital != null){
            interstitital.destroy();
        }

        try {
            wrongSound.release();
        } catch (Exception e) {

        }
        try {
            correctSound.release();
        } catch (Exception e) {

        }
    }

    AdMostInterstitial interstitital;
    int adFrequency = 2;

    /**
     * Skipped when NoAdsManager reports no ads, leaving interstitital as it was. Otherwise it
     * creates an interstitial and starts loading it with refreshAd(false). Showing happens later,
     * from the next-level button.
     */
    public void loadAd() {

        System.out.println("******* AD LOAD RUN");

        if (NoAdsManager.noAds(act)) {
            return;
        }

        try {
            interstitital = new AdMostInterstitial(act, AdmostUtil.INTERSTITITAL, new AdMostAdListener() {
                @Override
                public void onReady(String s, int i) {

                }

                @Override
                public void onFail(int i) {

                }

                @Override
                public void onShown(String s) {
                    System.out.println("***** Interstitital SHOWN!");
                }

                @Override
                public void onClicked(String s) {
                    // Makes the next question shown skip starting its countdown.
                    clicked = true;
                    System.out.println("***CLICKED");
                }

                @Override
                public void onComplete(String s) {

                    // Both onComplete and onDismiss guard on adShowing and then clear it, so the
                    // level starts only once.
                    if (adShowing) {
                        startNexLevel();
                    }
                    System.out.println("***COMPLETED");
                    adShowing = false;
                }

                @Override
                public void onStatusChanged(int i) {

                }

                @Override
                public void onDismiss(String s) {

                    if (adShowing) {
                        startNexLevel();
                    }
                    adShowing = false;

                    System.out.println("***DISMISSED");
                }
            });

            interstitital.refreshAd(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the answer into its decimal text for the digit highlighting.
     */
    public void ipucu(Integer ans) {
        colorButton(ans + "");
    }

    /**
     * Highlights each digit button whose digit appears in the text. For 105 that is one, zero and
     * five; a repeated digit lights only once, and other characters such as a minus sign are
     * ignored.
     */
    public void colorButton(String digits) {

        if (digits.contains("1")) {
            one.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
        }
        if (digits.contains("2")) {
            two.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
        }
        if (digits.contains("3")) {
            three.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
        }
        if (digits.contains("4")) {
            four.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
        }
        if (digits.contains("5")) {
            five.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
        }
        if (digits.contains("6")) {
            six.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
        }
        if (digits.contains("7")) {
            seven.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
        }
        if (digits.contains("8")) {
            eight.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
        }
        if (digits.contains("9")) {
            nine.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
        }
        if (digits.contains("0")) {
            zero.setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
        }
    }

    /**
     * Asks for confirmation. Yes stops the countdown and closes the screen, and No only closes the
     * prompt. The message warns that points earned in this level will not count.
     */
    public void closeButton() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        if (timer != null) {
                            timer.cancel();
                        }

                        finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setMessage("Çıkmak istediğinden emin misin? Bu bölümde kazandığın puanlar geçersiz sayılacak.").setPositiveButton("Evet", dialogClickListener)
                .setNegativeButton("Hayır", dialogClickListener).show();

    }

    /**
     * Reports this screen's name to Firebase Analytics and prints any error instead of throwing.
     */
    public void firebaseTrack() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        try {
            mFirebaseAnalytics.setCurrentScreen(this, "Oyun Ekrani", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the normal drawable on every digit button, which clears any hint highlight.
     */
    public void defaultButtonColor() {
        one.setBackground(getResources().getDrawable(R.drawable.button2));
        two.setBackground(getResources().getDrawable(R.drawable.button2));
        three.setBackground(getResources().getDrawable(R.drawable.button2));
        four.setBackground(getResources().getDrawable(R.drawable.button2));
        five.setBackground(getResources().getDrawable(R.drawable.button2));
        six.setBackground(getResources().getDrawable(R.drawable.button2));
        seven.setBackground(getResources().getDrawable(R.drawable.button2));
        eight.setBackground(getResources().getDrawable(R.drawable.button2));
        nine.setBackground(getResources().getDrawable(R.drawable.button2));
        zero.setBackground(getResources().getDrawable(R.drawable.button2));
    }

}
