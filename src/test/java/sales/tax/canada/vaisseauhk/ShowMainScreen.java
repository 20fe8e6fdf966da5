/*
 * Builds the main screen once and prints every view that has an id, as its resource entry name and
 * shown text, for a quick look rather than a check; it asserts nothing.
 */
package sales.tax.canada.vaisseauhk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric and prints what its main screen shows: mvn -q test -Dtest=ShowMainScreen */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {

	@Test
	public void show() {
		CanadaSalesTax activity = Robolectric.buildActivity(CanadaSalesTax.class).setup().get();
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	private void print(View view) {
		// Views without an id and the content root are skipped, but their children are still
		// walked depth first; views that are not TextViews print an empty text.
		if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
			String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
			System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
