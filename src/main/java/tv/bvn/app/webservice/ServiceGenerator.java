package tv.bvn.app.webservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class generates the services for communication with the API web service
 */
public class ServiceGenerator {

    /**
     * One Retrofit instance and one client are shared by all services this generator creates.
     */
    private static Gson gson = new GsonBuilder().create();
    private static String BaseURL = System.getProperty("api.url", "https://api.broadcaster.example/");

    private static Retrofit retrofit;

    /**
     * BODY level logs full request and response bodies, including headers.
     */
    private static HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.BODY);

    private static OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptor);

    private static OkHttpClient okHttpClient = okHttpClientBuilder.build();

    /**
     * Constructs a service with the API base URL and GSON converter factory
     * @param serviceClass interface class
     * @param <T> service class
     * @return retrofit service
     */
    public static <T> T createService(Class<T> serviceClass) {

        // The lazy initialisation is not synchronized, so concurrent first calls can each build a
        // Retrofit instance. Later calls reuse whichever instance was stored.
        if (retrofit == null) {

            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(BaseURL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }

        // Each call returns a new proxy for the given interface, backed by the shared client.
        return retrofit.create(serviceClass);
    }
}
