/*
 * Stand-in for androidx.viewbinding (not served here): the interface that every generated
 * binding class in com.talvavo.cast.databinding implements.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
