package com.amplifyframework.analytics.pinpoint.models;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.analytics.AnalyticsProperties;
import com.amplifyframework.analytics.UserProfile;

import java.util.Objects;

/**
 * Adds Pinpoint user attributes to the common profile fields. Instances come only from
 * Builder.build().
 */
public final class AWSPinpointUserProfile extends UserProfile {
    private final AnalyticsProperties userAttributes;

    protected AWSPinpointUserProfile(Builder builder) {
        super(builder);
        // This stays null when the builder's userAttributes(...) was never called. Only an
        // explicit null argument is rejected.
        userAttributes = builder.userAttributes;
    }

    /**
     * This may return null; see the constructor.
     */
    public final AnalyticsProperties getUserAttributes() {
        return this.userAttributes;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The self-typed generic parameters let inherited setters return this Builder, so chained
     * calls can still reach userAttributes(...).
     */
    public static final class Builder
            extends UserProfile.Builder<AWSPinpointUserProfile.Builder, AWSPinpointUserProfile> {
        private AnalyticsProperties userAttributes;

        public final Builder userAttributes(AnalyticsProperties userAttributes) {
            Objects.requireNonNull(userAttributes);
            this.userAttributes = userAttributes;
            return this;
        }
        @Override
        public final AWSPinpointUserProfile build() {
            return new AWSPinpointUserProfile(this);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // The cast below is reached only after super.equals has accepted obj.
        boolean superEquals = super.equals(obj);
        if (!superEquals) return false;
        AWSPinpointUserProfile other = (AWSPinpointUserProfile) obj;
        // Two null attribute sets compare equal, which matches the 0 that hashCode uses for null.
        return ObjectsCompat.equals(this.userAttributes, other.userAttributes);
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        // This must stay consistent with equals: null attributes contribute 0.
        result = (31 * result) + (this.userAttributes != null ? this.userAttributes.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        // The attributes are printed under the label "userProperties", not the field name.
        return "UserProfile{" +
                "name='" + getName() + '\'' +
                ", email='" + getEmail() + '\'' +
                ", plan='" + getPlan() + '\'' +
                ", location=" + getLocation() +
                ", customProperties=" + getCustomProperties() +
                ", userProperties=" + userAttributes +
                '}';
    }
}
