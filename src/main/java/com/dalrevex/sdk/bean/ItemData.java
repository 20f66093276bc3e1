/*
 * Generic holder for a value, a position index and a size count. The constructor takes data, index
 * and size in that order, and the no-argument constructor leaves size at 0.
 */
package com.dalrevex.sdk.bean;

public class ItemData<T> {

    public int size = 0;
    public T data;
    /**
     * 下标指示器
     */
    public int position;

    public ItemData() {

    }

    public ItemData(T data, int index, int size) {
        this.data = data;
        this.position = index;
        this.size = size;
    }

    @Override
    public String toString() {
        return "ItemData{" +
                "data=" + data +
                ", position=" + position +
                ", size=" + size +
                '}';
    }
}
