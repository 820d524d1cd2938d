package com.jalsalio.watchtrade.fragment.home.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时：每秒显示距结束时间还剩多久，剩 5 分钟和到点时通知
 */
public class CustomDigitalClock extends TextView {
	private static final long FIVE_MINUTES = 5 * 60 * 1000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long endTime;
	private boolean fiveMinutesTold;
	private ClockListener clockListener;

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			long remain = endTime - System.currentTimeMillis();
			if (remain <= 0) {
				setText(format(0));
				if (clockListener != null) {
					clockListener.timeEnd();
				}
				return;
			}
			if (remain <= FIVE_MINUTES && !fiveMinutesTold) {
				fiveMinutesTold = true;
				if (clockListener != null) {
					clockListener.remainFiveMinutes();
				}
			}
			setText(format(remain));
			handler.postDelayed(this, 1000);
		}
	};

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
		fiveMinutesTold = false;
		handler.removeCallbacks(ticker);
		ticker.run();
	}

	public void setClockListener(ClockListener clockListener) {
		this.clockListener = clockListener;
	}

	/**
	 * 例：1 天 2 小时 3 分 4 秒显示为 "1天02:03:04"
	 */
	static String format(long remain) {
		long seconds = remain / 1000;
		long days = seconds / 86400;
		String time = String.format("%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
		return days > 0 ? days + "天" + time : time;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(ticker);
	}

	public interface ClockListener {
		void timeEnd();

		void remainFiveMinutes();
	}
}
