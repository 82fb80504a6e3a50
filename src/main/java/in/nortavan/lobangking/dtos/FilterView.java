/*
 * Holds a named filter view with an integer view id for JSON exchange; unknown keys are ignored on
 * read, a null name is left out on write, and viewId always appears.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value=JsonInclude.Include.NON_NULL)
public class FilterView {

	private static final long serialVersionUID = 1L;
	private String name;
	private int viewId;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setViewId(int viewId) {
		this.viewId = viewId;
	}
	public int getViewId() {
		return viewId;
	}
}
