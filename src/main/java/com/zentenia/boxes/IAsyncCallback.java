/*
 * A two-step callback contract; the caller decides the order of the calls.
 */
package com.zentenia.boxes;

public interface IAsyncCallback {
        void workToDo();
        void onComplete();
}
