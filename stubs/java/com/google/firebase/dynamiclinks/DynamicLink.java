// Stand-in for Firebase Dynamic Links' link builder (not served): builds a long dynamic link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

public class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Builder {
        private final Uri.Builder query = new Uri.Builder();
        private String prefix;

        public Builder setDomainUriPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder setLink(Uri link) {
            query.appendQueryParameter("link", link.toString());
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            query.appendQueryParameter("apn", parameters.packageName);
            return this;
        }

        public Builder setGoogleAnalyticsParameters(GoogleAnalyticsParameters parameters) {
            query.appendQueryParameter("utm_source", parameters.source);
            query.appendQueryParameter("utm_medium", parameters.medium);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            query.appendQueryParameter("st", parameters.title);
            query.appendQueryParameter("sd", parameters.description);
            // Every field must be set here, since a null image URL throws, whereas the library
            // leaves unset parameters out of the link.
            query.appendQueryParameter("si", parameters.imageUrl.toString());
            return this;
        }

        public DynamicLink buildDynamicLink() {
            // With no prefix set, the link begins with "null/", whereas the library refuses to
            // build without a domain prefix.
            return new DynamicLink(Uri.parse(prefix + "/" + query.build()));
        }
    }

    public static class AndroidParameters {
        final String packageName;

        AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static class Builder {
            public AndroidParameters build() {
                return new AndroidParameters(FirebaseApp.applicationContext().getPackageName());
            }
        }
    }

    public static class GoogleAnalyticsParameters {
        final String source;
        final String medium;

        GoogleAnalyticsParameters(String source, String medium) {
            this.source = source;
            this.medium = medium;
        }

        public static class Builder {
            private String source;
            private String medium;

            public Builder setSource(String source) {
                this.source = source;
                return this;
            }

            public Builder setMedium(String medium) {
                this.medium = medium;
                return this;
            }

            public GoogleAnalyticsParameters build() {
                return new GoogleAnalyticsParameters(source, medium);
            }
        }
    }

    public static class SocialMetaTagParameters {
        final String title;
        final String description;
        final Uri imageUrl;

        SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static class Builder {
            private String title;
            private String description;
            private Uri imageUrl;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
