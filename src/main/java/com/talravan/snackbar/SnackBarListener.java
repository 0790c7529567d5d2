/*
 * Callbacks around a shown bar, each receiving the builder's object.
 */
package com.talravan.snackbar;

public interface SnackBarListener {

    void onSnackBarStarted(Object object);

    void onSnackBarFinished(Object object, boolean actionPressed);
}
