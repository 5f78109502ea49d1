/*
 * Fills a country picker list that mixes letter separators with country rows, each shown with the
 * app typeface. A tap on a country row, or on its text, takes the dialing code after the first
 * '+', returns the name and code to the calling activity as a result and closes that activity. The
 * list comes in through setItems and must be set before the list view asks for its count.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.AppUtils;

import com.ixviza.sanket.R;

import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {


	private Context context;
	private String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * Raw list that should hold only CountryItem and SeparatorItem objects, since getItem casts
	 * every entry to CountryListItem.
	 */
	private List items;


	public CountryCodeAdapter(Context context) {
		super();
		this.context = context;
	}


	public static abstract class CountryListItem {
	}


	public static final class CountryItem extends CountryListItem {
		public final String countryText;

		public CountryItem(String Country) {
			this.countryText = Country;
		}
	}


	public static final class SeparatorItem extends CountryListItem {
		public final String separatorText;

		public SeparatorItem(String character) {
			this.separatorText = character;
		}
	}


	@Override
	public CountryListItem getItem(int position) {
		return (CountryListItem) items.get(position);
	}


	public void setItems(List items) {
		this.items = items;
	}


	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Separators are type 1 and countries type 0; with getViewTypeCount returning 2, the list only
	 * hands back recycled views of the same type, which the casts in getView rely on.
	 */
	@Override
	public int getItemViewType(int position) {
		return getItem(position) instanceof SeparatorItem ? 1 : 0;
	}


	@Override
	public int getViewTypeCount() {
		return 2;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (getItemViewType(position) == 0) { // Country
			if (convertView == null) {
				// The country layout is inflated without a parent, unlike the separator layout
				// below.
				LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.country_code_item, null, false);
			}

			final CountryItem country = (CountryItem) getItem(position);	
			
			TextView Country = convertView.findViewById(R.id.textView1);
			Country.setTypeface(AppUtils.getTypeface(context));
			Country.setText(country.countryText);
			// Both this listener and the one on the whole row run the same parsing, so a tap on
			// the text and a tap elsewhere on the row give the same result.
			Country.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The dialing code follows the '+'; the name ends four characters before it
					int ch = 0;
					String cc = "";
					
					// Only the first '+' is used, because of the break. Trace: "Xy ABC+1-268" has
					// '+' at index 6, so the name is substring(0, 2) = "Xy" and the code is
					// "1-268" with the dashes removed, giving "1268". Text without a '+' returns
					// nothing and leaves the activity open.
					while (ch < country.countryText.length()) {
						if (country.countryText.charAt(ch) == '+') {
							cc = (cc + country.countryText).substring(ch + 1, country.countryText.length());
							String cn = country.countryText.substring(0, ch-4);
							cc = cc.replace("-", "");
							Intent returnIntent = new Intent();
							returnIntent.putExtra("country_name",cn);
							returnIntent.putExtra("country_code",cc);
							((Activity)context).setResult(Activity.RESULT_OK,returnIntent);
							((Activity) context).finish();
							break;
						}
						ch++;
					}
				}
			});
			
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The dialing code follows the '+'; the name ends four characters before it
					int ch = 0;
					String cc = "";
					
					while (ch < country.countryText.length()) {
						if (country.countryText.charAt(ch) == '+') {
							cc = (cc + country.countryText).substring(ch + 1, country.countryText.length());
							String cn = country.countryText.substring(0, ch-4);
							cc = cc.replace("-", "");
							Intent returnIntent = new Intent();
							returnIntent.putExtra("country_name",cn);
							returnIntent.putExtra("country_code",cc);
							((Activity)context).setResult(Activity.RESULT_OK,returnIntent);
							((Activity) context).finish();
							break;
						}
												
						ch++;
					}
				}
			});
		} else {
		
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.country_row_separator, parent, false);
			}

			final SeparatorItem separator = (SeparatorItem) getItem(position);

			TextView Country = convertView.findViewById(R.id.textView1);
			Country.setTypeface(AppUtils.getTypeface(context));
			Country.setText(separator.separatorText);
			// Separator text is forced to white after the app typeface is applied.
			Country.setTextColor(Color.WHITE);
		}

		return convertView;
	}

}
