/*
 * Maps Record objects to and from the Record table for the database library, and each Model
 * overload casts and hands off to the typed method of the same name. Writes go two ways:
 * bindToInsertStatement fills the positional INSERT without id, and updateAutoIncrement then
 * stores the new key, while bindToContentValues writes every column including id. Dates pass
 * through a SqlDateConverter as longs. exists and getPrimaryConditionClause find a stored row by
 * id alone.
 */
package com.selvotro.history.db2;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.sql.Date;

public final class RecordAdapter extends ModelAdapter {

  /**
   * Shared by the insert, content-values and cursor paths, so createdAt and updatedAt are stored
   * and read back with the same conversion.
   */
  private final SqlDateConverter dateConverter;

  @Override
  public ConditionGroup getPrimaryConditionClause(Model model) {
    return getPrimaryConditionClause((Record) model);
  }

  @Override
  public void bindToContentValues(ContentValues values, Model model) {
    bindToContentValues(values, (Record) model);
  }

  @Override
  public void loadFromCursor(Cursor cursor, Model model) {
    loadFromCursor(cursor, (Record) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
    bindToInsertStatement(statement, (Record) model, start);
  }

  @Override
  public void updateAutoIncrement(Model model, Number id) {
    updateAutoIncrement((Record) model, id);
  }

  @Override
  public boolean exists(Model model, DatabaseWrapper databaseWrapper) {
    return exists((Record) model, databaseWrapper);
  }

  public RecordAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (SqlDateConverter) holder.getTypeConverterForClass(Date.class);
  }

  /**
   * Copies the number into id as a long; from then on getPrimaryConditionClause and exists match
   * the stored row through this id.
   */
  public final void updateAutoIncrement(Record model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Class<Record> getModelClass() {
    return Record.class;
  }

  /**
   * Unlike the insert path, this writes id as well, then the other five columns through
   * fillContentValues; a model never saved carries id 0 here.
   */
  public final void bindToContentValues(ContentValues values, Record model) {
    values.put(RecordProperties.id.getCursorKey(), model.id);
    fillContentValues(values, model);
  }

  public final void fillContentValues(ContentValues values, Record model) {
    // A null field is written as an explicit NULL, so the column is set to NULL instead of being
    // left out of the values.
    if (model.url != null) {
      values.put(RecordProperties.url.getCursorKey(), model.url);
    } else {
      values.putNull(RecordProperties.url.getCursorKey());
    }

    if (model.title != null) {
      values.put(RecordProperties.title.getCursorKey(), model.title);
    } else {
      values.putNull(RecordProperties.title.getCursorKey());
    }

    if (model.iconCode != null) {
      values.put(RecordProperties.iconCode.getCursorKey(), model.iconCode);
    } else {
      values.putNull(RecordProperties.iconCode.getCursorKey());
    }

    // The date becomes its long database value only when present, so a null date turns into NULL
    // and never reaches the converter.
    Long _CreatedAt = null;
    if (model.createdAt != null) {
      _CreatedAt = dateConverter.getDBValue(model.createdAt);
    }

    if (_CreatedAt != null) {
      values.put(RecordProperties.createdAt.getCursorKey(), _CreatedAt);
    } else {
      values.putNull(RecordProperties.createdAt.getCursorKey());
    }

    Long _UpdatedAt = null;
    if (model.updatedAt != null) {
      _UpdatedAt = dateConverter.getDBValue(model.updatedAt);
    }

    if (_UpdatedAt != null) {
      values.put(RecordProperties.updatedAt.getCursorKey(), _UpdatedAt);
    } else {
      values.putNull(RecordProperties.updatedAt.getCursorKey());
    }
  }

  /**
   * Positions are start plus 1 to 5, in the column order of getInsertStatementQuery: with start 0,
   * url binds at 1, title at 2, icon_code at 3, created_at at 4 and updated_at at 5. Reordering
   * only one side would shift values into the wrong columns.
   */
  public final void bindToInsertStatement(DatabaseStatement statement, Record model, int start) {
    if (model.url != null) {
      statement.bindString(1 + start, model.url);
    } else {
      statement.bindNull(1 + start);
    }
    if (model.title != null) {
      statement.bindString(2 + start, model.title);
    } else {
      statement.bindNull(2 + start);
    }
    if (model.iconCode != null) {
      statement.bindString(3 + start, model.iconCode);
    } else {
      statement.bindNull(3 + start);
    }
    Long _CreatedAt = null;
    if (model.createdAt != null) {
      _CreatedAt = dateConverter.getDBValue(model.createdAt);
    }

    if (_CreatedAt != null) {
      statement.bindLong(4 + start, _CreatedAt.longValue());
    } else {
      statement.bindNull(4 + start);
    }

    Long _UpdatedAt = null;
    if (model.updatedAt != null) {
      _UpdatedAt = dateConverter.getDBValue(model.updatedAt);
    }

    if (_UpdatedAt != null) {
      statement.bindLong(5 + start, _UpdatedAt.longValue());
    } else {
      statement.bindNull(5 + start);
    }
  }

  /**
   * Columns are looked up by their table names, so snake_case ones such as icon_code must match
   * the creation query; a column missing from the cursor or holding NULL resets its field.
   */
  public final void loadFromCursor(Cursor cursor, Record model) {
    int index_Id = cursor.getColumnIndex("id");
    if (index_Id != -1 && !cursor.isNull(index_Id)) {
      model.id =
          cursor.getLong(index_Id);
    } else {
      // Id 0 marks the model as having no stored row, and exists then returns false without
      // querying.
      model.id = 0;
    }
    int index_Url = cursor.getColumnIndex("url");
    if (index_Url != -1 && !cursor.isNull(index_Url)) {
      model.url =
          cursor.getString(index_Url);
    } else {
      model.url = null;
    }
    int index_Title = cursor.getColumnIndex("title");
    if (index_Title != -1 && !cursor.isNull(index_Title)) {
      model.title =
          cursor.getString(index_Title);
    } else {
      model.title = null;
    }
    int index_IconCode = cursor.getColumnIndex("icon_code");
    if (index_IconCode != -1 && !cursor.isNull(index_IconCode)) {
      model.iconCode =
          cursor.getString(index_IconCode);
    } else {
      model.iconCode = null;
    }
    int index_CreatedAt = cursor.getColumnIndex("created_at");
    if (index_CreatedAt != -1 && !cursor.isNull(index_CreatedAt)) {
      model.createdAt = dateConverter.getModelValue(cursor.getLong(index_CreatedAt));
    } else {
      model.createdAt = null;
    }

    int index_UpdatedAt = cursor.getColumnIndex("updated_at");
    if (index_UpdatedAt != -1 && !cursor.isNull(index_UpdatedAt)) {
      model.updatedAt = dateConverter.getModelValue(cursor.getLong(index_UpdatedAt));
    } else {
      model.updatedAt = null;
    }
  }

  // True when the model has an id and a row with that id is stored.
  public final boolean exists(Record model, DatabaseWrapper databaseWrapper) {
    // The id check comes first, so a model with id 0 or less returns false without running the
    // COUNT query.
    return model.id > 0 && new Select(Method.count())
        .from(Record.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
  }

  public final ConditionGroup getPrimaryConditionClause(Record model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(RecordProperties.id.eq(model.id));
    return clause;
  }

  @Override
  public final Record newInstance() {
    return new Record();
  }

  @Override
  public final String getTableName() {
    return "`Record`";
  }

  @Override
  public final String getInsertStatementQuery() {
    // id is left out of the column list so the table assigns it. The order here fixes the
    // positions used by bindToInsertStatement.
    return "INSERT INTO `Record`(`url`,`title`,`icon_code`,`created_at`,`updated_at`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. UNIQUE ON CONFLICT FAIL
    // makes inserting a second Record with an existing url fail, while several rows may still hold
    // a NULL url.
    return "CREATE TABLE IF NOT EXISTS `Record`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`url` TEXT UNIQUE ON CONFLICT FAIL,`title` TEXT,`icon_code` TEXT,`created_at` INTEGER,`updated_at` INTEGER);";
  }
}
