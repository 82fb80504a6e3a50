/*
 * Bundles a user's GameResponse, the list of gamification settings and a hotline number into one
 * JSON reply; each part that is null is omitted on output, and unknown incoming keys are ignored.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value=JsonInclude.Include.NON_NULL)
public class GamificationSettingBean implements Serializable{
	
	private GameResponse gameResponse;
	private List<GamificationSetting> gamificationSettings;
	/**
	 * hotlineNumber is kept as a String, so leading zeros or formatting characters pass through
	 * unchanged.
	 */
	private String hotlineNumber;
	public List<GamificationSetting> getGamificationSettings() {
		return gamificationSettings;
	}
	public void setGamificationSettings(List<GamificationSetting> gamificationSettings) {
		this.gamificationSettings = gamificationSettings;
	}
	public GameResponse getGameResponse() {
		return gameResponse;
	}
	public void setGameResponse(GameResponse gameResponse) {
		this.gameResponse = gameResponse;
	}
	/**
	 * The text covers the settings and the game response but not hotlineNumber.
	 */
	@Override
	public String toString() {
		return "GamificationSettingBean [gamificationSettings=" + gamificationSettings + ", gameResponse="
				+ gameResponse + "]";
	}
	public String getHotlineNumber() {
		return hotlineNumber;
	}
	public void setHotlineNumber(String hotlineNumber) {
		this.hotlineNumber = hotlineNumber;
	}

	
}
