/*
 * Comment list actions: copy text, or delete by id, marking replies separately.
 */
package com.velrarel.intefaces;

/**
 * desc : 社区圈评论
 */

public interface CircleAdapterOnClickListener {
    void copy(String string);

    void delete(int id, boolean isReComment);
}
