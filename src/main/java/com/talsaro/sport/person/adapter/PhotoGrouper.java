package com.talsaro.sport.person.adapter;

import com.talsaro.sport.common.domain.PhotoObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class PhotoGrouper {
	static class PhotoTimeComparator implements Comparator
	// implementing the compare() method
	{
		/**
		 * Sorts newest first: a larger time comes before a smaller one.
		 */
		public int compareTime(PhotoObject p1, PhotoObject p2) {
			return (p1.getTime() == p2.getTime() ? 0 : (p1.getTime() > p2
					.getTime() ? -1 : 1));
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareTime((PhotoObject) lhs, (PhotoObject) rhs);
		}

	}

	private static long MILLIS_PER_HOUR = 60 * 60 * 1000; // Millis in an hour
	/**
	 * Hour buckets from the start time; 90000 hours is about ten years.
	 */
	private final int maxBuckets = 100 * 900; // 90000
	/**
	 * Whole hours since the epoch at 2014-01-01, parsed in the device's time zone.
	 */
	private final long startHour = getStartHour();

	private static PhotoGrouper instance = null;
	private static Object lock = new Object();

	public static PhotoGrouper getInstance() throws ParseException {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new PhotoGrouper();
				}
			}
		}

		return instance;
	}

	private PhotoGrouper() throws ParseException {
	}

	private List<List<PhotoObject>> groups = null;
	private boolean enabled = true;

	private long getStartHour() throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		Date date = simpleDateFormat.parse("2014-01-01");
		Long time = date.getTime();
		return time / MILLIS_PER_HOUR;
	}

	public List<List<PhotoObject>> groupByTime(List<PhotoObject> photos) {
		List<List<PhotoObject>> groups = new LinkedList<List<PhotoObject>>();
		if (photos != null && !photos.isEmpty()) {
			// number of time buckets, starting with jan 1 2014, every bucket
			// spans an hour
			TreeMap<Long, ArrayList<PhotoObject>> buckets = new TreeMap<Long, ArrayList<PhotoObject>>();

			long timePos;
			for (PhotoObject po : photos) {
				// Photo times are in seconds, so times 1000 gives millis before dividing into
				// hours.
				timePos = (po.getTime() * 1000L) / MILLIS_PER_HOUR - startHour;

				// Photos taken before the start hour are dropped.
				if (timePos < 0) {
					continue;
				}
				ArrayList<PhotoObject> d = buckets.get(timePos);
				if (d == null) {
					d = new ArrayList<PhotoObject>();
					buckets.put(timePos, d);
				}
				d.add(po);
			}
			// we're done grouping the photos. Here we'll add them to the
			// collection
			for (ArrayList<PhotoObject> bucket : buckets.descendingMap().values()) {
				groups.add(bucket);
			}
			// sorting based on time
			for (int i = 0; i < groups.size(); i++) {
				Collections.sort(groups.get(i), new PhotoTimeComparator());
			}
		}
		return groups;
	}

	public List<List<PhotoObject>> groupByUploadId(List<PhotoObject> photos) {
		List<List<PhotoObject>> groups = new LinkedList<List<PhotoObject>>();
		if (photos != null && !photos.isEmpty()) {
			// one bucket per upload id
			TreeMap<Integer, ArrayList<PhotoObject>> buckets = new TreeMap<Integer, ArrayList<PhotoObject>>();

			int uploadId = 0;
			for (PhotoObject po : photos) {
				uploadId = po.getUploadId();

				// The upload id is used as the bucket key.
				ArrayList<PhotoObject> d = buckets.get(uploadId);

				if (d == null) {
					d = new ArrayList<PhotoObject>();
					buckets.put(uploadId, d);
				}
				d.add(po);
			}
			// we're done grouping the photos. Here we'll add them to the
			// collection
			for (ArrayList<PhotoObject> bucket : buckets.descendingMap().values()) {
				groups.add(bucket);
			}
			// sorting based on time
			for (int i = 0; i < groups.size(); i++) {
				Collections.sort(groups.get(i), new PhotoTimeComparator());
			}
		}
		return groups;
	}

	int feedIdLimit = 1000000;

	public List<List<PhotoObject>> groupByFeed(List<PhotoObject> photos) {
		List<List<PhotoObject>> groups = new LinkedList<List<PhotoObject>>();
		if (photos != null && !photos.isEmpty()) {
			TreeMap<Integer, ArrayList<PhotoObject>> buckets = new TreeMap<Integer, ArrayList<PhotoObject>>();

			int feedId = 0;
			for (PhotoObject po : photos) {
				feedId = po.getFeed_id();

				// The feed id is used as the bucket key.
				ArrayList<PhotoObject> d = buckets.get(feedId);

				if (d == null) {
					d = new ArrayList<PhotoObject>();
					buckets.put(feedId, d);
				}
				d.add(po);
			}
			// we're done grouping the photos. Here we'll add them to the
			// collection
			for (ArrayList<PhotoObject> bucket : buckets.descendingMap().values()) {
				groups.add(bucket);
			}
			// sorting based on time
			for (int i = 0; i < groups.size(); i++) {
				Collections.sort(groups.get(i), new PhotoTimeComparator());
			}
		}
		return groups;
	}

	public List<PhotoObject> sortByTime(List<PhotoObject> photos) {
		// Sorts the given list in place and returns that same list.
		Collections.sort(photos, new PhotoTimeComparator());
		return photos;
	}
}
