/*
 * Rental helpers for contracts, assessments and invoices. They find assets of a contract already
 * held by an open contract and sum event, function and warehouse values into each contract
 * assessment. They detach a cancelled invoice from its assessment, group, accounting batch and
 * commission representatives, and merge contracts or their representatives from lists. Only
 * invoice cancellation and the open-contract check reach the service and DAO layers; the other
 * methods read or set values on the objects passed in.
 */
package selverio.utilities.impl.locacao;

import selverio.model.vo.ApuracaoLocacao;
import selverio.model.vo.ApuracaoLocacaoContrato;
import selverio.model.vo.ApuracaoLocacaoContratoArmazem;
import selverio.model.vo.ApuracaoLocacaoContratoBem;
import selverio.model.vo.ApuracaoLocacaoContratoBemEvento;
import selverio.model.vo.ApuracaoLocacaoContratoFuncao;
import selverio.model.vo.ContratoLocacao;
import selverio.model.vo.ContratoLocacaoBem;
import selverio.model.vo.ItemContratoLocacao;
import selverio.model.vo.NotaContratoLocacao;
import selverio.model.vo.RepresentanteContratoComissao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;

public class UtilityLocacao {

    /**
     * Calls the contract service once per asset of every item, passing the asset and this
     * contract's identifier; each non-null contract returned adds a map of asset identifier to
     * that contract's number.
     */
    public List<HashMap> getBemEmContratoAberto(ContratoLocacao vo) throws ExceptionService {
        List<HashMap> toReturn = new ArrayList<>();
        for (ItemContratoLocacao i : vo.getItensContratoLocacao()) {
            for (ContratoLocacaoBem contratoBem : i.getContratoLocacaoBem()) {
                try {
                    ContratoLocacao contratoLocacao;
                    CoreRequestContext context = new CoreRequestContext();
                    context.setAttribute("ativo", contratoBem.getAtivo());
                    context.setAttribute("contrato", vo.getIdentificador());
                    contratoLocacao = (ContratoLocacao) CoreServiceFactory.getServiceContratoLocacao().execute(context, "getContratoAbertoAtivo");
                    if (contratoLocacao != null) {
                        HashMap h = new HashMap();
                        h.put("ativo", contratoBem.getAtivo().getIdentificador());
                        h.put("contrato", contratoLocacao.getNumeroContrato());
                        toReturn.add(h);
                    }
                } catch (ExceptionService ex) {
                    // The first service failure ends the loop, and the thrown exception is built
                    // from this message alone, without the caught one.
                    throw new ExceptionService("Erro ao validar ativos!");
                }
            }
        }
        return toReturn;
    }

    public void totalizarValoresApuracao(ApuracaoLocacao vo) {
        Double valorTotal = 0D;
        Double valorTotalEventos = 0D;
        Double valorTotalDesconto = 0D;
        Double valorDesconto = 0D;
        Double valorManual = 0D;
        Double valorTotalManual = 0D;

        for (ApuracaoLocacaoContrato apuracaoLocacaoContrato : vo.getApuracaoLocacaoContrato()) {

            for (ApuracaoLocacaoContratoBem apuracaoLocacaoContratoBem : apuracaoLocacaoContrato.getApuracaoLocacaoContratoBem()) {

                for (ApuracaoLocacaoContratoBemEvento apuracaoLocacaoContratoBemEvento : apuracaoLocacaoContratoBem.getApuracaoLocacaoContratoBemEvento()) {
                    // Events without a total are skipped entirely, so their discount and manual
                    // value are not counted either.
                    if (apuracaoLocacaoContratoBemEvento.getValorTotal() != null) {
                        valorTotalEventos += apuracaoLocacaoContratoBemEvento.getValorTotal();
                        valorDesconto += apuracaoLocacaoContratoBemEvento.getValorDesconto();
                        // Events with no billing event linked count as manual, using their net
                        // value.
                        if (apuracaoLocacaoContratoBemEvento.getEventoCobrancaLocacao() == null) {
                            valorManual += apuracaoLocacaoContratoBemEvento.getValorTotalLiquido();
                        }
                    }
                }
                // Asset total is its events' gross minus discounts, e.g. events 300 and 200 with
                // discount 50 give 450.
                apuracaoLocacaoContratoBem.setValorTotal(valorTotalEventos - valorDesconto);
                valorTotal += valorTotalEventos;
                valorTotalDesconto += valorDesconto;
                valorTotalManual += valorManual;
                // Per-asset sums reset so the next asset starts from zero, while the
                // contract-level sums keep growing.
                valorManual = 0D;
                valorDesconto = 0D;
                valorTotalEventos = 0D;
            }


            // Function and warehouse totals add to the contract's gross value but carry no
            // discount.
            for (ApuracaoLocacaoContratoFuncao a : apuracaoLocacaoContrato.getApuracaoLocacaoContratoFuncao()) {
                valorTotal += a.getValorTotal();
            }


            for (ApuracaoLocacaoContratoArmazem a : apuracaoLocacaoContrato.getApuracaoLocacaoControleArmazem()) {
                valorTotal += a.getValorTotal();
            }

            // Gross = event totals + functions + warehouses; net subtracts only event discounts,
            // e.g. 500 + 120 + 80 with discount 50 gives 700 and net 650.
            apuracaoLocacaoContrato.setValorTotal(valorTotal);
            apuracaoLocacaoContrato.setValorDesconto(valorTotalDesconto);
            apuracaoLocacaoContrato.setValorTotalLiquido(valorTotal - valorTotalDesconto);
            apuracaoLocacaoContrato.setValorTotalEventosManuais(valorTotalManual);

            // Reset so each contract assessment is summed from zero rather than carrying the
            // previous one.
            valorTotal = 0D;
            valorTotalEventos = 0D;
            valorTotalDesconto = 0D;
            valorTotalManual = 0D;
        }
    }

    /**
     * Representative changes are saved or deleted at once through the DAO, while the invoice
     * itself is only modified in memory here.
     */
    public void cancelarNota(NotaContratoLocacao notaContrato) throws ExceptionService {
        notaContrato.setApuracaoLocacaoContrato(null);
        desvincularRepresentante(notaContrato);
        notaContrato.setGrupoApuracaoLocacao(null);
        notaContrato.setLoteContabil(null);
    }

    public List<ContratoLocacao> mergeContratos(List<ApuracaoLocacaoContrato> apuracoesContrato) {
        // Keyed by the contract identifier's string form, so assessments sharing a contract yield
        // it once (the last object put wins); HashMap gives the result no set order.
        HashMap contratos = new HashMap();
        List<ContratoLocacao> toReturn = new ArrayList<>();
        for (ApuracaoLocacaoContrato apuracaoContrato : apuracoesContrato) {
            String idContrato = apuracaoContrato.getContratoLocacao().getIdentificador().toString();
            contratos.put(idContrato, apuracaoContrato.getContratoLocacao());
        }
        toReturn.addAll(contratos.values());
        return toReturn;
    }

    public List<RepresentanteContratoComissao> mergeRepresentantesContratos(List<ContratoLocacao> contratos) {
        // Plain concatenation: a representative listed under several contracts appears once per
        // list.
        List<RepresentanteContratoComissao> representantes = new ArrayList<>();
        for (ContratoLocacao contrato : contratos) {
            for (RepresentanteContratoComissao representante : contrato.getRepresentantesContrato()) {
                representantes.add(representante);
            }
        }
        return representantes;
    }

    private void desvincularRepresentante(NotaContratoLocacao nota) throws ExceptionService {
        List<RepresentanteContratoComissao> toDelete = new ArrayList<>();
        List<RepresentanteContratoComissao> toUpdate = new ArrayList<>();
        for (RepresentanteContratoComissao representante : nota.getRepresentantesComissao()) {
            representante.setNotaContratoLocacao(null);
            // Representatives with no contract are deleted; those still tied to a contract are
            // kept and saved without the invoice link.
            if (representante.getContratoLocacao() == null) {
                toDelete.add(representante);
            } else {
                toUpdate.add(representante);
            }
        }
        // The invoice gets a new empty list, so it no longer references the representatives saved
        // and deleted below.
        nota.setRepresentantesComissao(new ArrayList<>());
        CoreService.simpleSaveCollection(CoreDAOFactory.getInstance().getDAORepresentanteComissaoContrato(), toUpdate);
        CoreService.simpleDeleteCollection(CoreDAOFactory.getInstance().getDAORepresentanteComissaoContrato(), toDelete);
    }
}
