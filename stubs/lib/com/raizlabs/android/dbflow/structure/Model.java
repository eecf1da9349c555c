// Stand-in for DBFlow 3.x's Model (no registry serves DBFlow): what the adapters read and write.
package com.raizlabs.android.dbflow.structure;

public interface Model {
}
