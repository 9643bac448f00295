package com.touchcomp.basementorservice.service.impl.localticketatendtouch;

import java.util.List;

import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.LocalTicketAtendTouch;

/**
 * The support tickets opened locally (LocalTicketAtendTouch) that still have to reach the support
 * server.
 */
@Service
public class ServiceLocalTicketAtendTouchImpl extends ServiceGenericEntityImpl<LocalTicketAtendTouch> {

    public ServiceLocalTicketAtendTouchImpl() {
        super(LocalTicketAtendTouch.class);
    }

    /**
     * The tickets not yet sent: those the server has given no protocol number.
     */
    public List<LocalTicketAtendTouch> getTicketsAberto() {
        // Results come oldest first, so tickets are sent in the order they were opened.
        return query("from LocalTicketAtendTouch t where t.nrProtocolo is null order by t.identificador").list();
    }

    /**
     * The tickets whose service rating (nota) was not yet sent: the rating has no receipt number.
     */
    public List<LocalTicketAtendTouch> getNotasTicketsToSend() {
        // The path through notaAtendimento already excludes tickets without a rating. Requiring
        // the protocol holds a rating back until its ticket is sent.
        return query("from LocalTicketAtendTouch t where t.notaAtendimento is not null and t.notaAtendimento.nrReciboMsg is null"
                + " and t.nrProtocolo is not null order by t.identificador").list();
    }
}
