package com.touchcomp.basementorvalidator.entities.impl.implantacaosaldos;

import com.touchcomp.basementorvalidator.entities.ValidGenericEntitiesImpl;
import org.springframework.stereotype.Component;
import selverio.model.vo.GradeItemImpSaldo;
import selverio.model.vo.ImplantacaoSaldos;
import selverio.model.vo.ItemImplantaSaldo;

/**
 * Checks a balance implantation before it is saved: company, date and items; each item with
 * product, stock centre and quantity; each grade with colour grade, stock centre and quantity,
 * and no negative unit value.
 */
@Component
public class ValidImplantacaoSaldos extends ValidGenericEntitiesImpl<ImplantacaoSaldos> {

    @Override
    protected void validar(ImplantacaoSaldos vo) {
        if (vo == null) {
            addError("Implantação de saldo não informada.");
            return;
        }
        if (vo.getEmpresa() == null) {
            addError("Informe a empresa.");
        }
        if (vo.getDataEntradaSaida() == null) {
            addError("Informe a data de entrada/saída.");
        }
        if (vo.getItemImplantaSaldo() == null || vo.getItemImplantaSaldo().isEmpty()) {
            addError("Informe ao menos um item.");
            return;
        }
        for (ItemImplantaSaldo item : vo.getItemImplantaSaldo()) {
            validarItem(item);
        }
    }

    private void validarItem(ItemImplantaSaldo item) {
        if (item.getProduto() == null) {
            addError("Informe o produto do item.");
            return;
        }
        String produto = item.getProduto().getIdentificador() + " - " + item.getProduto().getNome();
        if (item.getCentroEstoque() == null) {
            addError("Produto " + produto + ": informe o centro de estoque.");
        }
        if (item.getQuantidadeTotal() == null) {
            addError("Produto " + produto + ": informe a quantidade.");
        }
        if (item.getGradeItem() == null || item.getGradeItem().isEmpty()) {
            addError("Produto " + produto + ": informe as grades.");
            return;
        }
        for (GradeItemImpSaldo grade : item.getGradeItem()) {
            if (grade.getGradeCor() == null) {
                addError("Produto " + produto + ": informe a grade.");
            }
            if (grade.getCentroEstoque() == null) {
                addError("Produto " + produto + ": informe o centro de estoque da grade.");
            }
            if (grade.getQuantidade() == null) {
                addError("Produto " + produto + ": informe a quantidade da grade.");
            }
            if (grade.getValorUnitario() != null && grade.getValorUnitario() < 0) {
                addError("Produto " + produto + ": o valor unitário não pode ser negativo.");
            }
        }
    }
}
