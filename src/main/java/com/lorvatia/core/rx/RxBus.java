/*
 * Process-wide event bus that maps each key to a list of PublishSubjects. Every register call adds
 * a new subject under its key. A post pushes the event to every subject under the key.
 * Unregistering removes one subject and drops the key once its list is empty.
 */
package com.lorvatia.core.rx;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class RxBus {

    public static String TAG = RxBus.class.getName();

    public static RxBus instance;

    public ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<>();

    public synchronized static RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    /**
     * 发送,事件对象的类名作为订阅者的 key
     *
     * @param o 事件对象
     */
    public void post(@NonNull Object o) {
        // To receive these events, a subscriber must register with the event class's full name as
        // its key.
        post(o.getClass().getName(), o);
    }

    /**
     * 注册 指定名字的的事件
     *
     * @param key 订阅者对象(所有者对象)
     * @return Observable
     */
    public <T> Observable<T> register(@NonNull Object key) {
        // The list is created lazily, so the first register call for a key creates its entry.
        List<Subject> subjectList = subjectMapper.get(key);
        if (null == subjectList) {
            subjectList = new ArrayList<>();
            subjectMapper.put(key, subjectList);
        }

        Subject<T, T> subject;
        // A new subject is made per call, so registering twice under one key makes each later post
        // deliver the event twice.
        subjectList.add(subject = PublishSubject.create());
        return subject;
    }

    /**
     * 解除订阅者的指定事件订阅
     *
     * @param key 订阅者对象(所有者对象)
     */
    public RxBus unregister(@NonNull Object key, @NonNull Observable<?> observable) {
        if (observable == null) {
            return getInstance();
        }
        List<Subject> o = subjectMapper.get(key);
        if (o != null) {
            // The observable must be the one returned by register; it is cast back to a Subject so
            // the matching list entry can be removed.
            o.remove((Subject) observable);
            if (isEmpty(o)) {
                subjectMapper.remove(key);
            }
        }
        return getInstance();
    }

    public void post(@NonNull Object key, @NonNull Object o) {
        List<Subject> subjectList = subjectMapper.get(key);
        // Posting to a key with no subscribers does nothing.
        if (!RxBus.isEmpty(subjectList)) {
            for (Subject subject : subjectList) {
                subject.onNext(o);
            }
        }
    }

    public static boolean isEmpty(Collection<Subject> subjects) {
        return null == subjects || subjects.isEmpty();
    }
}
