package com.touchcomp.basementorservice.components.lancamentoctbgerencial;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorspringcontext.Context;
import java.util.ArrayList;
import java.util.Date;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.NFCeControleCaixa;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.Titulo;

/**
 * Management entries of the NFC-e cash control: the sales received are credited to the
 * management accounts of what was sold.
 */
public class CompGeracaoLancCtbGerencial {

    /**
     * Static methods only, so it is not instantiated.
     */
    private CompGeracaoLancCtbGerencial() {
    }

    /**
     * A credit entry of the share of a card title, on the title's issue date and due date, added
     * to the title's management entries.
     */
    public static LancamentoCtbGerencial criarSetarLancamentosCTBGerencialNFCeControleCaixa(PlanoContaGerencial pcGerencial, Double valor,
            OpcoesGerenciais op, Titulo titulo) {
        // Uses the issue date, else the current time. The due date falls back to this same date.
        Date data = titulo.getDataEmissao() != null ? titulo.getDataEmissao() : new Date();
        // The provisioning comes from the title. The other-payments method always uses REALIZADO.
        LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, data,
                titulo.getDataVencimento() != null ? titulo.getDataVencimento() : data, EnumLancamentoCTBGerencial.CREDITO.getValue(),
                titulo.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(), "Lanc. por titulo do Controle de Caixa NFCe.", pcGerencial,
                titulo.getProvisao(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), null, valor, null);
        // The list is created when missing, so the add below works on titles loaded without one.
        if (titulo.getLancCtbGerencial() == null) {
            titulo.setLancCtbGerencial(new ArrayList<>());
        }
        titulo.getLancCtbGerencial().add(l);
        return l;
    }

    /**
     * A realized credit entry of the share of a cash, PIX or cheque payment, on the cash
     * control's closing (or opening) date, added to the control's management entries.
     */
    public static LancamentoCtbGerencial criarSetarLancamentosCTBGerencialNFCeControleCaixaOutrosPagamentos(PlanoContaGerencial pcGerencial,
            Double valor, OpcoesGerenciais op, NFCeControleCaixa controle, CondicoesPagamento condicoesPagamento, MeioPagamento meioPagamento) {
        // Uses the closing date, else the opening date, else the current time. The same date is
        // used as the due date.
        Date data = controle.getDataFechamento() != null ? controle.getDataFechamento()
                : (controle.getDataAbertura() != null ? controle.getDataAbertura() : new Date());
        // Null when the control has no cash register.
        Empresa empresa = controle.getNfceCaixa() != null ? controle.getNfceCaixa().getEmpresa() : null;
        // Example: "Lanc. por Controle de Caixa NFCe - PIX." Without a payment means it is "Lanc.
        // por Controle de Caixa NFCe."
        String historico = "Lanc. por Controle de Caixa NFCe" + (meioPagamento != null ? " - " + meioPagamento.getDescricao() : "") + ".";
        LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, data, data,
                EnumLancamentoCTBGerencial.CREDITO.getValue(), empresa, EnumConstantsMentorSimNao.SIM.getValue(), historico, pcGerencial,
                EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                null, valor, null);
        if (controle.getLancamentosGerenciais() == null) {
            controle.setLancamentosGerenciais(new ArrayList<>());
        }
        controle.getLancamentosGerenciais().add(l);
        return l;
    }
}
