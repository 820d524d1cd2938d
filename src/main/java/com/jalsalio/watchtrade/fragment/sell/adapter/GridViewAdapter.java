/*
 * Shows each SellImg of a SellImgs list as a grid cell with its image and, for selected items, a
 * red frame and a delete button. getView inflates a new cell for every position, loads the image
 * URL through the image loader with an icon placeholder, and wires the delete button only on
 * selected items. Deleting removes the entry from the fragment's sellImgs list and calls
 * notifyDataSetChanged, so the grid rebuilds and reads its count and items again.
 */
package com.jalsalio.watchtrade.fragment.sell.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;
import com.jalsalio.watchtrade.fragment.sell.SellFragment;
import com.jalsalio.watchtrade.fragment.sell.model.SellImgs;
import com.jalsalio.watchtrade.fragment.home.imageLoader.util.CheckImageLoaderConfiguration;
import com.jalsalio.watchtrade.fragment.home.imageLoader.util.UniversalImageLoadTool;

/**
 * 这是gridview的适配器
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class GridViewAdapter extends BaseAdapter
{

	private SellFragment sellFragment;
    /**
     * The initial empty SellImgs is replaced by the constructor argument, so count and items come
     * from the instance passed in.
     */
    private SellImgs sellImgs = new SellImgs();
    
    Context context;

    public GridViewAdapter(SellFragment sellFragment,Context _context, SellImgs sellImgs)
    {
    	this.sellFragment = sellFragment;
   		this.sellImgs = sellImgs;
   		this.context = _context;
    }

    @Override
    public int getCount()
    {
    	return this.sellImgs.sellimgList.size();
    }

    @Override
    public Object getItem(int position)
    {
    	return this.sellImgs.sellimgList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so an item's id changes when an earlier item is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	View view = LayoutInflater.from(context).inflate(R.layout.list_item,
                null);
    	ImageView ItemImage = (ImageView) view.findViewById(R.id.ItemImage);
    	ImageView delete = (ImageView) view.findViewById(R.id.delete);
    	
    	CheckImageLoaderConfiguration.checkImageLoaderConfiguration( context.getApplicationContext() ); 	
    	UniversalImageLoadTool.display(this.sellImgs.sellimgList.get(position).getImageUrl(), ItemImage, R.drawable.icon);


        if( this.sellImgs.sellimgList.get(position).isSelect ){
    		// setBackground exists only from API 16 (JELLY_BEAN), so older devices fall back to
    		// setBackgroundDrawable.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            	ItemImage.setBackground( MainActivity.getInstant().getResources().getDrawable(R.drawable.iwantsale_img_red_bg));
        	else
        		ItemImage.setBackgroundDrawable(MainActivity.getInstant().getResources().getDrawable(R.drawable.iwantsale_img_red_bg));
    		

    			delete.setVisibility(View.VISIBLE);
        	// The tag carries the position into the click handler. After a deletion,
        	// notifyDataSetChanged redraws every cell and the tags are renumbered: deleting index
        	// 1 of three items makes the old index 2 redraw with tag 1.
        	delete.setTag(position);
    			delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				int posi = (Integer) v.getTag();
				sellFragment.sellImgs.sellimgList.remove(posi);
        	    GridViewAdapter.this.notifyDataSetChanged();
				Log.i("curry", "delete:");
			}
		});
    		} else {
    		 
            	ItemImage.setBackgroundColor(MainActivity.getInstant().getResources().getColor(R.color.transparent)); 

            	// INVISIBLE keeps the button's space in the layout, and clearing the listener
            	// stops an unselected cell from deleting anything.
            	delete.setVisibility(View.INVISIBLE);
        	delete.setOnClickListener(null);
    		}
    	
        return view;
    }

    
}
