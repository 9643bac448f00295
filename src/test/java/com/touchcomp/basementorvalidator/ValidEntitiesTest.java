/*
 * Runs two entity validators on in-memory objects and counts the errors they collect in their
 * container. The linked-sales check gets a list built by the venda helper plus one link with no
 * sale. The balance-implantation check runs twice on the same validator, cleared in between, so
 * the second count holds only what is still missing.
 */
package com.touchcomp.basementorvalidator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.touchcomp.basementorvalidator.entities.impl.implantacaosaldos.ValidImplantacaoSaldos;
import com.touchcomp.basementorvalidator.entities.impl.relpessoacontato.ValidRelPessoaContato;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import org.junit.jupiter.api.Test;
import selverio.model.vo.Empresa;
import selverio.model.vo.ImplantacaoSaldos;
import selverio.model.vo.RelPessoaContato;
import selverio.model.vo.RelPessoaContatoVenda;
import selverio.model.vo.VendaServicosTouch;

/**
 * Validators the stock accuracy and the other-services billing run before saving.
 */
class ValidEntitiesTest {

    @Test
    void linkedSalesMustExistNotBeCancelledAndBeBillable() {
        RelPessoaContato rel = new RelPessoaContato();
        rel.setVendasVinculadas(new ArrayList<>(Arrays.asList(venda((short) 4, (short) 0), venda((short) 1, (short) 0),
                venda((short) 2, (short) 1), new RelPessoaContatoVenda())));
        ValidRelPessoaContato valid = new ValidRelPessoaContato();
        valid.validarVendasVinculadas(rel);
        // Four links go in and three errors come out, so exactly one of these combinations of sale
        // type and cancel flag is accepted.
        assertEquals(3, valid.getContainer().getErros().size());
        // clearContainer empties the collected errors, so hasErrors is false again without
        // building a new validator.
        valid.clearContainer();
        assertFalse(valid.hasErrors());
    }

    @Test
    void balanceImplantationNeedsCompanyDateAndItems() {
        ValidImplantacaoSaldos valid = new ValidImplantacaoSaldos();
        ImplantacaoSaldos vo = new ImplantacaoSaldos();
        vo.setItemImplantaSaldo(new ArrayList<>());
        assertFalse(valid.isValidData(vo));
        // With no company, no date and an empty item list, one error is expected per missing part,
        // and asString joins them across lines.
        assertEquals(3, valid.getContainer().getErros().size());
        assertTrue(valid.getContainer().asString().contains("\n"));
        // Without this reset the second count would still include the three earlier errors.
        valid.clear();
        vo.setEmpresa(new Empresa());
        vo.setDataEntradaSaida(new Date());
        assertFalse(valid.isValidData(vo));
        // Company and date are now set, so only the empty item list is reported.
        assertEquals(1, valid.getContainer().getErros().size());
    }

    /**
     * Builds a sale link whose sale carries the given type and cancel flag; the setters take
     * short, hence the casts at the call sites.
     */
    private static RelPessoaContatoVenda venda(short tipo, short cancelado) {
        VendaServicosTouch v = new VendaServicosTouch();
        v.setTipoVenda(tipo);
        v.setCancelado(cancelado);
        RelPessoaContatoVenda r = new RelPessoaContatoVenda();
        r.setVendaServicosTouch(v);
        return r;
    }
}
