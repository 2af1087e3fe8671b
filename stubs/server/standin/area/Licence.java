package standin.area;

import standin.Area;
import standin.Reply;
import standin.Server;

/**
 * The licence server (auth.example, cert/verify/CertificateVerifier): it always refuses, so the
 * app's licence check stays in force. No certificate is ever handed out.
 */
public final class Licence implements Area {
    @Override
    public void register(Server.Routes routes) {
        routes.add("/reventondc/sdkauth", req -> Reply.status(403, "{\"code\":403,\"message\":\"licence refused\"}"));
    }
}
