package com.touchcomp.basementorservice.components.contabil;

import com.touchcomp.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompParamCtbModFiscal;
import org.springframework.stereotype.Component;
import selverio.model.vo.Empresa;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.ParametrizacaoCtbModFiscal;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFatFornecedor;

/**
 * Accounts of an invoice item from the accounting parametrization of its fiscal model
 * (ParametrizacaoCtbModFiscal).
 */
@Component
public class CompParametrizacaoContabilNF {

    /**
     * Accounts an item is posted to.
     */
    public static class DadosContas {

        private PlanoConta planoContaDeb;
        private PlanoConta planoContaCred;
        private PlanoContaGerencial pcGerencial;

        public PlanoConta getPlanoContaDeb() {
            return planoContaDeb;
        }

        public PlanoConta getPlanoContaCred() {
            return planoContaCred;
        }

        public PlanoContaGerencial getPcGerencial() {
            return pcGerencial;
        }
    }

    /**
     * Accounts of a received invoice item: the parametrization's debit account (falling back to
     * the product's account), the supplier's account as credit, and the parametrization's
     * management account (falling back to the product's).
     */
    public DadosContas getPlanoContasNfTerceiros(ModeloFiscal modeloFiscal, Produto produto, UnidadeFatFornecedor unidadeFatFornecedor,
            NaturezaOperacao naturezaOperacao, Empresa empresa, OpcoesContabeis opcoes) throws ExceptionParametrizacao {
        // param may be null. Each account then falls back to the product, or for credit to the
        // supplier.
        ParametrizacaoCtbModFiscal param = SCompParamCtbModFiscal.find(empresa, naturezaOperacao, produto, modeloFiscal);
        DadosContas d = new DadosContas();
        // Each account falls back on its own. A parametrization with a debit account but no
        // management account gives its debit account with the product's management account.
        d.planoContaDeb = param != null && param.getPlanoContaDevedora() != null ? param.getPlanoContaDevedora()
                : (produto != null ? produto.getPlanoConta() : null);
        d.pcGerencial = param != null && param.getPlanoContaGerencial() != null ? param.getPlanoContaGerencial()
                : (produto != null ? produto.getPlanoContaGerencial() : null);
        if (unidadeFatFornecedor != null && unidadeFatFornecedor.getFornecedor() != null) {
            // Credit order is the reverse of debit: the supplier's account comes first. The
            // parametrization's credit account is used only when there is no supplier, or its
            // account is null.
            d.planoContaCred = unidadeFatFornecedor.getFornecedor().getPlanoConta();
        }
        if (d.planoContaCred == null && param != null) {
            d.planoContaCred = param.getPlanoContaCredora();
        }
        return d;
    }
}
