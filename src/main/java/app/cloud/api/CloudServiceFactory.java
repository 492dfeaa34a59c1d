package app.cloud.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit service of the iCloud web API for one base URL (which must end with "/");
 * accept is sent as the Accept header of requests that do not set one.
 */
public final class CloudServiceFactory {

    /**
     * This is the shared base client. Each service derives from it with newBuilder, so all
     * services share its connection pool while adding their own interceptor.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private CloudServiceFactory() {
    }

    public static CloudApiService create(String baseUrl, String accept) {
        OkHttpClient client = CLIENT.newBuilder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // A per-call Accept header is kept; only requests without one get the default.
                    if (request.header("Accept") == null) {
                        request = request.newBuilder().header("Accept", accept).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // Only the scalars converter is added, so callers read bodies as text and parse the JSON
        // themselves.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(CloudApiService.class);
    }
}
