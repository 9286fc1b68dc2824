// Stand-in for LitePal's model base class org.litepal.crud.LitePalSupport (LitePal is not served here).
package org.litepal.crud;

import org.litepal.Table;

public class LitePalSupport {

    public void saveThrows() {
        Table.of(getClass()).insert(this);
    }
}
