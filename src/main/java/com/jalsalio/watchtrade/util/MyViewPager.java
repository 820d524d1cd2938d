/*
 * ViewPager that takes over mostly horizontal drags and reports taps through a listener.
 * dispatchTouchEvent stops ancestors from intercepting, and onInterceptTouchEvent claims the
 * gesture and sets isNeed. onTouchEvent then uses isNeed to restart the drag at the takeover
 * point, and compares downP with curP to detect a tap.
 */
package com.jalsalio.watchtrade.util;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	
	private float mLastX;
	private float mLastY;
	private boolean isNeed=false;
	public MyViewPager(Context context) {
		super(context);
		
	}
	public MyViewPager(Context context, AttributeSet attr) {
		super(context, attr);
	}
	 
	/**
	 * Each move is measured from the previous event, not from the down point. A step of 15 px
	 * across and 4 px down is claimed; a step of 8 px across, or of 12 across and 20 down, is left
	 * to the child.
	 */
	@Override  
    public boolean onInterceptTouchEvent(MotionEvent event) {  
        boolean ret = false;    
        switch ( event.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
        	Log.i("pagerdev","onInterceptTouchEvent ACTION_DOWN");
            mLastX = event.getX();  
            mLastY = event.getY();  
            break;  
        case MotionEvent.ACTION_MOVE:  
        	Log.i("pagerdev","onInterceptTouchEvent ACTION_MOVE");
            float distanceX = Math.abs(event.getX() - mLastX);  
            float dY = Math.abs(event.getY() - mLastY);  
            mLastX = event.getX();  
            mLastY = event.getY();  
            Log.i("pagerdev",dY+"onInterceptTouchEvent ACTION_MOVE"+distanceX);
            // a mostly horizontal move is taken over by the pager
            if (Math.abs(distanceX) > 10 && distanceX > dY) {  
                isNeed=true;
                  ret = true;  
                Log.i("pagerdev","onInterceptTouchEvent ACTION_MOVE leftandright");
            }
        }  
        return ret;  
    }  
  
    @Override  
    public boolean dispatchTouchEvent(MotionEvent event) {    
        // Because this is asked on every event, parents cannot take any gesture that starts on the
        // pager.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);     
    }  
    
     @Override
     public boolean onTouchEvent(MotionEvent event) { 
         curP.x = event.getX();
         curP.y = event.getY();
   	 Log.i("pagerdev", "onTouchEvent"+event.getAction());
   	 	if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i("pagerdev","onTouchEvent ACTION_DOWN");
         	 downP.x = event.getX();
              downP.y = event.getY();    
              isNeed=false;
        }  
   	 if(isNeed){
   		 // The synthetic down sets downP to the current point and clears isNeed, so the recursion
   		 // goes only one level deep and the drag starts where the pager took over.
   		 onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, curP.x, curP.y, 0));
   	 }
       if (event.getAction() == MotionEvent.ACTION_MOVE) {
      	 Log.i("pagerdev","onTouchEvent ACTION_MOVE");
       }       
       if (event.getAction() == MotionEvent.ACTION_CANCEL) {
      	 Log.i("pagerdev","onTouchEvent ACTION_CANCEL");
       }     
       // A tap needs the up at exactly the down coordinates. Down at (100,50) and up at (100,50)
       // fires the listener and skips ViewPager's own handling; up at (101,50) does not.
       if (event.getAction() == MotionEvent.ACTION_UP && downP.x == curP.x && downP.y == curP.y) {
          Log.i("pagerdev","====3=======\n");
          onSingleTouch();  
          return true; 
      } 
      return super.onTouchEvent(event); 
  } 

    PointF downP = new PointF();  
    PointF curP = new PointF();  
   
    public interface OnSingleTouchListener {  
        void onSingleTouch();  
    }  
    
    public void onSingleTouch() {  
        if (onSingleTouchListener != null) {  
            onSingleTouchListener.onSingleTouch();  
        }  
    }  
  
    OnSingleTouchListener onSingleTouchListener;  
  
    public void setOnSingleTouchListener( OnSingleTouchListener onSingleTouchListener) {  
        this.onSingleTouchListener = onSingleTouchListener;  
    } 

}
