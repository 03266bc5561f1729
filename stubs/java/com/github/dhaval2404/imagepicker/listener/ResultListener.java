// Stand-in for ImagePicker (com.github.dhaval2404:imagepicker, not served): ResultListener, what the library's source-choice dialog answers to.
package com.github.dhaval2404.imagepicker.listener;

public interface ResultListener<T> {

    void onResult(T t);
}
