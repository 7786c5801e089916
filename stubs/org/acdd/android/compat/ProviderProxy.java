// Stand-in for the ACDD plug-in framework's ProviderProxy: a content provider that hands every call to the provider class it names, when the app has that class.
package org.acdd.android.compat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.acdd.framework.ACDD;

public class ProviderProxy extends ContentProvider {
    private final String targetName;
    private ContentProvider target;

    public ProviderProxy(String targetName) {
        this.targetName = targetName;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Built on first use; null (every call answers nothing) when the app lacks the class. */
    private ContentProvider target() {
        if (target == null) {
            try {
                ContentProvider provider = (ContentProvider) Class.forName(targetName).getDeclaredConstructor().newInstance();
                provider.attachInfo(getContext(), null);
                target = provider;
            } catch (Exception e) {
                ACDD.onException(e);
            }
        }
        return target;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentProvider provider = target();
        return provider != null ? provider.query(uri, projection, selection, selectionArgs, sortOrder) : null;
    }

    @Override
    public String getType(Uri uri) {
        ContentProvider provider = target();
        return provider != null ? provider.getType(uri) : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentProvider provider = target();
        return provider != null ? provider.insert(uri, values) : null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentProvider provider = target();
        return provider != null ? provider.delete(uri, selection, selectionArgs) : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentProvider provider = target();
        return provider != null ? provider.update(uri, values, selection, selectionArgs) : 0;
    }
}
