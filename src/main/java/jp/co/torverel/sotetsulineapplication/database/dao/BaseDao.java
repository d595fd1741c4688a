/*
 * Common base type that QueryCallback uses to bound its element type.
 */
package jp.co.torverel.sotetsulineapplication.database.dao;

public class BaseDao<T extends BaseDao> {
}
