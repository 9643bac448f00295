package com.touchcomp.basementorservice.service.impl.boletotitulo;

import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.Titulo;

/**
 * The boletos (BoletoTitulo) of the titles.
 */
@Service
public class ServiceBoletoTituloImpl extends ServiceGenericEntityImpl<BoletoTitulo> {

    public ServiceBoletoTituloImpl() {
        super(BoletoTitulo.class);
    }

    /**
     * The title's active boleto (ativo = 1), the last one listed when several are; null when it
     * has none.
     */
    public BoletoTitulo getBoletoAtivo(Titulo titulo) {
        if (titulo == null || titulo.getBoletoTitulo() == null) {
            return null;
        }
        BoletoTitulo found = null;
        for (BoletoTitulo b : titulo.getBoletoTitulo()) {
            // A null ativo counts as inactive. The null check must come first, or unboxing it
            // would throw. There is no break, so when several are active the last one listed wins.
            if (b.getAtivo() != null && b.getAtivo() == 1) {
                found = b;
            }
        }
        return found;
    }

    /**
     * Detaches the boleto from its title and deactivates it, so the title can be removed while the
     * boleto's record stays.
     */
    public BoletoTitulo desvincularBoleto(BoletoTitulo boleto) {
        // A null boleto throws here. Clearing the title and zeroing ativo are saved together in
        // one saveOrUpdate.
        boleto.setTitulo(null);
        boleto.setAtivo((short) 0);
        return saveOrUpdate(boleto);
    }
}
