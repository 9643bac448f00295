package com.touchcomp.touchvomodel.webservices.touch.input;

/**
 * Answer for one reopen request: the local identifier and the remote one.
 */
public class TEMPSolicitaReabertAtendResp {

    /**
     * Equals the localId of the matching request; remoteId is the identifier on the web service
     * side.
     */
    private Long localId;
    private Long remoteId;

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public Long getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }

}
