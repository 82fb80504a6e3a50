/*
 * Pairs a list of feature ids with a display position for JSON transfer; a null id list is omitted
 * on output, while featurePosition is a primitive int and is always written, as 0 when unset.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value=JsonInclude.Include.NON_NULL)
public class ImageViewItem implements Serializable{

	private static final long serialVersionUID = 1L;
	private List<Long> featureIds;
	private int featurePosition;
	
	public List<Long> getFeatureIds() {
		return featureIds;
	}
	public void setFeatureIds(List<Long> featureIds) {
		this.featureIds = featureIds;
	}

	public int getFeaturePosition() {
		return featurePosition;
	}
	public void setFeaturePosition(int featurePosition) {
		this.featurePosition = featurePosition;
	}
}
