/*
 * Gathers credit and billing statistics for one person or one person group, filling an
 * EstatisticasPessoa or EstatisticasGrupoPessoas with balances, delay figures, invoice highlights
 * and remaining credit limits. For a person, getValoresAbaEstatistica first runs the title and
 * cheque queries. It then looks up a Cliente record and, only if one exists, fills its limits,
 * invoices and orders and derives the available limits from the values already stored. Last, a
 * TomadorPrestadorRps record, if present, may replace the last and largest invoice with its RPS
 * data. Most figures come from HQL queries on the Hibernate session from CoreBdUtil, the rest from
 * title, cheque and order services, and the group variant uses only services and group fields.
 */
package selverio.service.impl.cliente;

import com.touchcomp.basementor.constants.enums.situacaocobranca.EnumConstSituacaoCobranca;
import com.touchcomp.basementor.model.impl.DadosEstatisticosFaturamento;
import com.touchcomp.basementor.model.impl.EstatisticasGrupoPessoas;
import com.touchcomp.basementor.model.impl.EstatisticasPessoa;
import selverio.model.vo.Cliente;
import selverio.model.vo.GrupoPessoas;
import selverio.model.vo.Pessoa;
import selverio.model.vo.TomadorPrestadorRps;
import com.touchcomp.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.titulo.ServiceTitulo;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields. Each method fetches the session from CoreBdUtil or a service from
 * CoreServiceFactory on every call, so one instance can serve any number of people and groups.
 */
class UtilEstatisticasCliente {

    /**
     * Requires e.getCliente() with its financial data, plus the title and cheque balances that
     * getValoresAbaEstatistica stores before calling this, because the two available-limit figures
     * at the end subtract those stored values.
     */
    private void setOnMapCliente(EstatisticasPessoa e) {

        e.setDataLiberacao(e.getCliente().getFinanceiro().getDataLiberacaoCredito());
        e.setDiasVigorLimite(e.getCliente().getFinanceiro().getDiasVigorLimiteCred());
        e.setValorLimiteCredito(e.getCliente().getFinanceiro().getLimiteCredito());
        e.setValorLimiteCreditoFinanceiro(e.getCliente().getFinanceiro().getLimiteCreditoFinanceiro());

        // A validity date exists only when both the release date and the day count are known;
        // otherwise it stays unset. It is computed with DateUtil.nextDays from those two values.
        if (e.getDataLiberacao() != null
                && e.getDiasVigorLimite() != null) {
            e.setDataValidadeLimite(DateUtil.nextDays(e.getDataLiberacao(), e.getDiasVigorLimite().intValue()));
        }

        // The first, last and largest invoice setters leave their field untouched when the client
        // has no invoice, while the average order value is stored as returned, null when no order
        // qualifies. The open order value must be stored before the arithmetic below reads it.
        setValoresUltimaFatura(e);
        setValoresMaiorFatura(e);
        setValoresMedioPedido(e);
        setValorPedidosAbertos(e);

        setPrimeiraCompraCliente(e);

        // Commercial limit left after open commitments. For example, limit 10000 minus open orders
        // 2000, uncleared cheques 500, debit balance 3000 and returned cheques 0 gives 4500. Each
        // term is unboxed, so all five values must be non-null here.
        Double limiteDisponiveL = e.getValorLimiteCredito() - e.getValorPedidosAbertos() - e.getValorChequesNaoCompensados() - e.getSaldoDevedor() - e.getValorChequesDevolvidos();
        e.setValorLimiteDisponivel(limiteDisponiveL);

        // The financial limit counts only open receivable titles, overdue plus not yet due. For
        // example, limit 8000 minus (1200 + 3000) gives 3800.
        Double limiteDisponivelFinanceiro = e.getValorLimiteCreditoFinanceiro() - (e.getSaldoTitulosVencidosAbertos() + e.getSaldoTitulosAVencer());
        e.setValorLimiteDisponivelFinanceiro(limiteDisponivelFinanceiro);


    }

    /**
     * Runs after setOnMapCliente, so the client's own last and largest invoices, when present, are
     * what the RPS data is compared against. When those are null, any RPS invoice found is taken.
     */
    private void setOnMapTomador(EstatisticasPessoa e) {

        // As faturas do Tomador Prestador RPS substituem as do cliente quando forem mais recentes ou de maior valor.
        DadosEstatisticosFaturamento ultimaFatura = setValoresUltimaFaturaTomador(e);
        if (ToolMethods.isNotNull(ultimaFatura)) {
            if (e.getUltimaFatura() == null
                    || !ToolMethods.isAfterEqual(e.getUltimaFatura().getData(), ultimaFatura.getData(), true)) {
                e.setUltimaFatura(ultimaFatura);
            }
        }

        // The RPS invoice replaces the current largest one only when its value is strictly
        // greater. With a client maximum of 5000, an RPS maximum of 5000 keeps the client invoice
        // and 5001 replaces it.
        DadosEstatisticosFaturamento maiorFatura = setValoresMaiorFaturaTomador(e);
        if (ToolMethods.isNotNull(maiorFatura)) {
            if (e.getMaiorFatura() == null
                    || !(e.getMaiorFatura().getValor() >= maiorFatura.getValor())) {
                e.setMaiorFatura(maiorFatura);
            }
        }

    }

    /**
     * Entry point for one person; pessoa must carry an identifier, since every query filters on
     * it. incluirCheques equal to 1 adds cheque balances to the debit balance, and a null value
     * simply leaves them out. desconsiderarTitulosDevolucao is unboxed when bound into the delay
     * queries, so it must not be null; when it is 1, settlements with payment form 2 are ignored
     * there.
     */
    public EstatisticasPessoa getValoresAbaEstatistica(Pessoa pessoa, Short incluirCheques, Short desconsiderarTitulosDevolucao) throws ExceptionService, ExceptionDatabase {
        Long idPessoa = pessoa.getIdentificador();

        EstatisticasPessoa e = new EstatisticasPessoa(pessoa);

        // All balances are set before the client section because setOnMapCliente reads
        // saldoDevedor, both cheque balances and the overdue and not-yet-due balances to derive
        // the available limits.
        e.setSaldoTitulosVencidosAbertos(findSaldoTitulosVencidosEmAberto(idPessoa));
        e.setSaldoTitulosAVencer(findSaldoTitulosAVencer(idPessoa));
        e.setMediaDiasAtraso(findAVGDiasAtrazoEmAberto(idPessoa, desconsiderarTitulosDevolucao));
        e.setSaldoTitulosAbertos(findSaldoTitulosAbertos(idPessoa));
        e.setSaldoAntecipadoPagar(findSaldoTitulosAntecipadoPagar(idPessoa));
        e.setSaldoAntecipadoReceber(findSaldoTitulosAntecipadoReceber(idPessoa));
        e.setValorTotalTitulos(findValorTotalTitulos(idPessoa));
        e.setNumTitulosProtestados(findNumTitulosProtestados(idPessoa));
        e.setNumTitulosCartorio(findNumTitulosCartorio(idPessoa));
        e.setMaiorAtraso(findMaiorAtrasoTitulo(idPessoa, desconsiderarTitulosDevolucao));
        e.setAtrasoMedio(findAtrasoMedioTitulos(idPessoa, desconsiderarTitulosDevolucao));
        e.setPorcentagem(findPercentualAtrasoTitulos(idPessoa));
        e.setSaldoDevedor(getSaldoDevedor(idPessoa, incluirCheques));
        e.setValorChequesNaoCompensados(getSaldoDevedorChequesNaoCompCliente(idPessoa));
        e.setValorChequesDevolvidos(getSaldoDevedorChequesDevolvidosCliente(idPessoa));
        e.setValorTotalTitulosAntecPag(findValorTotalTitulosAntecipadosPago(idPessoa));
        e.setValorTotalTitulosAntecRec(findValorTotalTitulosAntecipadosRecebido(idPessoa));

        // Client data is optional: a person without a Cliente record gets no limits, invoices,
        // order figures or available limits.
        Cliente cliente = getDadosCliente(e);
        if (cliente != null) {
            e.setCliente(cliente);
            setOnMapCliente(e);
        }

        // The RPS check runs last so that it sees the invoices the client section already stored.
        TomadorPrestadorRps tomador = getDadosTomadorPrestadorRps(idPessoa);
        if (tomador != null) {
            e.setTomadorPrestadorRPS(tomador);
            setOnMapTomador(e);
        }

        return e;
    }

    /**
     * Overdue receivable balance: the value of realized receivable titles (pagRec 1, provisao 1)
     * due before today, minus all settlements booked on those same titles. For example, overdue
     * titles of 1000 and 500 with 300 settled give 1200. Both sums use coalesce, so a person with
     * no titles gets 0.0, not null.
     */
    private Double findSaldoTitulosVencidosEmAberto(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select coalesce(sum(t.valor),0)  from Titulo t "
                + " where t.pessoa.identificador = :idPessoa "
                + " and (t.dataVencimento)< :dataCorrente and t.pagRec = :rec  and t.provisao = :realizado ";
        Query q = s.createQuery(hql);
        q.setLong("idPessoa", idPessoa);
        // setDate binds the date without its time of day, so a title due today is not overdue here
        // and is counted by findSaldoTitulosAVencer instead.
        q.setDate("dataCorrente", new Date());
        q.setShort("rec", (short) 1);
        q.setShort("realizado", (short) 1);
        Double valorTitulos = (Double) q.uniqueResult();
        // Settlements are filtered by their title's due date, so payments on titles not yet due do
        // not reduce this balance.
        hql = ""
                + "select coalesce(sum(b.valor),0) "
                + "from BaixaTitulo b "
                + "where b.titulo.pessoa.identificador =:idPessoa "
                + " and (b.titulo.dataVencimento ) < :dataCorrente and b.titulo.pagRec=:rec  and b.titulo.provisao=:realizado ";
        q = s.createQuery(hql);
        q.setLong("idPessoa", idPessoa);
        q.setDate("dataCorrente", new Date());
        q.setShort("rec", (short) 1);
        q.setShort("realizado", (short) 1);
        Double valorBaixas = (Double) q.uniqueResult();
        return (valorTitulos - valorBaixas);
    }

    /**
     * Averages the days past due over open receivable titles. Each title counts once, whether or
     * not it has any settlement booked.
     */
    private Double findAVGDiasAtrazoEmAberto(Long idPessoa, Short desconsiderarTitulosDevolucao) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Only past-due titles with a positive valorSaldo are averaged. When the flag is not 1,
        // the flag clause is true for every title. When it is 1, a title drops out if any of its
        // settlements uses payment form 2.
        String hql = ""
                + "select \n"
                + "avg(current_date() - t.dataVencimento)\n"
                + "from Titulo t\n"
                + "     inner join t.pessoa p\n"
                + "where t.dataVencimento < current_date()\n"
                + "and t.valorSaldo > 0\n"
                + "and p.identificador = :idPessoa\n"
                + "and t.pagRec = :recebimento\n"
                + "and t.provisao = :realizado\n"
                + "and (:desconsiderarTitulosDevolucao <> 1 or not exists (select g from BaixaTitulo b inner join b.grupoDeBaixaFormas g"
                + " where b.titulo = t and g.formaPagamento = :formaDePagamentoDevolucao))\n";

        Query q = s.createQuery(hql);
        q.setLong("idPessoa", idPessoa);
        q.setShort("recebimento", (short) 1);
        q.setShort("realizado", (short) 1);
        q.setShort("desconsiderarTitulosDevolucao", desconsiderarTitulosDevolucao);
        q.setShort("formaDePagamentoDevolucao", (short) 2);
        Double diasAtraso = (Double) q.uniqueResult();
        // avg over no rows yields null; mapping it to 0.0 means the caller always gets a number.
        if (ToolMethods.isEquals(diasAtraso, null)) {
            return 0.0;
        }
        return diasAtraso;
    }

    /**
     * Total still open on realized receivable titles, regardless of due date: title values minus
     * their settlements. For example, 4200 in titles with 1500 settled gives 2700. For titles that
     * have a due date, this equals the overdue balance plus the not-yet-due balance.
     */
    private Double findSaldoTitulosAbertos(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select coalesce(sum(t.valor),0)  from Titulo t "
                + " where t.pessoa.identificador = :idPessoa "
                + " and t.pagRec = :rec  and t.provisao = :provisao ";
        Query q = s.createQuery(hql);
        q.setLong("idPessoa", idPessoa);
        q.setShort("rec", (short) 1);
        q.setShort("provisao", (short) 1);
        Double valorTitulos = (Double) q.uniqueResult();
        hql = ""
                + "select coalesce(sum(b.valor),0) "
                + "from BaixaTitulo b "
                + "where b.titulo.pessoa.identificador =:idPessoa "
                + " and b.titulo.pagRec=:rec  and b.titulo.provisao=:provisao ";
        q = s.createQuery(hql);
        q.setLong("idPessoa", idPessoa);
        q.setShort("rec", (short) 1);
        q.setShort("provisao", (short) 1);
        Double valorBaixas = (Double) q.uniqueResult();
        return (valorTitulos - valorBaixas);
    }

    /**
     * Same subtraction limited to titles due today or later; together with
     * findSaldoTitulosVencidosEmAberto it splits the open receivable balance at today's date.
     */
    private Double findSaldoTitulosAVencer(Long idPessoa) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select coalesce(sum(t.valor),0) "
                + " from Titulo t"
                + " where t.pessoa.identificador =:idPessoa "
                + " and t.pagRec=:rec  and t.provisao=:provisao and t.dataVencimento >= :dataAtual");
        q.setLong("idPessoa", idPessoa);
        q.setDate("dataAtual", new Date());
        q.setShort("rec", (short) 1);
        q.setShort("provisao", (short) 1);
        Double valorTot = (Double) q.uniqueResult();
        q = s.createQuery("select coalesce(sum(b.valor),0) "
                + " from BaixaTitulo b"
                + " where b.titulo.pessoa.identificador =:idPessoa "
                + " and b.titulo.pagRec=:rec  and b.titulo.provisao=:provisao and b.titulo.dataVencimento >= :dataAtual");
        q.setLong("idPessoa", idPessoa);
        q.setDate("dataAtual", new Date());
        q.setShort("rec", (short) 1);
        q.setShort("provisao", (short) 1);
        Double valorBaixa = (Double) q.uniqueResult();
        return (valorTot - valorBaixa);
    }

    /**
     * Gross value of realized receivable titles, with settlements not deducted. There is no
     * coalesce, so the sum is null when the person has no such title.
     */
    private Double findValorTotalTitulos(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + " sum(t.valor) as valorTotalTitulos "
                + " from Titulo t "
                + " where  t.pessoa.identificador = :idPessoa "
                + " and t.provisao = :realizado "
                + " and t.pagRec = :rec");
        q.setShort("rec", (short) 1);
        q.setShort("realizado", (short) 1);
        q.setLong("idPessoa", idPessoa);
        return (Double) q.uniqueResult();
    }

    /**
     * Counts the person's titles whose billing portfolio is in the PROTESTADA collection
     * situation, whatever their pagRec or provisao. count returns 0, not null, when nothing
     * matches.
     */
    private Long findNumTitulosProtestados(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select count(*) "
                + " from Titulo as t "
                + " inner join t.carteiraCobranca as c "
                + " inner join c.situacaoCobranca sc "
                + " where t.pessoa.identificador =:idPessoa "
                + " and sc.tipoCobranca = :protestada ");
        q.setLong("idPessoa", idPessoa);
        q.setShort("protestada", EnumConstSituacaoCobranca.PROTESTADA.getEnumId());
        Long numTitulosProtestados = (Long) q.uniqueResult();
        return numTitulosProtestados;
    }

    /**
     * Same count for the CARTORIO situation; only the enum constant differs from
     * findNumTitulosProtestados.
     */
    private Long findNumTitulosCartorio(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select count(*) "
                + " from Titulo as t "
                + " inner join t.carteiraCobranca as c "
                + " inner join c.situacaoCobranca sc "
                + " where t.pessoa.identificador =:idPessoa "
                + " and sc.tipoCobranca = :cartorio ");
        q.setLong("idPessoa", idPessoa);
        q.setShort("cartorio", EnumConstSituacaoCobranca.CARTORIO.getEnumId());
        Long numTitulosProtestados = (Long) q.uniqueResult();
        return numTitulosProtestados;
    }

    /**
     * Largest delay among settled receivable titles: the settlement group's liquidation date minus
     * the due date extended by the portfolio's tolerance days. The path through carteiraCobranca
     * is an implicit inner join, so titles without a portfolio drop out. With no matching
     * settlement, max yields null and so does this method.
     */
    private Double findMaiorAtrasoTitulo(Long idPessoa, Short desconsiderarTitulosDevolucao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + " max(gb.dataLiquidacao - (bt.titulo.dataVencimento + bt.titulo.carteiraCobranca.diasToleranciaVencimento)) as maiorAtraso "
                + " from GrupoDeBaixa gb "
                + " inner join gb.grupoDeBaixaFormas gbf "
                + " inner join gbf.baixaTitulo bt "
                + "         inner join bt.grupoDeBaixaFormas g\n"
                + " where bt.titulo.pessoa.identificador = :idPessoa "
                + " and bt.titulo.pagRec = :rec "
                + " and bt.titulo.provisao = :realizado and (:desconsiderarTitulosDevolucao <> 1 or g.formaPagamento <> :formaDePagamentoDevolucao)\n");
        q.setLong("idPessoa", idPessoa);
        q.setShort("rec", (short) 1);
        q.setShort("realizado", (short) 1);
        q.setShort("desconsiderarTitulosDevolucao", desconsiderarTitulosDevolucao);
        q.setShort("formaDePagamentoDevolucao", (short) 2);
        Double maiorAtraso = (Double) q.uniqueResult();
        return maiorAtraso;
    }

    /**
     * Averages the same per-row delay under the same flag rule and returns null when nothing
     * matches. Each settlement-form row is one sample, so a title settled over several rows weighs
     * more than one settled once.
     */
    private Double findAtrasoMedioTitulos(Long idPessoa, Short desconsiderarTitulosDevolucao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + " avg((gb.dataLiquidacao - (bt.titulo.dataVencimento + bt.titulo.carteiraCobranca.diasToleranciaVencimento))*1.0) as maiorAtraso "
                + " from GrupoDeBaixa gb "
                + " inner join gb.grupoDeBaixaFormas gbf "
                + " inner join gbf.baixaTitulo bt "
                + "         inner join bt.grupoDeBaixaFormas g\n"
                + " where bt.titulo.pessoa.identificador = :idPessoa "
                + " and bt.titulo.pagRec = :recebimento "
                + " and bt.titulo.provisao = :realizado and (:desconsiderarTitulosDevolucao <> 1 or g.formaPagamento <> :formaDePagamentoDevolucao)\n");
        q.setLong("idPessoa", idPessoa);
        q.setShort("recebimento", (short) 1);
        q.setShort("realizado", (short) 1);
        q.setShort("desconsiderarTitulosDevolucao", desconsiderarTitulosDevolucao);
        q.setShort("formaDePagamentoDevolucao", (short) 2);
        Double atrasoMedio = (Double) q.uniqueResult();
        return atrasoMedio;
    }

    /**
     * Share of late settlement rows among all settlement rows of realized receivable titles, as a
     * percentage. For example, 3 late out of 12 gives 3 * 100 / 12 = 25.0. Rows are counted, not
     * distinct titles, and a zero total leaves 0.0 instead of dividing by zero.
     */
    private Double findPercentualAtrasoTitulos(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + " count(bt.titulo.identificador) as quantidadeTituloAtrasados "
                + " from GrupoDeBaixa gb "
                + " inner join gb.grupoDeBaixaFormas gbf "
                + " inner join gbf.baixaTitulo bt "
                + " where bt.titulo.pessoa.identificador = :idPessoa "
                + " and bt.titulo.pagRec = :rec "
                + " and bt.titulo.provisao = :realizado "
                + " and gb.dataLiquidacao > (bt.titulo.dataVencimento + bt.titulo.carteiraCobranca.diasToleranciaVencimento)");
        q.setLong("idPessoa", idPessoa);
        q.setShort("rec", (short) 1);
        q.setShort("realizado", (short) 1);
        Long quantidadeTituloAtrasados = (Long) q.uniqueResult();
        Query q2 = s.createQuery(" select "
                + " count(bt.titulo.identificador) as quantidadeTituloTotal "
                + " from GrupoDeBaixa gb "
                + " inner join gb.grupoDeBaixaFormas gbf "
                + " inner join gbf.baixaTitulo bt "
                + " where bt.titulo.pessoa.identificador = :idPessoa "
                + " and bt.titulo.pagRec = :rec"
                + " and bt.titulo.provisao = :realizado ");
        q2.setLong("idPessoa", idPessoa);
        q2.setShort("rec", (short) 1);
        q2.setShort("realizado", (short) 1);
        Long quantidadeTituloTotal = (Long) q2.uniqueResult();
        Double porcentagem = 0D;
        if (quantidadeTituloTotal != null && quantidadeTituloTotal > 0) {
            porcentagem = (quantidadeTituloAtrasados.doubleValue() * 100) / quantidadeTituloTotal.doubleValue();
        }
        return porcentagem;
    }

    /**
     * First invoice: the client's own invoice with the earliest emission date, across its billing
     * units; est.getCliente() must be set. setMaxResults(1) keeps a single row when several
     * invoices share that date, so uniqueResult does not fail on ties. No ordering picks among the
     * tied rows.
     */
    private void setPrimeiraCompraCliente(EstatisticasPessoa est) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + " nfp.dataEmissaoNota as DATA_EMISSAO, "
                + "nfp.valoresNfPropria.valorTotal as VALOR_TOTAL_ULTIMA_FATURA, "
                + " cast(nfp.numeroNota as long) as NUMERO_NOTA_ULTIMA_FATURA, "
                + " nfp.serie as SERIE_NOTA_ULTIMA_FATURA "
                + " from NotaFiscalPropria nfp "
                + " where  nfp.dataEmissaoNota = ( "
                + " select min(nfp2.dataEmissaoNota) "
                + " from NotaFiscalPropria nfp2 "
                + " where nfp2.unidadeFatCliente.cliente = :cliente) "
                + " and nfp.unidadeFatCliente.cliente = :cliente");
        // The transformer turns each row into a Map keyed by the HQL aliases used below, so
        // renaming an alias in the query requires the same change in the get calls.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.setEntity("cliente", est.getCliente());
        q.setMaxResults(1);
        Map m = (Map) q.uniqueResult();
        if (m != null) {
            DadosEstatisticosFaturamento e = new DadosEstatisticosFaturamento();
            e.setData((Date) m.get("DATA_EMISSAO"));
            e.setValor((Double) m.get("VALOR_TOTAL_ULTIMA_FATURA"));
            e.setSerie((String) m.get("SERIE_NOTA_ULTIMA_FATURA"));
            // String.valueOf receives the map value as an Object, so a null number becomes the
            // text "null" rather than a null field.
            e.setNumero(String.valueOf(m.get("NUMERO_NOTA_ULTIMA_FATURA")));
            est.setPrimeiraFatura(e);
        }
    }

    /**
     * Largest invoice by total value, using the same max-subquery and single-row pattern as the
     * first-invoice lookup. The result is stored only when the client has at least one invoice.
     */
    private void setValoresMaiorFatura(EstatisticasPessoa est) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + " nfp.valoresNfPropria.valorTotal as VALOR_NOTA_MAIOR_FATURA, "
                + " cast(nfp.numeroNota as long) as NUMERO_NOTA_MAIOR_FATURA, "
                + " nfp.serie as SERIE_NOTA_MAIOR_FATURA, "
                + " nfp.dataEmissaoNota as DATA_NOTA_MAIOR_FATURA "
                + " from NotaFiscalPropria nfp "
                + " where  nfp.valoresNfPropria.valorTotal = (select max(nfp2.valoresNfPropria.valorTotal) "
                + " from NotaFiscalPropria nfp2 "
                + " where  nfp2.unidadeFatCliente.cliente = :cliente ) "
                + "and nfp.unidadeFatCliente.cliente = :cliente");
        q.setEntity("cliente", est.getCliente());
        q.setMaxResults(1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        Map m = (Map) q.uniqueResult();
        if (m != null) {
            DadosEstatisticosFaturamento e = new DadosEstatisticosFaturamento();
            e.setData((Date) m.get("DATA_NOTA_MAIOR_FATURA"));
            e.setValor((Double) m.get("VALOR_NOTA_MAIOR_FATURA"));
            e.setSerie((String) m.get("SERIE_NOTA_MAIOR_FATURA"));
            e.setNumero(String.valueOf(m.get("NUMERO_NOTA_MAIOR_FATURA")));
            est.setMaiorFatura(e);
        }
    }

    /**
     * Average order total over the client's orders whose situation does not have cancelarTitulos
     * set to 1; with no such order, avg stores null.
     */
    private void setValoresMedioPedido(EstatisticasPessoa e) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + " avg(p.valorTotal) as VALOR_MEDIO_PEDIDO "
                + "from Pedido p "
                + " inner join p.unidadeFatCliente u "
                + "inner join u.cliente c "
                + "inner join p.situacaoPedido s "
                + "where c.identificador =:cliente "
                + "and s.cancelarTitulos<>:sim");
        q.setEntity("cliente", e.getCliente());
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        e.setValorMedioPedido((Double) q.uniqueResult());
    }

    /**
     * Last invoice: same shape as setPrimeiraCompraCliente but with the latest emission date.
     * setOnMapTomador may later replace it with RPS data.
     */
    private void setValoresUltimaFatura(EstatisticasPessoa est) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + " nfp.dataEmissaoNota as DATA_EMISSAO, "
                + "nfp.valoresNfPropria.valorTotal as VALOR_TOTAL_ULTIMA_FATURA, "
                + " cast(nfp.numeroNota as long) as NUMERO_NOTA_ULTIMA_FATURA, "
                + " nfp.serie as SERIE_NOTA_ULTIMA_FATURA "
                + " from NotaFiscalPropria nfp "
                + " where  nfp.dataEmissaoNota = ( "
                + " select max(nfp2.dataEmissaoNota) "
                + " from NotaFiscalPropria nfp2 "
                + " where nfp2.unidadeFatCliente.cliente = :cliente) "
                + " and nfp.unidadeFatCliente.cliente = :cliente");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.setEntity("cliente", est.getCliente());
        q.setMaxResults(1);
        Map m = (Map) q.uniqueResult();
        if (m != null) {
            DadosEstatisticosFaturamento e = new DadosEstatisticosFaturamento();
            e.setData((Date) m.get("DATA_EMISSAO"));
            e.setValor((Double) m.get("VALOR_TOTAL_ULTIMA_FATURA"));
            e.setSerie((String) m.get("SERIE_NOTA_ULTIMA_FATURA"));
            e.setNumero(String.valueOf(m.get("NUMERO_NOTA_ULTIMA_FATURA")));
            est.setUltimaFatura(e);
        }
    }

    /**
     * Prefers an active client record (ativo 1) for the person and falls back to any record only
     * when none is active. setMaxResults(1) limits each lookup to one row, so several records for
     * the same person do not make uniqueResult throw. Returns null when the person has no client
     * record at all.
     */
    private Cliente getDadosCliente(EstatisticasPessoa p) {

        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getDAOCliente().getVOClass());
        c.add(Restrictions.eq("pessoa", p.getPessoa()));
        c.add(Restrictions.eq("ativo", (short) 1));
        c.setMaxResults(1);
        Cliente cliente = (Cliente) c.uniqueResult();
        if (cliente != null) {
            return cliente;
        }
        s = CoreBdUtil.getInstance().getSession();
        c = s.createCriteria(CoreDAOFactory.getInstance().getDAOCliente().getVOClass());
        c.add(Restrictions.eq("pessoa", p.getPessoa()));
        c.setMaxResults(1);
        return (Cliente) c.uniqueResult();

    }

    /**
     * Asks the title service for the person's open balance by operation constant; a null answer
     * becomes 0.0.
     */
    private Double getSaldoDevedorTitulosCliente(Long idPessoa) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("idPessoa", idPessoa);
        Double valor = (Double) CoreServiceFactory.getServiceTitulo().execute(request, ServiceTitulo.FIND_SALDO_TITULOS_ABERTOS_ID_PESSOA);
        if (valor == null) {
            valor = 0.0;
        }
        return valor;
    }

    /**
     * Sums returned and uncleared cheques. Both helpers already default to 0.0, so the result is
     * never null.
     */
    private Double getSaldoDevedorChequesAbertoCliente(Long idPessoa) throws ExceptionService {
        Double valorChequesAberto = getSaldoDevedorChequesDevolvidosCliente(idPessoa);
        valorChequesAberto = valorChequesAberto + getSaldoDevedorChequesNaoCompCliente(idPessoa);
        return valorChequesAberto;
    }

    /**
     * Returned-cheque balance from the third-party cheque service, dispatched by operation name;
     * null becomes 0.0. The same value is also stored on its own as valorChequesDevolvidos.
     */
    private Double getSaldoDevedorChequesDevolvidosCliente(Long idPessoa) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("idPessoa", idPessoa);
        Double valorChequesAberto = (Double) CoreServiceFactory.getServiceChequeTerceiros().execute(request, "buscarSaldoChequesDevolvidos");
        valorChequesAberto = valorChequesAberto == null ? 0.0 : valorChequesAberto.doubleValue();

        return valorChequesAberto;
    }

    private Double getSaldoDevedorChequesNaoCompCliente(Long idPessoa) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("idPessoa", idPessoa);
        Double valorChequesAberto = (Double) CoreServiceFactory.getServiceChequeTerceiros().execute(request, "buscarSaldoChequesNaoCompensados");
        valorChequesAberto = valorChequesAberto == null ? 0.0 : valorChequesAberto.doubleValue();

        return valorChequesAberto;
    }

    /**
     * Debit balance: open titles, plus cheques only when incluirCheques is exactly 1. For example,
     * titles 3000, returned cheques 200 and uncleared cheques 500 give 3000 with the flag 0 or
     * null, and 3700 with the flag 1.
     */
    private Double getSaldoDevedor(Long idPessoa, Short incluirCheques) throws ExceptionService {
        Double valor = getSaldoDevedorTitulosCliente(idPessoa);
        if (valor == null) {
            valor = 0.0;
        }
        if ((incluirCheques != null) && (incluirCheques.shortValue() == 1)) {
            valor += getSaldoDevedorChequesAbertoCliente(idPessoa);
        }
        return valor;
    }

    /**
     * Finds the RPS taker/provider record linked to the person, or null when there is none. No row
     * limit is set, so at most one record per person is expected, since uniqueResult raises an
     * exception when several rows come back.
     */
    private TomadorPrestadorRps getDadosTomadorPrestadorRps(Long idPessoa) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select cc from TomadorPrestadorRps cc  inner join cc.pessoa p where "
                + " p.identificador = :idPessoa ");
        q.setLong("idPessoa", idPessoa);
        return (TomadorPrestadorRps) q.uniqueResult();

    }

    /**
     * Largest RPS by valorLiquidoNfse for the tomador in est, using the max-subquery pattern. The
     * data is returned rather than stored, so setOnMapTomador decides whether it replaces the
     * client's largest invoice. Returns null when the tomador has no RPS.
     */
    private DadosEstatisticosFaturamento setValoresMaiorFaturaTomador(EstatisticasPessoa est) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + " r.valorLiquidoNfse as VALOR_NOTA_MAIOR_FATURA, "
                + " r.numeroNFse as NUMERO_NOTA_MAIOR_FATURA, "
                + " r.serie as SERIE_NOTA_MAIOR_FATURA, "
                + " r.dataEmissao as DATA_NOTA_MAIOR_FATURA "
                + " from Rps r "
                + " where  r.valorLiquidoNfse = (select max(r2.valorLiquidoNfse) "
                + " from Rps r2 "
                + " where  r2.unidadeTomPrestRPS.tomadorPrestadorRPS = :tomador ) "
                + "and r.unidadeTomPrestRPS.tomadorPrestadorRPS = :tomador");
        q.setEntity("tomador", est.getTomadorPrestadorRPS());
        q.setMaxResults(1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.setMaxResults(1);

        Map m = (Map) q.uniqueResult();
        if (m != null) {
            DadosEstatisticosFaturamento e = new DadosEstatisticosFaturamento();
            e.setData((Date) m.get("DATA_NOTA_MAIOR_FATURA"));
            e.setValor((Double) m.get("VALOR_NOTA_MAIOR_FATURA"));
            e.setNumero(String.valueOf(m.get("NUMERO_NOTA_MAIOR_FATURA")));
            e.setSerie((String) m.get("SERIE_NOTA_MAIOR_FATURA"));
            return e;
        }
        return null;
    }

    /**
     * Latest RPS by dataEmissao, same pattern; setMaxResults(1) keeps one of any rows tied on that
     * date. Returns null when the tomador has no RPS.
     */
    private DadosEstatisticosFaturamento setValoresUltimaFaturaTomador(EstatisticasPessoa est) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + " r.dataEmissao as DATA_EMISSAO_ULTIMA_NOTA, "
                + "r.valorLiquidoNfse as VALOR_TOTAL_ULTIMA_FATURA, "
                + " r.numeroNFse as NUMERO_NOTA_ULTIMA_FATURA, "
                + " r.serie as SERIE_NOTA_ULTIMA_FATURA "
                + " from Rps r where  r.dataEmissao = ( "
                + " select max(r2.dataEmissao) "
                + " from Rps r2 "
                + " where r2.unidadeTomPrestRPS.tomadorPrestadorRPS = :tomador )"
                + " and r.unidadeTomPrestRPS.tomadorPrestadorRPS = :tomador");
        q.setEntity("tomador", est.getTomadorPrestadorRPS());
        q.setMaxResults(1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        Map m = (Map) q.uniqueResult();
        if (m != null) {
            DadosEstatisticosFaturamento e = new DadosEstatisticosFaturamento();
            e.setData((Date) m.get("DATA_EMISSAO_ULTIMA_NOTA"));
            e.setValor((Double) m.get("VALOR_TOTAL_ULTIMA_FATURA"));
            e.setNumero(String.valueOf(m.get("NUMERO_NOTA_ULTIMA_FATURA")));
            e.setSerie((String) m.get("SERIE_NOTA_ULTIMA_FATURA"));
            return e;
        }
        return null;
    }

    /**
     * Group variant: copies the group's credit settings, fetches the open, cheque and overdue
     * balances from services, then derives the available limit and validity date. The subtraction
     * unboxes four service results, so each service must return a number here.
     */
    EstatisticasGrupoPessoas getValoresAbaEstatistica(GrupoPessoas grupoPessoa, Short incluirCheques) throws ExceptionService {
        EstatisticasGrupoPessoas e = new EstatisticasGrupoPessoas(grupoPessoa);
        e.setLimiteCredito(grupoPessoa.getLimiteCredito());
        e.setLimiteCreditoFinanceiro(grupoPessoa.getLimiteCreditoFinanceiro());
        e.setDataLiberacao(grupoPessoa.getDataLiberacaoCredito());
        e.setDiasValidade(grupoPessoa.getDiasVigorLimiteCred());
        e.setSaldoAberto(getSaldoDevedorGrupoPessoas(grupoPessoa));
        e.setChequesDevolvidos(getSaldoChequesDevolvidosGrupoPessoas(grupoPessoa));
        e.setChequesNaoCompensados(getSaldoDevedorChequesNaoCompGrupoPessoas(grupoPessoa));
        e.setSaldoVencido(getSaldoTitulosVencidos(grupoPessoa));

        // For example, limit 20000 minus open balance 6000, returned cheques 1000 and uncleared
        // cheques 500 gives 12500. The overdue balance is stored but not subtracted.
        Double limiteDispGrPess = e.getLimiteCredito() - e.getSaldoAberto() - e.getChequesDevolvidos() - e.getChequesNaoCompensados();
        e.setLimiteDisponivel(limiteDispGrPess);

        Integer diasLimiteGr = e.getDiasValidade();
        if (e.getDataLiberacao() != null && diasLimiteGr != null) {
            Date dataVal = DateUtil.nextDays(e.getDataLiberacao(), diasLimiteGr.intValue());
            e.setDataLimite(dataVal);
        }

        return e;
    }

    /**
     * Open balance of the group's titles from the title-balance service, keyed by the group
     * identifier. The 0.0 initial value is always overwritten by the service result, null
     * included.
     */
    private Double getSaldoDevedorGrupoPessoas(GrupoPessoas g) throws ExceptionService {
        Double vlr = 0.0;
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("identificador", g.getIdentificador());
        vlr = (Double) CoreServiceFactory.getServiceSaldoTitulo().execute(cq, "getSaldoDevedorGrupoPessoa");
        return vlr;
    }

    /**
     * Returned-cheque balance for the group, passed through exactly as the cheque service returns
     * it.
     */
    private Double getSaldoChequesDevolvidosGrupoPessoas(GrupoPessoas gr) throws ExceptionService {

        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("idGrupoPessoa", gr.getIdentificador());
        Double valorChequesAberto = (Double) CoreServiceFactory.getServiceChequeTerceiros().execute(request, "buscarSaldoChequesDevolvidosGrupoPessoas");

        return valorChequesAberto;
    }

    private Double getSaldoDevedorChequesNaoCompGrupoPessoas(GrupoPessoas gr) throws ExceptionService {

        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("idGrupoPessoa", gr.getIdentificador());
        Double valorChequesAberto = (Double) CoreServiceFactory.getServiceChequeTerceiros().execute(request, "buscarSaldoChequesNaoCompensadosGrupoPessoas");

        return valorChequesAberto;
    }

    /**
     * Overdue balance for the group; diasTolerancia is passed as 0, so the service gets no grace
     * days to apply.
     */
    private Double getSaldoTitulosVencidos(GrupoPessoas g) throws ExceptionService {
        Double vlr = 0.0;
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("identificador", g.getIdentificador());
        cq.setAttribute("diasTolerancia", 0);
        vlr = (Double) CoreServiceFactory.getServiceSaldoTitulo().execute(cq, "getSaldoVencidoGrupoPessoa");
        return vlr;
    }

    /**
     * Open balance of advance titles on the pagRec 0 side, the value this class binds as pag
     * elsewhere. The first query lists each realized advance title whose value still exceeds its
     * advance settlements. The loop then adds, per title, value minus those settlements. For
     * example, 1000 with 400 settled and 500 with none add 600 + 500 = 1100.
     */
    private Double findSaldoTitulosAntecipadoPagar(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct t.identificador as ID_TITULO, t.valor as VALOR from Titulo t "
                + "inner join t.pessoa p "
                + "where t.antecipado = 1 "
                + "AND t.provisao = :provisao "
                + " AND t.pagRec = :pagRec "
                + "AND p.identificador = :idPessoa "
                + "AND t.valor > (select coalesce(sum(b.valor),0) from BaixaTituloAntecipado b where b.titulo = t)";
        Query q = s.createQuery(hql);
        q.setLong("idPessoa", idPessoa);
        q.setShort("pagRec", (short) 0);
        q.setShort("provisao", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> titulos = q.list();
        Double valorTitulos = 0D;
        for (HashMap h : titulos) {
            Long idTitulo = (Long) h.get("ID_TITULO");
            Double valor = (Double) h.get("VALOR");
            hql = " select coalesce(sum(b.valor),0) "
                    + " from BaixaTituloAntecipado b "
                    + "where b.titulo.identificador = :idTitulo";
            q = s.createQuery(hql);
            q.setLong("idTitulo", idTitulo);
            Double vrBaixa = (Double) q.uniqueResult();
            // Each listed title contributes a positive amount, because the first query kept only
            // titles whose value exceeds this same settlement sum. One extra query runs per listed
            // title.
            valorTitulos = valorTitulos + (valor - vrBaixa);
        }
        return valorTitulos;
    }

    /**
     * Same computation on the pagRec 1 side; only the bound value differs from
     * findSaldoTitulosAntecipadoPagar.
     */
    private Double findSaldoTitulosAntecipadoReceber(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct t.identificador as ID_TITULO, t.valor as VALOR from Titulo t "
                + "inner join t.pessoa p "
                + "where t.antecipado = 1 "
                + "AND t.provisao = :provisao "
                + " AND t.pagRec = :pagRec "
                + "AND p.identificador = :idPessoa "
                + "AND t.valor > (select coalesce(sum(b.valor),0) from BaixaTituloAntecipado b where b.titulo = t)";
        Query q = s.createQuery(hql);
        q.setLong("idPessoa", idPessoa);
        q.setShort("pagRec", (short) 1);
        q.setShort("provisao", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> titulos = q.list();
        Double valorTitulos = 0D;
        for (HashMap h : titulos) {
            Long idTitulo = (Long) h.get("ID_TITULO");
            Double valor = (Double) h.get("VALOR");
            hql = " select coalesce(sum(b.valor),0) "
                    + " from BaixaTituloAntecipado b "
                    + "where b.titulo.identificador = :idTitulo";
            q = s.createQuery(hql);
            q.setLong("idTitulo", idTitulo);
            Double vrBaixa = (Double) q.uniqueResult();
            valorTitulos = valorTitulos + (valor - vrBaixa);
        }
        return valorTitulos;
    }

    /**
     * Gross value of realized advance titles on pagRec 0, with settlements not deducted; coalesce
     * gives 0.0 when there are none.
     */
    private Double findValorTotalTitulosAntecipadosPago(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select coalesce(sum(t.valor),0) "
                + " from Titulo t "
                + " where t.pessoa.identificador = :idPessoa "
                + " and t.provisao = :realizado "
                + " and t.pagRec = :pag "
                + " and t.antecipado = :antecipado ");
        q.setShort("pag", (short) 0);
        q.setShort("realizado", (short) 1);
        q.setShort("antecipado", (short) 1);
        q.setLong("idPessoa", idPessoa);
        return (Double) q.uniqueResult();
    }

    /**
     * Same gross sum for advance titles on the pagRec 1 side.
     */
    private Double findValorTotalTitulosAntecipadosRecebido(Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select coalesce(sum(t.valor),0) "
                + " from Titulo t "
                + " where t.pessoa.identificador = :idPessoa "
                + " and t.provisao = :realizado "
                + " and t.pagRec = :rec "
                + " and t.antecipado = :antecipado ");
        q.setShort("rec", (short) 1);
        q.setShort("realizado", (short) 1);
        q.setShort("antecipado", (short) 1);
        q.setLong("idPessoa", idPessoa);
        return (Double) q.uniqueResult();
    }

    /**
     * Open order value from the order service bean taken from the Spring context. It must be
     * stored before setOnMapCliente subtracts it from the credit limit.
     */
    private void setValorPedidosAbertos(EstatisticasPessoa e) {
        ServicePedidoImpl service = Context.get(ServicePedidoImpl.class);
        e.setValorPedidosAbertos(service.getValorPedidosAberto(e.getPessoa()));
    }
}
