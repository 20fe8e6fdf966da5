/*
 * Opens the discount screen with the real intent the main screen builds and checks its breakdown,
 * its discount arithmetic and the result it hands back.
 */
package sales.tax.canada.vaisseauhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscountTest {

	Discount discount;

	/** Opens Discount with the intent that the main screen sends for 100 before tax in Manitoba (8%). */
	Discount start() {
		// A fresh CanadaSalesTaxTest instance is used only for its helpers; its start() builds a
		// separate main activity whose outgoing intent launches Discount.
		CanadaSalesTaxTest main = new CanadaSalesTaxTest();
		main.start();
		main.pick(CanadaSalesTaxTest.MANITOBA);
		main.view(R.id.beforetaxfield).setText("100");
		main.click(R.id.Calculate);
		main.click(R.id.ApplyDiscount);
		return discount = Robolectric.buildActivity(Discount.class,
				shadowOf(main.activity).getNextStartedActivityForResult().intent).setup().get();
	}

	String text(int id) {
		return ((TextView) discount.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheBreakdownAndDiscountsTheTotal() {
		start();
		assertEquals("$100.00", text(R.id.d1));
		assertEquals("$5.00", text(R.id.d2));
		assertEquals("$8.00", text(R.id.d3));
		assertEquals("$113.00", text(R.id.d4));
		assertEquals("$113.00", text(R.id.d5));
		discount.findViewById(R.id.setdiscount).performClick();
		// An empty percent field is filled with 0 and leaves the total at $113.00.
		assertEquals("0", text(R.id.percentOff));
		assertEquals("$113.00", text(R.id.d5));
		((TextView) discount.findViewById(R.id.percentOff)).setText("20");
		discount.findViewById(R.id.setdiscount).performClick();
		// Clicking twice still gives 113 × 0.80 = $90.40, so the percentage applies to the
		// undiscounted total rather than compounding.
		discount.findViewById(R.id.setdiscount).performClick();
		assertEquals("$90.40", text(R.id.d5));
		((TextView) discount.findViewById(R.id.percentOff)).setText(".");
		discount.findViewById(R.id.setdiscount).performClick();
		// A lone dot counts as no discount.
		assertEquals("$113.00", text(R.id.d5));
	}

	@Test
	public void backReturnsTheLaunchingIntent() {
		start();
		discount.findViewById(R.id.setback).performClick();
		assertTrue(discount.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(discount).getResultCode());
		// The result must be the very intent Discount was started with, not a copy.
		assertSame(discount.getIntent(), shadowOf(discount).getResultIntent());
	}
}
