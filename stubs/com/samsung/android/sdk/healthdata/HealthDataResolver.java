/*
 * Stand-in for the Samsung Health SDK (not served): HealthDataResolver. With no Samsung Health
 * platform here no records exist, so every read answers, through its HealthResultHolder, a
 * ReadResult whose cursor has the requested columns and no rows. Filters and sort order are
 * recorded with the request; there is nothing to apply them to.
 */
package com.samsung.android.sdk.healthdata;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads health data records from the store.
 */
public class HealthDataResolver {

    private final Handler handler;

    /**
     * Results are delivered on the handler's thread, or on the calling thread's looper when it
     * is null.
     */
    public HealthDataResolver(HealthDataStore store, Handler handler) {
        if (store == null) {
            throw new IllegalArgumentException("store is null");
        }
        this.handler = handler;
    }

    /**
     * Answers an empty result with the request's properties as columns.
     */
    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }
        // The data type, filter and sort recorded in the request are never read, whereas the SDK
        // queries the Samsung Health service with them.
        return new HealthResultHolder<>(new ReadResult(request.properties), handler);
    }

    /**
     * What to read: a data type, the properties wanted, a filter and a sort order.
     */
    public static class ReadRequest {

        final String dataType;

        final String[] properties;

        final Filter filter;

        final String sortProperty;

        final SortOrder sortOrder;

        ReadRequest(Builder builder) {
            dataType = builder.dataType;
            properties = builder.properties != null ? builder.properties.clone() : new String[0];
            filter = builder.filter;
            sortProperty = builder.sortProperty;
            sortOrder = builder.sortOrder;
        }

        /**
         * Builds a ReadRequest; the data type is required.
         */
        public static class Builder {

            private String dataType;

            private String[] properties;

            private Filter filter;

            private String sortProperty;

            private SortOrder sortOrder;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setProperties(String[] properties) {
                this.properties = properties;
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            public Builder setSort(String property, SortOrder sortOrder) {
                this.sortProperty = property;
                this.sortOrder = sortOrder;
                return this;
            }

            public ReadRequest build() {
                if (dataType == null) {
                    throw new IllegalStateException("data type is not set");
                }
                return new ReadRequest(this);
            }
        }
    }

    /**
     * Direction of a sort.
     */
    public enum SortOrder {
        /**
         * Only DESC exists here; the SDK's SortOrder also has ASC.
         */
        DESC
    }

    /**
     * A condition on record properties: a comparison or a conjunction of filters.
     */
    public static class Filter {

        /**
         * Only AND, LESS_THAN and GREATER_THAN_EQUALS exist here; the SDK's Filter also offers or,
         * not, eq and other comparisons.
         */
        final ParcelType type;

        final String property;

        final Object value;

        final Filter[] operands;

        private Filter(ParcelType type, String property, Object value, Filter[] operands) {
            this.type = type;
            this.property = property;
            this.value = value;
            this.operands = operands;
        }

        /**
         * All the given filters hold.
         */
        public static Filter and(Filter filter, Filter... filters) {
            Filter[] operands = new Filter[filters.length + 1];
            operands[0] = filter;
            System.arraycopy(filters, 0, operands, 1, filters.length);
            return new Filter(ParcelType.AND, null, null, operands);
        }

        /**
         * The property is less than the value.
         */
        public static <T> Filter lessThan(String property, T value) {
            return new Filter(ParcelType.LESS_THAN, property, value, new Filter[0]);
        }

        /**
         * The property is greater than or equal to the value.
         */
        public static <T> Filter greaterThanEquals(String property, T value) {
            return new Filter(ParcelType.GREATER_THAN_EQUALS, property, value, new Filter[0]);
        }

        /**
         * Reads a filter whose type tag heads the parcel. No service here writes filters, so
         * only the tag is read back and the filter carries no property or operands.
         */
        static Filter fromParcel(ParcelType type, Parcel parcel) {
            parcel.readParcelable(ParcelType.class.getClassLoader());
            return new Filter(type, null, null, new Filter[0]);
        }

        /**
         * Kind of filter, parcelled as its ordinal.
         */
        public enum ParcelType implements Parcelable {
            AND, LESS_THAN, GREATER_THAN_EQUALS;

            @SuppressWarnings("unchecked")
            public static final Parcelable.Creator<ParcelType> CREATOR = new ParcelTypeCreator();

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                parcel.writeInt(ordinal());
            }
        }
    }

    /**
     * Records answering a read, as a cursor.
     */
    public static class ReadResult extends HealthResultHolder.BaseResult {

        private final String[] columns;

        ReadResult(String[] columns) {
            this.columns = columns;
        }

        /**
         * No service here writes read results, so the parcel is not read and the result is
         * empty with no columns.
         */
        ReadResult(Parcel parcel, byte unused) {
            this.columns = new String[0];
        }

        /**
         * A cursor with the requested columns and no rows.
         */
        public Cursor getResultCursor() {
            // A new empty cursor on every call, never backed by stored records.
            return new MatrixCursor(columns);
        }
    }

    /**
     * Answer to an aggregate query; the stand-in has none to give.
     */
    public static class AggregateResult extends HealthResultHolder.BaseResult {

        /**
         * No service here writes aggregate results, so the parcel is not read.
         */
        AggregateResult(Parcel parcel, byte unused) {
        }
    }
}
