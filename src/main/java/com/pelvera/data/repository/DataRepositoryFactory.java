package com.pelvera.data.repository;

import android.content.Context;

import com.pelvera.data.source.preference.PreferenceHelper;
import com.pelvera.data.source.remote.RemoteDataSource;

/**
 * Returns the shared DataRepository, wired to the remote data source and the preferences, so code
 * outside this package can get it without calling the package-private getInstance.
 */
public class DataRepositoryFactory {
    public static DataRepository createDataRepository(Context context) {
        // The same context goes to both sources' getInstance calls, and both are resolved before
        // the repository is fetched.
        return DataRepository.getInstance(RemoteDataSource.getInstance(context),
                PreferenceHelper.getInstance(context));
    }
}
