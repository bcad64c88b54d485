/*
 * Single-method interface for anything that can hand out an Android Context.
 */
package com.brirelin.common;

import android.content.Context;

public interface IContextProvider {

    Context getContext();
}
