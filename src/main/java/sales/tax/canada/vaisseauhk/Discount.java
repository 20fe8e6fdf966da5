/*
 * Shows a breakdown of the amounts passed in by the calculator and applies a percentage discount
 * to the after-tax total. The extras "beforetax", "tax2" and "aftertax" are read once in onCreate,
 * and the click handlers work from those captured values.
 */
package sales.tax.canada.vaisseauhk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;

public class Discount extends Activity {
	
	TextView field1, field2, field3, field4, field5;
	EditText percentOff;
	Intent intent;
	Bundle bundle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.discount);
		Button back = (Button) findViewById(R.id.setback);
		Button set = (Button) findViewById(R.id.setdiscount);
		field1 = (TextView) findViewById(R.id.d1);
		field2 = (TextView) findViewById(R.id.d2);
		field3 = (TextView) findViewById(R.id.d3);
		field4 = (TextView) findViewById(R.id.d4);
		percentOff = (EditText) findViewById(R.id.percentOff);		
		field5 = (TextView) findViewById(R.id.d5);
		
		final DecimalFormat nf = new DecimalFormat("0.00");
		intent = getIntent();
		bundle = getIntent().getExtras();
		// getDouble returns 0 for any missing key.
		final double x = bundle.getDouble("beforetax");
		final double y = bundle.getDouble("tax2");
		final double z = bundle.getDouble("aftertax");
		field1.setText("$"+nf.format(x));
		// GST is recomputed here as 5% of the before-tax amount rather than taken from the extras.
		field2.setText("$"+nf.format(x*0.05f));
		field3.setText("$"+nf.format(y));
		field4.setText("$"+nf.format(z));
		// Starts equal to the undiscounted total, until Set is pressed.
		field5.setText("$"+nf.format(z));
		
		set.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if(percentOff.getText().length() < 1) {
            		percentOff.setText("0");
            	}
            	// A lone "." or "-" is not a number either, and counts as 0 too.
            	double money1 = CanadaSalesTax.valueOf(percentOff);
				// Always discounts the original total, so repeated presses do not stack. Example:
				// 113.00 with 20 gives 90.40.
				field5.setText("$"+nf.format(z*(1-money1/100)));
            }
        });
		
		back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				// Returns the launching intent unchanged; the caller gets no discount value back.
				setResult(RESULT_OK, intent);
				finish();
            }
        });
	}
}
