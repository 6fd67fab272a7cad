/*
 * Picks one candidate name by narrowing a list through four filters in a fixed order (non-negative
 * order, type 1, kind 0, highest level) and then taking the highest score. Each filter builds a
 * new list of matches but returns its input unchanged when nothing matches, so a filter only
 * narrows when at least one item passes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CandidateFilter {

    /**
     * 选出评分最高的候选项名称
     * @param candidates 候选列表
     * @return 最优候选名称，无结果时返回空串
     */
    public String selectHighestScoreName(List<Candidate> candidates) {

        // The filters run in sequence on the previous result. Because each falls back to its
        // input, a nonempty list never becomes empty here and an empty list stays empty.
        List<Candidate> filteredList = filterByNonNegativeOrder(candidates);

        filteredList = filterByTypeOne(filteredList);

        filteredList = filterByKindZero(filteredList);

        filteredList = filterByTopLevel(filteredList);

        String selectedName = "";

        // Starting at 0 means only scores of 0 or more can win, and >= lets a later equal score
        // replace an earlier one: scores 4, 7, 7 select the third name, while all-negative scores
        // return the empty string.
        int highestScore = 0;

        if (filteredList.size() > 0) {

            for (Candidate item : filteredList) {

                if (item.getScore() >= highestScore) {
                    highestScore = item.getScore();
                    selectedName = item.getName();
                }
            }
        }

        return selectedName;
    }

    /**
     * Keeps only the items at the highest level seen, clearing the collected items whenever a
     * higher level appears: levels [2, 0, 3, 3] yield the two level-3 items. The running maximum
     * starts at 0, so when every level is negative nothing is kept and the input list comes back.
     */
    public final List<Candidate> filterByTopLevel(List<Candidate> filteredList) {

        List<Candidate> finalList = new ArrayList();

        int highestLevel = 0;

        for (Candidate item : filteredList) {

            if (item.getLevel() > highestLevel) {
                finalList.clear();
                highestLevel = item.getLevel();
            } else if (item.getLevel() != highestLevel) {
                AppLogger.logger.info("OptimizationCenter", "condition Low level");
                continue;
            }

            finalList.add(item);
        }

        boolean isFinalListEmpty = finalList.isEmpty();

        if (!isFinalListEmpty) {
            return finalList;
        }

        return filteredList;
    }

    public final List<Candidate> filterByKindZero(List<Candidate> filteredList) {

        List<Candidate> finalList = new ArrayList<>();

        for (Candidate item : filteredList) {

            if (item.getKind() == 0) {
                finalList.add(item);
            }
        }

        boolean isFinalListEmpty = finalList.isEmpty();

        if (!isFinalListEmpty) {
            return finalList;
        }

        return filteredList;
    }

    public final List<Candidate> filterByTypeOne(List<Candidate> filteredList) {

        List<Candidate> finalList = new ArrayList<>();

        for (Candidate item : filteredList) {

            if (item.getType() == 1) {
                finalList.add(item);
            }
        }

        boolean isFinalListEmpty = finalList.isEmpty();

        if (!isFinalListEmpty) {
            return finalList;
        }

        return filteredList;
    }

    /**
     * Order must be 0 or above to pass; an empty input is returned as the same list object.
     */
    public final List<Candidate> filterByNonNegativeOrder(List<Candidate> candidates) {

        List<Candidate> filteredList = new ArrayList<>();

        for (Candidate item : candidates) {

            if (item.getOrder() > -1) {
                filteredList.add(item);
            }
        }

        boolean isFilteredListEmpty = filteredList.isEmpty();

        if (!isFilteredListEmpty) {
            return filteredList;
        }

        return candidates;
    }
}
