/*
 * Plant record with a name, a state string, a placement, water, care and growth levels, a harvest
 * count and an order. Name and state can be read and set, and placement can only be set. The other
 * fields have getters but no setters, so they stay null unless filled from outside this class.
 */
package com.renrovex.falcihane.control.data.model;

public class Plant {

    private Integer id;
    private String name;
    private String state;
    private Integer placement;
    private Integer waterLevel;
    private Integer careLevel;
    private Integer level;
    private Integer harvestCount;
    private Integer order;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPlacement(Integer placement) {
        this.placement = placement;
    }

    public Integer getWaterLevel() {
        return waterLevel;
    }

    public Integer getCareLevel() {
        return careLevel;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getHarvestCount() {
        return harvestCount;
    }

    public Integer getOrder() {
        return order;
    }
}
