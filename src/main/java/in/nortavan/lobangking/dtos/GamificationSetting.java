/*
 * One rank of the points game, read from JSON: its name, the points it needs and the points each
 * kope earns at it.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * One rank of the points game ("Jack", "Queen", "King", "Legend").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class GamificationSetting implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The rank's display name.
     */
    private String name;
    /** Points needed for this rank. */
    private double credit;
    /** Points earned per kope at this rank. */
    private Double perKope;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public Double getPerKope() {
        return perKope;
    }

    public void setPerKope(Double perKope) {
        this.perKope = perKope;
    }
}
