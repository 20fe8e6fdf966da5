/*
 * Runs a small keypad calculator screen that builds a number from digit keys, folds each entry
 * into a running total using the operator chosen before it, and returns the formatted result to
 * the calling activity. Digit and dot keys append to the entry string. Operator keys apply the
 * pending operator to the total and store the new one, equals shows the total, and enter finishes
 * with the answer. Operators apply strictly left to right with no precedence, so 5 + 3 * 2 = gives
 * 16, not 11. All key handlers share the entry, the total, the pending operator and the dot key's
 * enabled state.
 */
package sales.tax.canada.vaisseauhk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class Keypad extends Activity
{
	EditText kDisplay;
	Button k1, k2, k3, k4, k5, k6, k7, k8, k9, k0, kminus, ke, kc, kequal, kp, km, kd;
	TextView Result;
	Intent intent;
	Bundle bundle;
	/**
	 * Digits typed since the last operator key. When it is empty, operator keys only change the
	 * pending operator.
	 */
	String temp1;
	/**
	 * Running total that each operator, equals or enter key combines with the entry.
	 */
	double temp2;
	NumberFormat nf; 
	final int EMPTY = 0;
	final int ADD = 1;
	final int SUBTRACT = 2;
	final int MULTIPLY = 3;
	/**
	 * Operator waiting for the next entry. EMPTY means the next entry is added to the total.
	 */
	int operator = EMPTY;
	boolean negativeModifier;
	String unit;
	@SuppressWarnings( "deprecation" )
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.keypad);
		final EditText kDisplay=(EditText) findViewById(R.id.kvalue);
		k1 = (Button) findViewById(R.id.k1);
		k2 = (Button) findViewById(R.id.k2);
		k3 = (Button) findViewById(R.id.k3);
		k4 = (Button) findViewById(R.id.k4);
		k5 = (Button) findViewById(R.id.k5);
		k6 = (Button) findViewById(R.id.k6);
		k7 = (Button) findViewById(R.id.k7);
		k8 = (Button) findViewById(R.id.k8);
		k9 = (Button) findViewById(R.id.k9);
		k0 = (Button) findViewById(R.id.k0);
		kminus = (Button) findViewById(R.id.k00);
		kc = (Button) findViewById(R.id.kc);
		ke = (Button) findViewById(R.id.kenter);
		kequal = (Button) findViewById(R.id.kequal);
		kd = (Button) findViewById(R.id.kdot);
		kp = (Button) findViewById(R.id.kplus);
		km = (Button) findViewById(R.id.kmultiply);
		temp1 = "";
		// Totals show at most four decimals and no grouping, so 0.1 + 0.2 shows as 0.3 and 12345
		// stays 12345.
		nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(4);
		nf.setGroupingUsed(false);	
		temp2 = 0.00;

		intent = getIntent();
		bundle = getIntent().getExtras();
		//create unit string based on user's Locale
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		// Only the dot key's label uses the locale's separator; the entry string later parsed by
		// Double.valueOf gets a period from the dot handler.
		unit = Character.toString(dfs.getDecimalSeparator());
		kd.setText(unit);
		

		k1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					temp1+="1";
					kDisplay.setText(temp1);
			}
		});

		k2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				temp1+="2";
				kDisplay.setText(temp1);
		}
	});
		k3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				temp1+="3";
				kDisplay.setText(temp1);
			}
		});
		k4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				temp1+="4";
				kDisplay.setText(temp1);
		}
	});

		k5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				temp1+="5";
				kDisplay.setText(temp1);
	}
});
		k6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				temp1+="6";
				kDisplay.setText(temp1);
		}
	});

		k7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				temp1+="7";
				kDisplay.setText(temp1);
	}
});	
		k8.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				temp1+="8";
				kDisplay.setText(temp1);
	}
});	
		k9.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				temp1+="9";
				kDisplay.setText(temp1);
	}
});			
		k0.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					temp1+="0";
					kDisplay.setText(temp1);
	}
});
		// Clear resets the entry, total, pending operator and dot key, returning the calculator to
		// its starting state.
		kc.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				temp1 = "";
				temp2 = 0.00;
				kDisplay.setText(temp1);
				kDisplay.setHint("0");
				kd.setEnabled(true);
				operator = EMPTY;
	}
});

		// The key is disabled after one press, so an entry holds at most one dot. An empty entry
		// becomes "0" before the dot, so Double.valueOf can parse it.
		kd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (temp1 == "") temp1 = "0";
				temp1+=".";
				kDisplay.setText(temp1);
				//lower a flag
				kd.setEnabled(false);
			}
		});		
		kp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (temp1 == "")
				{
					kDisplay.setText("");
					kDisplay.setHint(nf.format(temp2) + " +");	
				}
				else
				{	
					// The pending operator is applied to the total and this entry. With none
					// pending, the entry is added, so the first number typed becomes the total (0
					// + 7 = 7).
					if (operator == EMPTY) {
					temp2 = calc(temp2,
							Double.valueOf(temp1), ADD);
				} else {
					temp2 = calc(temp2,
							Double.valueOf(temp1),
							operator);
				}
					kDisplay.setText("");
					kDisplay.setHint( nf.format(temp2) + " +");
				}
				// Emptying the entry and re-enabling the dot key lets the next number start fresh,
				// while the display shows the total as a hint ending in the chosen symbol.
				temp1 = "";
				//reset kdot if user hasn't already used it
				kd.setEnabled(true);
				operator = ADD;
				
			}});
		// The key with id k00 acts as subtract.
		kminus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// An operator key pressed with no entry only replaces the pending operator, so
				// pressing + then - leaves the total unchanged and subtracts the next entry.
				if (temp1 == "")
				 {
					kDisplay.setText("");
					kDisplay.setHint(nf.format(temp2) + " -");	
				}
				else
				{
					if (operator == EMPTY)
					{
						temp2 = calc(temp2,Double.valueOf(temp1),ADD);
					} else {
						temp2 = calc(temp2,Double.valueOf(temp1),operator);
					}
					kDisplay.setText("");
					kDisplay.setHint(nf.format(temp2) + " -");
				}

				temp1 = "";
				//reset kdot if user hasn't already used it
				kd.setEnabled(true);
				operator = SUBTRACT;
				
			}});
			km.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (temp1 == "")
				{
					kDisplay.setText("");
					kDisplay.setHint( nf.format(temp2) + " *");	
				}
				else
				{
					if (operator == EMPTY)
					{
						temp2 = calc(temp2,Double.valueOf(temp1),ADD);
					} else {
						temp2 = calc(temp2,Double.valueOf(temp1),operator);
					}
					kDisplay.setText("");
					kDisplay.setHint(nf.format(temp2) + " *");
				}
				temp1 = "";
				//reset kdot if user hasn't already used it
				kd.setEnabled(true);
				operator = MULTIPLY;
			}});
		kequal.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (temp1 == "")
				{
					kDisplay.setText("");
					kDisplay.setHint(nf.format(temp2));	
				}
				else
				{
					if (operator == EMPTY)
					{
						temp2 = calc(temp2,Double.valueOf(temp1),ADD);
					} else {
						temp2 = calc(temp2,Double.valueOf(temp1),operator);
					}
				}
				// Equals writes the total as text rather than a hint and clears the operator, so a
				// later entry is added to this total (16, then 3 + gives 19).
				kDisplay.setText(nf.format(temp2));

				temp1 = "";
				//reset kdot if user hasn't already used it
				kd.setEnabled(true);
				operator = EMPTY;

			}});

		ke.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String answer = "";
				// An empty entry counts as zero, so enter with no typing and no pending operator
				// returns the current total.
				if (temp1 == "")
				{
					temp1 = "0";
				}
				if (operator == EMPTY)
				{
					answer = nf.format(temp2 + Double.valueOf(temp1));	
				}
				else
				{
					answer = nf.format(calc(temp2,Double.valueOf(temp1),operator));
				}
					// The answer goes back to the caller as the string extra "B" under result code
					// 444, and then the activity closes.
					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putString("B", answer);
					i.putExtras(b);
					setResult(444, i);
					operator = EMPTY;
					finish();
			}});
	}
	/**
	 * Combines two operands by the given operator code. Callers never pass EMPTY, since each
	 * replaces it with ADD or adds directly.
	 */
	Double calc(Double one, Double two, int oper)
	{	
		Double result = null;
		switch (oper)
	{
		case ADD:
			result = (one+two);
			break;
		case SUBTRACT:
			result = (one-two);
			break;
		case MULTIPLY:
			result = (one*two);
	break;
	}
	return result;
	}	
}
