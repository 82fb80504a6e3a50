/*
 * Holds the list of popular deals from the dashboard call, read with the usual Jackson settings.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * Dashboard data: the popular deals.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DashBoardResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the reply omits it; callers check before they iterate.
     */
    private List<Deal> popularDeals;

    public List<Deal> getPopularDeals() {
        return popularDeals;
    }

    public void setPopularDeals(List<Deal> popularDeals) {
        this.popularDeals = popularDeals;
    }
}
