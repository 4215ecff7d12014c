/*
 * Carries the data of one ad event: the mediation, ad format and currency are fixed at
 * construction, and everything else is filled in by setters as the details become known. Listeners
 * such as RvRecorder read the mediation type and eCPM from it, and toString gathers the main
 * fields into one line for logs.
 */
package com.qq.tools.obtainconfig.configBean;

import java.util.Map;

/**
 * One ad event's value data: who served it, at what eCPM, and where.
 */
public class LtvBean {
    private final String mediationType;
    private final String adType;
    private final String currency;
    private String polymericNetwork;
    private String networkName;
    private String adUnitId;
    private String placementId;
    private String scene;
    private String loadId;
    private String networkCode;
    private String networkMsg;
    /**
     * Starts as an empty string, so getTech returns null only if null is set explicitly.
     */
    private String tech = "";
    private double revenue;
    private double ecpm;
    private double dkECpm;
    /**
     * Until setDiff runs, getDiff returns -9999 rather than 0, so an unset difference is not read
     * as a real zero.
     */
    private double diff = -9999;
    private long adDuration;
    private int poll;
    private Map<String, Object> otherArgs;

    /**
     * The three constructor values are final and cannot change afterwards; every other field has a
     * setter.
     */
    public LtvBean(String mediationType, String adType, String currency) {
        this.mediationType = mediationType;
        this.adType = adType;
        this.currency = currency;
    }

    public String getMediationType() {
        return mediationType;
    }

    public String getAdType() {
        return adType;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPolymericNetwork() {
        return polymericNetwork;
    }

    public void setPolymericNetwork(String polymericNetwork) {
        this.polymericNetwork = polymericNetwork;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * loadId has no getter; it is read only through toString.
     */
    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public String getNetworkCode() {
        return networkCode;
    }

    public void setNetworkCode(String networkCode) {
        this.networkCode = networkCode;
    }

    public String getNetworkMsg() {
        return networkMsg;
    }

    public void setNetworkMsg(String networkMsg) {
        this.networkMsg = networkMsg;
    }

    public String getTech() {
        return tech;
    }

    public void setTech(String tech) {
        this.tech = tech;
    }

    public double getRevenue() {
        return revenue;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setDkECpm(double dkECpm) {
        this.dkECpm = dkECpm;
    }

    public double getDiff() {
        return diff;
    }

    public void setDiff(double diff) {
        this.diff = diff;
    }

    public long getAdDuration() {
        return adDuration;
    }

    public void setAdDuration(long adDuration) {
        this.adDuration = adDuration;
    }

    /**
     * Like loadId, poll has no getter and shows up only in toString.
     */
    public void setPoll(int poll) {
        this.poll = poll;
    }

    /**
     * The map reference is stored as given, so later changes the caller makes to it appear in
     * toString.
     */
    public void setOtherArgs(Map<String, Object> otherArgs) {
        this.otherArgs = otherArgs;
    }

    @Override
    public String toString() {
        // Unset strings print as null and unset numbers as 0.0, except diff, which prints -9999.0
        // until it is set.
        return "LtvBean{" + mediationType + ", " + adType + ", network=" + networkName + ", placement=" + placementId
                + ", instance=" + adUnitId + ", ecpm=" + ecpm + ", revenue=" + revenue + ", scene=" + scene
                + ", loadId=" + loadId + ", poll=" + poll + ", diff=" + diff + ", tech=" + tech + ", other=" + otherArgs + "}";
    }
}
