package com.valdaria.weme.util;

import com.valdaria.weme.WmLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * MutexLock 구현 Class
 */

public class MutexLock {
    private static final AtomicInteger LOCK_ID = new AtomicInteger();

    private final String TAG = "MutexLock#" + LOCK_ID.getAndIncrement();

    private boolean lockFlag;
    private final Object lock;
    private Map<String, Object> dataMap = new HashMap<String, Object>();

    private MutexLock(Object lock) {
        this.lock = lock;
        this.lockFlag = true;
    }

    /**
     * Lock 객체를 생성함 (Private 동작)
     *
     * @return Lock 객체
     */
    public static MutexLock createLock() {
        return new MutexLock(new Object[0]);
    }

    /**
     * Lock 객체를 생성함 (Public 동작)
     *
     * @param lock Lock을 위한 객체
     * @return Lock 객체
     */
    public static MutexLock createLock(Object lock) {
        return new MutexLock(lock);
    }

    /**
     * Lock 객체와 연결된 데이터 취득
     *
     * @param key 데이터 키값
     * @return 데이터 객체 (null 존재)
     */
    public Object getData(String key) {
        synchronized (this.lock) {
            Object value = this.dataMap.get(key);
            WmLog.d(this.TAG, "getData: " + key + " = " + value);
            return value;
        }
    }

    /**
     * Lock 설정 유무 체크
     *
     * @return Lock 설정 유무
     */
    public boolean isLock() {
        synchronized (this.lock) {
            return this.lockFlag;
        }
    }

    /**
     * Lock 수행<br>
     * lockFlag가 false인 경우 wait 동작하지 않음<br>
     */
    public void lock() {
        this.lock(Long.MAX_VALUE);
    }

    /**
     * Lock 수행<br>
     * lockFlag가 false인 경우 wait 동작하지 않음<br>
     *
     * @param timeout wait를 위한 시간 (milliseconds)
     */
    public void lock(long timeout) {
        WmLog.d(this.TAG, "lock IN: " + timeout);
        synchronized (this.lock) {
            if (this.lockFlag) {
                try {
                    this.lock.wait(timeout);
                } catch (InterruptedException e) {
                    WmLog.e(this.TAG, e.toString(), e);
                    Thread.currentThread().interrupt();
                }
            } else {
                WmLog.w(this.TAG, "Lock is already unlocked");
            }
        }
        WmLog.d(this.TAG, "lock OUT: " + timeout);
    }

    /**
     * Lock 객체와 데이터를 연결
     *
     * @param key 데이터 키값
     * @param value 실제 Data (null 허용)
     */
    public void setData(String key, Object value) {
        WmLog.d(this.TAG, "setData: " + key + " = " + value);
        synchronized (this.lock) {
            this.dataMap.put(key, value);
        }
    }

    /**
     * Unlock 수행<br>
     * 멀티 쓰레딩 수행을 계속 시키고자 할 경우 수행
     */
    public void unlock() {
        WmLog.d(this.TAG, "unlock IN");
        synchronized (this.lock) {
            if (this.lockFlag) {
                this.lockFlag = false;
                this.lock.notifyAll();
            } else {
                WmLog.w(this.TAG, "Lock is already unlocked");
            }
        }
        WmLog.d(this.TAG, "unlock OUT");
    }

}
