/*
 * Reports a user's game standing as JSON: current points and position, remaining points,
 * toBecomePoints, current savings and a koped count. Only currentPosition, currentSavings and name
 * can be null and so be omitted; the double and int fields always serialize.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value=JsonInclude.Include.NON_NULL)
public class GameResponse implements Serializable{
	/**
	 * The field name starts with a capital letter, but Jackson takes the key from getCurrentPoints
	 * and setCurrentPoints, so the JSON name is currentPoints.
	 */
	private double CurrentPoints;
	private String currentPosition;
	private Double currentSavings;
	private int kopedCount;
	private String name;
	private double remainingPoints;
	private double toBecomePoints;
	
	public int getKopedCount() {
		return kopedCount;
	}
	public void setKopedCount(int kopedCount) {
		this.kopedCount = kopedCount;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double getRemainingPoints() {
		return remainingPoints;
	}
	public void setRemainingPoints(double remainingPoints) {
		this.remainingPoints = remainingPoints;
	}
	public double getCurrentPoints() {
		return CurrentPoints;
	}
	public void setCurrentPoints(double currentPoints) {
		CurrentPoints = currentPoints;
	}
	public double getToBecomePoints() {
		return toBecomePoints;
	}
	public void setToBecomePoints(double toBecomePoints) {
		this.toBecomePoints = toBecomePoints;
	}
	public String getCurrentPosition() {
		return currentPosition;
	}
	public void setCurrentPosition(String currentPosition) {
		this.currentPosition = currentPosition;
	}
	public Double getCurrentSavings() {
		return currentSavings;
	}
	public void setCurrentSavings(Double currentSavings) {
		this.currentSavings = currentSavings;
	}
	/**
	 * kopedCount is not part of this text, so log output shows every field except it.
	 */
	@Override
	public String toString() {
		return "GameResponse [name=" + name + ", remainingPoints=" + remainingPoints + ", CurrentPoints="
				+ CurrentPoints + ", toBecomePoints=" + toBecomePoints + ", currentPosition=" + currentPosition
				+ ", currentSavings=" + currentSavings + "]";
	}
}
