/*
 * Holds fixed endpoint URLs for the knowledge, search, comment and lookup service calls. Each URL
 * is resolved once from a relative path through FaqUtil.getUrl when the class is first loaded. The
 * getters on INSTANCE return those same static strings, so reading a field and calling its getter
 * give identical values. Because resolution happens in static initializers, whatever
 * FaqUtil.getUrl returns at that moment stays fixed for the life of the process; a base changed
 * later has no effect here.
 */
package unnamed;

import com.huawei.phoneservice.faq.base.util.FaqUtil;

public final class FaqUrls {
    /**
     * The singleton carries no state of its own; it only offers instance getters over the static
     * fields below.
     */
    public static final FaqUrls INSTANCE = new FaqUrls();
    /**
     * Every path shares one prefix and differs only in the service segment (ccpc, tkb or vsearch)
     * and the operation name, keeping the trailing slash as written.
     */
    public static final String lookupInfoUrl = FaqUtil.getUrl("/secured/CCPC/EN/ccpc/queryLookupInfo/");
    public static final String createCommentUrl = FaqUtil.getUrl("/secured/CCPC/EN/tkb/createComment/");
    public static final String siteCodeUrl = FaqUtil.getUrl("/secured/CCPC/EN/ccpc/getSiteCode/");
    public static final String knowledgeEvaluationListUrl = FaqUtil.getUrl("/secured/CCPC/EN/ccpc/queryKnowledgeEvaluationList/");
    public static final String knowCommentReturnUrl = FaqUtil.getUrl("/secured/CCPC/EN/tkb/createKnowCommentReturn/");
    public static final String knowBrowseLogUrl = FaqUtil.getUrl("/secured/CCPC/EN/tkb/createKnowBrowseLog/");
    public static final String recommendUrl = FaqUtil.getUrl("/secured/CCPC/EN/vsearch/rec/");
    public static final String langMappingUrl = FaqUtil.getUrl("/secured/CCPC/EN/ccpc/queryLangMappingISO/");
    public static final String problemKnowUrl = FaqUtil.getUrl("/secured/CCPC/EN/tkb/findProblemKnow/");
    public static final String categoryUrl = FaqUtil.getUrl("/secured/CCPC/EN/tkb/findCategory/");
    public static final String appKnowledgeDetailsUrl = FaqUtil.getUrl("/secured/CCPC/EN/tkb/findAppKnowlegeDetails/");
    public static final String searchUrl = FaqUtil.getUrl("/secured/CCPC/EN/vsearch/search/");
    public static final String hotWordUrl = FaqUtil.getUrl("/secured/CCPC/EN/vsearch/hotWord/");
    public static final String completeUrl = FaqUtil.getUrl("/secured/CCPC/EN/vsearch/complete/");

    public final String getAppKnowledgeDetailsUrl() {
        return appKnowledgeDetailsUrl;
    }

    public final String getCategoryUrl() {
        return categoryUrl;
    }

    public final String getCompleteUrl() {
        return completeUrl;
    }

    public final String getCreateCommentUrl() {
        return createCommentUrl;
    }

    public final String getHotWordUrl() {
        return hotWordUrl;
    }

    public final String getKnowBrowseLogUrl() {
        return knowBrowseLogUrl;
    }

    public final String getKnowCommentReturnUrl() {
        return knowCommentReturnUrl;
    }

    public final String getKnowledgeEvaluationListUrl() {
        return knowledgeEvaluationListUrl;
    }

    public final String getLangMappingUrl() {
        return langMappingUrl;
    }

    public final String getProblemKnowUrl() {
        return problemKnowUrl;
    }

    public final String getRecommendUrl() {
        return recommendUrl;
    }

    public final String getSearchUrl() {
        return searchUrl;
    }

    public final String getSiteCodeUrl() {
        return siteCodeUrl;
    }
}
