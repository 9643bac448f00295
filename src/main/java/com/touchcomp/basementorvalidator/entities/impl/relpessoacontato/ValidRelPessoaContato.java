package com.touchcomp.basementorvalidator.entities.impl.relpessoacontato;

import com.touchcomp.basementorvalidator.entities.ValidGenericEntitiesImpl;
import org.springframework.stereotype.Component;
import selverio.model.vo.RelPessoaContato;
import selverio.model.vo.RelPessoaContatoVenda;

/**
 * Checks of a contact relationship.
 */
@Component
public class ValidRelPessoaContato extends ValidGenericEntitiesImpl<RelPessoaContato> {

    @Override
    protected void validar(RelPessoaContato vo) {
        validarVendasVinculadas(vo);
    }

    /**
     * The sales linked to the relationship must exist, not be cancelled, and be of a type the
     * other-services billing takes (2, 3 or 4).
     */
    public void validarVendasVinculadas(RelPessoaContato rel) {
        if (rel == null || rel.getVendasVinculadas() == null) {
            return;
        }
        for (RelPessoaContatoVenda v : rel.getVendasVinculadas()) {
            if (v.getVendaServicosTouch() == null) {
                addError("Relacionamento " + rel.getIdentificador() + ": venda vinculada não informada.");
                continue;
            }
            Long idVenda = v.getVendaServicosTouch().getIdentificador();
            if (v.getVendaServicosTouch().getCancelado() != null && v.getVendaServicosTouch().getCancelado() == 1) {
                addError("Relacionamento " + rel.getIdentificador() + ": a venda " + idVenda + " está cancelada.");
            }
            Short tipo = v.getVendaServicosTouch().getTipoVenda();
            if (tipo == null || (tipo != 2 && tipo != 3 && tipo != 4)) {
                addError("Relacionamento " + rel.getIdentificador() + ": o tipo da venda " + idVenda
                        + " não pode ser vinculado a um faturamento.");
            }
        }
    }
}
