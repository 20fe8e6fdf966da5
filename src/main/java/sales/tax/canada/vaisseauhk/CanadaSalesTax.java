/*
 * Works out Canadian sales tax both ways: from a before-tax amount to GST, provincial tax, total
 * tax and after-tax amount, or back from an after-tax amount. The chosen province's rate, name and
 * HST flag are shared state. They are set from a picker dialog, used by both calculations and by
 * the label logic in toggleVisibility, and saved in preferences in onStop and read back in
 * onCreate. Buttons enable and disable each other so only one direction is active until Reset.
 * Amounts can be typed, filled in from the Keypad screen, or passed to the Discount screen.
 */
package sales.tax.canada.vaisseauhk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.text.DecimalFormat;

public class CanadaSalesTax extends Activity implements View.OnTouchListener {
	
	EditText mBeforeTax, mTPS, mTVQ, mAfterTax, mTotalTax;
	Button mButton1, mButton2, mButton3, mButton4, mButton5;
	TextView mTotal, mFed, mTVQValue;
	TextView headerView, footerView, noticeView;
	boolean hSTvisibility;
	
	String chosenprovince;
	float chosenrate;
	/**
	 * Parallel to provrate and useHST: the picker's item index selects the same position in all
	 * three, so they must keep equal length and the same order.
	 */
	final CharSequence[] province = {
		"Alberta",
		"British Columbia",
		"Manitoba", 
		"New Brunswick", 
		"Newfoundland and Labrador", 
		"Northwest Territories", 
		"Nova Scotia", 
		"Nunavut", 
		"Ontario", 
		"Prince Edward Island", 
		"Quebec", 
		"Saskatchewan", 
		"Yukon",
	};
	/**
	 * Provincial part only, as a fraction. The 5% federal GST is always added separately as the
	 * 0.05 / 1.05 constants in the calculations.
	 */
	final float[] provrate = {
			0.00f,
			0.0700f,
			0.0800f,
			0.0800f,
			0.0800f,
			0.0000f,
			0.1000f,
			0.0000f,
			0.0800f,
			0.0900f,
			0.0997500f,
			0.0500f,
			0.0000f,
	};
	
	/**
	 * True where the province shows one combined tax, so toggleVisibility hides the separate GST
	 * and provincial rows.
	 */
	final boolean[] useHST = new boolean[] {
			true,
			false,
			false,
			true,
			true,
			true,
			true,
			true,
			true,
			true,
			false,
			false,
			true,
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Starts the banner ad load as soon as the layout is inflated.
		AdView adView = (AdView)this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		mButton1 = (Button) findViewById(R.id.Calculate);
		mButton2 = (Button) findViewById(R.id.ReverseCalculate);
		mButton3 = (Button) findViewById(R.id.Reset);
		mButton4 = (Button) findViewById(R.id.ApplyDiscount);
		mButton5 = (Button) findViewById(R.id.Popup);
		mBeforeTax = (EditText) findViewById(R.id.beforetaxfield);
		mFed = (TextView) findViewById(R.id.name2);
		mTPS = (EditText) findViewById(R.id.tpsfield);
		mTVQ = (EditText) findViewById(R.id.tvqfield);
		mTVQValue = (TextView) findViewById(R.id.tvqvalue);
		mAfterTax = (EditText) findViewById(R.id.aftertaxfield);
		mTotalTax = (EditText) findViewById(R.id.totaltaxfield);
		mTotal = (TextView) findViewById(R.id.totaltax);
		// Discount needs a computed before-tax amount, so it stays disabled until Calculate runs.
		mButton4.setEnabled(false);		
		mTVQValue.setOnTouchListener(this);
		
	    Display display = getWindowManager().getDefaultDisplay(); 
	    int width = display.getWidth();
	    int height = display.getHeight();
	    // Enlarged text is used when the shorter side of the display is over 480 pixels, in either
	    // orientation.
	    if (height>width && width > 480){
	    	callBigLayout();
	    }
	    if (height<width && height > 480){
	    	callBigLayout();
	    }

		// Defaults apply on first launch: rate 0, a prompt in place of the province name, and the
		// non-HST layout.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        chosenrate = settings.getFloat("chosenrate", 0);
        chosenprovince = settings.getString("chosenprovince", "Pick Province from Menu");
        hSTvisibility = settings.getBoolean("hSTvisibility", false);
        mTVQValue.setText(chosenprovince);
        
		// Sets row visibility and the total label from the restored province before any
		// calculation.
		toggleVisibility(hSTvisibility);
	    
	    //Button Listeners
        mButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calculate();
                // A forward calculation locks the reverse path so the after-tax field is not
                // overwritten by hand; Reset unlocks it.
                mButton2.setEnabled(false);
                mAfterTax.setEnabled(false);
                mButton4.setEnabled(true);
            }
        });
        mButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	ReverseCalculate();
            	mButton1.setEnabled(false);
            	mBeforeTax.setEnabled(false);
            	// After a reverse calculation Discount stays disabled while both the before-tax
            	// field and its button are locked.
            	mButton4.setEnabled(false);
            }
        });
        mButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mBeforeTax.setText("");
            	mTPS.setText("");
            	mTVQ.setText("");
            	mTotalTax.setText("");
            	mAfterTax.setText("");
            	mButton1.setEnabled(true);
            	mButton2.setEnabled(true);
            	mBeforeTax.setEnabled(true);
            	mAfterTax.setEnabled(true);
            	mButton4.setEnabled(false);            	           	
            }
        });
        
        mButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The field may have been emptied or edited since Calculate; text that is not a
            	// number counts as 0.
            	double money1 = valueOf(mBeforeTax);
       		  	Intent intent = new Intent(CanadaSalesTax.this, Discount.class);
   		  		Bundle bundle = new Bundle();
                bundle.putDouble("beforetax", money1);
                bundle.putDouble("tax2", money1*chosenrate);
                // Discount receives before-tax, provincial tax and the after-tax total; it
                // recomputes GST itself.
                bundle.putDouble("aftertax", money1*(1.05+chosenrate));
                intent.putExtras(bundle);
                startActivityForResult(intent,0);
            	}
            });
        
        mButton5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        		Intent intent = new Intent();
        		intent.setClass(CanadaSalesTax.this, Keypad.class);
        		Bundle bundle = new Bundle();
        		intent.putExtras(bundle);
        		// The Keypad result comes back through onActivityResult.
        		startActivityForResult(intent, 444);
            }
        });
	}
	
    public boolean onTouch(View v, MotionEvent event) {
    	// Any touch on the province label opens the picker. Returning true consumes the event.
    	showDialog(DIALOG_ITEM);
    	return true;
    }	
	
	@Override
    public void onConfigurationChanged(Configuration newConfig ) {
         super.onConfigurationChanged(newConfig);
         setContentView(R.layout.main);
    }
	
    /**
     * Example with 100 entered and rate 0.08: GST 5.00, provincial 8.00, total tax 13.00,
     * after-tax 113.00.
     */
    private void Calculate() {
    	toggleVisibility(hSTvisibility);
		final DecimalFormat nf = new DecimalFormat("0.00");
  		// An empty field is replaced by 0 so the parse below does not fail on an empty string.
  		if (mBeforeTax.getText().length() < 1) {
      		mBeforeTax.setText("0");
      	}
        // A lone "." is not a number either, and counts as 0 too.
        final double money1 = valueOf(mBeforeTax);
      	double money2 = 0.05 * money1;
      	double money3 = chosenrate * money1;
      	double money4 = (0.05+chosenrate)*money1;
      	double money5 = (1.05+chosenrate)*money1;
      	mTPS.setText(nf.format(money2));
      	mTVQ.setText(nf.format(money3));
      	mTotalTax.setText(nf.format(money4));
      	mAfterTax.setText(nf.format(money5));
    }
	
    /**
     * Divides by (1.05 + rate) to recover the pre-tax base, then splits it. Example: 113 at rate
     * 0.08 gives base 100.00, GST 5.00, provincial 8.00 and total tax 13.00.
     */
    private void ReverseCalculate() {
    	toggleVisibility(hSTvisibility);
     	DecimalFormat nf = new DecimalFormat("0.00");
      	if (mAfterTax.getText().length() < 1) {
      		mAfterTax.setText("0");
      	}
        // A lone "." is not a number either, and counts as 0 too.
        double money1 = valueOf(mAfterTax);
      	double money2 = (money1/(1.05+chosenrate))*0.05;
      	double money3 = (money1/(1.05+chosenrate))*chosenrate;
      	// total tax is the after-tax amount minus the before-tax amount
      	double money4 = money1-(money1/(1.05+chosenrate));
      	double money5 = (money1/(1.05+chosenrate));
      	mTPS.setText(nf.format(money2));
      	mTVQ.setText(nf.format(money3));
      	mBeforeTax.setText(nf.format(money5));
      	mTotalTax.setText(nf.format(money4));
    }
    
	/**
	 * Reads a number field. Text that is not a number, such as "" or ".", counts as 0 and the field
	 * is set to "0".
	 */
	static double valueOf(EditText field) {
		try {
			return Double.valueOf(field.getText().toString()).doubleValue();
		} catch (NumberFormatException e) {
			field.setText("0");
			return 0;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
	    // Item ids 4, 2 and 3 are the cases handled in onOptionsItemSelected.
	    menu.add(2, 4, 3, "Set Province").setIcon(android.R.drawable.ic_menu_more);
	    menu.add(4, 2, 5, "About").setIcon(android.R.drawable.ic_menu_info_details);
	    menu.add(5, 3, 6, "Quit").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
	    return true;
	}

	/**
	 * Only the amount fields are enlarged; labels keep their size.
	 */
	private void callBigLayout(){
    	mBeforeTax.setTextSize(28);
    	mTPS.setTextSize(28);
    	mTVQ.setTextSize(28);
    	mTotalTax.setTextSize(28);
    	mAfterTax.setTextSize(28);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case 2:
		        showDialog(DIALOG_ABOUT);
				return true;
			case 3:
				finish();
				return true;
		    case 4:
		    	showDialog(DIALOG_ITEM);
		    	return true;
		    case 5:
		    	callBigLayout();
		    	return true;
			default:
				return true;
		}
	}

	/**
	 * When x is true the separate GST and provincial rows are hidden and one combined label is
	 * shown; otherwise all rows show with a GST plus provincial label.
	 */
	private void toggleVisibility(boolean x){
        if (x) {
    		//TPS
    		mTPS.setVisibility(View.GONE);
    		//TVQ
    		mTVQ.setVisibility(View.GONE);
    		//TVQ name
    			mTVQValue.setVisibility(View.GONE);
    		//FED name
    		mFed.setVisibility(View.GONE);
    		//total
    			if (chosenrate==0){
    				mTotal.setText("GST (" + "5%" + ")");
    			} else {
    			mTotal.setText("HST of " + chosenprovince + " (" + String.valueOf(chosenrate*100+5)+"%" +")");
    			}
        } else {
        	//TPS
        	mTPS.setVisibility(View.VISIBLE);
        	//TVQ
        	mTVQ.setVisibility(View.VISIBLE);
        	//TVQ name
        	mTVQValue.setVisibility(View.VISIBLE);
        	//FED name
        	mFed.setVisibility(View.VISIBLE);
        	//total
        	if (chosenprovince.equals("Quebec")) {
        		mTotal.setText("GST+QST" +" (9.975%)");
            } else {
            	// The int cast drops any fractional part of the percentage.
            	mTotal.setText("GST+PST of " + chosenprovince +" (" + String.valueOf((int)(chosenrate*100))+"%" +")");
            }
        }
	}
	
	static final int DIALOG_ITEM = 9;
	static final int DIALOG_ABOUT = 5;
	
    @Override
    protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    // The system creates each dialog once per id and then reuses it.
	    switch(id) {
	        case DIALOG_ITEM:
		        builder.setIcon(android.R.drawable.ic_dialog_info);
		        builder.setTitle("Select province")
		        .setSingleChoiceItems(province, -1, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int item) {
		            	// Picking a province updates the shared rate, name and HST flag before
		            	// anything is recalculated.
		            	chosenprovince = province[item].toString();
		            	chosenrate = provrate[item];
		            	hSTvisibility = useHST[item];
		            	mTVQValue.setText(province[item]);
		            	// The before-tax field is preferred. The reverse calculation runs only
		            	// when that field is empty and the after-tax field has text.
		            	if(mBeforeTax.getText().length()>0){
			            	Calculate();
			            	mButton4.setEnabled(true);
		            	} else if (mAfterTax.getText().length()>0){
		            		ReverseCalculate();
		            	}
			        	// Runs after any recalculation so the labels match the newly chosen
			        	// province.
			        	toggleVisibility(hSTvisibility);
		                dialog.dismiss();
		            }
		        });
		        dialog=builder.create();		    	
	            break;
			case DIALOG_ABOUT:
		        	builder.setIcon(android.R.drawable.ic_dialog_info);
		          	builder.setTitle("About Us");
		          	builder.setMessage(Html.fromHtml("About: Version 1.5.0<BR>&copy;2010-2013 ExampleSoft"));
		        	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        		public void onClick(DialogInterface dialog, int whichButton) {
		        	}
		        });
		        	dialog=builder.create();
	    }
	    return dialog;
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 444:
			Bundle extras = data.getExtras();   
            String keypadSum = extras.getString("B");
            // A comma decimal separator from the keypad is turned into a dot so Double.valueOf can
            // parse the value later.
            keypadSum = keypadSum.replace(",", ".");
      		mBeforeTax.setText(keypadSum);
			break;
		}
	}
	
	public static final String PREFS_NAME = "MyPrefsFile";
	@Override
	protected void onStop(){
		super.onStop();
	
		// We need an Editor object to make preference changes.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Saving happens on every stop, so the last chosen province is restored next launch.
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("chosenrate", chosenrate);
		editor.putString("chosenprovince", chosenprovince.toString());
		editor.putBoolean("hSTvisibility", hSTvisibility);

		// Commit the edits!
		editor.commit();
	}
	}
