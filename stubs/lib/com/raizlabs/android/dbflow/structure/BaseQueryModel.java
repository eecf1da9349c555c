// Stand-in for DBFlow 3.x's BaseQueryModel (no registry serves DBFlow): a model that a query
// fills and that has no table.
package com.raizlabs.android.dbflow.structure;

public abstract class BaseQueryModel implements Model {
}
