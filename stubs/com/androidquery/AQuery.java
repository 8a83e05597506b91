package com.androidquery;

import android.view.View;

/**
 * Stand-in for AQuery (see AbstractAQuery).
 */
public class AQuery extends AbstractAQuery<AQuery> {

    public AQuery(View root) {
        super(root);
    }
}
