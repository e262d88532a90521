/*
 * Metadata answer whose data is a list of PresentMeta with meta type T.
 */
package com.linecorp.game.present.android.domain;

import java.util.List;

public class ResPresentMetaData<T> extends ResBase<List<PresentMeta<T>>> {
}
