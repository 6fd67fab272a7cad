/*
 * Holds five string fields of a knowledge entry: channel, country code, description, description
 * type and ID. Gson maps each field to a JSON key of the same name. The class exposes only setters
 * and stores each value as given, without validation.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class KnowledgeInfo {

    /**
     * channel
     */
    @SerializedName("channel")
    private String channel;

    /**
     * countryCode
     */
    @SerializedName("countryCode")
    private String countryCode;

    /**
     * description
     */
    @SerializedName("description")
    private String description;

    /**
     * descriptionType
     */
    @SerializedName("descriptionType")
    private String descriptionType;

    /**
     * knowledgeId
     */
    @SerializedName("knowledgeId")
    private String knowledgeId;

    /**
     * 渠道id
     *
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 国家码
     *
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * 知识库的详细描述
     *
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *值的类型
     *
     */
    public void setDescriptionType(String descriptionType) {
        this.descriptionType = descriptionType;
    }

    /**
     * 知识库id
     *
     */
    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }
}
