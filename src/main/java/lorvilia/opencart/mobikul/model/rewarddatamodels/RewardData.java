/*
 * Extends BaseModel, so the reward-points reply carries the shared status fields beside its
 * heading, total and RewardDatum list, all kept as the server's text.
 */
package lorvilia.opencart.mobikul.model.rewarddatamodels;

import java.util.List;

import lorvilia.opencart.mobikul.model.basemodel.BaseModel;

/** The signed-in customer's reward points (api/getRewardPoint): the heading text, the total and the entries. */
public class RewardData extends BaseModel {
    private String rewardText;
    /**
     * A String, not a number, so the total is shown as sent; nothing here adds up the entries.
     */
    private String totalPoints;
    private List<RewardDatum> rewardData;

    public String getRewardText() {
        return rewardText;
    }

    public void setRewardText(String rewardText) {
        this.rewardText = rewardText;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public List<RewardDatum> getRewardData() {
        return rewardData;
    }

    public void setRewardData(List<RewardDatum> rewardData) {
        this.rewardData = rewardData;
    }
}
