// Stand-in for Google Mobile Ads (not served): the request settings it keeps.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE = 0;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;

    private final List<String> testDeviceIds;
    private final int childDirected;
    private final int underAgeOfConsent;

    RequestConfiguration(List<String> testDeviceIds, int childDirected, int underAgeOfConsent) {
        this.testDeviceIds = testDeviceIds;
        this.childDirected = childDirected;
        this.underAgeOfConsent = underAgeOfConsent;
    }

    public int getTagForChildDirectedTreatment() {
        return childDirected;
    }

    public int getTagForUnderAgeOfConsent() {
        return underAgeOfConsent;
    }

    /**
     * The test device ids are carried through toBuilder, but this stub has no getTestDeviceIds
     * getter, unlike the library.
     */
    public Builder toBuilder() {
        return new Builder().setTestDeviceIds(testDeviceIds)
                .setTagForChildDirectedTreatment(childDirected)
                .setTagForUnderAgeOfConsent(underAgeOfConsent);
    }

    public static class Builder {
        private List<String> testDeviceIds = new ArrayList<>();
        private int childDirected = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
        private int underAgeOfConsent = TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED;

        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds = new ArrayList<>(ids);
            return this;
        }

        public Builder setTagForChildDirectedTreatment(int tag) {
            childDirected = tag;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            underAgeOfConsent = tag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds, childDirected, underAgeOfConsent);
        }
    }
}
