package unnamed;

import java.util.List;

/**
 * The on-device ranking model of the ads recommendation: the weight of each score kind ("ecpm",
 * "ds") and the model's scores for the contents' features (a JSON array).
 */
public interface RankModel {
    float getWeight(String kind);

    List<ContentScore> score(String features);
}
