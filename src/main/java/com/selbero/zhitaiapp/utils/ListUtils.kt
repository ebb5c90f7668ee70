/*
 * Splits a list into consecutive chunks of the given size in the original order, where only the
 * last chunk can be shorter.
 */
package com.selbero.zhitaiapp.utils

object ListUtils {
    /**
     * 均分list
     * @param size 每份的数量
     * @param originList 原本的list
     */
    fun <T> divideArray(size: Int, originList: List<T>) : List<List<T>> {
        // 返回的结果集合
        val resultList = mutableListOf<List<T>>()
        // Items are removed from this copy, not from originList.
        val list = originList.toMutableList()
        if (originList.isEmpty()) {
            return resultList
        }
        // For example, size 3 with five items gives [a, b, c] and then [d, e].
        while (list.size > 0) {
            val arrSize = if (list.size > size) size else list.size
            val subList = mutableListOf<T>()
            for (i in 0 until arrSize) {
                subList.add(list.removeAt(0))
            }
            resultList.add(subList)
        }
        return resultList
    }
}
