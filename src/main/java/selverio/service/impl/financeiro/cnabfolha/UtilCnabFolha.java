/*
 * Gathers a bank's payable payroll records within a payment-date window, turns them into CNAB
 * payroll remittance items, looks up collaborators' bank account data, and deletes titles and
 * items by native SQL. All methods are static and run on the Hibernate session from CoreBdUtil, so
 * they join whatever transaction the caller holds open and none of them commits.
 * getItensRemessaFolhaCnab chooses which query helpers run from the title and remittance type
 * codes. Each helper runs an HQL query returning alias maps, and createItensRemessaFolhaCnab
 * converts those maps into unsaved ItemRemessaFolhaCnab objects, each carrying the "S3"
 * occurrence.
 */
package selverio.service.impl.financeiro.cnabfolha;

import com.touchcomp.basementor.constants.enums.cnab.pagamento.EnumConstCnabPagamento;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.CalculoInssAberturaPeriodo;
import selverio.model.vo.CnabFolhaAtivos;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ContaSalarioColaborador;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.ItemRemessaFolhaCnab;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.OcorrRetCnabFolha;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Recisao;
import selverio.model.vo.RemessaFolhaFechamentoPeriodo;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilCnabFolha {

    /**
     * Returns the active, preferred salary account of the collaborator's person as a map keyed
     * AGENCIA_COL, DIG_AGENCIA_COL, TIPO_CONTA, CONTA_COL and DIG_CONTA_COL. Accounts whose
     * institution bank number is '999' are excluded. The result is null when no account matches.
     */
    public static HashMap getDadosColaborador(Colaborador colaborador) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = " select                                                   "
                + "   c.agencia                      as AGENCIA_COL,         "
                + "   c.dvAgencia                    as DIG_AGENCIA_COL,     "
                + "   c.operacao                     as TIPO_CONTA,          "
                + "   c.contaCorrente		   as CONTA_COL,           "
                + "   c.dvContaCorrente		   as DIG_CONTA_COL        "
                + "from ContaSalarioColaborador c                         "
                + "inner join c.instituicaoValor i "
                + " where                                                      "
                + "   c.pessoa = :pessoa                                 "
                + "   and c.ativo        = :sim                               "
                + "   and c.preferencial = :sim and i.nrBanco <> '999'";

        Query q = s.createQuery(query);
        q.setEntity("pessoa", colaborador.getPessoa());
        // The one :sim parameter serves both the ativo and preferencial conditions, so both flags
        // must equal 1.
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // uniqueResult throws Hibernate's NonUniqueResultException if the person has more than one
        // active preferred account outside bank '999'.
        return (HashMap) q.uniqueResult();
    }

    /**
     * Returns the person's single active ContaSalarioColaborador entity, or null when there is
     * none. Unlike getDadosColaborador, it ignores the preferencial flag and the bank number, so
     * two active accounts make uniqueResult throw.
     */
    public static ContaSalarioColaborador getDadosPessoa(Pessoa pessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = " select c                                          "
                + "from ContaSalarioColaborador c                         "
                + " where                                                      "
                + "   c.pessoa = :pessoa                                 "
                + "   and c.ativo  = :ativo                         ";

        Query q = s.createQuery(query);
        q.setEntity("pessoa", pessoa);
        q.setShort("ativo", (short) 1);
        return (ContaSalarioColaborador) q.uniqueResult();
    }

    /**
     * Reads the same five account fields under the same map keys as getDadosColaborador, but from
     * the person's contasBancarias. It returns a row only when the person is a Colaborador whose
     * tipoPagamento is payment via bank.
     */
    public static HashMap getDadosBancariosPessoa(Pessoa pessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = " select                                                  "
                + "   c.agencia                 as AGENCIA_COL,            "
                + "   c.dvAgencia               as DIG_AGENCIA_COL,        "
                + "   c.operacao                as TIPO_CONTA,             "
                + "   c.contaCorrente           as CONTA_COL,              "
                + "   c.dvContaCorrente         as DIG_CONTA_COL        "
                + "from         Colaborador cc                          "
                + "inner join cc.pessoa pes	"
                + "                         inner join pes.contasBancarias c"
                + "                 where                                                   "
                + "    pes = :pessoa                                        "
                + "    and c.ativo          = 1                             and (cc.tipoPagamento = :viaBanco)               ";
        Query q = s.createQuery(query);
        q.setEntity("pessoa", pessoa);
        q.setShort("viaBanco", EnumConstCnabPagamento.PAGAMENTO_VIA_BANCO.getEnumId());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // Limiting the query to one row keeps uniqueResult from throwing when the person has
        // several active accounts. With no order by, which account is returned is left to the
        // database.
        q.setMaxResults(1);
        return (HashMap) q.uniqueResult();
    }

    /**
     * Entry point: appends candidate items to the caller's listRemessaFolhaCnab and returns the
     * list to use. With tipoTituloFolha 3 all six sources are read. With 2, tipoRemessaFolha 0
     * selects the four MovimentoFolha-based sources and 1 selects terminations and vacations. Any
     * other combination, including nulls, returns the input list untouched. buscarRejeitados is
     * unboxed in every branch that reads records, so it must be non-null there.
     */
    public static List<ItemRemessaFolhaCnab> getItensRemessaFolhaCnab(Date dataPgtoInicial, Date dataPgtoFinal, CnabFolhaAtivos cnabFolhaAtivos,
                                                                      Short tipoTituloFolha, Short tipoRemessaFolha, Short buscarRejeitados, List<ItemRemessaFolhaCnab> listRemessaFolhaCnab, List<RemessaFolhaFechamentoPeriodo> fechamentos) {
        if ((tipoTituloFolha != null) && (tipoTituloFolha.equals((short) 3))) {
            listRemessaFolhaCnab.addAll(getItensMovimentoFolha(dataPgtoInicial, dataPgtoFinal, cnabFolhaAtivos));
            listRemessaFolhaCnab.addAll(getItensFeriasColaborador(dataPgtoInicial, dataPgtoFinal, cnabFolhaAtivos));
            listRemessaFolhaCnab.addAll(getItens13Salario(dataPgtoInicial, dataPgtoFinal, cnabFolhaAtivos));
            listRemessaFolhaCnab.addAll(getItensRecisao(dataPgtoInicial, dataPgtoFinal, cnabFolhaAtivos));
            listRemessaFolhaCnab.addAll(getItensAdiantamentoSalario(dataPgtoInicial, dataPgtoFinal, cnabFolhaAtivos));
            listRemessaFolhaCnab.addAll(getItensAdiantamento13Salario(dataPgtoInicial, dataPgtoFinal, cnabFolhaAtivos));
            // Value 1 also pulls items already saved in the window that have no return file,
            // filtered by the same title and remittance codes.
            if (buscarRejeitados.equals((short) 1)) {
                listRemessaFolhaCnab.addAll(getItensRejeitadosAnteriormente(dataPgtoInicial, dataPgtoFinal, cnabFolhaAtivos, tipoTituloFolha, tipoRemessaFolha));
            }
        } else if ((tipoTituloFolha != null) && (tipoTituloFolha.equals((short) 2))) {
            if ((tipoRemessaFolha != null) && (tipoRemessaFolha.equals((short) 0))) {
                listRemessaFolhaCnab.addAll(getItensMovimentoFolha(dataPgtoInicial, dataPgtoFinal, cnabFolhaAtivos));
                listRemessaFolhaCnab.addAll(getItens13Salario(dataPgtoInicial, dataPgtoFinal, cnabFolhaAtivos));
                listRemessaFolhaCnab.addAll(getItensAdiantamentoSalario(dataPgtoInicial, dataPgtoFinal, cnabFolhaAtivos));
                listRemessaFolhaCnab.addAll(getItensAdiantamento13Salario(dataPgtoInicial, dataPgtoFinal, cnabFolhaAtivos));
                if (buscarRejeitados.equals((short) 1)) {
                    listRemessaFolhaCnab.addAll(getItensRejeitadosAnteriormente(dataPgtoInicial, dataPgtoFinal, cnabFolhaAtivos, tipoTituloFolha, tipoRemessaFolha));
                }
                // The filtered result is a new list, while the caller's list object still holds
                // every unfiltered addition. Callers must therefore use the returned list. Items
                // the caller passed in are filtered as well.
                listRemessaFolhaCnab = validarFolhaPorFechamento(listRemessaFolhaCnab, fechamentos);
            } else if ((tipoRemessaFolha != null) && (tipoRemessaFolha.equals((short) 1))) {
                listRemessaFolhaCnab.addAll(getItensRecisao(dataPgtoInicial, dataPgtoFinal, cnabFolhaAtivos));
                listRemessaFolhaCnab.addAll(getItensFeriasColaborador(dataPgtoInicial, dataPgtoFinal, cnabFolhaAtivos));
                if (buscarRejeitados.equals((short) 1)) {
                    listRemessaFolhaCnab.addAll(getItensRejeitadosAnteriormente(dataPgtoInicial, dataPgtoFinal, cnabFolhaAtivos, tipoTituloFolha, tipoRemessaFolha));
                }
            }
        }
        // In the 3 branch and the 2/1 branch this is the same object the caller passed in.
        return listRemessaFolhaCnab;
    }

    /**
     * Loads net-salary movements from payroll openings whose calculation type is regular or
     * complementary payroll. Rows are tagged with tipoEvento 0, which createItensRemessaFolhaCnab
     * maps to setMovimentoFolha.
     */
    private static List<ItemRemessaFolhaCnab> getItensMovimentoFolha(Date dataPgtoInicial, Date dataPgtoFinal, CnabFolhaAtivos cnabFolhaAtivos) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The not exists clause skips movements already linked to any remittance item, so
        // rerunning over the same window does not add them twice. Joining contasBancarias gives
        // one row per matching active account at the bank, so a collaborator with two such
        // accounts yields the same movement twice. Only positive net salaries are taken.
        String query = " select                                           m                               as principal  , "
                + "m.colaborador                   as colaborador, "
                + "m.aberturaPeriodo.dataPagamento as dataPgto   , "
                + "m.vrSalarioLiquido              as valorPgto  , "
                + "0                               as tipoEvento    "
                + "from MovimentoFolha m "
                + " join m.colaborador c "
                + " join c.pessoa p "
                + " join p.contasBancarias conta "
                + " where (m.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento or m.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaComplementar) "
                + " and m.aberturaPeriodo.dataPagamento between :dataPgtoInicial and :dataPgtoFinal "
                + " and conta.instituicaoValor.nrBanco = :nrBanco "
                + " and c.tipoPagamento = :viaBanco "
                + " and conta.ativo = :sim "
                + " and m.vrSalarioLiquido > 0 "
                + " and not exists ("
                + "select item.movimentoFolha "
                + "from ItemRemessaFolhaCnab item "
                + "where item.movimentoFolha = m "
                + " ) "
                + " order by m.colaborador.pessoa.nome ";
        Query q = s.createQuery(query);
        q.setDate("dataPgtoInicial", dataPgtoInicial);
        q.setDate("dataPgtoFinal", dataPgtoFinal);
        // The CnabFolhaAtivos bank number restricts results to collaborators holding an active
        // account at the bank the remittance is generated for.
        q.setString("nrBanco", cnabFolhaAtivos.getNrBanco());
        q.setShort("sim", (short) 1);
        q.setShort("viaBanco", EnumConstCnabPagamento.PAGAMENTO_VIA_BANCO.getEnumId());
        q.setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue());
        q.setShort("folhaComplementar", EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR.getValue());
        // Alias maps let createItensRemessaFolhaCnab read every query's columns by the shared
        // names principal, colaborador, dataPgto, valorPgto and tipoEvento.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List movFolha = q.list();
        List<ItemRemessaFolhaCnab> itensRemessaFolhaCnab = createItensRemessaFolhaCnab(movFolha, cnabFolhaAtivos);
        return itensRemessaFolhaCnab;
    }

    /**
     * Loads vacation records paid in the window and tags them with tipoEvento 1.
     * createItensRemessaFolhaCnab links them by their FeriasColaborador type, not by that number.
     */
    private static List<ItemRemessaFolhaCnab> getItensFeriasColaborador(Date dataPgtoInicial, Date dataPgtoFinal, CnabFolhaAtivos cnabFolhaAtivos) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The amount paid adds the vacation net to vlrLiquidoAddDec, while the filter tests only
        // vrLiquidoFerias > 0. Example: 1000.00 plus 200.00 pays 1200.00, but 0 plus 200.00 is
        // skipped. Account activity is compared with the literal 1, so no :sim parameter is bound.
        String query = " select                                               f                                   as principal  , "
                + " f.periodoAqFeriasColab.colaborador  as colaborador, "
                + " f.dataPagamento                     as dataPgto   , "
                + " f.vrLiquidoFerias+f.vlrLiquidoAddDec as valorPgto  , "
                + " 1                                   as tipoEvento    "
                + "from FeriasColaborador f "
                + " join f.periodoAqFeriasColab periodo join periodo.colaborador colab join colab.pessoa ps join ps.contasBancarias conta where f.dataPagamento between :dataPgtoInicial "
                + " and :dataPgtoFinal "
                + " and f.vrLiquidoFerias > 0 "
                + " and conta.instituicaoValor.nrBanco = :nrBanco "
                + " and colab.tipoPagamento = :viaBanco "
                + " and conta.ativo = 1 "
                + " and not exists (select item.feriasColaborador "
                + "               from ItemRemessaFolhaCnab item "
                + "               where item.feriasColaborador = f) "
                + " order by periodo.colaborador.pessoa.nome ";

        Query q = s.createQuery(query);
        q.setDate("dataPgtoInicial", dataPgtoInicial);
        q.setDate("dataPgtoFinal", dataPgtoFinal);
        q.setString("nrBanco", cnabFolhaAtivos.getNrBanco());
        q.setShort("viaBanco", EnumConstCnabPagamento.PAGAMENTO_VIA_BANCO.getEnumId());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List feriasColaborador = q.list();
        List<ItemRemessaFolhaCnab> itensRemessaFolhaCnab = createItensRemessaFolhaCnab(feriasColaborador, cnabFolhaAtivos);
        return itensRemessaFolhaCnab;
    }

    /**
     * Loads movements whose payroll opening has calculation type 2, tagged tipoEvento 2 so they
     * are stored through setSalario13oColaborador. The not exists clause checks that same link.
     */
    private static List<ItemRemessaFolhaCnab> getItens13Salario(Date dataPgtoInicial, Date dataPgtoFinal, CnabFolhaAtivos cnabFolhaAtivos) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = " select                                           m                               as principal  , "
                + "m.colaborador                   as colaborador, "
                + "m.aberturaPeriodo.dataPagamento as dataPgto   , "
                + "m.vrSalarioLiquido              as valorPgto  , "
                + "2                               as tipoEvento    "
                + "from MovimentoFolha m  "
                + "join m.colaborador colab "
                + "join colab.pessoa ps "
                + "join ps.contasBancarias conta "
                + "where m.aberturaPeriodo.tipoCalculo.tipoFolha = 2 "
                + "and m.aberturaPeriodo.dataPagamento between :dataPgtoInicial "
                + "and :dataPgtoFinal "
                + "and conta.instituicaoValor.nrBanco = :nrBanco "
                + "and colab.tipoPagamento = :viaBanco "
                + "and conta.ativo = :sim "
                + "and m.vrSalarioLiquido > 0 "
                + "and not exists (select item.salario13oColaborador "
                + "               from ItemRemessaFolhaCnab item "
                + "               where item.salario13oColaborador = m)"
                + "order by m.colaborador.pessoa.nome ";
        Query q = s.createQuery(query);
        q.setDate("dataPgtoInicial", dataPgtoInicial);
        q.setDate("dataPgtoFinal", dataPgtoFinal);
        q.setString("nrBanco", cnabFolhaAtivos.getNrBanco());
        q.setShort("viaBanco", EnumConstCnabPagamento.PAGAMENTO_VIA_BANCO.getEnumId());
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List decTercColaborador = q.list();
        List<ItemRemessaFolhaCnab> itensRemessaFolhaCnab = createItensRemessaFolhaCnab(decTercColaborador, cnabFolhaAtivos);
        return itensRemessaFolhaCnab;
    }

    /**
     * Loads terminations paid in the window with a positive vlrLiquido, tagged tipoEvento 3. They
     * are linked by their Recisao type, and the not exists clause checks item.recisao.
     */
    private static List<ItemRemessaFolhaCnab> getItensRecisao(Date dataPgtoInicial, Date dataPgtoFinal, CnabFolhaAtivos cnabFolhaAtivos) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = " select  r               as principal  , "
                + " r.colaborador   as colaborador, "
                + " r.dataPagamento as dataPgto   , "
                + " r.vlrLiquido    as valorPgto  , "
                + " 3               as tipoEvento    "
                + "from Recisao r "
                + "                 join r.colaborador colab "
                + " join colab.pessoa ps "
                + " join ps.contasBancarias conta "
                + " where r.dataPagamento between :dataPgtoInicial "
                + " and :dataPgtoFinal "
                + " and conta.instituicaoValor.nrBanco = :nrBanco "
                + " and colab.tipoPagamento = :viaBanco "
                + " and conta.ativo = 1 "
                + " and r.vlrLiquido > 0 "
                + " and not exists (select item.recisao "
                + "               from ItemRemessaFolhaCnab item "
                + "               where item.recisao = r) "
                + " order by r.colaborador.pessoa.nome ";
        Query q = s.createQuery(query);
        q.setDate("dataPgtoInicial", dataPgtoInicial);
        q.setDate("dataPgtoFinal", dataPgtoFinal);
        q.setString("nrBanco", cnabFolhaAtivos.getNrBanco());
        q.setShort("viaBanco", EnumConstCnabPagamento.PAGAMENTO_VIA_BANCO.getEnumId());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List recisoes = q.list();
        List<ItemRemessaFolhaCnab> itensRemessaFolhaCnab = createItensRemessaFolhaCnab(recisoes, cnabFolhaAtivos);
        return itensRemessaFolhaCnab;
    }

    /**
     * Same shape as getItens13Salario, but for calculation type 4 with tipoEvento 4, stored
     * through setAdiantamentoSalario and deduplicated against item.adiantamentoSalario.
     */
    private static List<ItemRemessaFolhaCnab> getItensAdiantamentoSalario(Date dataPgtoInicial, Date dataPgtoFinal, CnabFolhaAtivos cnabFolhaAtivos) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = " select                                           m                               as principal  , "
                + "m.colaborador                   as colaborador, "
                + "m.aberturaPeriodo.dataPagamento as dataPgto   , "
                + "m.vrSalarioLiquido              as valorPgto  , "
                + "4                               as tipoEvento    "
                + "from MovimentoFolha m  "
                + "join m.colaborador colab "
                + "join colab.pessoa ps "
                + "join ps.contasBancarias conta "
                + "where m.aberturaPeriodo.tipoCalculo.tipoFolha = 4 "
                + "and m.aberturaPeriodo.dataPagamento between :dataPgtoInicial "
                + "and :dataPgtoFinal "
                + "and colab.tipoPagamento = :viaBanco "
                + "and conta.instituicaoValor.nrBanco = :nrBanco "
                + "and conta.ativo = :sim "
                + "and m.vrSalarioLiquido > 0 "
                + "and not exists "
                + " (select item.adiantamentoSalario "
                + "                  from ItemRemessaFolhaCnab item "
                + "                  where item.adiantamentoSalario = m)"
                + "order by m.colaborador.pessoa.nome ";
        Query q = s.createQuery(query);
        q.setDate("dataPgtoInicial", dataPgtoInicial);
        q.setDate("dataPgtoFinal", dataPgtoFinal);
        q.setString("nrBanco", cnabFolhaAtivos.getNrBanco());
        q.setShort("sim", (short) 1);
        q.setShort("viaBanco", EnumConstCnabPagamento.PAGAMENTO_VIA_BANCO.getEnumId());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List movFolha = q.list();
        List<ItemRemessaFolhaCnab> itensRemessaFolhaCnab = createItensRemessaFolhaCnab(movFolha, cnabFolhaAtivos);
        return itensRemessaFolhaCnab;
    }

    /**
     * Returns saved ItemRemessaFolhaCnab entities, not alias maps, so no result transformer is
     * set. It selects items whose dataPgto falls in the window and that have no retornoFolhaCnab.
     * It uses the same bank, payment-type and active-account filters as the other helpers.
     */
    private static List<ItemRemessaFolhaCnab> getItensRejeitadosAnteriormente(Date dataPgtoInicial, Date dataPgtoFinal, CnabFolhaAtivos cnabFolhaAtivos, Short tipoTituloFolha, Short tipoRemessaFolha) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = " select itemFolha  "
                + "from ItemRemessaFolhaCnab itemFolha  "
                + "                 join itemFolha.colaborador colab  "
                + "                 join colab.pessoa ps "
                + "                 join ps.contasBancarias conta "
                + "                 where itemFolha.dataPgto between :dataPgtoInicial "
                + "and :dataPgtoFinal "
                + "and itemFolha.retornoFolhaCnab is null "
                + "and conta.instituicaoValor.nrBanco = :nrBanco "
                + "and colab.tipoPagamento = :viaBanco "
                + "and conta.ativo = :sim  ";
        // With tipoTituloFolha 2 the items are narrowed to the same record kinds the caller's
        // branch reads. For 3, or any other value, items of every kind are returned.
        if ((tipoTituloFolha != null) && (tipoTituloFolha.equals((short) 2))) {
            if ((tipoRemessaFolha != null) && (tipoRemessaFolha.equals((short) 0))) {
                query += " and (itemFolha.adiantamentoSalario   is not null "
                        + "     or      itemFolha.movimentoFolha        is not null "
                        + "     or      itemFolha.adiantamento13Salario is not null "
                        + "     or      itemFolha.salario13oColaborador is not null)  ";
            } else if ((tipoRemessaFolha != null) && (tipoRemessaFolha.equals((short) 1))) {
                query += " and (itemFolha.feriasColaborador     is not null "
                        + "     or      itemFolha.recisao               is not null)  ";
            }
        }
        // This clause is appended last so that it follows the optional type filter.
        query += " order by itemFolha.colaborador.pessoa.nome ";


        Query q = s.createQuery(query);
        q.setDate("dataPgtoInicial", dataPgtoInicial);
        q.setDate("dataPgtoFinal", dataPgtoFinal);
        q.setString("nrBanco", cnabFolhaAtivos.getNrBanco());
        q.setShort("sim", (short) 1);
        q.setShort("viaBanco", EnumConstCnabPagamento.PAGAMENTO_VIA_BANCO.getEnumId());
        return q.list();
    }

    /**
     * Calculation type 5 movements tagged tipoEvento 5, stored through setAdiantamento13Salario
     * and deduplicated against that link.
     */
    private static List<ItemRemessaFolhaCnab> getItensAdiantamento13Salario(Date dataPgtoInicial, Date dataPgtoFinal, CnabFolhaAtivos cnabFolhaAtivos) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = " select                                            m                               as principal  , "
                + " m.colaborador                   as colaborador, "
                + " m.aberturaPeriodo.dataPagamento as dataPgto   , "
                + " m.vrSalarioLiquido              as valorPgto  , "
                + " 5                               as tipoEvento    "
                + " from MovimentoFolha m                             "
                + " join m.colaborador colab "
                + " join colab.pessoa ps "
                + " join ps.contasBancarias conta "
                + " where m.aberturaPeriodo.tipoCalculo.tipoFolha = 5 "
                + " and m.aberturaPeriodo.dataPagamento between :dataPgtoInicial "
                + " and :dataPgtoFinal "
                + " and m.vrSalarioLiquido > 0 "
                + " and colab.tipoPagamento = :viaBanco "
                + " and conta.instituicaoValor.nrBanco = :nrBanco "
                + " and conta.ativo = :sim "
                + " and not exists (select item.adiantamento13Salario "
                + "                 from ItemRemessaFolhaCnab item "
                + "                 where item.adiantamento13Salario = m)"
                + " order by m.colaborador.pessoa.nome ";

        Query q = s.createQuery(query);
        q.setDate("dataPgtoInicial", dataPgtoInicial);
        q.setDate("dataPgtoFinal", dataPgtoFinal);
        q.setString("nrBanco", cnabFolhaAtivos.getNrBanco());
        q.setShort("sim", (short) 1);
        q.setShort("viaBanco", EnumConstCnabPagamento.PAGAMENTO_VIA_BANCO.getEnumId());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List decTercColaborador = q.list();
        List<ItemRemessaFolhaCnab> itensRemessaFolhaCnab = createItensRemessaFolhaCnab(decTercColaborador, cnabFolhaAtivos);
        return itensRemessaFolhaCnab;
    }

    /**
     * Builds one unsaved ItemRemessaFolhaCnab per alias map. A map is skipped when it or any of
     * colaborador, dataPgto, valorPgto or principal is null. tipoEvento is not checked here, since
     * every query supplies it as a literal.
     */
    private static List<ItemRemessaFolhaCnab> createItensRemessaFolhaCnab(List objects, CnabFolhaAtivos CnabFolhaAtivos) {
        List<ItemRemessaFolhaCnab> itensRemessaFolhaCnab = new ArrayList<ItemRemessaFolhaCnab>();
        for (Object o : objects) {
            HashMap map = (HashMap) o;
            if (
                    map != null &&
                            map.get("colaborador") != null &&
                            map.get("dataPgto") != null &&
                            map.get("valorPgto") != null &&
                            map.get("principal") != null
                    ) {
                ItemRemessaFolhaCnab item = new ItemRemessaFolhaCnab();
                item.setColaborador(((Colaborador) map.get("colaborador")));
                item.setDataPgto((Date) map.get("dataPgto"));
                // The literal columns come back as Integer and valorPgto as Double, which these
                // casts rely on.
                item.setTipoEvento(((Integer) map.get("tipoEvento")).shortValue());
                item.setValorPgto((Double) map.get("valorPgto"));
                // For MovimentoFolha rows, the tipoEvento literal chooses which of four links is
                // set. Example: a row from getItensAdiantamentoSalario carries 4 and is linked as
                // adiantamentoSalario. Any other number leaves the item with no link. Vacation and
                // termination rows are linked by their entity type alone.
                if (map.get("principal") instanceof MovimentoFolha) {
                    if (map.get("tipoEvento").equals(0)) {
                        item.setMovimentoFolha(((MovimentoFolha) map.get("principal")));
                    } else if (map.get("tipoEvento").equals(4)) {
                        item.setAdiantamentoSalario(((MovimentoFolha) map.get("principal")));
                    } else if (map.get("tipoEvento").equals(2)) {
                        item.setSalario13oColaborador(((MovimentoFolha) map.get("principal")));
                    } else if (map.get("tipoEvento").equals(5)) {
                        item.setAdiantamento13Salario(((MovimentoFolha) map.get("principal")));
                    }
                } else if (map.get("principal") instanceof FeriasColaborador) {
                    item.setFeriasColaborador(((FeriasColaborador) map.get("principal")));
                } else if (map.get("principal") instanceof Recisao) {
                    item.setRecisao(((Recisao) map.get("principal")));
                }

                //Adiciona a ocorrencia de codigo S3
                List<OcorrRetCnabFolha> ocorrencias = new ArrayList<OcorrRetCnabFolha>();
                // The occurrence is looked up once per item against the same CnabFolhaAtivos. If
                // none is registered with code S3, a null element is added.
                OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos("S3", CnabFolhaAtivos);
                ocorrencias.add(ocorrencia);
                // The new item's occurrence collection must already exist, because it is appended
                // to rather than replaced.
                item.getOcorrRetCnabFolha().addAll(ocorrencias);

                itensRemessaFolhaCnab.add(item);
            }
        }
        return itensRemessaFolhaCnab;
    }

    /**
     * Returns the first occurrence with the given code for the given CNAB configuration, or null
     * when none exists. Each c.list() call runs the query again, so a match costs up to three
     * database round trips.
     */
    public static OcorrRetCnabFolha getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(String codOcorrencia, CnabFolhaAtivos cnabFolhaAtivos) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(OcorrRetCnabFolha.class);
        c.add(Restrictions.eq("codigo", codOcorrencia));
        c.add(Restrictions.eq("cnabFolhaAtivos", cnabFolhaAtivos));
        return (OcorrRetCnabFolha) ((c.list() != null && !c.list().isEmpty()) ? c.list().get(0) : null);
    }

    //Tenta encontrar o item de remessa se a string passada for um numero
    public static ItemRemessaFolhaCnab findItensRemessaFolhaByIdItemRemessa(String idItemRemessa) throws ExceptionService {
        // A null argument fails on trim. Surrounding spaces are removed before the numeric check,
        // so " 42 " finds item 42.
        idItemRemessa = idItemRemessa.trim();
        // Non-numeric text returns null without touching the database.
        if (ToolString.stringIsANumber(idItemRemessa)) {
            Long idItemRemessaFolhaCnab = Long.valueOf(idItemRemessa);
            return (ItemRemessaFolhaCnab) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOItemRemessaFolhaCnab(), idItemRemessaFolhaCnab);
        } else {
            return null;
        }

    }

    /**
     * Removes a title and its management-ledger entry with native SQL. The order matters: item
     * references are cleared first, then the ledger id is read, then the link is deleted, then the
     * ledger entry, and finally the title.
     */
    public static void deleteTituloFromItemRemessaFolhaCnab(Long idTitulo) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Items that pointed at the title stay in place with a null ID_TITULO, so they can be
        // linked again later.
        Query query = s.createSQLQuery("UPDATE ITEM_REMESSA_FOLHA_CNAB I SET I.ID_TITULO = NULL WHERE I.ID_TITULO = :idTitulo ");
        query.setLong("idTitulo", idTitulo);
        query.executeUpdate();

        // The ledger id must be read before the link row is deleted, because afterwards it could
        // no longer be found.
        query = s.createSQLQuery(" SELECT TLCG.ID_LANCAMENTO_CTB_GERENCIAL " +
                " FROM TITULO_LANC_CTB_GERENCIAL TLCG " +
                " WHERE TLCG.ID_TITULO = :idTitulo");
        query.setLong("idTitulo", idTitulo);
        // uniqueResult fails if the title has more than one ledger link. Firebird returns the
        // numeric(18,0) column as BigDecimal.
        Number idLancCtbGerencial = (Number) query.uniqueResult();


        query = s.createSQLQuery("DELETE FROM TITULO_LANC_CTB_GERENCIAL TLCG WHERE TLCG.ID_TITULO = :idTitulo");
        query.setLong("idTitulo", idTitulo);
        query.executeUpdate();

        // A title without a ledger link skips this delete and goes straight to removing the title
        // row.
        if (idLancCtbGerencial != null) {
            query = s.createSQLQuery("DELETE FROM LANCAMENTO_CTB_GERENCIAL LCG WHERE LCG.ID_LANCAMENTO_CTB_GERENCIAL = :idLancCtbGerencial");
            query.setLong("idLancCtbGerencial", idLancCtbGerencial.longValue());
            query.executeUpdate();
        }


        // These native statements bypass the session cache, so entities already loaded for this
        // title or these items keep their old state in memory.
        query = s.createSQLQuery("DELETE FROM TITULO T WHERE T.ID_TITULO = :idTitulo");
        query.setLong("idTitulo", idTitulo);
        query.executeUpdate();


    }

    /**
     * Deletes the item's occurrence link rows before the item row itself, so no link row is left
     * referring to a removed item.
     */
    public static void deleteItemRemessaFolhaCnab(Long idItemRemessaFolhaCnab) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query query = s.createSQLQuery("DELETE FROM ITEM_REMES_FOLHA_OCORR_RET O where O.ID_ITEM_REMESSA_FOLHA_CNAB = :idItemRemessaFolhaCnab ");
        query.setLong("idItemRemessaFolhaCnab", idItemRemessaFolhaCnab);
        query.executeUpdate();
        query = s.createSQLQuery("DELETE FROM ITEM_REMESSA_FOLHA_CNAB ITEM WHERE ITEM.ID_ITEM_REMESSA_FOLHA_CNAB = :idItemRemessaFolhaCnab ");
        query.setLong("idItemRemessaFolhaCnab", idItemRemessaFolhaCnab);
        query.executeUpdate();
    }

    /**
     * Keeps only items whose MovimentoFolha-based link matches a movement of a payroll opening
     * that belongs to the INSS calculation of one of the given closings. The result is a new list.
     * Items with none of the four links, such as vacations, are dropped, and an empty fechamentos
     * list yields an empty result.
     */
    private static List<ItemRemessaFolhaCnab> validarFolhaPorFechamento(List<ItemRemessaFolhaCnab> listRemessaFolhaCnab, List<RemessaFolhaFechamentoPeriodo> fechamentos) {
        List aux = new ArrayList();
        for (ItemRemessaFolhaCnab item : listRemessaFolhaCnab) {
            for (RemessaFolhaFechamentoPeriodo fechamento : fechamentos) {
                // Every closing's opening movements are scanned for every item. Example: 10 items
                // against 2 closings of 50 movements each make 1000 comparisons.
                for (Object o : fechamento.getFechamentoPeriodo().getCalculoInss().getAberturasPeriodo()) {
                    CalculoInssAberturaPeriodo ab = (CalculoInssAberturaPeriodo) o;
                    for (Object mov : ab.getAberturaPeriodo().getMovimentoFolha()) {
                        // Only the first non-null link, in this order, is compared. An item is
                        // added once for each matching movement found, so a movement reached
                        // through two closings adds the same item twice.
                        if (item.getMovimentoFolha() != null) {
                            if (item.getMovimentoFolha().equals(mov)) {
                                aux.add(item);
                            }
                        } else if (item.getAdiantamento13Salario() != null) {
                            if (item.getAdiantamento13Salario().equals(mov)) {
                                aux.add(item);
                            }
                        } else if (item.getAdiantamentoSalario() != null) {
                            if (item.getAdiantamentoSalario().equals(mov)) {
                                aux.add(item);
                            }
                        } else if (item.getSalario13oColaborador() != null) {
                            if (item.getSalario13oColaborador().equals(mov)) {
                                aux.add(item);
                            }
                        }
                    }
                }
            }
        }
        return aux;
    }
}
