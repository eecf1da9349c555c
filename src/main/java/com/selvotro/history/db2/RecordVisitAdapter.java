/*
 * Maps RecordVisit objects to and from the RecordVisit table, and each Model overload casts and
 * hands off to the typed method of the same name. A visit is written as its Record's id plus its
 * creation time converted to a long. It is read back by turning record_id into a Record object
 * again, and it is found by created_at alone, as the table has no id column.
 */
package com.selvotro.history.db2;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.sql.Date;

public final class RecordVisitAdapter extends ModelAdapter {

  /**
   * Converts created_at between java.sql.Date and its long database value in every write and read
   * path here.
   */
  private final SqlDateConverter dateConverter;

  @Override
  public ConditionGroup getPrimaryConditionClause(Model model) {
    return getPrimaryConditionClause((RecordVisit) model);
  }

  @Override
  public void bindToContentValues(ContentValues values, Model model) {
    bindToContentValues(values, (RecordVisit) model);
  }

  @Override
  public void loadFromCursor(Cursor cursor, Model model) {
    loadFromCursor(cursor, (RecordVisit) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
    bindToInsertStatement(statement, (RecordVisit) model, start);
  }

  @Override
  public boolean exists(Model model, DatabaseWrapper databaseWrapper) {
    return exists((RecordVisit) model, databaseWrapper);
  }

  public RecordVisitAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (SqlDateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<RecordVisit> getModelClass() {
    return RecordVisit.class;
  }

  /**
   * No generated key exists to add, so this writes the same two columns as fillContentValues and
   * nothing more.
   */
  public final void bindToContentValues(ContentValues values, RecordVisit model) {
    fillContentValues(values, model);
  }

  public final void fillContentValues(ContentValues values, RecordVisit model) {
    // Only the referenced Record's id is written, taken from its id field at this moment; a null
    // record writes NULL.
    if (model.record != null) {
      values.put(RecordVisitProperties.recordId.getCursorKey(), model.record.id);
    } else {
      values.putNull("`record_id`");
    }
    Long _CreatedAt = null;
    if (model.createdAt != null) {
      _CreatedAt = dateConverter.getDBValue(model.createdAt);
    }

    if (_CreatedAt != null) {
      values.put(RecordVisitProperties.createdAt.getCursorKey(), _CreatedAt);
    } else {
      values.putNull(RecordVisitProperties.createdAt.getCursorKey());
    }
  }

  /**
   * Positions follow getInsertStatementQuery: with start 0, record_id binds at 1 and created_at at
   * 2.
   */
  public final void bindToInsertStatement(DatabaseStatement statement, RecordVisit model, int start) {
    if (model.record != null) {
      statement.bindLong(1 + start, model.record.id);
    } else {
      statement.bindNull(1 + start);
    }
    Long _CreatedAt = null;
    if (model.createdAt != null) {
      _CreatedAt = dateConverter.getDBValue(model.createdAt);
    }

    if (_CreatedAt != null) {
      statement.bindLong(2 + start, _CreatedAt.longValue());
    } else {
      statement.bindNull(2 + start);
    }
  }

  @Override
  public final String getCreationQuery() {
    // created_at is the only primary key, so RecordVisit.save() stamps a new visit with a millisecond
    // that no stored visit holds. ON DELETE RESTRICT blocks removing a Record that a visit still
    // references, when SQLite foreign keys are enforced.
    return "CREATE TABLE IF NOT EXISTS `RecordVisit`(`record_id` INTEGER,`created_at` INTEGER, PRIMARY KEY(`created_at`), FOREIGN KEY(`record_id`) REFERENCES "
        + FlowManager.getTableName(Record.class) + "(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT);";
  }

  public final void loadFromCursor(Cursor cursor, RecordVisit model) {
    int index_recordId = cursor.getColumnIndex("record_id");
    if (index_recordId != -1 && !cursor.isNull(index_recordId)) {
      // Every loaded row runs its own Record lookup by id. When record_id is missing or NULL,
      // model.record is null.
      model.record = new Select().from(Record.class).where().and(RecordProperties.id.eq(cursor.getLong(index_recordId))).querySingle();
    } else {
      model.record = null;
    }
    int index_createdAt = cursor.getColumnIndex("created_at");
    if (index_createdAt != -1 && !cursor.isNull(index_createdAt)) {
      // created_at comes back through the same converter that wrote it, so the loaded value can be
      // used again in getPrimaryConditionClause.
      model.createdAt = dateConverter.getModelValue(cursor.getLong(index_createdAt));
    } else {
      model.createdAt = null;
    }
  }

  // True when a row with the model's primary key is stored.
  public final boolean exists(RecordVisit model, DatabaseWrapper databaseWrapper) {
    // Unlike the check for Record there is no guard first; the COUNT query always runs and matches
    // on created_at only.
    return new Select(Method.count()).from(RecordVisit.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
  }

  public final ConditionGroup getPrimaryConditionClause(RecordVisit model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The clause matches on created_at only, since the table's primary key is that one column;
    // record_id plays no part in finding a row.
    clause.and(RecordVisitProperties.createdAt.eq(model.createdAt));
    return clause;
  }

  @Override
  public final RecordVisit newInstance() {
    return new RecordVisit();
  }

  @Override
  public final String getTableName() {
    return "`RecordVisit`";
  }

  @Override
  public final String getInsertStatementQuery() {
    // This column order fixes the bind positions in bindToInsertStatement. created_at is listed
    // because, unlike the id of Record, the table does not generate it.
    return "INSERT INTO `RecordVisit`(`record_id`,`created_at`) VALUES (?,?)";
  }
}
