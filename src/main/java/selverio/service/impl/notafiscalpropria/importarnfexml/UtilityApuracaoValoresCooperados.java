/*
 * Builds a per-person balance of open, realized titles (titulos) for a settlement run, either for
 * holders of a given cooperado type or for clients chosen by category or classification. The
 * public method picks a query pair by tipoApuracao, folds the current-period titles into one
 * ItemApuracaoValoresCooperados per pessoa, then optionally folds in titles that fell due before
 * the period into the same list. Each item keeps a running net value and an
 * ItemTituloApuracCooperado link back to every title that fed it. All queries are HQL run on the
 * session from CoreBdUtil.
 */
package selverio.service.impl.notafiscalpropria.importarnfexml;

import selverio.model.vo.CategoriaPessoa;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.Cliente;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemApuracaoValoresCooperados;
import selverio.model.vo.ItemTituloApuracCooperado;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pessoa;
import selverio.model.vo.TipoCooperado;
import selverio.model.vo.Titulo;
import selverio.model.vo.UnidadeFatCliente;
import com.touchcomp.basementorservice.service.interfaces.ServiceCliente;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

import org.hibernate.Session;
import org.hibernate.query.Query;

/**
 * Keeps no per-call state, so each call to the public method starts from fresh lists.
 */
public class UtilityApuracaoValoresCooperados {

    /**
     * Looked up from the Spring context once, when the instance is created.
     */
    private final ServiceCliente serviceCliente = Context.get(ServiceCliente.class);

    /**
     * tipoApuracao must be non-null because equals is called on it; 0 selects cooperado mode and
     * any other value selects client mode. naoApurarTitulosPeriodoAnterior null or 0 adds the
     * earlier titles, and any other value skips them. The result is a raw List of
     * ItemApuracaoValoresCooperados, empty when no title matches.
     */
    public List apuracarValoresCooperadoPorPeriodo(Date dataVencimentoInicial, Date dataVencimentoFinal, Empresa empresa, TipoCooperado tipoCooperado, OpcoesFinanceiras opcoesFinanceiras, ClassificacaoClientes classificacaoClientes, CategoriaPessoa categoriaPessoa, Short tipoApuracao, Date dataEmissaoInicial, Date dataEmissaoFinal, List<MeioPagamento> meiosPagamentos, UnidadeFatCliente unidadeFatCliente, Short naoApurarTitulosPeriodoAnterior, Short tipoCliente, Short utilizarClassificacaoTitulo) throws ExceptionService {

        List<Titulo> titulos = new ArrayList<Titulo>();
        List<ItemApuracaoValoresCooperados> apuracoes = new ArrayList<ItemApuracaoValoresCooperados>();

        if (tipoApuracao.equals(((short) 0))) {
            titulos = findTitulosCooperado(dataVencimentoInicial, dataVencimentoFinal, tipoCooperado, dataEmissaoInicial, dataEmissaoFinal, meiosPagamentos, classificacaoClientes, utilizarClassificacaoTitulo);
            // The current-period pass runs first because it is the one that assigns Cliente and
            // collection type to the items it creates; the earlier pass only merges into this
            // list.
            processarLancamentos(titulos, apuracoes, tipoApuracao, tipoCliente, classificacaoClientes, categoriaPessoa);
            /*Titulos do periodo anterior*/
            if (naoApurarTitulosPeriodoAnterior == null || naoApurarTitulosPeriodoAnterior.equals(((short) 0))) {
                // The earlier-titles query uses due date strictly before dataVencimentoInicial,
                // while the current query uses an inclusive between, so no title is counted twice.
                processarLancamentosAtrasados(titulosAbertoMesesAnterioresCooperado(tipoCooperado, dataVencimentoInicial, dataEmissaoInicial, dataEmissaoFinal, meiosPagamentos, classificacaoClientes, utilizarClassificacaoTitulo), apuracoes, opcoesFinanceiras);
            }

        } else {
            // Client mode: titulos is replaced by the client query, so the empty list from the
            // declaration is never used in either branch.
            titulos = findTitulosCliente(dataVencimentoInicial, dataVencimentoFinal, classificacaoClientes, dataEmissaoInicial, dataEmissaoFinal, meiosPagamentos, unidadeFatCliente, categoriaPessoa, tipoCliente, utilizarClassificacaoTitulo);
            processarLancamentos(titulos, apuracoes, tipoApuracao, tipoCliente, classificacaoClientes, categoriaPessoa);
            /*Titulos do periodo anterior*/
            if (naoApurarTitulosPeriodoAnterior == null || naoApurarTitulosPeriodoAnterior.equals(((short) 0))) {
                processarLancamentosAtrasados(titulosAbertoMesesAnterioresCliente(classificacaoClientes, dataVencimentoInicial, dataEmissaoInicial, dataEmissaoFinal, meiosPagamentos, categoriaPessoa, tipoCliente, utilizarClassificacaoTitulo), apuracoes, opcoesFinanceiras);
            }
        }

        return apuracoes;
    }

    private List findTitulosCooperado(Date periodoInicial, Date periodoFinal, TipoCooperado tipoCooperado, Date periodoEmissaoInicial, Date periodoEmissaoFinal, List<MeioPagamento> meiosPagamentos, ClassificacaoClientes classificacaoClientes, Short utilizarClassificacaoTitulo) {
        // Base filters are provisao = 1 (bound as realizado), due date inclusive between the two
        // dates, and a positive balance. The left join keeps titles with no classification unless
        // the classification clause below is added.
        String hql = " select distinct titulo "
            + " from Titulo titulo "
            + " left join titulo.classificacaoPessoa classif "
            + "where "
            + " titulo.provisao = :realizado "
            + " and "
            + " titulo.dataVencimento between :dataInicial and :dataFinal "
            + " and "
            + " titulo.valorSaldo > 0";

        // With the flag at 1 the title's own classification must match, which in effect drops
        // titles without one.
        if (ToolMethods.isEquals(utilizarClassificacaoTitulo, ((short) 1))) {
            hql += " and classif.identificador = :idClassificacao";
        }

        // Restricts titles to persons that have a Cooperado record of the requested type;
        // tipoCooperado must therefore be non-null.
        hql += " and  exists (from Cooperado cooperado "
            + "         where "
            + "         cooperado.cliente.pessoa.identificador = titulo.pessoa.identificador "
            + "        and "
            + "         cooperado.tipoCooperado.identificador = :tipoCooperado)";

        // Both emission dates are required; if either is null the emission filter is left out
        // entirely.
        if (periodoEmissaoInicial != null && periodoEmissaoFinal != null) {
            hql += " and titulo.dataEmissao between :dataEmissaoInicial and :dataEmissaoFinal";
        }

        // Builds an OR group over the chosen payment methods; for ids 3 and 7 the text becomes "
        // and ( titulo.meioPagamento.identificador = 3 or  titulo.meioPagamento.identificador =
        // 7)". A null or empty list adds no restriction.
        if (meiosPagamentos != null && !meiosPagamentos.isEmpty()) {
            int count = 1;
            int qtdeMeios = meiosPagamentos.size();
            hql += " and (";
            for (MeioPagamento m : meiosPagamentos) {
                // Only the last element omits the trailing " or ", so a single method yields one
                // plain equality.
                if (count == qtdeMeios) {
                    hql += " titulo.meioPagamento.identificador = " + m.getIdentificador();
                } else {
                    hql += " titulo.meioPagamento.identificador = " + m.getIdentificador() + " or ";
                }
                count++;
            }
            hql += ")";
        }

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        // Each optional binding below is guarded by the same test that appended its clause,
        // because Hibernate rejects a named parameter that the query text does not contain.
        q.setLong("tipoCooperado", tipoCooperado.getIdentificador());
        q.setParameter("realizado", (short) 1);
        q.setDate("dataInicial", periodoInicial);
        q.setDate("dataFinal", periodoFinal);
        if (periodoEmissaoInicial != null && periodoEmissaoFinal != null) {
            q.setDate("dataEmissaoInicial", periodoEmissaoInicial);
            q.setDate("dataEmissaoFinal", periodoEmissaoFinal);
        }

        if (ToolMethods.isEquals(utilizarClassificacaoTitulo, ((short) 1))) {
            q.setLong("idClassificacao", classificacaoClientes.getIdentificador());
        }

        // distinct prevents one title from appearing more than once through the join.
        return q.list();
    }

    /**
     * Se o titulo tiver pagRec = 1, valor = valor - saldo do titulo; se nao
     * valor = valor + saldo do titulo.
     *
     * @param titulos
     * @param apuracoes
     */
    private void processarLancamentos(List titulos, List<ItemApuracaoValoresCooperados> apuracoes, Short tipoApuracao, Short tipoCliente, ClassificacaoClientes classificacaoClientes, CategoriaPessoa categoriaPessoa) throws ExceptionService {
        // For each title, every existing item is scanned for the same pessoa id; the cost is
        // titles times items. At most one item per pessoa is ever created, so at most one item
        // matches.
        for (Object obj : titulos) {
            boolean achou = false;
            Titulo titulo = (Titulo) obj;
            for (Object apuracao : apuracoes) {
                ItemApuracaoValoresCooperados itemApuracao = (ItemApuracaoValoresCooperados) apuracao;
                if (itemApuracao.getPessoa().getIdentificador().equals(titulo.getPessoa().getIdentificador())) {
                    achou = true;
                    // pagRec 1 subtracts the balance and any other value adds it. Example: a
                    // pessoa with a title of pagRec 0 and balance 100 and another of pagRec 1 and
                    // balance 30 ends at its starting value + 100 - 30, a net of 70.
                    if (titulo.getPagRec().equals(((short) 1))) {
                        Double valor = itemApuracao.getValor();
                        Double saldoTitulo = titulo.getValorSaldo();
                        valor = valor - saldoTitulo;
                        itemApuracao.setValor(valor);
                        // The link records the balance at apuration time and points back to its
                        // item, so both sides of the association are set.
                        ItemTituloApuracCooperado itemTitulo = new ItemTituloApuracCooperado(titulo, saldoTitulo);
                        itemTitulo.setItemApuracaoCooperado(itemApuracao);
                        itemApuracao.getTitulos().add(itemTitulo);
                    } else {
                        Double valor = itemApuracao.getValor();
                        Double saldoTitulo = titulo.getValorSaldo();
                        valor = valor + saldoTitulo;
                        itemApuracao.setValor(valor);
                        ItemTituloApuracCooperado itemTitulo = new ItemTituloApuracCooperado(titulo, saldoTitulo);
                        itemTitulo.setItemApuracaoCooperado(itemApuracao);
                        itemApuracao.getTitulos().add(itemTitulo);
                    }
                }
            }
            // First title for this pessoa: a new item starts from whatever getValor returns on a
            // fresh instance and gets the same sign rule.
            if (!achou) {
                ItemApuracaoValoresCooperados item = new ItemApuracaoValoresCooperados();
                item.setPessoa(titulo.getPessoa());
                Double saldoTitulo = titulo.getValorSaldo();
                if (titulo.getPagRec().equals(((short) 1))) {
                    Double valor = item.getValor();
                    valor = valor - saldoTitulo;
                    item.setValor(valor);
                } else {
                    Double valor = item.getValor();
                    valor = valor + saldoTitulo;
                    item.setValor(valor);
                }
                ItemTituloApuracCooperado itemTitulo = new ItemTituloApuracCooperado(titulo, saldoTitulo);
                itemTitulo.setItemApuracaoCooperado(item);
                item.getTitulos().add(itemTitulo);
                apuracoes.add(item);
            }
        }
        // Client assignment runs only when at least one item was produced.
        if (ToolMethods.isWithData(apuracoes)) {
            List<Cliente> clientes = new ArrayList<Cliente>();
            // Above 50 items, the candidate clients are loaded once in bulk; at 50 or fewer,
            // clientes stays empty and getCliente falls back to one query per pessoa.
            if (apuracoes.size() > 50) {
                if (ToolMethods.isEquals(tipoApuracao, ((short) 0))) {
                    /*Apuracao para cooperados*/
                    clientes = getClienteFromCooperado();
                } else {
                    /*Apuracao para clientes*/
                    if (ToolMethods.isEquals(tipoCliente, ((short) 1))) {
                        /*Categoria de pessoa*/
                        clientes = getClienteFromCategoriaPessoa(categoriaPessoa);
                    } else {
                        /*classificacao de clientes*/
                        clientes = getClienteFromClassificacao(classificacaoClientes);
                    }
                }
            }
            // Every item gets a Cliente, and getCliente throws when none exists, which aborts the
            // whole apuration.
            for (ItemApuracaoValoresCooperados itemApuracao : apuracoes) {
                Cliente cliente = getCliente(clientes, itemApuracao.getPessoa());
                itemApuracao.setCliente(cliente);
                // The net value chooses the collection type: with the 70 from the example above
                // the item is positive and takes the creditor type; 0 or less takes the plain
                // type.
                if (itemApuracao.getValor() <= 0) {
                    itemApuracao.setTipoCobrancaApuracao(cliente.getFinanceiro().getTipoCobrancaApuracao());
                } else {
                    itemApuracao.setTipoCobrancaApuracao(cliente.getFinanceiro().getTipoCobrancaApuracaoCredor());
                }
            }
        }
    }

    /**
     * Same filters as findTitulosCooperado except that the due date only needs to be before
     * periodoInicial, with no lower bound, so titles from every earlier period are included.
     */
    private List titulosAbertoMesesAnterioresCooperado(TipoCooperado tipoCooperado, Date periodoInicial, Date periodoEmissaoInicial, Date periodoEmissaoFinal, List<MeioPagamento> meiosPagamentos, ClassificacaoClientes classificacaoClientes, Short utilizarClassificacaoTitulo) {
        String hql = " select distinct titulo "
            + " from Titulo titulo "
            + " left join titulo.classificacaoPessoa classif "
            + " where "
            + " titulo.dataVencimento < :dataInicial "
            + " and titulo.provisao = :realizado ";

        if (ToolMethods.isEquals(utilizarClassificacaoTitulo, ((short) 1))) {
            hql += " and classif.identificador = :idClassificacao";
        }

        // Cooperado type and positive balance apply here as in the current-period query.
        hql += " and  exists (from Cooperado cooperado "
            + "         where "
            + "         cooperado.cliente.pessoa.identificador = titulo.pessoa.identificador "
            + "        and "
            + "         cooperado.tipoCooperado.identificador = :tipoCooperado) "
            + " and  titulo.valorSaldo > 0 ";
        if (periodoEmissaoInicial != null && periodoEmissaoFinal != null) {
            hql += " and titulo.dataEmissao between :dataEmissaoInicial and :dataEmissaoFinal";
        }
        if (meiosPagamentos != null && !meiosPagamentos.isEmpty()) {
            int count = 1;
            int qtdeMeios = meiosPagamentos.size();
            hql += " and (";
            for (MeioPagamento m : meiosPagamentos) {
                if (count == qtdeMeios) {
                    hql += " titulo.meioPagamento.identificador = " + m.getIdentificador();
                } else {
                    hql += " titulo.meioPagamento.identificador = " + m.getIdentificador() + " or ";
                }
                count++;
            }
            hql += ")";
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setLong("tipoCooperado", tipoCooperado.getIdentificador());
        q.setParameter("realizado", (short) 1);
        // Only dataInicial is bound because the query has no upper due-date limit.
        q.setDate("dataInicial", periodoInicial);
        if (periodoEmissaoInicial != null && periodoEmissaoFinal != null) {
            q.setDate("dataEmissaoInicial", periodoEmissaoInicial);
            q.setDate("dataEmissaoFinal", periodoEmissaoFinal);
        }
        if (ToolMethods.isEquals(utilizarClassificacaoTitulo, ((short) 1))) {
            q.setLong("idClassificacao", classificacaoClientes.getIdentificador());
        }
        return q.list();
    }

    /**
     * Merges earlier titles into the list built by processarLancamentos using the same per-pessoa
     * sign rule. Items created here get no Cliente or collection type, since that step exists only
     * in processarLancamentos.
     */
    private void processarLancamentosAtrasados(List lancsCooperado, List apuracoes, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionService {
        for (Object obj : lancsCooperado) {
            boolean achou = false;
            Titulo titulo = (Titulo) obj;
            for (Object apuracao : apuracoes) {
                ItemApuracaoValoresCooperados itemApuracao = (ItemApuracaoValoresCooperados) apuracao;
                if (itemApuracao.getPessoa().getIdentificador().equals(titulo.getPessoa().getIdentificador())) {
                    achou = true;
                    if (titulo.getPagRec().equals(((short) 1))) {
                        Double valor = itemApuracao.getValor();
                        Double saldoTitulo = titulo.getValorSaldo();
                        valor = valor - saldoTitulo;
                        itemApuracao.setValor(valor);
                        // When the title is subtracted from an existing item, a fine is computed
                        // on its balance and stored on the title: balance 200 with percMulta 2
                        // gives 200 * 2 / 100 = 4.0. opcoesFinanceiras must be non-null whenever
                        // this branch is reached.
                        titulo.setValorMultaEmbutida(saldoTitulo * opcoesFinanceiras.getPercMulta() / 100D);
                        ItemTituloApuracCooperado itemTitulo = new ItemTituloApuracCooperado(titulo, saldoTitulo);
                        itemTitulo.setItemApuracaoCooperado(itemApuracao);
                        itemApuracao.getTitulos().add(itemTitulo);
                    } else {
                        Double valor = itemApuracao.getValor();
                        Double saldoTitulo = titulo.getValorSaldo();
                        valor = valor + saldoTitulo;
                        itemApuracao.setValor(valor);
                        ItemTituloApuracCooperado itemTitulo = new ItemTituloApuracCooperado(titulo, saldoTitulo);
                        itemTitulo.setItemApuracaoCooperado(itemApuracao);
                        itemApuracao.getTitulos().add(itemTitulo);
                    }
                }
            }
            // Same creation logic as processarLancamentos; no fine is set on the title in this
            // path.
            if (!achou) {
                ItemApuracaoValoresCooperados item = new ItemApuracaoValoresCooperados();
                item.setPessoa(titulo.getPessoa());
                Double saldoTitulo = titulo.getValorSaldo();
                if (titulo.getPagRec().equals(((short) 1))) {
                    Double valor = item.getValor();
                    valor = valor - saldoTitulo;
                    item.setValor(valor);
                } else {
                    Double valor = item.getValor();
                    valor = valor + saldoTitulo;
                    item.setValor(valor);
                }
                ItemTituloApuracCooperado itemTitulo = new ItemTituloApuracCooperado(titulo, saldoTitulo);
                itemTitulo.setItemApuracaoCooperado(item);
                item.getTitulos().add(itemTitulo);
                apuracoes.add(item);
            }
        }
    }

    private List findTitulosCliente(Date periodoInicial, Date periodoFinal, ClassificacaoClientes classificacaoClientes, Date periodoEmissaoInicial, Date periodoEmissaoFinal, List<MeioPagamento> meiosPagamentos, UnidadeFatCliente unidadeFatCliente, CategoriaPessoa categoriaPessoa, Short tipoCliente, Short utilizarClassificacaoTitulo) {
        // Same realized, due-in-range, positive-balance base as the cooperado query, with the left
        // join on the title classification.
        String hql = " select distinct titulo "
            + " from Titulo titulo "
            + " left join titulo.classificacaoPessoa classif "
            + "where "
            + " titulo.provisao = :realizado "
            + " and "
            + " titulo.dataVencimento between :dataInicial and :dataFinal "
            + " and  titulo.valorSaldo > 0 ";

        if (ToolMethods.isEquals(utilizarClassificacaoTitulo, ((short) 1))) {
            hql += " and classif.identificador = :idClassificacao";
        }

        // The exists clause is left open here and closed by one of the three endings below, so
        // every path must append the closing parenthesis.
        hql += " and "
            + " exists (from Cliente cliente "
            + "         where "
            + "         cliente.pessoa.identificador = titulo.pessoa.identificador ";
        // Category mode filters the client by billing category; otherwise the client's
        // classification is used, unless the title's own classification already filters at 1, in
        // which case the subquery only requires that a client exists.
        if (ToolMethods.isEquals(tipoCliente, ((short) 1))) {
            hql += " and cliente.faturamento.categoriaPessoa.identificador = :idCategoria)";
        } else {
            if (!ToolMethods.isEquals(utilizarClassificacaoTitulo, ((short) 1))) {
                hql += " and cliente.classificacaoClientes.identificador = :idClassificacao)";
            } else {
                hql += ")";
            }
        }

        // Unless the title classification filter is on, persons with an active Cooperado whose
        // person is also active are excluded, keeping cooperados out of a client apuration.
        if (!ToolMethods.isEquals(utilizarClassificacaoTitulo, ((short) 1))) {
            hql += " and not exists("
                + "from Cooperado cooperado "
                + "               where "
                + "                cooperado.cliente.pessoa.identificador = titulo.pessoa.identificador "
                + "                and cooperado.ativo = :ativo "
                + "                and cooperado.cliente.pessoa.ativo = :ativo) ";
        }

        if (periodoEmissaoInicial != null && periodoEmissaoFinal != null) {
            hql += " and titulo.dataEmissao between :dataEmissaoInicial and :dataEmissaoFinal";
        }
        if (meiosPagamentos != null && !meiosPagamentos.isEmpty()) {
            int count = 1;
            int qtdeMeios = meiosPagamentos.size();
            hql += " and (";
            for (MeioPagamento m : meiosPagamentos) {
                if (count == qtdeMeios) {
                    hql += " titulo.meioPagamento.identificador = " + m.getIdentificador();
                } else {
                    hql += " titulo.meioPagamento.identificador = " + m.getIdentificador() + " or ";
                }
                count++;
            }
            hql += ")";
        }

        // A billing unit narrows the result to titles of that unit's pessoa.
        if (unidadeFatCliente != null) {
            hql += " and titulo.pessoa.identificador = :idPessoa";
        }

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        // idClassificacao appears in the text either through the title-classification clause or
        // through the exists clause. When tipoCliente is not 1, the else branch binds it for
        // whichever is present. When tipoCliente is 1, only the second test binds it, and only
        // when the flag is 1.
        if (ToolMethods.isEquals(tipoCliente, ((short) 1))) {
            q.setLong("idCategoria", categoriaPessoa.getIdentificador());
        } else {
            q.setLong("idClassificacao", classificacaoClientes.getIdentificador());
        }
        if (ToolMethods.isEquals(tipoCliente, ((short) 1)) && ToolMethods.isEquals(utilizarClassificacaoTitulo, ((short) 1))) {
            q.setLong("idClassificacao", classificacaoClientes.getIdentificador());
        }
        q.setParameter("realizado", (short) 1);
        q.setDate("dataInicial", periodoInicial);
        q.setDate("dataFinal", periodoFinal);

        if (periodoEmissaoInicial != null && periodoEmissaoFinal != null) {
            q.setDate("dataEmissaoInicial", periodoEmissaoInicial);
            q.setDate("dataEmissaoFinal", periodoEmissaoFinal);
        }
        if (unidadeFatCliente != null) {
            q.setLong("idPessoa", unidadeFatCliente.getPessoa().getIdentificador());
        }

        // ativo is bound only when the not-exists clause was appended.
        if (!ToolMethods.isEquals(utilizarClassificacaoTitulo, ((short) 1))) {
            q.setShort("ativo", (short) 1);
        }

        return q.list();
    }

    private List titulosAbertoMesesAnterioresCliente(ClassificacaoClientes classificacaoClientes, Date periodoInicial, Date periodoEmissaoInicial, Date periodoEmissaoFinal, List<MeioPagamento> meiosPagamentos, CategoriaPessoa categoriaPessoa, Short tipoCliente, Short utilizarClassificacaoTitulo) {
        // Earlier-period counterpart of findTitulosCliente: due before periodoInicial with no
        // lower bound. Unlike the current-period client query, it does not exclude cooperados and
        // has no billing-unit filter.
        String hql = " select distinct titulo "
            + " from Titulo titulo"
            + " left join titulo.classificacaoPessoa classif "
            + " where "
            + " titulo.dataVencimento < :dataInicial "
            + " and titulo.provisao = :realizado ";

        if (ToolMethods.isEquals(utilizarClassificacaoTitulo, ((short) 1))) {
            hql += " and classif.identificador = :idClassificacao";
        }

        hql += " and "
            + " exists (from Cliente cliente "
            + "         where "
            + "         cliente.pessoa.identificador = titulo.pessoa.identificador ";
        // Same three endings for the exists clause as in findTitulosCliente; the closing
        // parenthesis must be appended on every path.
        if (ToolMethods.isEquals(tipoCliente, ((short) 1))) {
            hql += " and  cliente.faturamento.categoriaPessoa.identificador = :idCategoria)";
        } else {
            if (!ToolMethods.isEquals(utilizarClassificacaoTitulo, ((short) 1))) {
                hql += " and cliente.classificacaoClientes.identificador = :idClassificacao)";
            } else {
                hql += ")";
            }
        }
        // The balance filter comes after the exists clause here, which is valid because every
        // condition is joined with and.
        hql += " and  titulo.valorSaldo > 0 ";

        if (periodoEmissaoInicial != null && periodoEmissaoFinal != null) {
            hql += " and titulo.dataEmissao between :dataEmissaoInicial and :dataEmissaoFinal";
        }

        if (meiosPagamentos != null && !meiosPagamentos.isEmpty()) {
            int count = 1;
            int qtdeMeios = meiosPagamentos.size();
            hql += " and (";
            for (MeioPagamento m : meiosPagamentos) {
                if (count == qtdeMeios) {
                    hql += " titulo.meioPagamento.identificador = " + m.getIdentificador();
                } else {
                    hql += " titulo.meioPagamento.identificador = " + m.getIdentificador() + " or ";
                }
                count++;
            }
            hql += ")";
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        // Same binding rule for idCategoria and idClassificacao as in findTitulosCliente; there is
        // no ativo parameter because this query has no cooperado exclusion.
        if (ToolMethods.isEquals(tipoCliente, ((short) 1))) {
            q.setLong("idCategoria", categoriaPessoa.getIdentificador());
        } else {
            q.setLong("idClassificacao", classificacaoClientes.getIdentificador());
        }
        if (ToolMethods.isEquals(tipoCliente, ((short) 1)) && ToolMethods.isEquals(utilizarClassificacaoTitulo, ((short) 1))) {
            q.setLong("idClassificacao", classificacaoClientes.getIdentificador());
        }

        q.setParameter("realizado", (short) 1);
        q.setDate("dataInicial", periodoInicial);
        if (periodoEmissaoInicial != null && periodoEmissaoFinal != null) {
            q.setDate("dataEmissaoInicial", periodoEmissaoInicial);
            q.setDate("dataEmissaoFinal", periodoEmissaoFinal);
        }
        return q.list();
    }

    /**
     * Resolves the Cliente for a pessoa in three steps: a preloaded active client, then a query
     * for a client whose pessoa is active, then any client of that pessoa. If all three fail, it
     * throws ExceptionService naming the pessoa.
     */
    private Cliente getCliente(List<Cliente> clientes, Pessoa pessoa) throws ExceptionService {
        for (Cliente cliente : clientes) {
            // The list match needs the client itself active (by isAffirmative) and the pessoa
            // equal by Pessoa.equals; when the list is empty the loop is skipped.
            if (ToolMethods.isAffirmative(cliente.getAtivo()) && cliente.getPessoa().equals(pessoa)) {
                return cliente;
            }
        }
        // Prefers a client whose pessoa is active before accepting any client of that pessoa.
        Cliente cliente = getClienteAtivoFromPessoa(pessoa);
        if (cliente != null) {
            return cliente;
        }
        cliente = getClienteFromPessoa(pessoa);
        if (cliente != null) {
            return cliente;
        }
        throw new ExceptionService("Cliente nao encontrado para a pessoa: " + pessoa.toString());
    }

    /**
     * Returns clients of every Cooperado whose pessoa is active, whatever the cooperado type, as
     * the bulk candidate list for cooperado mode.
     */
    private List<Cliente> getClienteFromCooperado() {
        String hql = " select distinct c.cliente from Cooperado c "
            + "where c.cliente.pessoa.ativo = :sim";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setShort("sim", (short) 1);
        return q.list();
    }

    /**
     * Bulk candidates for classification mode: clients with that classification whose pessoa is
     * active.
     */
    private List<Cliente> getClienteFromClassificacao(ClassificacaoClientes classificacao) {
        String hql = " select distinct c from Cliente c "
            + " where c.classificacaoClientes = :classificacaoClientes and c.pessoa.ativo = :sim";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setEntity("classificacaoClientes", classificacao);
        q.setShort("sim", (short) 1);
        return q.list();
    }

    /**
     * Bulk candidates for category mode: clients whose billing category matches and whose pessoa
     * is active.
     */
    private List<Cliente> getClienteFromCategoriaPessoa(CategoriaPessoa categoriaPessoa) {
        String hql = " select distinct c from Cliente c "
            + " where c.faturamento.categoriaPessoa = :categoriaPessoa and c.pessoa.ativo = :sim";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setEntity("categoriaPessoa", categoriaPessoa);
        q.setShort("sim", (short) 1);
        return q.list();
    }

    /**
     * setMaxResults(1) caps the result so uniqueResult returns the first row instead of failing
     * when a pessoa has several clients; it returns null when there is none.
     */
    private Cliente getClienteFromPessoa(Pessoa pessoa) {
        String hql = " select distinct c from Cliente c "
            + " where c.pessoa = :pessoa";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setMaxResults(1);
        q.setEntity("pessoa", pessoa);
        return (Cliente) q.uniqueResult();
    }

    /**
     * Same single-row lookup as getClienteFromPessoa but also requires the pessoa to be active;
     * null sends getCliente on to the unrestricted lookup.
     */
    private Cliente getClienteAtivoFromPessoa(Pessoa pessoa) {
        String hql = " select distinct c from Cliente c "
            + " where c.pessoa = :pessoa and c.pessoa.ativo = :sim";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        q.setEntity("pessoa", pessoa);
        return (Cliente) q.uniqueResult();
    }
}
