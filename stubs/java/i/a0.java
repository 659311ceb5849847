// Stand-in for OkHttp's real call (shrunk name): a(callback) enqueues the okhttp3.Call and hands
// the reply's code and body text to the callback.
package i;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class a0 implements e_2 {
    public final Call call;

    public a0(Call call) {
        this.call = call;
    }

    public void a(final f_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(a0.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                e0 reply;
                try (Response r = response) {
                    reply = new e0(r.code(), r.body().string(), r.headers().toMultimap());
                } catch (IOException e) {
                    callback.onFailure(a0.this, e);
                    return;
                }
                callback.onResponse(a0.this, reply);
            }
        });
    }
}
