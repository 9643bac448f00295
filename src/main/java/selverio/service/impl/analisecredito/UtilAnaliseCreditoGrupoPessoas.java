/*
 * Decides whether a sale to a customer may go ahead, based on the credit state of the customer's
 * person group. It signals a failed check by throwing rather than by returning false.
 * validarGrupoPessoas is the entry point, and validarClienteFinanceiro runs the checks in order:
 * group exemption and limit-check flag, credit release window, group purchase flag, open debt
 * against the group limit, then overdue debt. The permitirVendaComDebito option chooses the
 * outcome of a failed check: 1 or 2 raises ExceptionClienteInabilitadoAviso, and 0 raises
 * ExceptionService. In the window and purchase-flag checks, any value other than 1 or 2 also
 * raises ExceptionService. Balances come from the title-balance DAO by group identifier and,
 * optionally, from the third-party cheque service.
 */
package selverio.service.impl.analisecredito;

import selverio.utilities.impl.saldotitulo.EnumConstSaldoTitPagRec;
import selverio.utilities.impl.saldotitulo.EnumConstSaldoTitPessoaGrupoPessoa;
import selverio.model.impl.SaldoFinanceiroPessoa;
import selverio.model.vo.GrupoPessoas;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pessoa;
import selverio.model.vo.UnidadeFatCliente;
import com.touchcomp.basementorlogger.TLogger;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionClienteInabilitadoAviso;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;

class UtilAnaliseCreditoGrupoPessoas {

    /**
     * Shared by the balance helpers, which log the original exception here before replacing it
     * with a generic message for the caller.
     */
    private TLogger logger = TLogger.get(UtilAnaliseCreditoGrupoPessoas.class);

    /**
     * Returns true whenever it returns at all, so callers learn of a failure only through the
     * exceptions. With no billing unit no check runs; otherwise the person checked is the unit's
     * customer's person.
     */
    public boolean validarGrupoPessoas(GrupoPessoas grupoPessoas, Short verificaLimiteCredito, Double valorAdicional, OpcoesFaturamento opcoesFaturamento,
            OpcoesFinanceiras opcoesFinanceiras, UnidadeFatCliente uni) throws ExceptionService, ExceptionClienteInabilitadoAviso {
        if (uni != null) {
            validarClienteFinanceiro(grupoPessoas, valorAdicional, verificaLimiteCredito, opcoesFaturamento, opcoesFinanceiras, uni.getCliente().getPessoa());
        }
        return true;
    }

    private boolean validarClienteFinanceiro(GrupoPessoas g, Double valorAdicional, Short VerificarLimiteCredito, OpcoesFaturamento opcoesFaturamento,
            OpcoesFinanceiras opcoesFinanceiras, Pessoa pessoa) throws ExceptionService, ExceptionClienteInabilitadoAviso {

        // A group flagged 1 to skip financial evaluation passes every check below. So does a
        // request whose limit-check flag is anything but 1, null included.
        if ((g.getNaoAvaliarFinanceiro() != null) && (g.getNaoAvaliarFinanceiro() == 1)) {
            return true;
        }
        if ((VerificarLimiteCredito == null) || (VerificarLimiteCredito != 1)) {
            return true;
        }

        // The release window applies only when a release date exists and the days in force are
        // positive. Example: released on day 1 with 30 days in force gives next = day 31. A check
        // on day 20 passes, one on day 32 fails as expired, and a release date still in the future
        // fails as not yet released.
        if ((g.getDataLiberacaoCredito() != null) && (g.getDiasVigorLimiteCred() != null) && (g.getDiasVigorLimiteCred() > 0)) {
            Date next = DateUtil.nextDays(g.getDataLiberacaoCredito(), g.getDiasVigorLimiteCred());
            String msg = " A análise do limite de crédito do grupo de pessoas deste cliente será liberado à partir da data " + DateUtil.dateToStr(g.getDataLiberacaoCredito(), "dd-MM-yyyy");
            if (g.getDataLiberacaoCredito().after(DateUtil.getCurrentDate())) {
                if ((opcoesFinanceiras.getPermitirVendaComDebito() == 1) || (opcoesFinanceiras.getPermitirVendaComDebito() == 2)) {
                    throw new ExceptionClienteInabilitadoAviso(msg);
                } else {
                    throw new ExceptionService(msg);
                }
            } else if (next.before(DateUtil.getCurrentDate())) {
                msg = "A análise do limite de crédito do grupo de pessoas deste cliente expirou. Refaça a análise de Crédito.";
                if ((opcoesFinanceiras.getPermitirVendaComDebito() == 1) || (opcoesFinanceiras.getPermitirVendaComDebito() == 2)) {
                    throw new ExceptionClienteInabilitadoAviso(msg);
                } else {
                    throw new ExceptionService(msg);
                }
            }
        }

        // A null purchase flag counts as disabled, so the group must hold an explicit non-zero
        // value to buy.
        if ((g.getHabilParaCompra() == null) || (g.getHabilParaCompra() == 0)) {
            String msg = "Grupo de Pessoas deste cliente inabilitado para compras!";
            if ((opcoesFinanceiras.getPermitirVendaComDebito() == 1) || (opcoesFinanceiras.getPermitirVendaComDebito() == 2)) {
                throw new ExceptionClienteInabilitadoAviso(msg);
            } else {
                throw new ExceptionService(msg);
            }
        }

        // The limit check runs before the overdue check, so a customer failing both gets the limit
        // message. The overdue check takes its tolerance days from the financial options and
        // receives the current time.
        validarTitulosEmAberto(valorAdicional, opcoesFinanceiras, g.getLimiteCredito(), pessoa);
        validarTituloVencidoEmAberto(new Date(), VerificarLimiteCredito, opcoesFinanceiras, opcoesFinanceiras.getDiasToleranciaAnaliseCredito(), pessoa);
        return true;
    }

    /**
     * Gives the total debt compared with the group limit: open receivable titles of the group,
     * plus open cheques only when the cheque option equals 1. A null title balance counts as 0.
     * Any ExceptionService from below is logged and replaced by a generic limit-lookup error.
     */
    private Double getSaldoDevedorCliente(Pessoa pessoa, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionService {
        try {
            Double valor = getSaldoDevedorTitulosCliente(pessoa);

            valor = (valor == null ? 0.0 : valor);
            //Soma o saldo dos cheques em Aberto do cliente
            if ((opcoesFinanceiras != null) && (opcoesFinanceiras.getIncluirChequeAnCred() != null) && (opcoesFinanceiras.getIncluirChequeAnCred() == (short) 0x01)) {
                valor = valor + getSaldoDevedorChequesAbertoCliente(pessoa);
            }
            return valor;
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao buscar o limite do cliente.");
        }
    }

    private Double getSaldoDevedorTitulosCliente(Pessoa pessoa) throws ExceptionService {
        // Queries the open receivable balance aggregated at person-group level for the group of
        // the given person; no result row gives 0.
        SaldoFinanceiroPessoa saldo = CoreDAOFactory.getInstance().getDAOSaldoTitulo().getSaldoAbertoPessoa(null, null, pessoa.getGrupoPessoas().getIdentificador(), null, null, null, null, null, null, null,
                EnumConstSaldoTitPagRec.TIPO_TITULO_REC, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_GRUPO_PESSOA);
        if (saldo != null) {
            return saldo.getValorSaldo();
        }
        return 0.0;
    }

    private Double getSaldoDevedorChequesAbertoCliente(Pessoa pessoa) throws ExceptionService {
        try {
            // Open cheque debt is the sum of returned cheques and cheques not yet cleared, each
            // fetched by person identifier.
            Double valorChequesAberto = getSaldoDevedorChequesDevolvidosCliente(pessoa);
            valorChequesAberto = valorChequesAberto + getSaldoDevedorChequesNaoCompCliente(pessoa);
            return valorChequesAberto;
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao buscar o limite do cliente.");
        }
    }

    private Double getSaldoDevedorChequesDevolvidosCliente(Pessoa pessoa) throws ExceptionService {
        try {
            CoreRequestContext request = new CoreRequestContext();
            request.setAttribute("idPessoa", pessoa.getIdentificador());
            // The cheque service is invoked by operation name and its result cast to Double; a
            // null result counts as 0.
            Double valorChequesAberto = (Double) CoreServiceFactory.getServiceChequeTerceiros().execute(request, "buscarSaldoChequesDevolvidos");
            valorChequesAberto = (valorChequesAberto == null ? 0.0 : valorChequesAberto);
            return valorChequesAberto;
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao buscar o limite do cliente.");
        }
    }

    private Double getSaldoDevedorChequesNaoCompCliente(Pessoa pessoa) throws ExceptionService {
        try {
            CoreRequestContext request = new CoreRequestContext();
            request.setAttribute("idPessoa", pessoa.getIdentificador());
            Double valorChequesAberto = (Double) CoreServiceFactory.getServiceChequeTerceiros().execute(request, "buscarSaldoChequesNaoCompensados");
            valorChequesAberto = (valorChequesAberto == null ? 0.0 : valorChequesAberto);
            return valorChequesAberto;
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao buscar o limite do cliente.");
        }
    }

    private void validarTitulosEmAberto(Double valorAdicional, OpcoesFinanceiras opcoesFinanceiras, Double limiteCreditoCliente, Pessoa pessoa) throws ExceptionService, ExceptionClienteInabilitadoAviso {
        Double saldoDevedor = 0.0;
        saldoDevedor += getSaldoDevedorCliente(pessoa, opcoesFinanceiras);

        // The check fails only when debt plus the new amount is strictly greater than the limit;
        // reaching the limit exactly passes. Example: debt 800, additional 300 and limit 1000 give
        // 1100 > 1000, so it fails, while an additional 200 passes. An option value other than 0,
        // 1 or 2 lets the sale through despite the excess.
        if ((saldoDevedor + valorAdicional) > limiteCreditoCliente) {

            if (opcoesFinanceiras.getPermitirVendaComDebito() == 0) {
                throw new ExceptionService("O grupo de pessoas deste cliente possui títulos em atraso ou seu limite de crédito foi ultrapassado.");
            } else if ((opcoesFinanceiras.getPermitirVendaComDebito() == 1) || (opcoesFinanceiras.getPermitirVendaComDebito() == 2)) {
                throw new ExceptionClienteInabilitadoAviso("O grupo de pessoas deste cliente possui títulos em atraso ou seu limite de crédito foi ultrapassado.");
            }
        }
    }

    private void validarTituloVencidoEmAberto(Date dataAtual, Short tipoDataAnaliseCredito, OpcoesFinanceiras opcoesFinanceiras, Integer diasTolerancia, Pessoa pessoa) throws ExceptionService, ExceptionClienteInabilitadoAviso {
        // A permitirVendaComDebito of 3, or null, skips the overdue check entirely.
        if ((opcoesFinanceiras.getPermitirVendaComDebito() != null) && (opcoesFinanceiras.getPermitirVendaComDebito() != 3)) {
            try {
                // Any positive overdue balance fails. An ExceptionService raised inside this try,
                // including the one thrown just below, is caught, logged and rethrown with a
                // generic validation message that carries it as cause.
                // ExceptionClienteInabilitadoAviso passes out unchanged.
                Double saldoDevedor = verificarTituloVencidoEmAberto(pessoa, dataAtual, tipoDataAnaliseCredito, diasTolerancia);

                if (saldoDevedor > 0) {
                    if (opcoesFinanceiras.getPermitirVendaComDebito() == 0) {
                        throw new ExceptionService("Grupo de Pessoas deste cliente possui títulos em atraso.");
                    } else if ((opcoesFinanceiras.getPermitirVendaComDebito() == 1) || (opcoesFinanceiras.getPermitirVendaComDebito() == 2)) {
                        throw new ExceptionClienteInabilitadoAviso("Grupo de Pessoas deste cliente possui títulos em atraso.");
                    }
                }
            } catch (ExceptionService ex) {
                logger.error(ex.getClass(), ex);
                throw new ExceptionService("Erro ao validar titulos em Aberto da Pessoa ", ex);
            }
        }
    }

    private Double verificarTituloVencidoEmAberto(Pessoa pessoa, Date dataAtual, Short tipoDataAnaliseCredito, Integer diasTolerancia) {

        // Sums the open overdue receivable titles of the person's group, passing the tolerance
        // days to the DAO; no row gives 0.
        SaldoFinanceiroPessoa saldo = CoreDAOFactory.getInstance().getDAOSaldoTitulo().getSaldoAbertoVencidoPessoa(null, pessoa.getGrupoPessoas().getIdentificador(),
                null, null, null, null, null, EnumConstSaldoTitPagRec.TIPO_TITULO_REC, null, null, diasTolerancia, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_GRUPO_PESSOA);

        if (saldo != null) {
            return saldo.getValorSaldo();
        }
        return 0.0;
    }

}
