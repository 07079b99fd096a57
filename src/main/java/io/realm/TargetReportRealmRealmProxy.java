package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.dalrovex.foodex.feature_modules.targets.realm_db.RealmString;
import com.dalrovex.foodex.feature_modules.targets.realm_db.ReportRowRealm;
import com.dalrovex.foodex.feature_modules.targets.realm_db.TargetReportRealm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy over one TargetReportRealm row: every accessor reads or writes the row through proxyState
 * rather than the fields inherited from the model.
 */
@SuppressWarnings("all")
public class TargetReportRealmRealmProxy extends TargetReportRealm
        implements RealmObjectProxy, TargetReportRealmRealmProxyInterface {

    /**
     * Column indices of the five TargetReportRealm fields in a given table, resolved by name so
     * that a reordered table still maps each field correctly.
     */
    static final class TargetReportRealmColumnInfo extends ColumnInfo
            implements Cloneable {

        public long headersIndex;
        public long dataRealmsIndex;
        public long last_updatedIndex;
        public long targetForIndex;
        public long which_monthIndex;

        TargetReportRealmColumnInfo(String path, Table table) {
            // Keyed by field name; sized for exactly the five fields below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(5);
            this.headersIndex = getValidColumnIndex(path, table, "TargetReportRealm", "headers");
            indicesMap.put("headers", this.headersIndex);

            this.dataRealmsIndex = getValidColumnIndex(path, table, "TargetReportRealm", "dataRealms");
            indicesMap.put("dataRealms", this.dataRealmsIndex);

            this.last_updatedIndex = getValidColumnIndex(path, table, "TargetReportRealm", "last_updated");
            indicesMap.put("last_updated", this.last_updatedIndex);

            this.targetForIndex = getValidColumnIndex(path, table, "TargetReportRealm", "targetFor");
            indicesMap.put("targetFor", this.targetForIndex);

            this.which_monthIndex = getValidColumnIndex(path, table, "TargetReportRealm", "which_month");
            indicesMap.put("which_month", this.which_monthIndex);

            setIndicesMap(indicesMap);
        }

        /**
         * The cast assumes other describes the same class; any other ColumnInfo subtype fails with
         * ClassCastException.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final TargetReportRealmColumnInfo otherInfo = (TargetReportRealmColumnInfo) other;
            this.headersIndex = otherInfo.headersIndex;
            this.dataRealmsIndex = otherInfo.dataRealmsIndex;
            this.last_updatedIndex = otherInfo.last_updatedIndex;
            this.targetForIndex = otherInfo.targetForIndex;
            this.which_monthIndex = otherInfo.which_monthIndex;

            // The map is taken over from other as well, so both objects describe the same columns
            // afterwards.
            setIndicesMap(otherInfo.getIndicesMap());
        }

        @Override
        public final TargetReportRealmColumnInfo clone() {
            return (TargetReportRealmColumnInfo) super.clone();
        }

    }
    private TargetReportRealmColumnInfo columnInfo;
    private ProxyState<TargetReportRealm> proxyState;
    private RealmList<RealmString> headersRealmList;
    private RealmList<ReportRowRealm> dataRealmsRealmList;
    /**
     * Same order as the columns created in initTable; wrapped unmodifiable because getFieldNames
     * hands out this instance.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("headers");
        fieldNames.add("dataRealms");
        fieldNames.add("last_updated");
        fieldNames.add("targetFor");
        fieldNames.add("which_month");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * A getter or setter called from the model's constructor may already have injected the
     * context, so it is injected only when proxyState is still null. Marking construction finished
     * afterwards sends all later setter calls down the normal path instead of the default-value
     * path.
     */
    TargetReportRealmRealmProxy() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.setConstructionFinished();
    }

    /**
     * Copies realm, row, column info and the construction options from the shared object context;
     * every accessor depends on these being set before it touches the row.
     */
    private void injectObjectContext() {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (TargetReportRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<TargetReportRealm>(TargetReportRealm.class, this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public RealmList<RealmString> realmGet$headers() {
        // The model's constructor runs before this constructor's body, so accessors can be reached
        // while proxyState is still null.
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // Throws if the owning Realm is closed or used on the wrong thread, before the row is
        // read.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (headersRealmList != null) {
            return headersRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.headersIndex);
            headersRealmList = new RealmList<RealmString>(RealmString.class, linkView, proxyState.getRealm$realm());
            return headersRealmList;
        }
    }

    /**
     * Replaces the whole headers link list. A null value leaves it empty, the same result as an
     * empty list.
     */
    public void realmSet$headers(RealmList<RealmString> value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // While the model's constructor is still running, a default value is written only if
        // defaults are accepted and the field is not excluded. Otherwise the call is dropped, so
        // the constructor cannot overwrite data supplied later.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("headers")) {
                return;
            }
            // A link list may hold only managed rows of this Realm. Unmanaged elements are
            // therefore copied in first, and nulls and already managed elements are passed through
            // unchanged.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<RealmString> original = value;
                value = new RealmList<RealmString>();
                for (RealmString item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.headersIndex);
        // Cleared before any element is checked. If an element fails a check, the list stays
        // cleared and holds only the elements before it.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // Elements that are unmanaged, deleted or from another Realm instance are rejected
            // instead of linked.
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // The link stores the target's row index, which is why the element must live in this
            // same Realm.
            links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    @SuppressWarnings("cast")
    public RealmList<ReportRowRealm> realmGet$dataRealms() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (dataRealmsRealmList != null) {
            return dataRealmsRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.dataRealmsIndex);
            dataRealmsRealmList = new RealmList<ReportRowRealm>(ReportRowRealm.class, linkView, proxyState.getRealm$realm());
            return dataRealmsRealmList;
        }
    }

    /**
     * Same rules as realmSet$headers, applied to the dataRealms link list.
     */
    public void realmSet$dataRealms(RealmList<ReportRowRealm> value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("dataRealms")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<ReportRowRealm> original = value;
                value = new RealmList<ReportRowRealm>();
                for (ReportRowRealm item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.dataRealmsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * last_updated is a non-nullable integer column, so this getter never returns null.
     */
    public long realmGet$last_updated() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.last_updatedIndex);
    }

    public void realmSet$last_updated(long value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // During construction the value goes in through the table by row index, and the method
        // returns before the validity check.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.last_updatedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.last_updatedIndex, value);
    }

    public String realmGet$targetFor() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.targetForIndex);
    }

    /**
     * null is stored as a real null; the column is created nullable in initTable and must be
     * nullable for validateTable to pass.
     */
    public void realmSet$targetFor(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.targetForIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.targetForIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.targetForIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.targetForIndex, value);
        }
    }

    public String realmGet$which_month() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.which_monthIndex);
    }

    public void realmSet$which_month(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.which_monthIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.which_monthIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.which_monthIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.which_monthIndex, value);
        }
    }

    /**
     * Builds the schema for TargetReportRealm only once. The RealmString and ReportRowRealm
     * schemas are created first because each list property needs its target schema from
     * realmSchema.get.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("TargetReportRealm")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("TargetReportRealm");
            if (!realmSchema.contains("RealmString")) {
                RealmStringRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add(new Property("headers", RealmFieldType.LIST, realmSchema.get("RealmString")));
            if (!realmSchema.contains("ReportRowRealm")) {
                ReportRowRealmRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add(new Property("dataRealms", RealmFieldType.LIST, realmSchema.get("ReportRowRealm")));
            // Only last_updated has the final flag set to true, matching its non-nullable column
            // in initTable.
            realmObjectSchema.add(new Property("last_updated", RealmFieldType.INTEGER, false, false, true));
            realmObjectSchema.add(new Property("targetFor", RealmFieldType.STRING, false, false, false));
            realmObjectSchema.add(new Property("which_month", RealmFieldType.STRING, false, false, false));
            return realmObjectSchema;
        }
        return realmSchema.get("TargetReportRealm");
    }

    /**
     * Creates the table on first use. Linked tables must exist before addColumnLink can point at
     * them, so they are created first when missing.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        if (!sharedRealm.hasTable("class_TargetReportRealm")) {
            Table table = sharedRealm.getTable("class_TargetReportRealm");
            if (!sharedRealm.hasTable("class_RealmString")) {
                RealmStringRealmProxy.initTable(sharedRealm);
            }
            table.addColumnLink(RealmFieldType.LIST, "headers", sharedRealm.getTable("class_RealmString"));
            if (!sharedRealm.hasTable("class_ReportRowRealm")) {
                ReportRowRealmRealmProxy.initTable(sharedRealm);
            }
            table.addColumnLink(RealmFieldType.LIST, "dataRealms", sharedRealm.getTable("class_ReportRowRealm"));
            // The third argument is nullability: false for the primitive long, true for both
            // strings.
            table.addColumn(RealmFieldType.INTEGER, "last_updated", false);
            table.addColumn(RealmFieldType.STRING, "targetFor", true);
            table.addColumn(RealmFieldType.STRING, "which_month", true);
            table.setPrimaryKey("");
            return table;
        }
        return sharedRealm.getTable("class_TargetReportRealm");
    }

    /**
     * Checks an existing file against this class and returns its column indices. Every mismatch
     * throws RealmMigrationNeededException, so the caller must migrate before using the class.
     */
    public static TargetReportRealmColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_TargetReportRealm")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'TargetReportRealm' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_TargetReportRealm");
        final long columnCount = table.getColumnCount();
        // Fewer than 5 columns always fails. More than 5 passes, with a debug log, only when
        // allowExtraColumns is set. For example, 6 columns with allowExtraColumns false throws.
        if (columnCount != 5) {
            if (columnCount < 5) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 5 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 5 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 5 but was " + columnCount);
            }
        }
        // Name-to-type lookup over all columns, including any extra ones, for the per-field checks
        // below.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final TargetReportRealmColumnInfo columnInfo = new TargetReportRealmColumnInfo(sharedRealm.getPath(), table);

        // This class declares no primary key, so a file that has one needs a migration.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        if (!columnTypes.containsKey("headers")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'headers'");
        }
        if (columnTypes.get("headers") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'RealmString' for field 'headers'");
        }
        if (!sharedRealm.hasTable("class_RealmString")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_RealmString' for field 'headers'");
        }
        Table table_0 = sharedRealm.getTable("class_RealmString");
        // The link column must point at a table with the same schema as class_RealmString, not
        // just any list.
        if (!table.getLinkTarget(columnInfo.headersIndex).hasSameSchema(table_0)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'headers': '" + table.getLinkTarget(columnInfo.headersIndex).getName() + "' expected - was '" + table_0.getName() + "'");
        }
        if (!columnTypes.containsKey("dataRealms")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'dataRealms'");
        }
        if (columnTypes.get("dataRealms") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'ReportRowRealm' for field 'dataRealms'");
        }
        if (!sharedRealm.hasTable("class_ReportRowRealm")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_ReportRowRealm' for field 'dataRealms'");
        }
        Table table_1 = sharedRealm.getTable("class_ReportRowRealm");
        if (!table.getLinkTarget(columnInfo.dataRealmsIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'dataRealms': '" + table.getLinkTarget(columnInfo.dataRealmsIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("last_updated")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'last_updated' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("last_updated") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'last_updated' in existing Realm file.");
        }
        // last_updated is a primitive long, so a nullable column cannot be read into it.
        if (table.isColumnNullable(columnInfo.last_updatedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'last_updated' does support null values in the existing Realm file. Use corresponding boxed type for field 'last_updated' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("targetFor")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'targetFor' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("targetFor") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'targetFor' in existing Realm file.");
        }
        // Both string fields accept null, so their columns must be nullable. A non-nullable column
        // means the file was built with the field required.
        if (!table.isColumnNullable(columnInfo.targetForIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'targetFor' is required. Either set @Required to field 'targetFor' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("which_month")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'which_month' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("which_month") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'which_month' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.which_monthIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'which_month' is required. Either set @Required to field 'which_month' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    /**
     * Carries the same "class_" prefix that initTable and validateTable use.
     */
    public static String getTableName() {
        return "class_TargetReportRealm";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new TargetReportRealm from a JSON object. A key absent from the JSON keeps the
     * model's constructor default, and a key present with JSON null is written as null.
     */
    @SuppressWarnings("cast")
    public static TargetReportRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // List keys present in the JSON are excluded from constructor defaults, so the constructor
        // does not write a list that is replaced right below.
        final List<String> excludeFields = new ArrayList<String>(2);
        if (json.has("headers")) {
            excludeFields.add("headers");
        }
        if (json.has("dataRealms")) {
            excludeFields.add("dataRealms");
        }
        TargetReportRealm obj = realm.createObjectInternal(TargetReportRealm.class, true, excludeFields);

        if (json.has("headers")) {
            // A JSON null clears the list through the setter; a JSON array first empties it and
            // then appends each element in array order.
            if (json.isNull("headers")) {
                ((TargetReportRealmRealmProxyInterface) obj).realmSet$headers(null);
            } else {
                ((TargetReportRealmRealmProxyInterface) obj).realmGet$headers().clear();
                JSONArray array = json.getJSONArray("headers");
                for (int i = 0; i < array.length(); i++) {
                    // Each element is created or updated through RealmStringRealmProxy with the
                    // same update flag passed in here.
                    RealmString item = RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((TargetReportRealmRealmProxyInterface) obj).realmGet$headers().add(item);
                }
            }
        }
        if (json.has("dataRealms")) {
            if (json.isNull("dataRealms")) {
                ((TargetReportRealmRealmProxyInterface) obj).realmSet$dataRealms(null);
            } else {
                ((TargetReportRealmRealmProxyInterface) obj).realmGet$dataRealms().clear();
                JSONArray array = json.getJSONArray("dataRealms");
                for (int i = 0; i < array.length(); i++) {
                    ReportRowRealm item = ReportRowRealmRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((TargetReportRealmRealmProxyInterface) obj).realmGet$dataRealms().add(item);
                }
            }
        }
        // last_updated has no null representation, so a JSON null is rejected instead of being
        // turned into zero.
        if (json.has("last_updated")) {
            if (json.isNull("last_updated")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'last_updated' to null.");
            } else {
                ((TargetReportRealmRealmProxyInterface) obj).realmSet$last_updated((long) json.getLong("last_updated"));
            }
        }
        if (json.has("targetFor")) {
            if (json.isNull("targetFor")) {
                ((TargetReportRealmRealmProxyInterface) obj).realmSet$targetFor(null);
            } else {
                ((TargetReportRealmRealmProxyInterface) obj).realmSet$targetFor((String) json.getString("targetFor"));
            }
        }
        if (json.has("which_month")) {
            if (json.isNull("which_month")) {
                ((TargetReportRealmRealmProxyInterface) obj).realmSet$which_month(null);
            } else {
                ((TargetReportRealmRealmProxyInterface) obj).realmSet$which_month((String) json.getString("which_month"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged instance and copies it into the
     * Realm only after the whole object is read. Unknown keys are skipped.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static TargetReportRealm createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // Unmanaged object: the values set below live in the model until copyToRealm at the end.
        TargetReportRealm obj = new TargetReportRealm();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("headers")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be consumed so the reader is positioned at the next
                    // name.
                    reader.skipValue();
                    ((TargetReportRealmRealmProxyInterface) obj).realmSet$headers(null);
                } else {
                    ((TargetReportRealmRealmProxyInterface) obj).realmSet$headers(new RealmList<RealmString>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each call consumes one element object from the open array.
                        RealmString item = RealmStringRealmProxy.createUsingJsonStream(realm, reader);
                        ((TargetReportRealmRealmProxyInterface) obj).realmGet$headers().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("dataRealms")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TargetReportRealmRealmProxyInterface) obj).realmSet$dataRealms(null);
                } else {
                    ((TargetReportRealmRealmProxyInterface) obj).realmSet$dataRealms(new RealmList<ReportRowRealm>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ReportRowRealm item = ReportRowRealmRealmProxy.createUsingJsonStream(realm, reader);
                        ((TargetReportRealmRealmProxyInterface) obj).realmGet$dataRealms().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("last_updated")) {
                // A null last_updated throws even though the token was consumed, so no partial
                // object is copied in.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'last_updated' to null.");
                } else {
                    ((TargetReportRealmRealmProxyInterface) obj).realmSet$last_updated((long) reader.nextLong());
                }
            } else if (name.equals("targetFor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TargetReportRealmRealmProxyInterface) obj).realmSet$targetFor(null);
                } else {
                    ((TargetReportRealmRealmProxyInterface) obj).realmSet$targetFor((String) reader.nextString());
                }
            } else if (name.equals("which_month")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TargetReportRealmRealmProxyInterface) obj).realmSet$which_month(null);
                } else {
                    ((TargetReportRealmRealmProxyInterface) obj).realmSet$which_month((String) reader.nextString());
                }
            } else {
                // Keys this class does not know are consumed and ignored, so extra fields in the
                // stream do not fail the parse.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The returned object is the managed copy, not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed TargetReportRealm for object. One already managed by a Realm with this
     * path comes back as is; otherwise a copy is made once per object per call chain via cache.
     */
    public static TargetReportRealm copyOrUpdate(Realm realm, TargetReportRealm object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Objects from a Realm instance on another thread are rejected before anything is read
        // from them.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A hit means this object was already copied earlier in the same operation, so the same
        // managed row is reused.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (TargetReportRealm) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row and copies every field of newObject into it, recursing into list elements.
     */
    public static TargetReportRealm copy(Realm realm, TargetReportRealm newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (TargetReportRealm) cachedRealmObject;
        } else {
            TargetReportRealm realmObject = realm.createObjectInternal(TargetReportRealm.class, false, Collections.<String>emptyList());
            // Registered before the lists are copied, so an element that refers back to newObject
            // gets this copy instead of recursing without end.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            RealmList<RealmString> headersList = ((TargetReportRealmRealmProxyInterface) newObject).realmGet$headers();
            // A null source list leaves the new row's list empty.
            if (headersList != null) {
                RealmList<RealmString> headersRealmList = ((TargetReportRealmRealmProxyInterface) realmObject).realmGet$headers();
                for (int i = 0; i < headersList.size(); i++) {
                    RealmString headersItem = headersList.get(i);
                    // Elements already copied in this operation are linked again rather than
                    // copied twice, keeping shared elements shared.
                    RealmString cacheheaders = (RealmString) cache.get(headersItem);
                    if (cacheheaders != null) {
                        headersRealmList.add(cacheheaders);
                    } else {
                        headersRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, headersList.get(i), update, cache));
                    }
                }
            }
            RealmList<ReportRowRealm> dataRealmsList = ((TargetReportRealmRealmProxyInterface) newObject).realmGet$dataRealms();
            if (dataRealmsList != null) {
                RealmList<ReportRowRealm> dataRealmsRealmList = ((TargetReportRealmRealmProxyInterface) realmObject).realmGet$dataRealms();
                for (int i = 0; i < dataRealmsList.size(); i++) {
                    ReportRowRealm dataRealmsItem = dataRealmsList.get(i);
                    ReportRowRealm cachedataRealms = (ReportRowRealm) cache.get(dataRealmsItem);
                    if (cachedataRealms != null) {
                        dataRealmsRealmList.add(cachedataRealms);
                    } else {
                        dataRealmsRealmList.add(ReportRowRealmRealmProxy.copyOrUpdate(realm, dataRealmsList.get(i), update, cache));
                    }
                }
            }
            ((TargetReportRealmRealmProxyInterface) realmObject).realmSet$last_updated(((TargetReportRealmRealmProxyInterface) newObject).realmGet$last_updated());
            ((TargetReportRealmRealmProxyInterface) realmObject).realmSet$targetFor(((TargetReportRealmRealmProxyInterface) newObject).realmGet$targetFor());
            ((TargetReportRealmRealmProxyInterface) realmObject).realmSet$which_month(((TargetReportRealmRealmProxyInterface) newObject).realmGet$which_month());
            return realmObject;
        }
    }

    /**
     * Adds object as a new row and returns its row index. Objects already managed by a Realm with
     * this path add nothing and return their existing index.
     */
    public static long insert(Realm realm, TargetReportRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(TargetReportRealm.class);
        long tableNativePtr = table.getNativeTablePointer();
        TargetReportRealmColumnInfo columnInfo = (TargetReportRealmColumnInfo) realm.schema.getColumnInfo(TargetReportRealm.class);
        // Always a new row; this method never searches for an existing matching row.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        // Cached before the lists are walked so that a reference back to object resolves to this
        // row index.
        cache.put(object, rowIndex);
        RealmList<RealmString> headersList = ((TargetReportRealmRealmProxyInterface) object).realmGet$headers();
        if (headersList != null) {
            long headersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.headersIndex, rowIndex);
            for (RealmString headersItem : headersList) {
                // Elements already inserted in this operation are linked by their cached row
                // index; others are inserted first.
                Long cacheItemIndexheaders = cache.get(headersItem);
                if (cacheItemIndexheaders == null) {
                    cacheItemIndexheaders = RealmStringRealmProxy.insert(realm, headersItem, cache);
                }
                LinkView.nativeAdd(headersNativeLinkViewPtr, cacheItemIndexheaders);
            }
        }
        RealmList<ReportRowRealm> dataRealmsList = ((TargetReportRealmRealmProxyInterface) object).realmGet$dataRealms();
        if (dataRealmsList != null) {
            long dataRealmsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.dataRealmsIndex, rowIndex);
            for (ReportRowRealm dataRealmsItem : dataRealmsList) {
                Long cacheItemIndexdataRealms = cache.get(dataRealmsItem);
                if (cacheItemIndexdataRealms == null) {
                    cacheItemIndexdataRealms = ReportRowRealmRealmProxy.insert(realm, dataRealmsItem, cache);
                }
                LinkView.nativeAdd(dataRealmsNativeLinkViewPtr, cacheItemIndexdataRealms);
            }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.last_updatedIndex, rowIndex, ((TargetReportRealmRealmProxyInterface) object).realmGet$last_updated(), false);
        String realmGet$targetFor = ((TargetReportRealmRealmProxyInterface) object).realmGet$targetFor();
        // A null string is not written, leaving the new row's default in place.
        if (realmGet$targetFor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.targetForIndex, rowIndex, realmGet$targetFor, false);
        }
        String realmGet$which_month = ((TargetReportRealmRealmProxyInterface) object).realmGet$which_month();
        if (realmGet$which_month != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.which_monthIndex, rowIndex, realmGet$which_month, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert. Objects already in cache are skipped, so an object repeated in the
     * iterator yields one row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(TargetReportRealm.class);
        long tableNativePtr = table.getNativeTablePointer();
        TargetReportRealmColumnInfo columnInfo = (TargetReportRealmColumnInfo) realm.schema.getColumnInfo(TargetReportRealm.class);
        TargetReportRealm object = null;
        while (objects.hasNext()) {
            object = (TargetReportRealm) objects.next();
            // cache also holds nested elements inserted earlier, so those are not inserted again
            // at top level.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                    cache.put(object, rowIndex);
                    RealmList<RealmString> headersList = ((TargetReportRealmRealmProxyInterface) object).realmGet$headers();
                    if (headersList != null) {
                        long headersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.headersIndex, rowIndex);
                        for (RealmString headersItem : headersList) {
                            Long cacheItemIndexheaders = cache.get(headersItem);
                            if (cacheItemIndexheaders == null) {
                                cacheItemIndexheaders = RealmStringRealmProxy.insert(realm, headersItem, cache);
                            }
                            LinkView.nativeAdd(headersNativeLinkViewPtr, cacheItemIndexheaders);
                        }
                    }
                    RealmList<ReportRowRealm> dataRealmsList = ((TargetReportRealmRealmProxyInterface) object).realmGet$dataRealms();
                    if (dataRealmsList != null) {
                        long dataRealmsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.dataRealmsIndex, rowIndex);
                        for (ReportRowRealm dataRealmsItem : dataRealmsList) {
                            Long cacheItemIndexdataRealms = cache.get(dataRealmsItem);
                            if (cacheItemIndexdataRealms == null) {
                                cacheItemIndexdataRealms = ReportRowRealmRealmProxy.insert(realm, dataRealmsItem, cache);
                            }
                            LinkView.nativeAdd(dataRealmsNativeLinkViewPtr, cacheItemIndexdataRealms);
                        }
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.last_updatedIndex, rowIndex, ((TargetReportRealmRealmProxyInterface) object).realmGet$last_updated(), false);
                    String realmGet$targetFor = ((TargetReportRealmRealmProxyInterface) object).realmGet$targetFor();
                    if (realmGet$targetFor != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.targetForIndex, rowIndex, realmGet$targetFor, false);
                    }
                    String realmGet$which_month = ((TargetReportRealmRealmProxyInterface) object).realmGet$which_month();
                    if (realmGet$which_month != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.which_monthIndex, rowIndex, realmGet$which_month, false);
                    }
                }
            }
        }
    }

    /**
     * Same row creation as insert, except that the link lists are cleared explicitly, nested
     * elements go through insertOrUpdate, and null strings are written as nulls.
     */
    public static long insertOrUpdate(Realm realm, TargetReportRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(TargetReportRealm.class);
        long tableNativePtr = table.getNativeTablePointer();
        TargetReportRealmColumnInfo columnInfo = (TargetReportRealmColumnInfo) realm.schema.getColumnInfo(TargetReportRealm.class);
        // A new row is added here as well; no existing row is looked up.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        long headersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.headersIndex, rowIndex);
        // The new row's link list is cleared before elements are added.
        LinkView.nativeClear(headersNativeLinkViewPtr);
        RealmList<RealmString> headersList = ((TargetReportRealmRealmProxyInterface) object).realmGet$headers();
        if (headersList != null) {
            for (RealmString headersItem : headersList) {
                Long cacheItemIndexheaders = cache.get(headersItem);
                if (cacheItemIndexheaders == null) {
                    cacheItemIndexheaders = RealmStringRealmProxy.insertOrUpdate(realm, headersItem, cache);
                }
                LinkView.nativeAdd(headersNativeLinkViewPtr, cacheItemIndexheaders);
            }
        }
        long dataRealmsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.dataRealmsIndex, rowIndex);
        LinkView.nativeClear(dataRealmsNativeLinkViewPtr);
        RealmList<ReportRowRealm> dataRealmsList = ((TargetReportRealmRealmProxyInterface) object).realmGet$dataRealms();
        if (dataRealmsList != null) {
            for (ReportRowRealm dataRealmsItem : dataRealmsList) {
                Long cacheItemIndexdataRealms = cache.get(dataRealmsItem);
                if (cacheItemIndexdataRealms == null) {
                    cacheItemIndexdataRealms = ReportRowRealmRealmProxy.insertOrUpdate(realm, dataRealmsItem, cache);
                }
                LinkView.nativeAdd(dataRealmsNativeLinkViewPtr, cacheItemIndexdataRealms);
            }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.last_updatedIndex, rowIndex, ((TargetReportRealmRealmProxyInterface) object).realmGet$last_updated(), false);
        String realmGet$targetFor = ((TargetReportRealmRealmProxyInterface) object).realmGet$targetFor();
        if (realmGet$targetFor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.targetForIndex, rowIndex, realmGet$targetFor, false);
        } else {
            // Written explicitly so the column holds null rather than whatever the row was created
            // with.
            Table.nativeSetNull(tableNativePtr, columnInfo.targetForIndex, rowIndex, false);
        }
        String realmGet$which_month = ((TargetReportRealmRealmProxyInterface) object).realmGet$which_month();
        if (realmGet$which_month != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.which_monthIndex, rowIndex, realmGet$which_month, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.which_monthIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with the same duplicate skipping through cache as the bulk
     * insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(TargetReportRealm.class);
        long tableNativePtr = table.getNativeTablePointer();
        TargetReportRealmColumnInfo columnInfo = (TargetReportRealmColumnInfo) realm.schema.getColumnInfo(TargetReportRealm.class);
        TargetReportRealm object = null;
        while (objects.hasNext()) {
            object = (TargetReportRealm) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                    cache.put(object, rowIndex);
                    long headersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.headersIndex, rowIndex);
                    LinkView.nativeClear(headersNativeLinkViewPtr);
                    RealmList<RealmString> headersList = ((TargetReportRealmRealmProxyInterface) object).realmGet$headers();
                    if (headersList != null) {
                        for (RealmString headersItem : headersList) {
                            Long cacheItemIndexheaders = cache.get(headersItem);
                            if (cacheItemIndexheaders == null) {
                                cacheItemIndexheaders = RealmStringRealmProxy.insertOrUpdate(realm, headersItem, cache);
                            }
                            LinkView.nativeAdd(headersNativeLinkViewPtr, cacheItemIndexheaders);
                        }
                    }
                    long dataRealmsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.dataRealmsIndex, rowIndex);
                    LinkView.nativeClear(dataRealmsNativeLinkViewPtr);
                    RealmList<ReportRowRealm> dataRealmsList = ((TargetReportRealmRealmProxyInterface) object).realmGet$dataRealms();
                    if (dataRealmsList != null) {
                        for (ReportRowRealm dataRealmsItem : dataRealmsList) {
                            Long cacheItemIndexdataRealms = cache.get(dataRealmsItem);
                            if (cacheItemIndexdataRealms == null) {
                                cacheItemIndexdataRealms = ReportRowRealmRealmProxy.insertOrUpdate(realm, dataRealmsItem, cache);
                            }
                            LinkView.nativeAdd(dataRealmsNativeLinkViewPtr, cacheItemIndexdataRealms);
                        }
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.last_updatedIndex, rowIndex, ((TargetReportRealmRealmProxyInterface) object).realmGet$last_updated(), false);
                    String realmGet$targetFor = ((TargetReportRealmRealmProxyInterface) object).realmGet$targetFor();
                    if (realmGet$targetFor != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.targetForIndex, rowIndex, realmGet$targetFor, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.targetForIndex, rowIndex, false);
                    }
                    String realmGet$which_month = ((TargetReportRealmRealmProxyInterface) object).realmGet$which_month();
                    if (realmGet$which_month != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.which_monthIndex, rowIndex, realmGet$which_month, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.which_monthIndex, rowIndex, false);
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of realmObject, following links down to maxDepth. Past maxDepth, or
     * for a null input, the result is null.
     */
    public static TargetReportRealm createDetachedCopy(TargetReportRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        TargetReportRealm unmanagedObject;
        // An object reached again at the same or a deeper level reuses the earlier copy. One
        // reached at a shallower level reuses the same instance but refills it, because more
        // levels are now left to copy below it.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (TargetReportRealm) cachedObject.object;
            } else {
                unmanagedObject = (TargetReportRealm) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new TargetReportRealm();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        // At the depth limit the lists are set to null rather than empty, so a caller can tell
        // "not loaded" apart from "no elements". For example, maxDepth 0 copies the three scalar
        // fields and leaves both lists null.
        if (currentDepth == maxDepth) {
            ((TargetReportRealmRealmProxyInterface) unmanagedObject).realmSet$headers(null);
        } else {
            RealmList<RealmString> managedheadersList = ((TargetReportRealmRealmProxyInterface) realmObject).realmGet$headers();
            RealmList<RealmString> unmanagedheadersList = new RealmList<RealmString>();
            ((TargetReportRealmRealmProxyInterface) unmanagedObject).realmSet$headers(unmanagedheadersList);
            // Children are copied one level deeper and share cache, so an object reached twice in
            // the graph maps to one unmanaged instance.
            int nextDepth = currentDepth + 1;
            int size = managedheadersList.size();
            for (int i = 0; i < size; i++) {
                RealmString item = RealmStringRealmProxy.createDetachedCopy(managedheadersList.get(i), nextDepth, maxDepth, cache);
                unmanagedheadersList.add(item);
            }
        }
        if (currentDepth == maxDepth) {
            ((TargetReportRealmRealmProxyInterface) unmanagedObject).realmSet$dataRealms(null);
        } else {
            RealmList<ReportRowRealm> manageddataRealmsList = ((TargetReportRealmRealmProxyInterface) realmObject).realmGet$dataRealms();
            RealmList<ReportRowRealm> unmanageddataRealmsList = new RealmList<ReportRowRealm>();
            ((TargetReportRealmRealmProxyInterface) unmanagedObject).realmSet$dataRealms(unmanageddataRealmsList);
            int nextDepth = currentDepth + 1;
            int size = manageddataRealmsList.size();
            for (int i = 0; i < size; i++) {
                ReportRowRealm item = ReportRowRealmRealmProxy.createDetachedCopy(manageddataRealmsList.get(i), nextDepth, maxDepth, cache);
                unmanageddataRealmsList.add(item);
            }
        }
        ((TargetReportRealmRealmProxyInterface) unmanagedObject).realmSet$last_updated(((TargetReportRealmRealmProxyInterface) realmObject).realmGet$last_updated());
        ((TargetReportRealmRealmProxyInterface) unmanagedObject).realmSet$targetFor(((TargetReportRealmRealmProxyInterface) realmObject).realmGet$targetFor());
        ((TargetReportRealmRealmProxyInterface) unmanagedObject).realmSet$which_month(((TargetReportRealmRealmProxyInterface) realmObject).realmGet$which_month());
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first because every getter below calls checkIfValid, which would throw on a
        // deleted or closed object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TargetReportRealm = [");
        stringBuilder.append("{headers:");
        // Lists are shown by size only, for example "RealmList<RealmString>[3]", so printing never
        // walks the linked rows.
        stringBuilder.append("RealmList<RealmString>[").append(realmGet$headers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dataRealms:");
        stringBuilder.append("RealmList<ReportRowRealm>[").append(realmGet$dataRealms().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{last_updated:");
        stringBuilder.append(realmGet$last_updated());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{targetFor:");
        stringBuilder.append(realmGet$targetFor() != null ? realmGet$targetFor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{which_month:");
        stringBuilder.append(realmGet$which_month() != null ? realmGet$which_month() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Identity follows the row, not the field values: Realm path, table name and row index. The
     * long index is folded into an int with (rowIndex ^ (rowIndex >>> 32)); for rowIndex 2^32 + 3
     * that gives (2^32 + 2) cast to int, which is 2.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in a Realm
     * with the same path, which matches hashCode. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compared by exact class, so an unmanaged TargetReportRealm is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        TargetReportRealmRealmProxy aTargetReportRealm = (TargetReportRealmRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aTargetReportRealm.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aTargetReportRealm.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aTargetReportRealm.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
