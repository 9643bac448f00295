package com.touchcomp.basementorservice.service.impl.localticketatendtouch;

import java.util.List;

import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.LocalTicketAtSolReab;

/**
 * The requests to reopen support tickets (LocalTicketAtSolReab).
 */
@Service
public class ServiceLocalTicketAtSolReabImpl extends ServiceGenericEntityImpl<LocalTicketAtSolReab> {

    public ServiceLocalTicketAtSolReabImpl() {
        super(LocalTicketAtSolReab.class);
    }

    /**
     * The reopen requests not yet sent (no receipt number), of tickets the server knows.
     */
    public List<LocalTicketAtSolReab> getReaberturasToSend() {
        // Requiring the ticket's protocol holds a reopen request back until its ticket has reached
        // the server. Results come oldest first.
        return query("from LocalTicketAtSolReab r where r.nrReciboMsg is null and r.localTicketAtendTouch.nrProtocolo is not null"
                + " order by r.identificador").list();
    }
}
