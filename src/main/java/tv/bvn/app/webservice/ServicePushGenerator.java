package tv.bvn.app.webservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class generates the services for communication with the push web service
 */
public class ServicePushGenerator {

    /**
     * The push services keep their own Gson, client and Retrofit, separate from the API generator.
     */
    private static Gson gson = new GsonBuilder().create();
    /**
     * Base URL of the push host. PushInterface's absolute path replaces any path part of it.
     */
    private static String BaseURL = "https://staging-push.agency.example/";

    private static Retrofit retrofit;

    /**
     * BASIC-level logging writes only the request line and response status, not the form fields
     * of register calls.
     */
    private static HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.BASIC);

    private static OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptor);

    private static OkHttpClient okHttpClient = okHttpClientBuilder.build();

    /**
     * Constructs a service with the Push base URL and GSON converter factory
     * @param serviceClass interface class
     * @param <T> service class
     * @return retrofit service
     */
    public static <T> T createService(Class<T> serviceClass) {

        // The lazy creation is unsynchronized, the same as in ServiceGenerator. A race only builds
        // extra instances.
        if (retrofit == null) {

            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(BaseURL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }

        return retrofit.create(serviceClass);
    }
}
