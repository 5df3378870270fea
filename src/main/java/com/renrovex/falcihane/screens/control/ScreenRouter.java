/*
 * Switches between activities after a delay. Each call starts a new thread that sleeps for the
 * given milliseconds, then starts the next activity and applies the enter/exit animations. apply
 * picks the target from an authentication flag: it restarts the current screen, sends
 * unauthenticated users to AuthScreen, or sends authenticated users to LandingScreen. routeScreen
 * opens any activity class and can attach a TransferredData object as JSON. Exceptions, including
 * an interrupted sleep, are printed and otherwise ignored.
 */
package com.renrovex.falcihane.screens.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.screens.AuthScreen;
import com.renrovex.falcihane.screens.LandingScreen;
import com.renrovex.falcihane.util.JSONManager;

public class ScreenRouter {

    public static void apply(final Activity act, final boolean auth, final boolean refresh, final long waitTime){
        Thread routerApplier = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // The sleep runs on the new thread, so the caller returns at once.
                    Thread.sleep(waitTime);
                    // The three checks are independent, not else-if. For example, auth=true and
                    // refresh=true from AuthScreen restarts it and then also opens LandingScreen.
                    if(auth && refresh){
                        act.finish();
                        act.startActivity(act.getIntent());
                        System.out.println("Activity Refreshed !");
                    }
                    // The instanceof check stops AuthScreen from relaunching itself.
                    if(!auth && !(act instanceof  AuthScreen)){
                        Intent in = new Intent(act, AuthScreen.class);
                        act.startActivity(in);
                        act.overridePendingTransition(R.anim.enter, R.anim.exit);
                        act.finish();
                    }
                    if(auth && !(act instanceof LandingScreen)){
                        Intent in = new Intent(act, LandingScreen.class);
                        // CLEAR_TASK together with NEW_TASK empties the existing task, so
                        // LandingScreen becomes its root and back navigation cannot return to
                        // earlier screens.
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        act.startActivity(in);
                        act.overridePendingTransition(R.anim.enter, R.anim.exit);
                        act.finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        routerApplier.start();
    }

    public static void routeScreen(final Activity act, final long time, final Class screenClass, final boolean finishFirst){
        // Passing null data means no extras are attached.
        routeScreen(act, time, screenClass, finishFirst, null);
    }

    public static void routeScreen(final Activity act, final long time, final Class screenClass, final boolean finishFirst, final TransferredData data){
        Thread routeThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try{
                    Thread.sleep(time);
                    Intent in = new Intent(act, screenClass);
                    Bundle b = new Bundle();
                    // Extras are added only when data is present, as a single JSON string under
                    // the key "transferData".
                    if(data != null){
                        b.putString("transferData", JSONManager.generateJSONFromObject(data));
                        in.putExtras(b);
                    }
                    act.startActivity(in);
                    // act is finished after the new activity starts; when finishFirst is false,
                    // act stays on the back stack.
                    if(finishFirst){
                        act.finish();
                    }
                    act.overridePendingTransition(R.anim.enter, R.anim.exit);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        routeThread.start();
    }
}
