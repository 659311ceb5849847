// Stand-in for OkHttp's Callback interface (shrunk name).
package i;

import java.io.IOException;

public interface f_2 {
    void onFailure(e_2 call, IOException e);

    void onResponse(e_2 call, e0 response);
}
