package standin;

/** One area's endpoints of the stand-in server: a class in standin.area with a public no-argument constructor. */
public interface Area {
    void register(Server.Routes routes);
}
