// Stand-in for DBFlow 3.x's SqlDateConverter (no registry serves DBFlow): java.sql.Date <-> epoch ms.
package com.raizlabs.android.dbflow.b;

import java.sql.Date;

public class d {
    public Long a(Date model) {
        return model == null ? null : model.getTime();
    }

    public Date a(Long data) {
        return data == null ? null : new Date(data);
    }
}
