/*
 * Handles navigation drawer selections for the drawer screens by mapping each menu item id to a
 * screen switch, a logout or a data fetch. Most items go through ScreenRouter with request code 0.
 * Garden and astrology go through their managers and use a shared progress dialog. Each item is
 * skipped when the current activity is already that screen. The drawer is then closed for every
 * item, including unknown ids.
 */
package com.renrovex.falcihane.screens.drawer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.network.managers.AstrolojiManager;
import com.renrovex.falcihane.control.network.managers.GameManager;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.screens.AstrolojiScreen;
import com.renrovex.falcihane.screens.BuyCoinScreen;
import com.renrovex.falcihane.screens.CommentScreen;
import com.renrovex.falcihane.screens.EarnMenuScreen;
import com.renrovex.falcihane.screens.FallarimScreen;
import com.renrovex.falcihane.screens.GardenEnterScreen;
import com.renrovex.falcihane.screens.LandingScreen;
import com.renrovex.falcihane.screens.MathGameEnterScreen;
import com.renrovex.falcihane.screens.NewFalScreen;
import com.renrovex.falcihane.screens.NiyetScreen;
import com.renrovex.falcihane.screens.TermsScreen;
import com.renrovex.falcihane.screens.control.ScreenRouter;

public class MenuManager {
	public static boolean onItemSelected(Activity act, MenuItem item) {

		// Handle navigation view item clicks here.
		int id = item.getItemId();


		// LandingScreen stays open under the screen it opens; any other screen finishes.
		boolean finishFirst = (act instanceof LandingScreen) ? false : true;
		// Built for every selection, but only the garden and astrology branches use it.
		final ProgressDialog progressDialog = new ProgressDialog(act);
		progressDialog.setMessage("İşlem Sürüyor...");

		if (id == R.id.nav_log_out) {

			// Logout does not route anywhere here; it only calls UserManager and shows the logout
			// toast.
			UserManager.logOut(act);

			Toast.makeText(act.getApplicationContext(), act.getString(R.string.logout_message), Toast.LENGTH_SHORT).show();

		} else if (id == R.id.nav_fallarim) {
			if (!(act instanceof FallarimScreen))
				ScreenRouter.routeScreen(act, 0, FallarimScreen.class, finishFirst);

		} else if (id == R.id.nav_oyunhane) {
			if (!(act instanceof MathGameEnterScreen))
				ScreenRouter.routeScreen(act, 0, MathGameEnterScreen.class, finishFirst);


		} else if (id == R.id.nav_bahcem) {

			// Goes through GameManager rather than ScreenRouter.
			if (!(act instanceof GardenEnterScreen))
				GameManager.enterTheGameArea(act, progressDialog, GardenEnterScreen.class);

		} else if (id == R.id.nav_anasayfa) {
			if (!(act instanceof LandingScreen))
				ScreenRouter.routeScreen(act, 0, LandingScreen.class, finishFirst);

		} else if (id == R.id.nav_buy_coin) {
			if (!(act instanceof BuyCoinScreen))
				ScreenRouter.routeScreen(act, 0, BuyCoinScreen.class, finishFirst);


		} else if (id == R.id.nav_falbaktir) {


			if (!(act instanceof NewFalScreen))
				ScreenRouter.routeScreen(act, 0, NewFalScreen.class, finishFirst);

		} else if (id == R.id.nav_contact) {
			if (!(act instanceof TermsScreen))
				ScreenRouter.routeScreen(act, 0, TermsScreen.class, finishFirst);

		} else if (id == R.id.nav_kurabiye) {
			if (!(act instanceof NiyetScreen))
				ScreenRouter.routeScreen(act, 0, NiyetScreen.class, finishFirst);


		} else if (id == R.id.nav_comment) {
			if (!(act instanceof CommentScreen))
				ScreenRouter.routeScreen(act, 0, CommentScreen.class, finishFirst);


		} else if (id == R.id.nav_earn_coin) {
			if (!(act instanceof EarnMenuScreen))

				ScreenRouter.routeScreen(act, 0, EarnMenuScreen.class, finishFirst);

		} else if (id == R.id.nav_astroloji) {
			// The burc names are fetched with the progress dialog, then AstrolojiScreen opens.
			if (!(act instanceof AstrolojiScreen))

				AstrolojiManager.getBurcNames(act, progressDialog, true);

		}


		// The activity's layout must contain drawer_layout, or this lookup fails. Returning true
		// marks the item as handled.
		DrawerLayout drawer = (DrawerLayout) act.findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);

		return true;


	}
}
