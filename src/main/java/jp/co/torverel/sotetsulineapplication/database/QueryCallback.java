/*
 * Callback contract through which the DAOs deliver asynchronous results: loaded lists, found rows,
 * and save and delete outcomes.
 */
package jp.co.torverel.sotetsulineapplication.database;

import java.util.List;

import jp.co.torverel.sotetsulineapplication.database.dao.BaseDao;

public interface QueryCallback<T extends BaseDao> {
    void onListLoaded(List<T> list);
    void onFound(T object);
    void onSaved(Boolean result);
    void onDeleted(Boolean result);
}
