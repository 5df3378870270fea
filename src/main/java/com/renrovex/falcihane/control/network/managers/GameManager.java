/*
 * Calls the game REST service with the access token saved in shared preferences, and shows the
 * optional ProgressDialog while a call is running. enterTheGameArea loads the user's stats, saves
 * the plant table and product count to preferences, and then routes to the given screen. action
 * sends one plant action, then updates the views it was given according to which action succeeded.
 * Both methods hand an HTTP 401 to UserManager.validateAccessToken, show EventManager's network
 * error when the transport fails, and dismiss the dialog on every callback path.
 */
package com.renrovex.falcihane.control.network.managers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.data.model.Plant;
import com.renrovex.falcihane.control.network.rest.GameInterface;
import com.renrovex.falcihane.control.network.retrofit.RetrofitManager;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.screens.GardenScreen;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;

import java.util.Hashtable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameManager {


    /**
     * act is needed for the token, the preferences and routing, and pd may be null. screenClass is
     * used only after the server returns the SUCCESS result code.
     */
    public static void enterTheGameArea(final Activity act, final ProgressDialog pd, final Class screenClass){
        GameInterface gi = RetrofitManager.getClient().create(GameInterface.class);
        String token = SharedPreferenceManager.getAccessToken(act);
        try{
            // The isShowing check stops a dialog that is already shown from being shown again. Any
            // exception thrown by show is swallowed, so the request is still sent.
            if(pd!=null && !pd.isShowing()){
                pd.show();
            }
        }catch (Exception e){
        }

        // enqueue returns at once, and all later work runs in the callback.
        gi.getStats(token).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        // Only AppData.SUCCESS stores data and navigates. Any other result code
                        // leaves preferences unchanged and the user on the current screen, with
                        // only the dialog closed.
                        if (response.body().getResultCode() == AppData.SUCCESS) {
                            Hashtable<Integer, Plant> plants = response.body().getPlantData();
                            int productCount = response.body().getUserProductCount();
                            // Both values are written before routeScreen is called, so they are
                            // already in preferences when the route starts.
                            SharedPreferenceManager.setGameData(act, plants);
                            SharedPreferenceManager.setUserProductCount(act, productCount);
                            ScreenRouter.routeScreen(act, 0, screenClass, false);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else if(response.raw().code() == 401){
                    // Of the unsuccessful HTTP codes, only 401 gets handling. Any other code
                    // reaches the dismiss below with no message.
                    UserManager.validateAccessToken(act, true,null);
                }
                // The dismiss comes after both branches, so the dialog closes whatever the
                // response was.
                try{
                    if(pd!=null){
                        pd.dismiss();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // Runs when no usable HTTP response was obtained. The user gets the generic
                // network error and the dialog closes.
                t.printStackTrace();
                EventManager em = new EventManager();
                em.errorNetwork(act);
                try{
                    if(pd!=null){
                        pd.dismiss();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * action is compared with four AppData constants. Any other value still sends the request but
     * changes no view. Only the views used by the matching branch must be non-null.
     */
    public static void action(final Activity act, final ProgressDialog pd, final Plant plant, final String action,
                              final Button uretButton, final LinearLayout gameArea,
                              final TextView waterLabel, final TextView harvestLabel, final ImageView plantImage, final TextView plantLabel){

        GameInterface gi = RetrofitManager.getClient().create(GameInterface.class);
        String token = SharedPreferenceManager.getAccessToken(act);

        try{
            if(pd!=null && !pd.isShowing()){
                pd.show();
            }
        }catch (Exception e){
        }

        // The action string and the plant are both passed to the action endpoint.
        gi.action(token, action, plant).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getResultCode() == AppData.SUCCESS) {

                            // After a successful plant, the game area is shown, uretButton is
                            // hidden, and both labels reset to zero. For example, "@val" in the
                            // water template is replaced by "%0". "@val" has no regex
                            // metacharacters, and "%" is not special in a replacement, so the
                            // result is the literal text.
                            if(action.equals(AppData.PLANT_ACTION_PLANT)){
                                gameArea.setVisibility(View.VISIBLE);
                                uretButton.setVisibility(View.GONE);
                                plantLabel.setVisibility(View.VISIBLE);
                                String valueLabel = act.getResources().getString(R.string.water_level);
                                valueLabel = valueLabel.replaceAll("@val", "%"+"0");
                                waterLabel.setText(valueLabel);
                                valueLabel = act.getResources().getString(R.string.care_level);
                                valueLabel = valueLabel.replaceAll("@val", "%"+"0");
                                harvestLabel.setText(valueLabel);
                                plantImage.setImageDrawable(act.getResources().getDrawable(R.drawable.tohum));
                                // areaListener gets the plant from the response, not the
                                // parameter. If act is not a GardenScreen, the exception is
                                // swallowed so the alert below still shows.
                                try {
                                    ((GardenScreen) act).areaListener(response.body().getPlant(), uretButton, gameArea, waterLabel, harvestLabel, plantImage, plantLabel);
                                } catch (Exception e) {

                                }
                                EventManager em = new EventManager();
                                em.alertbox(act, "Tohum Ekildi!", "Tohumunuzu bol bol sulayın ki sağlıklı bir fidan olabilsin!", false);
                            } else if(action.equals(AppData.PLANT_ACTION_WATER)){
                                String valueLabel = act.getResources().getString(R.string.water_level);
                                // The label is set to "%100" on the client side, without reading
                                // any level from the response.
                                valueLabel = valueLabel.replaceAll("@val", "%"+"100");
                                waterLabel.setText(valueLabel);
                            } else if(action.equals(AppData.PLANT_ACTION_CARE)){
                                String valueLabel = act.getResources().getString(R.string.care_level);
                                valueLabel = valueLabel.replaceAll("@val", "%"+"100");
                                harvestLabel.setText(valueLabel);
                            } else if(action.equals(AppData.PLANT_ACTION_HARVEST)){
                                // The new product count comes from the response. The state change
                                // is made on the caller's Plant object itself. If act is not a
                                // DrawerRoot, the cast throws only after these steps have run, and
                                // the outer catch prints the error.
                                int productCount = response.body().getUserProductCount();
                                SharedPreferenceManager.setUserProductCount(act, productCount);
                                plantImage.setImageDrawable(act.getResources().getDrawable(R.drawable.plant_full));
                                plant.setState(AppData.PLANT_CICEK);
                                ((DrawerRoot) act).buildScreen();
                            }

                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else if(response.raw().code() == 401){
                    UserManager.validateAccessToken(act, true,null);
                }
                try{
                    if(pd!=null){
                        pd.dismiss();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                EventManager em = new EventManager();
                em.errorNetwork(act);
                try{
                    if(pd!=null){
                        pd.dismiss();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }
}
