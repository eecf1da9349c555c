// Stand-in for DBFlow 3.x's SqlDateConverter (no registry serves DBFlow): java.sql.Date <-> epoch ms.
package com.raizlabs.android.dbflow.converter;

import java.sql.Date;

public class SqlDateConverter {
    public Long getDBValue(Date model) {
        return model == null ? null : model.getTime();
    }

    public Date getModelValue(Long data) {
        return data == null ? null : new Date(data);
    }
}
