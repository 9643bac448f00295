/*
 * Builds apuração items per financial client. For each ClienteFinancContSistemas it looks up the
 * CustoMensal covering the period end. It then passes the same item to the reembolso, outros
 * serviços, credit/debit and venda helpers, which fill in their own values, and sums the result
 * into valorTotal. Queries use the Hibernate session from CoreBdUtil. validarAtendimentosADefinir
 * is a guard that callers run before the list lookups.
 */
package selverio.service.impl.apuracaovlrcontato;

import com.touchcomp.basementor.constants.enums.procedenciasolicitacao.EnumProcedenciaSolicitacao;
import selverio.model.vo.ClienteFinancContSistemas;
import selverio.model.vo.CustoMensal;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemGrupoApuracaoVlrContSistemas;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilCalculoApuracaoVlrContSistemas {

    /**
     * The output keeps the input order, one new item per client, and an empty list gives an empty
     * result. Any exception from a helper stops the whole loop.
     */
    List findDadosApuracao(Date dataInicial, Date dataFinal, Date dataLimite, List clientes) throws ExceptionDatabase, ExceptionService {
        List apuracoes = new ArrayList();
        for (Object o : clientes) {
            ClienteFinancContSistemas c = (ClienteFinancContSistemas) o;
            ItemGrupoApuracaoVlrContSistemas vo = new ItemGrupoApuracaoVlrContSistemas();
            vo.setClienteFinancContSistemas(c);
            // Cost selection depends on dataFinal only; see findValorMensal.
            vo.setCustoMensal(findValorMensal(c, dataInicial, dataFinal));
            if (vo.getCustoMensal() != null) {
                vo.setValorMensal(vo.getCustoMensal().getValor());
            }
            // Reembolsos and outros serviços are limited to dataInicial..dataFinal, while
            // credit/debit and venda values use dataLimite.
            new UtilCalculoReembolsos().findAndProcessValoresReembolsos(c, dataInicial, dataFinal, vo);
            new UtilCalculoOutrosServicos().findAndProcessValoresOutrosServicos(c, dataInicial, dataFinal, vo);
            new UtilValoresCredDeb().findAndProcessValoresCredDeb(c, dataLimite, vo);
            new UtilCalculoValoresVenda().findAndProcessValoresVenda(c, dataLimite, vo);
            // Debits add to the total and credits subtract. Example: mensal 1000 + outros 200 +
            // reembolso 50 + renegociação 0 + venda 300 + débito 20 − crédito 70 = 1500.
            vo.setValorTotal(vo.getValorMensal() + vo.getValorOutrosServicos() + vo.getValorReembolso() + vo.getValorRenegociacao() + vo.getValorVenda() + vo.getValorDebito() - vo.getValorCredito());
            apuracoes.add(vo);
        }
        return apuracoes;
    }

    /**
     * Loads the active financial clients of the empresa, then reuses the list overload.
     */
    List findDadosApuracao(Date dataInicial, Date dataFinal, Date dataLimite, Empresa empresa) throws ExceptionDatabase, ExceptionService {
        List clientes = findClientesFinanceirosContSistemas(empresa);
        return findDadosApuracao(dataInicial, dataFinal, dataLimite, clientes);
    }

    /**
     * Fills the given item in place and returns it. The client already attached to the item drives
     * every lookup.
     */
    Object findDadosApuracaoPorCliente(Date dataInicial, Date dataFinal, Date dataLimite, ItemGrupoApuracaoVlrContSistemas vo) throws ExceptionDatabase, ExceptionService {
        ClienteFinancContSistemas c = vo.getClienteFinancContSistemas();
        vo.setClienteFinancContSistemas(c);
        vo.setCustoMensal(findValorMensal(c, dataInicial, dataFinal));
        if (vo.getCustoMensal() != null) {
            vo.setValorMensal(vo.getCustoMensal().getValor());
        } else {
            // Resets to zero so that a value from an earlier computation cannot survive when no
            // cost period matches now.
            vo.setValorMensal(0d);
        }
        new UtilCalculoReembolsos().findAndProcessValoresReembolsos(c, dataInicial, dataFinal, vo);
        new UtilCalculoOutrosServicos().findAndProcessValoresOutrosServicos(c, dataInicial, dataFinal, vo);
        new UtilValoresCredDeb().findAndProcessValoresCredDeb(c, dataLimite, vo);
        new UtilCalculoValoresVenda().findAndProcessValoresVenda(c, dataLimite, vo);
        vo.setValorTotal(vo.getValorMensal() + vo.getValorOutrosServicos() + vo.getValorReembolso() + vo.getValorRenegociacao() + vo.getValorVenda() + vo.getValorDebito() - vo.getValorCredito());
        return vo;
    }

    private List findClientesFinanceirosContSistemas(Empresa empresa) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        // The fetch join loads clienteContSistemas with each row, and distinct removes the
        // duplicates the joins can produce. Because the joins are inner, clients without a
        // tomador/prestador or pessoa are left out.
        String hql = "select distinct c "
                + "from ClienteFinancContSistemas c "
                + "inner join fetch c.clienteContSistemas cs "
                + "inner join cs.tomadorPrestadorRps t "
                + "inner join t.pessoa p "
                + "where c.ativo = :sim and cs.empresa = :empresa";
        Query q = s.createQuery(hql);
        q.setShort("sim", (short) 1);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    private CustoMensal findValorMensal(ClienteFinancContSistemas c, Date dataInicial, Date dataFinal) throws ExceptionService {
        Session s = CoreBdUtil.getInstance().getSession();
        // Matches cost periods whose range contains dataFinal, and only when the client's pessoa
        // is active. Ordering by dataFinal makes the first row the period that ends earliest.
        String hql = "select c "
                + "from CustoMensal c "
                + "where c.clienteFinancContSistemas = :clienteFinanc  "
                + "and :dataFinal between c.dataInicial and c.dataFinal  "
                + "and c.clienteFinancContSistemas.clienteContSistemas.tomadorPrestadorRps.pessoa.ativo = :sim "
                + "order by c.dataFinal";
        Query q = s.createQuery(hql);
        q.setEntity("clienteFinanc", c);
        q.setShort("sim", (short) 1);
        // setDate binds a date without its time part, so the between test compares whole days.
        q.setDate("dataFinal", dataFinal);
        System.out.println(c.getClienteContSistemas().getTomadorPrestadorRps().getPessoa().getNome());
        List resultado = q.list();
        if (resultado.size() > 1) {
        }
        // Returns null when no period matches, and callers must check for it.
        if (resultado.size() > 0) {
            return (CustoMensal) resultado.get(0);
        } else {
            return null;
        }
    }

    /**
     * Throws when any contact finalized in the period has the temporary procedência. Casting
     * dataFinalizacao to date makes any time on the last day count. A count query always returns
     * one Long row.
     */
    public void validarAtendimentosADefinir(Date dataInicial, Date dataFinal) throws ExceptionService {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql =" select count(r) "
                + "from RelPessoaContato r "
                + "where  cast(r.dataFinalizacao as date) between :dataInicial and :dataFinal and r.finalizado = :finalizado "
                + "and r.procedenciaSolicitacaoContato.tipoProcedencia = :temporaria";
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("finalizado", (short) 1);
        q.setShort("temporaria", EnumProcedenciaSolicitacao.TEMPORARIA.getValue());
        Long nr = (Long) q.uniqueResult();
        if (nr> 0) {
            throw new ExceptionService("Existem atendimentos finalizados com procedência temporária informada.");
        }
    }
}
