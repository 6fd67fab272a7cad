package unnamed;

/** The model a BaseRenderer draws; update() brings it up to date before each draw. */
public interface RenderModel {
    void update();
}
