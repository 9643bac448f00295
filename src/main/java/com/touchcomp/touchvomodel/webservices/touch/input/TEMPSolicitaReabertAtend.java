/*
 * Carries one reopen request as three values and no logic.
 */
package com.touchcomp.touchvomodel.webservices.touch.input;

/**
 * Request to reopen a ticket: local identifier, protocol number and reason.
 */
public class TEMPSolicitaReabertAtend {

    /**
     * TEMPSolicitaReabertAtendResp carries a localId field too, so an answer can be paired with
     * its request by this value.
     */
    private Long localId;
    /**
     * Long, so null until set; nothing here checks that the protocol exists.
     */
    private Long nrProtocolo;
    private String infoAdicional;

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public Long getNrProtocolo() {
        return nrProtocolo;
    }

    public void setNrProtocolo(Long nrProtocolo) {
        this.nrProtocolo = nrProtocolo;
    }

    public String getInfoAdicional() {
        return infoAdicional;
    }

    public void setInfoAdicional(String infoAdicional) {
        this.infoAdicional = infoAdicional;
    }

}
