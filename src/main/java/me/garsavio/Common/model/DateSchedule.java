/*
 * One day's bookable hours bound from JSON: the date, the weekday, a display date string and the
 * hour array of TimeSlot entries, each of which is a time with an availability flag.
 */
package me.garsavio.Common.model;

import java.util.ArrayList;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public final class DateSchedule extends JSONableObject{
	@PrefField(key = "date")
	private String mDate;
	
	@PrefField(key = "weekday")
	private String mWeekday;
	
	@PrefField(key = "date_str")
	private String mDateStr;
	
	@PrefField(key = "hour")
	private ArrayList<TimeSlot> mTimeList = new ArrayList<TimeSlot>();
	
	public final String getDate(){
		return mDate;
	}
	
	public final String getDateStr(){
		return mDateStr;
	}
	
	/**
	 * Returns the field itself, so changes a caller makes to the list also change this schedule.
	 */
	public ArrayList<TimeSlot> getPhoneTime(){
		return mTimeList;
	}
	
	public final String getWeekday(){
		return mWeekday;
	}
	
	public static final class TimeSlot extends JSONableObject{
		@PrefField(key = "time")
		private String mTime;
		
		@PrefField(key = "available")
		private int mIsAvailable = 0;
		
		public final String getTime(){
			return mTime;
		}
		
		/**
		 * Only the value 1 counts as available; the initial 0 or any other number reads as
		 * unavailable.
		 */
		public final boolean isAvailable(){
			return mIsAvailable == 1 ? true : false;
		}
	}
}
