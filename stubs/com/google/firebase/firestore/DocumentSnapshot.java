// Stand-in for Cloud Firestore's DocumentSnapshot: the fields of one document of the local JSON documents.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    @Nullable private final Map<String, Object> fields;

    DocumentSnapshot(DocumentReference reference, @Nullable Map<String, Object> fields) {
        this.reference = reference;
        this.fields = fields;
    }

    @NonNull
    public String getId() {
        return reference.getId();
    }

    public boolean exists() {
        return fields != null;
    }

    @Nullable
    public Object get(@NonNull String field) {
        // The name is a plain key here; Firestore's get would follow a dotted path such as a.b
        // into nested maps.
        return fields == null ? null : fields.get(field);
    }

    /** The field as [valueType]; a value of another type throws, as Firestore's mapper does. */
    @Nullable
    public <T> T get(@NonNull String field, @NonNull Class<T> valueType) {
        Object value = get(field);
        if (value == null) return null;
        if (value instanceof Number) {
            Number number = (Number) value;
            if (valueType == Long.class) return valueType.cast(number.longValue());
            // A Long outside int range wraps here (4294967297 gives 1), where Firestore's mapper
            // throws.
            if (valueType == Integer.class) return valueType.cast(number.intValue());
            if (valueType == Double.class) return valueType.cast(number.doubleValue());
        }
        if (!valueType.isInstance(value)) {
            throw new RuntimeException("Could not deserialize field " + field + ": "
                    + value.getClass().getName() + " is not " + valueType.getName());
        }
        return valueType.cast(value);
    }

    @Nullable
    public String getString(@NonNull String field) {
        return (String) get(field);
    }

    @Nullable
    public Long getLong(@NonNull String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }

    @Nullable
    public Double getDouble(@NonNull String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.doubleValue();
    }

    @Nullable
    public Boolean getBoolean(@NonNull String field) {
        return (Boolean) get(field);
    }

    @Nullable
    public Date getDate(@NonNull String field) {
        return (Date) get(field);
    }
}
