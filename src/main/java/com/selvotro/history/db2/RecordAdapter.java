package com.selvotro.history.db2;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;
import com.raizlabs.android.dbflow.e.a.l;
import com.raizlabs.android.dbflow.e.a.q;

import java.sql.Date;

public final class RecordAdapter extends com.raizlabs.android.dbflow.structure.g {

  private final SqlDateConverter dateConverter;

  @Override
  public com.raizlabs.android.dbflow.e.a.e a(com.raizlabs.android.dbflow.structure.f model) {
    return getPrimaryConditionClause((Record) model);
  }

  @Override
  public void a(ContentValues values, com.raizlabs.android.dbflow.structure.f model) {
    bindToContentValues(values, (Record) model);
  }

  @Override
  public void a(Cursor cursor, com.raizlabs.android.dbflow.structure.f model) {
    loadFromCursor(cursor, (Record) model);
  }

  @Override
  public void a(com.raizlabs.android.dbflow.structure.a.f statement, com.raizlabs.android.dbflow.structure.f model, int start) {
    bindToStatement(statement, (Record) model, start);
  }

  @Override
  public void a(com.raizlabs.android.dbflow.structure.f model, Number id) {
    setId((Record) model, id);
  }

  @Override
  public boolean a(com.raizlabs.android.dbflow.structure.f model, com.raizlabs.android.dbflow.structure.a.g databaseWrapper) {
    return deleteRow((Record) model, databaseWrapper);
  }

  @Override
  public com.raizlabs.android.dbflow.structure.f c() {
    return newInstance();
  }

  public RecordAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (SqlDateConverter) holder.getTypeConverterForClass(Date.class);
  }

  public final void setId(Record model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Class<Record> a() {
    return Record.class;
  }

  /**
   * Writes id first, unlike fillContentValues, which covers only the other five columns.
   */
  public final void bindToContentValues(ContentValues values, Record model) {
    values.put(RecordProperties.id.d(), model.id);
    fillContentValues(values, model);
  }

  public final void fillContentValues(ContentValues values, Record model) {
    if (model.url != null) {
      values.put(RecordProperties.url.d(), model.url);
    } else {
      values.putNull(RecordProperties.url.d());
    }

    if (model.title != null) {
      values.put(RecordProperties.title.d(), model.title);
    } else {
      values.putNull(RecordProperties.title.d());
    }

    if (model.iconCode != null) {
      values.put(RecordProperties.iconCode.d(), model.iconCode);
    } else {
      values.putNull(RecordProperties.iconCode.d());
    }

    Long _CreatedAt = null;
    if (model.createdAt != null) {
      _CreatedAt = dateConverter.getDBValue(model.createdAt);
    }

    if (_CreatedAt != null) {
      values.put(RecordProperties.createdAt.d(), _CreatedAt);
    } else {
      values.putNull(RecordProperties.createdAt.d());
    }

    Long _UpdatedAt = null;
    if (model.updatedAt != null) {
      _UpdatedAt = dateConverter.getDBValue(model.updatedAt);
    }

    if (_UpdatedAt != null) {
      values.put(RecordProperties.updatedAt.d(), _UpdatedAt);
    } else {
      values.putNull(RecordProperties.updatedAt.d());
    }
  }

  /**
   * Indexes follow the INSERT column order, offset by start. For example, with start 0, url is 1,
   * iconCode is 3 and updated_at is 5. id is never bound here.
   */
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.a.f statement, Record model, int start) {
    if (model.url != null) {
      statement.a((1 + start), model.url);
    } else {
      statement.a((1 + start));
    }
    if (model.title != null) {
      statement.a((2 + start), model.title);
    } else {
      statement.a((2 + start));
    }
    if (model.iconCode != null) {
      statement.a((3 + start), model.iconCode);
    } else {
      statement.a((3 + start));
    }
    Long _CreatedAt = null;
    if (model.createdAt != null) {
      _CreatedAt = dateConverter.getDBValue(model.createdAt);
    }

    if (_CreatedAt != null) {
      statement.a((4 + start), _CreatedAt.longValue());
    } else {
      statement.a((4 + start));
    }

    Long _UpdatedAt = null;
    if (model.updatedAt != null) {
      _UpdatedAt = dateConverter.getDBValue(model.updatedAt);
    }

    if (_UpdatedAt != null) {
      statement.a((5 + start), _UpdatedAt.longValue());
    } else {
      statement.a((5 + start));
    }
  }

  /**
   * A missing or NULL column resets its field, id to 0 and the rest to null. Because of this, a
   * reused model never keeps stale values.
   */
  public final void loadFromCursor(Cursor cursor, Record model) {
    int index_Id = cursor.getColumnIndex("id");
    if (index_Id != -1 && !cursor.isNull(index_Id)) {
      model.id =
          cursor.getLong(index_Id);
    } else {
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
  public final boolean deleteRow(Record model, com.raizlabs.android.dbflow.structure.a.g databaseWrapper) {
    // An id of 0 or less, as a new model or an id-less loaded row holds, returns false without
    // touching the database.
    return model.id > 0 && new q(l.a(new com.raizlabs.android.dbflow.e.a.a.b_2[0]))
        .a(Record.class).a(getPrimaryConditionClause(model)).a(databaseWrapper) > 0;
  }

  /**
   * Rows are matched by id only. Uniqueness of url is enforced by the table, not by this clause.
   */
  public final com.raizlabs.android.dbflow.e.a.e getPrimaryConditionClause(Record model) {
    com.raizlabs.android.dbflow.e.a.e clause = com.raizlabs.android.dbflow.e.a.e.i();
    clause.b(RecordProperties.id.a(model.id));
    return clause;
  }

  public final Record newInstance() {
    return new Record();
  }

  @Override
  public final String b() {
    return "`Record`";
  }

  @Override
  public final String d() {
    // id is left out of the column list so the table assigns it. The order here fixes the
    // positions used by bindToStatement.
    return "INSERT INTO `Record`(`url`,`title`,`icon_code`,`created_at`,`updated_at`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String e() {
    // url is UNIQUE ON CONFLICT FAIL. Writing a url that another row already holds fails the
    // statement instead of replacing that row. id is AUTOINCREMENT, so ids are not reused after
    // deletes.
    return "CREATE TABLE IF NOT EXISTS `Record`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`url` TEXT UNIQUE ON CONFLICT FAIL,`title` TEXT,`icon_code` TEXT,`created_at` INTEGER,`updated_at` INTEGER);";
  }
}
