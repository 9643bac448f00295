/*
 * Computes the outros serviços value for a financial client. For each CustoOutrosServicos covering
 * dataFinal, it finds finalized contacts with the same procedência in the period and collects
 * their vendas not yet tied to an item. It sums their billable time by tipo de venda and
 * multiplies the sum by the cost's rate. Validation messages gather in one ValidRelPessoaContato
 * container: it is cleared at the start and raised as one ExceptionService at the end. A second
 * path prices a single contact from its agendamento times.
 */
package selverio.service.impl.apuracaovlrcontato;

import selverio.model.vo.ClienteFinancContSistemas;
import selverio.model.vo.CustoOutrosServicos;
import selverio.model.vo.ItemGrupoApuracaoVlrContSistemas;
import selverio.model.vo.ItemOutrosServicosApuracao;
import selverio.model.vo.ProcedenciaSolicitacaoContato;
import selverio.model.vo.RelPessoaContato;
import selverio.model.vo.RelPessoaContatoLog;
import selverio.model.vo.RelPessoaContatoVenda;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementorvalidator.entities.impl.relpessoacontato.ValidRelPessoaContato;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;

import org.hibernate.Query;
import org.hibernate.Session;

class UtilCalculoOutrosServicos {

    /**
     * Obtained from Context when the helper is created. Its error container lives as long as the
     * instance, which is why each run clears it first.
     */
    ValidRelPessoaContato valid = Context.get(ValidRelPessoaContato.class);

    public void findAndProcessValoresOutrosServicos(ClienteFinancContSistemas c, Date dataInicial, Date dataFinal, ItemGrupoApuracaoVlrContSistemas vo) throws ExceptionDatabase, ExceptionService {
        // Without this, errors left from an earlier call on the same instance would make this run
        // fail.
        valid.clearContainer();
        List<CustoOutrosServicos> itens = findItemValoresOutrosServicos(c, dataInicial, dataFinal, vo);
        processarValoresOutrosServicos(itens, c, dataInicial, dataFinal, vo);
        // Errors found by validarVendasVinculadas during buildRelVenda are raised only here. By
        // then the values have already been written to vo.
        if (valid.hasErrors()){
        throw new ExceptionService(valid.getContainer().asString());
        }
    }

    private List<CustoOutrosServicos> findItemValoresOutrosServicos(ClienteFinancContSistemas c, Date dataInicial, Date dataFinal, ItemGrupoApuracaoVlrContSistemas vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Without a select clause, the query returns CustoOutrosServicos entities.
        String hql = "from CustoOutrosServicos c "
                + "where c.clienteFinancContSistemas = :clienteFinanc "
                + "and :dataFinal between c.dataInicial and c.dataFinal  "
                + "order by c.dataFinal";
        Query q = s.createQuery(hql);
        q.setEntity("clienteFinanc", c);
        q.setDate("dataFinal", dataFinal);
        List lista = q.list();
        return lista;
    }

    private void processarValoresOutrosServicos(List<CustoOutrosServicos> lista, ClienteFinancContSistemas c, Date dataInicial, Date dataFinal, ItemGrupoApuracaoVlrContSistemas vo) throws ExceptionService {
        // The item's outros serviços list and value are replaced as a whole, not merged with
        // earlier results.
        List itens = new ArrayList();
        Double valorTotalOutrosServicos = 0.0;
        for (Object o : lista) {
            CustoOutrosServicos custo = (CustoOutrosServicos) o;
            ItemOutrosServicosApuracao i = new ItemOutrosServicosApuracao();
            i.setProcSolicitacaoContato(custo.getProcedenciaSolicitacao());
            i.setItemGrupoApuracaoVlrContSistemas(vo);
            // A null identificador, as on an unsaved group, drops the filter on vendas already
            // linked to an apuração.
            List<RelPessoaContato> relacionamentos = findRelacionamentoPorProcSolicitacao(dataInicial, dataFinal, c, i.getProcSolicitacaoContato(), vo.getIdentificador());
            i.setItemOutrosServicosApurVinc(buildRelVenda(relacionamentos, i));
            Double tempoRel = processarRelacioanamentosBancoHorasServicos(i.getItemOutrosServicosApurVinc());
            // Example: rate 80 with vendas of tipo 4 lasting 1.5 and 2.0, plus one of tipo 2,
            // gives 3.5 × 80 = 280.
            i.setValor(custo.getValor() * tempoRel);
            valorTotalOutrosServicos = valorTotalOutrosServicos + i.getValor();
            itens.add(i);
        }
        vo.setItensOutrosServicosApuracao(itens);
        vo.setValorOutrosServicos(valorTotalOutrosServicos);
    }

    private Double processarRelacioanamentosBancoHorasServicos(List<RelPessoaContatoVenda> itens) throws ExceptionService {
        Double tempo = 0.0;
        for (RelPessoaContatoVenda o : itens) {
            tempo += processarTempoFaturar(o);
        }
        return tempo;
    }

    public Double processarTempoFaturar(RelPessoaContatoVenda vo) throws ExceptionService {
        // Tipos 2 and 3 add no time, and tipo 4 adds the contact's tempoTotalCobranca. Any other
        // tipo throws, which aborts the whole outros serviços computation.
        if (vo.getVendaServicosTouch().getTipoVenda() == 3) {
            return 0.0;
        } else if (vo.getVendaServicosTouch().getTipoVenda() == 2) {
            return 0.0;
        } else if (vo.getVendaServicosTouch().getTipoVenda() == 4) {
            return vo.getRelPessoaContato().getTempoTotalCobranca();
        } else {
            throw new ExceptionService("Tipo de Venda associado " + vo.getRelPessoaContato() + " é invalido para ser vinculado a um faturamento.");
        }
    }

    /**
     * Example: rate 60 and agendamentos of 0.5 and 1.0 give 60 × 1.5 = 90. With no matching rate
     * the result is 0.0.
     */
    Double calcularValorRelacionamento(RelPessoaContato relPessoaContato, Date dataInicial, Date dataFinal) {
        Double valorCustoOutrosServicos = findValorCustoOutrosServicos(relPessoaContato, dataInicial, dataFinal);
        Double tempoRelacionamento = findTempoDuracaoRelacionamento(relPessoaContato);
        return valorCustoOutrosServicos * tempoRelacionamento;
    }

    /**
     * Matches on clienteContSistemas rather than the financial client. Hibernate's uniqueResult
     * throws if more than one cost row matches.
     */
    private Double findValorCustoOutrosServicos(RelPessoaContato relPessoaContato, Date dataInicial, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select c.valor "
                + "from CustoOutrosServicos c "
                + "where c.clienteFinancContSistemas.clienteContSistemas = :clienteContato "
                + "and c.procedenciaSolicitacao = :procSolicitacao "
                + "and :dataFinal between c.dataInicial and c.dataFinal ";
        Query q = s.createQuery(hql);
        q.setEntity("clienteContato", relPessoaContato.getClienteContSistemas());
        q.setEntity("procSolicitacao", relPessoaContato.getProcedenciaSolicitacaoContato());
        q.setDate("dataFinal", dataFinal);
        Double valor = (Double) q.uniqueResult();
        if (valor == null) {
            return 0.0;
        }
        return valor;
    }

    /**
     * Each element of getAgendamentos is cast to RelPessoaContatoLog, and their tempoDispendiado
     * values are summed.
     */
    private Double findTempoDuracaoRelacionamento(RelPessoaContato relPessoaContato) {
        Double tempo = 0.0;
        for (Object o : relPessoaContato.getAgendamentos()) {
            RelPessoaContatoLog r = (RelPessoaContatoLog) o;
            tempo += r.getTempoDispendiado();
        }
        return tempo;
    }

    private List<RelPessoaContato> findRelacionamentoPorProcSolicitacao(Date dataInicial, Date dataFinal, ClienteFinancContSistemas c, ProcedenciaSolicitacaoContato procSolicitacaoContato, Long idGrupoApuracao) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Left joins keep contacts that have no vendas or no linked items, and distinct collapses
        // the extra rows that several vendas create.
        String hql = " select distinct r "
                + "from RelPessoaContato r "
                + "left join r.vendasVinculadas vv "
                + "left join vv.itemOutrosServicosApuracao itemOutros "
                + "left join itemOutros.itemGrupoApuracaoVlrContSistemas itemGrupo "
                + "where r.clienteContSistemas = :cliente and cast(r.dataFinalizacao as date) between :dataInicial and :dataFinal and r.finalizado = :finalizado "
                + "and r.procedenciaSolicitacaoContato = :procSolicitacaoContato";
        if (idGrupoApuracao != null) {
            // A contact is kept when at least one of its joined rows is unlinked or linked to this
            // same group. Contacts linked only to other groups are excluded.
            hql += " and (itemOutros is null or itemGrupo.identificador = :idGrupoApuracao)";
        }
        Query q = s.createQuery(hql);
        q.setEntity("cliente", c.getClienteContSistemas());
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("finalizado", (short) 1);
        q.setEntity("procSolicitacaoContato", procSolicitacaoContato);
        if (idGrupoApuracao != null) {
            q.setLong("idGrupoApuracao", idGrupoApuracao);
        }
        List lista = q.list();
        return lista;
    }

    /**
     * Only vendas not yet linked to any ItemOutrosServicosApuracao are collected. The item i is
     * not assigned to them here.
     */
    private List<RelPessoaContatoVenda> buildRelVenda(List<RelPessoaContato> relacionamentos, ItemOutrosServicosApuracao i) {
        List<RelPessoaContatoVenda> all = new LinkedList<>();
        for (RelPessoaContato rel : relacionamentos) {
            // Validation adds any messages to the shared container instead of throwing, so the
            // loop goes on.
            valid.validarVendasVinculadas(rel);
            for (RelPessoaContatoVenda vv : rel.getVendasVinculadas()) {
                if (vv.getItemOutrosServicosApuracao() == null) {
                    all.add(vv);
                }
            }
        }
        return all;
    }
}
