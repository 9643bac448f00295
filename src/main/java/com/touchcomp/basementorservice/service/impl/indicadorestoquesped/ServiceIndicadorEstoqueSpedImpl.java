package com.touchcomp.basementorservice.service.impl.indicadorestoquesped;

import org.springframework.stereotype.Service;

import com.touchcomp.basementor.constants.enums.indicadorestoquesped.ConstEnumIndicadorEstoqueSped;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.IndicadorEstoqueSped;

/**
 * The SPED stock ownership indicators; each row's identifier is the indicator's SPED code.
 */
@Service
public class ServiceIndicadorEstoqueSpedImpl {

    /**
     * The indicator row of the given kind, or null when the table lacks it.
     */
    public IndicadorEstoqueSped get(ConstEnumIndicadorEstoqueSped tipo) {
        // The enum's value is used as the primary key. Session.get returns null for an absent row
        // rather than throwing.
        return CoreBdUtil.getInstance().getSession().get(IndicadorEstoqueSped.class, Long.valueOf(tipo.getValue()));
    }
}
