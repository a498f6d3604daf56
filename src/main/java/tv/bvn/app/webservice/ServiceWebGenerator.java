/*
 * Builds Retrofit services for the web host, all sharing one lazily created Retrofit instance and
 * one OkHttp client. Every request made by these services passes through RequestInterceptor, which
 * adds a JSON Content-Type header before the request is sent.
 */
package tv.bvn.app.webservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class generates the services for communication with the Web services
 */
public class ServiceWebGenerator {

    private static Gson gson = new GsonBuilder().create();
    /**
     * The base URL can be overridden with the "web.url" system property; Retrofit requires it to
     * end with "/".
     */
    private static String BaseURL = System.getProperty("web.url", "https://www.broadcaster.example/");

    private static Retrofit retrofit;

    private static HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.BODY);

    private static OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
            .addInterceptor(new RequestInterceptor());

    private static OkHttpClient okHttpClient = okHttpClientBuilder.build();

    /**
     * Constructs a service with the Web base URL and GSON converter factory
     * @param serviceClass interface class
     * @param <T> service class
     * @return retrofit service
     */
    public static <T> T createService(Class<T> serviceClass) {

        // The first call builds the Retrofit instance, and later calls reuse it, so every service
        // created here shares the same client, base URL and Gson converter.
        if (retrofit == null) {

            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(BaseURL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }

        return retrofit.create(serviceClass);
    }

    /**
     * Copies each outgoing request with an added Content-Type header and passes the copy on down
     * the chain; addHeader appends rather than replacing a header already present.
     */
    private static class RequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request request = originalRequest.newBuilder()
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .build();
            return chain.proceed(request);
        }
    }
}
