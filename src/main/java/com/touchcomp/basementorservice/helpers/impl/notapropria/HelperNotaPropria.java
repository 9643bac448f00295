package com.touchcomp.basementorservice.helpers.impl.notapropria;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import org.springframework.stereotype.Component;
import selverio.model.vo.NotaFiscalPropria;

/**
 * Questions about an own invoice (NotaFiscalPropria).
 */
@Component
public class HelperNotaPropria {

    /**
     * Whether the invoice's status is one of the authorized ones (in time or out of time).
     */
    public boolean isStatusAutorizada(NotaFiscalPropria nf) {
        // A null invoice or a null status gives false rather than a lookup in the authorized set.
        return nf != null && nf.getStatus() != null && EnumConstNFeStatus.getStatusAutorizadaShort().contains(nf.getStatus());
    }
}
