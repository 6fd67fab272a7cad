/*
 * Adds seven record types to the inherited tableRecords and upgradeRecords lists of DbHelperBase
 * when it is constructed. This happens right after the base constructor has received the database
 * helper. The class also reports a fixed helper name string.
 */
package unnamed;

import com.huawei.ads.adsrec.db.table.AdContentRspRecord;
import com.huawei.ads.adsrec.db.table.AdCreativeContentRecord;
import com.huawei.ads.adsrec.db.table.AdEventRecord;
import com.huawei.ads.adsrec.db.table.AdIECFeedbackRecord;
import com.huawei.ads.adsrec.db.table.AdIECImpRecord;
import com.huawei.ads.adsrec.db.table.AdSlotMapRecord;
import com.huawei.ads.adsrec.db.table.SlotRecord;

public class AdsRecordSchemaHelper extends DbHelperBase {
    public AdsRecordSchemaHelper(AdsRecommendDbHelper dbHelper) {
        super(dbHelper);
        registerRecordTypes();
    }

    /**
     * Each record type gets one instance, and that instance goes into both lists in the same
     * order. So a table and its upgrade entry are the same object, and the two lists line up index
     * by index.
     */
    private void registerRecordTypes() {
        AdCreativeContentRecord adCreativeContentRecord = new AdCreativeContentRecord();
        AdEventRecord adEventRecord = new AdEventRecord();
        AdIECFeedbackRecord adIECFeedbackRecord = new AdIECFeedbackRecord();
        AdIECImpRecord adIECImpRecord = new AdIECImpRecord();
        AdSlotMapRecord adSlotMapRecord = new AdSlotMapRecord();
        SlotRecord slotRecord = new SlotRecord();
        AdContentRspRecord adHiVisionRecord = new AdContentRspRecord();
        tableRecords.add(adCreativeContentRecord);
        tableRecords.add(adEventRecord);
        tableRecords.add(adIECFeedbackRecord);
        tableRecords.add(adIECImpRecord);
        tableRecords.add(adSlotMapRecord);
        tableRecords.add(slotRecord);
        tableRecords.add(adHiVisionRecord);

        upgradeRecords.add(adCreativeContentRecord);
        upgradeRecords.add(adEventRecord);
        upgradeRecords.add(adIECFeedbackRecord);
        upgradeRecords.add(adIECImpRecord);
        upgradeRecords.add(adSlotMapRecord);
        upgradeRecords.add(slotRecord);
        upgradeRecords.add(adHiVisionRecord);
    }

    @Override
    public String getHelperName() {
        return "AdsRecDbUpdateHelper";
    }
}
