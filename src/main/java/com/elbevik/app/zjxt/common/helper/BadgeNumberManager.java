/*
 * Keeps badge counts in the app database through BadgeNumberDao and returns them through
 * callbacks, with an in-memory cache in front of the reads. Each database call runs on one
 * background thread in submission order, and its result is posted back to the main thread, where
 * the cache is also filled and pruned. Reads check the cache first and store what the database
 * returns; writes drop cache entries for the affected type once they succeed. getTotalCount sums
 * many requests with mode 1 and falls back to mode 0 when that sum is zero.
 */
package com.elbevik.app.zjxt.common.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.zjxt.common.BaseAppContext;
import com.elbevik.app.zjxt.common.CommonDatabase;
import com.elbevik.app.zjxt.common.callback.ValueCallback;
import com.elbevik.app.zjxt.common.dao.BadgeNumberDao;
import com.elbevik.app.zjxt.common.model.BadgeNumber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数字显示管理器
 */
public class BadgeNumberManager {

	static final String TAG = "BadgeNumberTreeManager";

	/**
	 * Created lazily with double-checked locking; the DAO comes from the database opened on
	 * BaseAppContext.instance.
	 */
	private static BadgeNumberManager instance;

	/**
	 * 数据库访问对象
	 */
	private BadgeNumberDao dao;

	/**
	 * 缓存对象
	 */
	private List<CountCacheEntry> cacheEntries = new LinkedList<>();
	/**
	 * 异步线程
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * 主线程处理器
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private BadgeNumberManager() {
		dao = CommonDatabase.getInstance(BaseAppContext.instance).getBadgeNumberDao();
	}

	public static BadgeNumberManager getInstance() {
		if (instance == null) {
			synchronized (BadgeNumberManager.class) {
				if (instance == null) {
					instance = new BadgeNumberManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 保存一批值到数据库
	 *
	 * @param numbers  保存的數據
	 * @param callback 保存完成后的回调函数，若保存成功则返回true
	 */
	public void saveAll(final List<BadgeNumber> numbers, final ValueCallback<Boolean> callback) {
		// Success means insertAll returned at least one row id; any exception is swallowed and
		// reported as false.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				boolean dbResult = false;
				try {
					long[] result = dao.insertAll(numbers);
					dbResult = result.length > 0;
				} catch (Exception e) {
				}
				Log.d(TAG, "保存数据库结果：dbResult=" + dbResult);
				final boolean fDbResult = dbResult;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread, the only place the cache is changed, with one
						// removeCache per saved number.
						if (fDbResult) {
							for (BadgeNumber number : numbers) {
								removeCache(number.getType());
							}
						}
						if (callback != null) {
							callback.onResult(fDbResult);
						}
					}
				});
			}
		});
	}

	/**
	 * 保存一个值到数据库
	 *
	 * @param number   保存的数据
	 * @param callback 保存完成后的回调函数，若保存成功则返回true
	 */
	public void save(final BadgeNumber number, final ValueCallback<Boolean> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				boolean dbResult = false;
				try {
					// A row id above 0 counts as success.
					long result = dao.insert(number);
					dbResult = result > 0;
				} catch (Exception e) {
				}
				final boolean fDbResult = dbResult;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (fDbResult) {
							removeCache(number.getType());
						}
						if (callback != null) {
							callback.onResult(fDbResult);
						}
					}
				});
			}
		});
	}

	/**
	 * 累加数字
	 *
	 * @param number
	 * @param callback
	 */
	public void addCount(final BadgeNumber number, final ValueCallback<Boolean> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				boolean dbResult = false;
				try {
					// The stored count for this type and user code is increased by the given
					// count; any positive return counts as success.
					long result = dao.addCount(number.getType(), number.getUserCode(), number.getCount());
					dbResult = result > 0;
				} catch (Exception e) {
				}
				final boolean fDbResult = dbResult;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (fDbResult) {
							removeCache(number.getType());
						}
						if (callback != null) {
							callback.onResult(fDbResult);
						}
					}
				});
			}
		});
	}

	/**
	 * 删除指定type的所有统计
	 *
	 * @param type
	 * @param callback
	 */
	public void deleteByType(final int type, final ValueCallback<Boolean> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				boolean dbResult = false;
				try {
					// Success only means no exception was thrown, so deleting zero rows still
					// reports true.
					dao.deleteByType(type);
					dbResult = true;
				} catch (Exception e) {
				}

				final boolean fDbResult = dbResult;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (fDbResult) {
							removeCache(type);
						}
						if (callback != null) {
							callback.onResult(fDbResult);
						}
					}
				});
			}
		});
	}

	/**
	 * A cache hit answers synchronously on the caller's thread; a miss queries the database and
	 * answers later on the main thread.
	 */
	public void getCount(final int type, final String userCode, final ValueCallback<Integer> callback) {
		int cacheCount = getCachedCount(type, type, -1, userCode);
		if (cacheCount >= 0) {
			if (callback != null) {
				callback.onResult(cacheCount);
			}
		} else {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					final int dbCount = dao.getCount(type, userCode);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							cacheCount(type, type, -1, userCode, dbCount);
							if (callback != null) {
								callback.onResult(dbCount);
							}
						}
					});
				}
			});
		}
	}

	//region 合计所有数字

	/**
	 * 合计所有统计
	 *
	 * @param requests
	 * @param callback
	 */
	public void getTotalCount(final List<BadgeRequest> requests, String dateStr, final ValueCallback<BadgeCount> callback) {
		// Example: if mode 1 sums to 0 and mode 0 sums to 4, the callback gets a BadgeCount with
		// type 0 and count 4; a positive mode 1 sum is returned without the second pass.
		sumCounts(requests, 1, dateStr, new ValueCallback<BadgeCount>() {
			@Override
			public void onResult(final BadgeCount badgeCount) {
				if (badgeCount.getCount() > 0) {
					if (callback != null) {
						callback.onResult(badgeCount);
					}
				} else {
					sumCounts(requests, 0, dateStr, new ValueCallback<BadgeCount>() {
						@Override
						public void onResult(BadgeCount count) {
							if (callback != null) {
								callback.onResult(count);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 合计统计数
	 *
	 * @param requests
	 * @param mode
	 * @param callback
	 */
	private void sumCounts(List<BadgeRequest> requests, final int mode, final String dateStr, final ValueCallback<BadgeCount> callback) {
		// Answers arrive in any order, some synchronously from the cache and others later from the
		// database; the sum is taken once there are as many answers as requests.
		final List<Integer> results = new ArrayList<>(requests.size());
		for (final BadgeRequest request : requests) {
			queryCount(request.getType(), request.getUserCode(), mode, dateStr, new ValueCallback<Integer>() {
				@Override
				public void onResult(Integer count) {
					results.add(count);
					if (results.size() == requests.size()) {
						int total = 0;
						// Example: three requests answering 2, 0 and 5 give a total of 7, reported
						// with type set to the mode; null answers are skipped.
						for (Integer c : results) {
							if (c != null) {
								total += c;
							}
						}
						if (callback != null) {
							BadgeCount bc = new BadgeCount();
							bc.setType(mode);
							bc.setCount(total);
							callback.onResult(bc);
						}
					}
				}
			});
		}
	}

	/**
	 * 查询统计数
	 *
	 * @param type
	 * @param userCode
	 * @param mode
	 * @param callback
	 */
	private void queryCount(final int type, final int userCode, final int mode, final String dateStr, final ValueCallback<Integer> callback) {
		// A cached value of 0 or more is used directly; -1 means there is no entry.
		int cacheCount = getCachedCount(type, userCode, mode, dateStr);
		Log.d(TAG, "获取缓存结果：count=" + cacheCount);
		if (cacheCount >= 0) {
			if (callback != null) {
				callback.onResult(cacheCount);
			}
		} else {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						final int dbCount = dao.getTotalCount(type, userCode, mode, dateStr);
						Log.d(TAG, "获取数据库结果：count=" + dbCount);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								// Stored before the caller hears the result, so the next identical
								// query is served from the cache.
								cacheCount(type, userCode, mode, dateStr, dbCount);
								if (callback != null) {
									callback.onResult(dbCount);
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	/**
	 * Scans every entry in turn, and the first entry matching all four fields wins; -1 signals a
	 * miss, so a stored negative count is also treated as a miss.
	 */
	private int getCachedCount(int type, int userCode, int mode, String key) {
		for (CountCacheEntry entry : cacheEntries) {
			if (type == entry.getType() && userCode == entry.getUserCode()
					&& mode == entry.getMode() && TextUtils.equals(key, entry.getKey())) {
				return entry.getCount();
			}
		}
		return -1;
	}

	/**
	 * Appends without checking for an existing match, so when duplicates exist, getCachedCount
	 * returns the earliest one.
	 */
	private void cacheCount(int type, int userCode, int mode, String key, int count) {
		CountCacheEntry entry = new CountCacheEntry();
		entry.setType(type);
		entry.setUserCode(userCode);
		entry.setMode(mode);
		entry.setKey(key);
		entry.setCount(count);
		cacheEntries.add(entry);
	}

	/**
	 * Called only from main-thread posts after successful writes; it removes through the iterator
	 * so entries can be dropped during the scan.
	 */
	private void removeCache(long type) {
		for (Iterator<CountCacheEntry> it = cacheEntries.iterator(); it.hasNext(); ) {
			CountCacheEntry entry = it.next();
			if (type >= entry.getType() && type <= entry.getUserCode()) {
				it.remove();
			}
		}
	}

	/**
	 * One count for getTotalCount to include, given as a type and a numeric user code.
	 */
	public static class BadgeRequest {
		private int type;
		private int userCode;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getUserCode() {
			return userCode;
		}

		public void setUserCode(int userCode) {
			this.userCode = userCode;
		}
	}

	/**
	 * Result of sumCounts, where type holds the mode (1 or 0) that produced the count.
	 */
	public static class BadgeCount {
		private int type;
		private int count;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}

	/**
	 * Cached under type, userCode, mode and key together; key holds the date string from
	 * getTotalCount.
	 */
	private static class CountCacheEntry {
		private int id;

		private int type;

		private int userCode;

		/**
		 * 数字数量
		 */
		private int count;

		/**
		 * 模式
		 */
		private int mode;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getUserCode() {
			return userCode;
		}

		public void setUserCode(int userCode) {
			this.userCode = userCode;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		private String key;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}
	}
}
