/*
 * Runs the keypad activity with the intent its caller sends and checks the running display, the
 * operator hint and the answer it returns. Entries combine strictly left to right with no operator
 * precedence. answer() reads the string extra B from the result, which carries 444 as its result
 * code.
 */
package sales.tax.canada.vaisseauhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeypadTest {

	Keypad keypad;

	/** Opens the keypad with the intent that the main screen's Popup button sends. */
	Keypad start() {
		CanadaSalesTax main = Robolectric.buildActivity(CanadaSalesTax.class).setup().get();
		main.findViewById(R.id.Popup).performClick();
		return keypad = Robolectric.buildActivity(Keypad.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
	}

	void press(int... ids) {
		for (int id : ids) {
			assertTrue(keypad.findViewById(id).performClick());
		}
	}

	TextView display() {
		return (TextView) keypad.findViewById(R.id.kvalue);
	}

	String answer() {
		// The answer only exists once the keypad has finished itself; the result code mirrors the
		// 444 request code.
		assertTrue(keypad.isFinishing());
		assertEquals(444, shadowOf(keypad).getResultCode());
		return shadowOf(keypad).getResultIntent().getStringExtra("B");
	}

	@Test
	public void calculatesLeftToRight() {
		start();
		press(R.id.k1, R.id.k2);
		assertEquals("12", display().getText().toString());
		press(R.id.kc, R.id.k2, R.id.kplus);
		assertEquals("2 +", display().getHint().toString());
		press(R.id.k3, R.id.kmultiply, R.id.k4, R.id.kequal);
		// 2 + 3 × 4 is taken left to right as (2 + 3) × 4 = 20.
		assertEquals("20", display().getText().toString());
		press(R.id.k9, R.id.k00);
		assertEquals("29 -", display().getHint().toString());
		// Continuing from 20, the assertions expect the hint 29 - after 9 and k00, and then 29 − 4
		// = 25.
		press(R.id.k4, R.id.kequal);
		assertEquals("25", display().getText().toString());
		press(R.id.kdot);
		assertFalse(keypad.findViewById(R.id.kdot).isEnabled());
		press(R.id.kc);
		assertTrue(keypad.findViewById(R.id.kdot).isEnabled());
		assertEquals("", display().getText().toString());
		assertEquals("0", display().getHint().toString());
		press(R.id.k5, R.id.kplus, R.id.kmultiply);
		// A second operator replaces the first, so 5 + × and then 2 gives 10.
		assertEquals("5 *", display().getHint().toString());
		press(R.id.k2, R.id.kequal);
		assertEquals("10", display().getText().toString());
	}

	@Test
	public void enterReturnsTheAnswer() {
		start();
		press(R.id.k1, R.id.k2, R.id.k3, R.id.k4, R.id.k5, R.id.kdot, R.id.k6, R.id.k7, R.id.k8, R.id.k9, R.id.k1, R.id.kenter);
		assertEquals("12345.6789", answer());
		start();
		press(R.id.k5, R.id.kmultiply, R.id.kenter);
		// Pressing enter right after an operator returns 0.
		assertEquals("0", answer());
	}

	@Test
	public void aLoneDotCountsAsZero() {
		start();
		press(R.id.kdot);
		// A dot alone is shown as 0. and taken as 0, so 0 + .5 returns 0.5.
		assertEquals("0.", display().getText().toString());
		press(R.id.kplus);
		assertEquals("0 +", display().getHint().toString());
		press(R.id.kdot, R.id.k5, R.id.kenter);
		assertEquals("0.5", answer());
	}
}
