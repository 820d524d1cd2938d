/*
 * Binds ranking records from ComRecords into a grid, one row per record from price_list_item
 * showing a masked name, a price and a rank. A record whose order is "1" gets the theme color
 * behind its rank and all others the divider color. getView inflates a new row on every call and
 * does not reuse convertView.
 */
package com.jalsalio.watchtrade.fragment.home.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;
import com.jalsalio.watchtrade.fragment.home.model.ComRecords;

@SuppressLint("ResourceAsColor")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PriceGridViewAdapter extends BaseAdapter
{
    Context context;
    ComRecords comRecords;
    
    public PriceGridViewAdapter(Context _context,ComRecords comRecords){
        this.context = _context;
        this.comRecords = comRecords;
    }
    
    @Override
    public int getCount(){
        return comRecords.comRecordList.size();
    }

    @Override
    public Object getItem(int position){
        return comRecords.comRecordList.get(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }
    
    @SuppressLint("ResourceAsColor")
	@Override
    public View getView(int position, View convertView, ViewGroup parent){
        LayoutInflater inflter = LayoutInflater.from(context);
        View view = inflter.inflate(R.layout.price_list_item, null);
        
        TextView orderName = (TextView)view.findViewById(R.id.order_name);
        TextView orderPrice = (TextView)view.findViewById(R.id.order_price);
        TextView rank = (TextView)view.findViewById(R.id.rank);
        RelativeLayout ranklayout = (RelativeLayout)view.findViewById(R.id.rank_relayout);
        // The order is compared as text, so only exactly "1" picks the theme color; the same
        // string is shown unchanged as the rank.
        if (comRecords.comRecordList.get(position).getOrder().equals("1")) {
        	ranklayout.setBackgroundColor(MainActivity.getInstant().getResources().getColor(R.color.themeColor));
		}else{
			ranklayout.setBackgroundColor(MainActivity.getInstant().getResources().getColor(R.color.diliverLine));
		}
        // Names of two or more characters are replaced by the first character of getUseNo plus
        // ***, e.g. 8***; shorter names are shown as they are.
        if (comRecords.comRecordList.get(position).getUserName().length()>1) {
			orderName.setText(comRecords.comRecordList.get(position).getUseNo().subSequence(0, 1)+"***");
		}else{
			orderName.setText(comRecords.comRecordList.get(position).getUserName());
		}
        
        // The price is shown after a yuan sign, e.g. 1200 becomes ￥1200.
        orderPrice.setText("￥"+comRecords.comRecordList.get(position).getPrice());
        rank.setText(comRecords.comRecordList.get(position).getOrder()+"");
        return view;
    }

}
