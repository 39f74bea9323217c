/*
 * Keeps DNS records in a concurrent in-memory map keyed by cache key, backed by a
 * CacheDatabaseHelper store named after the short process name and the sanitized host. The
 * constructor starts a single-thread daemon executor and queues the initial load: delete expired
 * rows, load every row into the map, then drop records whose IPs fail the configured error filter
 * from both map and store. put updates the map at once and queues the database save on the same
 * executor, so saves run after the initial load. getEntry reads only the map, so it can miss
 * stored records until that load has finished.
 */
package com.vivo.httpdns.cache;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.AppInfoHelper;
import com.vivo.httpdns.device.DnsUtils;
import com.vivo.httpdns.device.ProcessInfoHelper;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.source.Dispatcher;
import com.vivo.httpdns.source.NamedTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DnsCache  {

  private static final String TAG = null;
  private final        boolean                       ready            = true;
  private final CacheDatabaseHelper                  store;
  private final ConcurrentHashMap<String, DnsRecord> entries          = new ConcurrentHashMap<>();
  private ThreadPoolExecutor                         executor;

  public DnsCache(Context context, String host, Dispatcher dispatcher) {
    ProcessInfoHelper processInfoHelper = dispatcher.getStorage();
    String domain = AppInfoHelper.sanitizePackageName(context, host);
    store = new CacheDatabaseHelper(context, processInfoHelper.getShortProcessName(), domain);
    scheduleUpdate(dispatcher.getConfigManager().getConfig());
  }

  /**
   * Runs on the executor thread and adds to the map rather than replacing it, so a record put
   * before it runs can be overwritten by the stored row with the same key.
   */
  private void refreshEntries(Config config) {
    //失效时间
    int count = store.deleteExpired(config);

    if (HttpDnsLogger.debugEnabled) {
      String pattern = StringDecoder.decode(new byte[]{}, 119) + count;
      HttpDnsLogger.logInfo(StringDecoder.decode(new byte[]{}, 69), pattern);
    }
    //获取所有数据
    List<DnsRecord> records = store.queryAll();
    for (DnsRecord entity : records) {
      // ConcurrentHashMap rejects null keys, so rows without a cache key stay out of the map.
      if (entity.getCacheKey() != null) {
        entries.put(entity.getCacheKey(), entity);
      }
    }
    //丢弃错误ip
    List<DnsRecord> errorIpRecords = new ArrayList<>();
    for (DnsRecord record : records) {
      // A false result from filterRecordIps marks the record as rejected by the configured error
      // IPs or patterns.
      if (!DnsUtils.filterRecordIps(record, config.getErrorIpsOrRegexs())) {
        errorIpRecords.add(record);
      }
    }
    //删除错误并且清空缓存
    int delCount = errorIpRecords.size();
    if (delCount > 0) {
      for (DnsRecord entity : errorIpRecords) {
        if (entity.getCacheKey() != null) {
          entries.remove(entity.getCacheKey());
        }
      }
      store.deleteAll(errorIpRecords);
    }
    if (HttpDnsLogger.debugEnabled) {
      String pattern = EncryptedStringDecoder.decryptString(new byte[]{}, 213) + entries.size();
      HttpDnsLogger.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 126), pattern);
    }
  }

  private void scheduleUpdate(final Config config) {
    LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    ThreadFactory factory = new ThreadFactory() {
      @Override
      public Thread newThread(Runnable r) {
        Thread t = new Thread(r, EncryptedStringDecoder.decryptString(new byte[]{}, 91));
        t.setDaemon(true);
        return t;
      }
    };
    // One worker thread with an unbounded queue keeps tasks in submission order; with core timeout
    // allowed the idle thread exits after 60 seconds and is recreated on the next execute.
    executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, queue, factory);
    executor.allowCoreThreadTimeOut(true);
    executor.execute(new NamedTask(EncryptedStringDecoder.decryptString(new byte[]{}, 12)) {
      @Override
      public void runTask() {
        DnsCache.this.refreshEntries(config);
      }
    });
  }

  /**
   * Empty or null keys return null without touching the map.
   */
  public DnsRecord getEntry(String cacheKey) {
    if (TextUtils.isEmpty(cacheKey)) {
      return null;
    }
    return entries.get(cacheKey);
  }

  /**
   * A null key or record is ignored; when replacing an entry the new record inherits the old cache
   * time, so a refresh does not restart that timestamp, and the record is saved with it.
   */
  public void put(String cacheKey, final DnsRecord record) {
    if (cacheKey != null && record != null) {
      DnsRecord oldRecord = entries.put(cacheKey, record);
      if (oldRecord != null) {
        record.setCacheTime(oldRecord.getCacheTime());
      }
      //存入数据库
      executor.execute(new NamedTask(EncryptedStringDecoder.decryptString(new byte[]{}, 206)) {
        @Override
        public void runTask() {
          DnsCache.this.store.saveRecord(record);
        }
      });
    }
  }


}
