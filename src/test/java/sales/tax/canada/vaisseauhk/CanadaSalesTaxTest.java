/*
 * Drives the main tax screen under Robolectric through its real views, options menu and dialogs,
 * and checks the amounts, labels and enabled states it shows. Each test calls start() first, which
 * builds a fresh activity and stores it and its controller in the fields every helper reads;
 * calling start() again replaces both. pick() goes through menu() to open the province dialog and
 * choose() to tap an entry, so provinces are chosen through the same dialog the user sees.
 */
package sales.tax.canada.vaisseauhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CanadaSalesTaxTest {

	/**
	 * Positions of the provinces in the province dialog's item list, passed to clickOnItem; they
	 * are indexes, not codes.
	 */
	static final int MANITOBA = 2, NOVA_SCOTIA = 6, ONTARIO = 8, QUEBEC = 10, ALBERTA = 0, BRITISH_COLUMBIA = 1;
	static final int[] AMOUNTS = {R.id.beforetaxfield, R.id.tpsfield, R.id.tvqfield, R.id.totaltaxfield, R.id.aftertaxfield};
	/**
	 * Views the tests expect hidden for single-rate HST provinces and shown for provinces with two
	 * separate taxes.
	 */
	static final int[] SEPARATE_ROWS = {R.id.tpsfield, R.id.tvqfield, R.id.tvqvalue, R.id.name2};

	ActivityController<CanadaSalesTax> controller;
	CanadaSalesTax activity;

	CanadaSalesTax start() {
		controller = Robolectric.buildActivity(CanadaSalesTax.class).setup();
		return activity = controller.get();
	}

	TextView view(int id) {
		return (TextView) activity.findViewById(id);
	}

	String text(int id) {
		return view(id).getText().toString();
	}

	void click(int id) {
		// performClick returns true only when a click listener handled the click, so this also
		// proves the view is wired.
		assertTrue(view(id).performClick());
	}

	/**
	 * Inflates the options menu into a RoboMenu, finds the item whose title matches exactly and
	 * returns what onOptionsItemSelected returns; an unknown title fails the test.
	 */
	boolean menu(String title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().equals(title)) {
				return activity.onOptionsItemSelected(menu.getItem(i));
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	void pick(int province) {
		menu("Set Province");
		choose(province);
	}

	void choose(int province) {
		// The province dialog must be the most recent dialog shown, and tapping an item is
		// expected to dismiss it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		shadowOf(dialog).clickOnItem(province);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void startsAndCalculates() {
		start();
		for (int id : AMOUNTS) {
			assertEquals("", text(id));
		}
		pick(MANITOBA);
		click(R.id.Calculate);
		assertEquals("0", text(R.id.beforetaxfield));
		assertEquals("0.00", text(R.id.aftertaxfield));
		view(R.id.beforetaxfield).setText(".");
		click(R.id.Calculate);
		assertEquals("0", text(R.id.beforetaxfield));
		view(R.id.beforetaxfield).setText("100");
		click(R.id.Calculate);
		// 100 in Manitoba: 5% GST is 5.00 and the 8% second tax is 8.00, together 13.00, giving
		// 113.00.
		assertEquals("5.00", text(R.id.tpsfield));
		assertEquals("8.00", text(R.id.tvqfield));
		assertEquals("13.00", text(R.id.totaltaxfield));
		assertEquals("113.00", text(R.id.aftertaxfield));
		// After a forward calculation the reverse path is locked and discounting becomes possible.
		assertFalse(view(R.id.ReverseCalculate).isEnabled());
		assertFalse(view(R.id.aftertaxfield).isEnabled());
		assertTrue(view(R.id.ApplyDiscount).isEnabled());
	}

	@Test
	public void reverseCalculates() {
		start();
		pick(MANITOBA);
		view(R.id.aftertaxfield).setText(".");
		click(R.id.ReverseCalculate);
		assertEquals("0", text(R.id.aftertaxfield));
		view(R.id.aftertaxfield).setText("113");
		click(R.id.ReverseCalculate);
		// 113 / 1.13 gives 100.00 back with the same 5.00 and 8.00 split; the forward path and the
		// discount are then locked.
		assertEquals("100.00", text(R.id.beforetaxfield));
		assertEquals("5.00", text(R.id.tpsfield));
		assertEquals("8.00", text(R.id.tvqfield));
		assertEquals("13.00", text(R.id.totaltaxfield));
		assertFalse(view(R.id.Calculate).isEnabled());
		assertFalse(view(R.id.beforetaxfield).isEnabled());
		assertFalse(view(R.id.ApplyDiscount).isEnabled());
	}

	@Test
	public void resetClearsAndUnlocks() {
		start();
		view(R.id.beforetaxfield).setText("100");
		click(R.id.Calculate);
		// Reset runs here without a province picked, and must empty every amount field, restore
		// the reverse direction and disable Apply Discount again.
		click(R.id.Reset);
		for (int id : AMOUNTS) {
			assertEquals("", text(id));
		}
		assertTrue(view(R.id.ReverseCalculate).isEnabled());
		assertTrue(view(R.id.aftertaxfield).isEnabled());
		assertFalse(view(R.id.ApplyDiscount).isEnabled());
	}

	@Test
	public void touchingTheProvincePicksAndRecalculatesEitherWay() {
		start();
		view(R.id.beforetaxfield).setText("100");
		// A touch-down on the province label opens the same dialog as the menu entry.
		view(R.id.tvqvalue).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		choose(MANITOBA);
		assertEquals("Manitoba", text(R.id.tvqvalue));
		// Choosing a province recalculates at once from the before-tax value already typed.
		assertEquals("113.00", text(R.id.aftertaxfield));
		assertTrue(view(R.id.ApplyDiscount).isEnabled());

		click(R.id.Reset);
		view(R.id.aftertaxfield).setText("112");
		pick(BRITISH_COLUMBIA);
		// With only an after-tax value present, choosing British Columbia reverse-calculates: 112
		// / 1.12 = 100.00, and Apply Discount stays disabled.
		assertEquals("100.00", text(R.id.beforetaxfield));
		assertFalse(view(R.id.ApplyDiscount).isEnabled());
	}

	@Test
	public void labelsFollowTheProvince() {
		start();
		pick(NOVA_SCOTIA);
		// A single-rate HST province folds the tax into one label and hides the separate GST and
		// second-tax rows.
		assertEquals("HST of Nova Scotia (15.0%)", text(R.id.totaltax));
		for (int id : SEPARATE_ROWS) {
			assertEquals(View.GONE, view(id).getVisibility());
		}
		pick(ALBERTA);
		assertEquals("GST (5%)", text(R.id.totaltax));
		pick(QUEBEC);
		assertEquals("GST+QST (9.975%)", text(R.id.totaltax));
		for (int id : SEPARATE_ROWS) {
			assertEquals(View.VISIBLE, view(id).getVisibility());
		}
		pick(BRITISH_COLUMBIA);
		assertEquals("GST+PST of British Columbia (7%)", text(R.id.totaltax));
	}

	@Test
	public void aboutShowsItsDialog() {
		start();
		menu("About");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("About Us", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("About: Version 1.5.0"));
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void quitFinishes() {
		start();
		menu("Quit");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void savedProvinceIsRestored() {
		start();
		assertEquals("Pick Province from Menu", text(R.id.tvqvalue));
		pick(ONTARIO);
		// Only pause and stop run before a new activity is built, and the chosen province must
		// still be there with its label, its 13% rate and its hidden rows.
		controller.pause().stop();
		start();
		assertEquals("Ontario", text(R.id.tvqvalue));
		assertEquals("HST of Ontario (13.0%)", text(R.id.totaltax));
		assertEquals(View.GONE, view(R.id.tpsfield).getVisibility());
		view(R.id.beforetaxfield).setText("100");
		click(R.id.Calculate);
		assertEquals("113.00", text(R.id.aftertaxfield));
	}

	@Test
	public void keypadResultFillsBeforeTax() {
		start();
		click(R.id.Popup);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Keypad.class.getName(), started.intent.getComponent().getClassName());
		// Popup starts Keypad for a result with request code 444, and the returned extra B is
		// copied in with its comma turned into a dot.
		assertEquals(444, started.requestCode);
		Bundle b = new Bundle();
		b.putString("B", "12,5");
		shadowOf(activity).receiveResult(started.intent, 444, new Intent().putExtras(b));
		assertEquals("12.5", text(R.id.beforetaxfield));
	}

	@Test
	public void applyDiscountSendsTheAmounts() {
		start();
		pick(MANITOBA);
		view(R.id.beforetaxfield).setText("100");
		click(R.id.Calculate);
		click(R.id.ApplyDiscount);
		Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Discount.class.getName(), sent.getComponent().getClassName());
		// Extras are doubles: beforetax 100, tax2 8 (the second tax) and aftertax 113; an empty
		// before-tax field sends 0.
		assertEquals(100, sent.getDoubleExtra("beforetax", -1), 1e-9);
		assertEquals(8, sent.getDoubleExtra("tax2", -1), 1e-5);
		assertEquals(113, sent.getDoubleExtra("aftertax", -1), 1e-5);
		view(R.id.beforetaxfield).setText("");
		click(R.id.ApplyDiscount);
		assertEquals(0, shadowOf(activity).getNextStartedActivityForResult().intent.getDoubleExtra("beforetax", -1), 0);
	}

	@Test
	public void amountFieldsAreEnlargedWhereTheShorterSideIsOver480Pixels() {
		start();
		assertTrue(view(R.id.beforetaxfield).getTextSize() < 28);
		// At mdpi one dp is one pixel, so both orientations have a shorter side of 600 pixels;
		// each setQualifiers call takes effect on the next start().
		for (String qualifiers : new String[] {"w600dp-h800dp-mdpi", "w800dp-h600dp-mdpi"}) {
			RuntimeEnvironment.setQualifiers(qualifiers);
			start();
			for (int id : AMOUNTS) {
				assertEquals(28f, view(id).getTextSize(), 0.01);
			}
			// Only the amount fields grow to 28 pixels; the total tax label keeps a smaller size.
			assertTrue(view(R.id.totaltax).getTextSize() < 28);
		}
	}
}
