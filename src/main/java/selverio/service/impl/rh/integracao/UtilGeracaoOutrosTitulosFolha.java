/*
 * Builds payable Titulo objects for payroll events paid on one date for one company: net pay from
 * vacations, terminations and terminations without an employment bond, plus FGTS, INSS, IRRF, DARF
 * and per-event guide amounts. Each public method runs HQL queries on the CoreBdUtil session,
 * checks that the needed accounts, due day and payee are configured (throwing ExceptionService
 * otherwise), and hands each amount to one of two private builders. createTituloFolhaOutros makes
 * titles payable to the employee and may attach the employee's bank portfolio as destination,
 * while createTituloImpostoFolha makes titles payable to a configured tax or guide payee. Both
 * attach one managerial accounting entry, and due dates come from getDataPagamentoIrrf or
 * getDataPagamento.
 */
package selverio.service.impl.rh.integracao;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ContaSalarioColaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EsocValores5011;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.ParametrizacaoFinanceiraFolha;
import selverio.model.vo.ParametrizacaoGuiaEventoFolha;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.Recisao;
import selverio.model.vo.TerminoTrabalhadorSemVinculo;
import selverio.model.vo.TipoCalculo;
import selverio.model.vo.TipoDoc;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.date.ToolDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;
import selverio.service.impl.titulo.ServiceTitulo;
import selverio.tools.DateUtil;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilGeracaoOutrosTitulosFolha {

    private static final TLogger logger = TLogger.get(UtilGeracaoOutrosTitulosFolha.class);

    /**
     * Threshold for the "> ZERO" checks on amounts; both sides are unboxed, so a null amount read
     * from a query row would throw NullPointerException there.
     */
    Double ZERO = 0.0;

    /**
     * Returns titles for every FeriasColaborador whose payment date equals dataPagamento exactly
     * within the company: at most one employee title and one IRRF title per record. A missing
     * account configuration throws ExceptionService and aborts the whole call, so titles built for
     * earlier records are not returned.
     */
    public List<Titulo> findFeriasPagamento(Date dataPagamento, TipoDoc tipoDoc, CarteiraCobranca carteira, TipoCalculo tipoCalculo, Empresa empresa, EmpresaContabilidade empresaContabilidade, ClassificacaoClientes classificacaoClientes) throws ExceptionService {
        List<Titulo> titulos = new ArrayList<Titulo>();

        String hql = " from FeriasColaborador ferias "
                + " where "
                + "  ferias.dataPagamento = :dataPagamento "
                + "  and "
                + "  ferias.periodoFerias.empresa = :empresa";

        List<FeriasColaborador> ferias = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataPagamento", dataPagamento)
                .setEntity("empresa", empresa)
                .list();
        for (FeriasColaborador f : ferias) {
            Pessoa pessoa = f.getPeriodoAqFeriasColab().getColaborador().getPessoa();
            String observacao = "Titulo referente às Férias do Colaborador: " + pessoa.getNome();
            // The employee title value is the sum of both net amounts, e.g. 2000.0 + 500.0 gives a
            // 2500.0 title.
            Double valor = f.getVrLiquidoFerias() + f.getVlrLiquidoAddDec();
            Titulo titulo = null;
            // The financial parametrization is looked up for every record, even when the bank
            // check below then skips the employee title.
            ParametrizacaoFinanceiraFolha parametrizacaoFinanceira = buscarParametrizacaoFinanceira(f.getPeriodoAqFeriasColab().getColaborador(), tipoCalculo);
            // When a CNAB remittance item already holds this vacation no employee title is made,
            // but the IRRF block below still runs.
            if (!verificarPagamentoFeriasBanco(f)) {
                // The parametrization accounts are only required on this path, so a bank-paid
                // vacation with an incomplete parametrization does not throw here.
                if (parametrizacaoFinanceira.getPlanoContaContabil() == null || parametrizacaoFinanceira.getPlanoContaGerencial() == null) {
                    throw new ExceptionService("Primeiro informe Plano de Conta e Plano de Conta Gerencial na Parametrização Financeira Folha " + parametrizacaoFinanceira.getIdentificador().toString());
                }
                titulo = createTituloFolhaOutros(valor,
                        f.getDataPagamento(),
                        tipoDoc,
                        carteira,
                        parametrizacaoFinanceira,
                        f.getPeriodoAqFeriasColab().getColaborador(),
                        observacao, empresa,
                        f.getPeriodoAqFeriasColab().getColaborador().getCentroCusto(), classificacaoClientes);
                titulos.add(titulo);
            }
            // IRRF is handled independently of the bank check; a zero IRRF yields no tax title.
            if (f.getVrIrrfFerias() > 0.0) {
                if (empresaContabilidade.getPlanoContaIrrfFolha() == null || empresaContabilidade.getPlanoIrrfGerencialFolha() == null) {
                    throw new ExceptionService("Primeiro informe Plano de Conta e Plano de Conta Gerencial IRRF Folha na Empresa Contabilidade " + empresaContabilidade.getIdentificador().toString());
                }
                // valor and observacao are reused for the tax title, so the employee title above
                // must already be added before they change.
                valor = f.getVrIrrfFerias();
                observacao = "Titulo Rerente a IRRF das ferias do colaborador: " + pessoa.getNome();
                // The due date comes from getDataPagamentoIrrf, i.e. the configured IRRF day in
                // the month after payment, while competence stays the payment date; the cost
                // centre is taken from the vacation record, not from the employee.
                titulo = createTituloImpostoFolha(tipoDoc,
                        observacao,
                        valor,
                        empresaContabilidade.getPessoaIrrfFolha(),
                        getDataPagamentoIrrf(f.getDataPagamento(), empresaContabilidade.getDiaIrrfFolha()),
                        empresa,
                        carteira,
                        empresaContabilidade.getPlanoContaIrrfFolha(),
                        empresaContabilidade.getPlanoIrrfGerencialFolha(),
                        f.getDataPagamento(),
                        EnumLancamentoCTBGerencial.DEBITO.getValue(),
                        classificacaoClientes,
                        f.getCentroCusto());
                titulos.add(titulo);
            }
        }
        return titulos;
    }

    /**
     * Produces termination titles for the payment date in two passes: Recisao records (net, IRRF
     * and GRRF titles) and then TerminoTrabalhadorSemVinculo records (net title only). Any missing
     * configuration throws ExceptionService and discards everything built so far.
     */
    public List<Titulo> findRecisaoPorPagamento(Date dataPagamento, TipoDoc tipoDoc, CarteiraCobranca carteira, TipoCalculo tipoCalculo, Empresa empresa, EmpresaContabilidade empresaContabilidade, ClassificacaoClientes classificacaoClientes) throws ExceptionService {
        List<Titulo> titulos = new ArrayList<Titulo>();

        String hql = " from Recisao recisao "
                + " where "
                + "  recisao.dataPagamento = :dataPagamento "
                + "  and "
                + "  recisao.empresa = :empresa";

        List<Recisao> recisoes = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataPagamento", dataPagamento)
                .setEntity("empresa", empresa)
                .list();
        for (Recisao recisao : recisoes) {
            Pessoa pessoa = recisao.getColaborador().getPessoa();
            String observacao = "Titulo referente a Recisão do Colaborador: " + pessoa.getNome();
            Double valor = recisao.getVlrLiquido();
            Titulo titulo = null;
            ParametrizacaoFinanceiraFolha parametrizacaoFinanceira = buscarParametrizacaoFinanceira(recisao.getColaborador(), tipoCalculo);
            // A net title is made only when no CNAB remittance item holds this termination and the
            // net value is positive; a zero or negative net value yields no title and skips the
            // parametrization check.
            if (!verificarPagamentoRescisaoBanco(recisao)) {
                if (recisao.getVlrLiquido() > 0) {
                    if (parametrizacaoFinanceira.getPlanoContaContabil() == null || parametrizacaoFinanceira.getPlanoContaGerencial() == null) {
                        throw new ExceptionService("Primeiro informe Plano de Conta e Plano de Conta Gerencial na Parametrização Financeira Folha " + parametrizacaoFinanceira.getIdentificador().toString());
                    }
                    titulo = createTituloFolhaOutros(valor,
                            recisao.getDataPagamento(),
                            tipoDoc,
                            carteira,
                            parametrizacaoFinanceira,
                            recisao.getColaborador(),
                            observacao,
                            empresa,
                            recisao.getColaborador().getCentroCusto(),
                            classificacaoClientes);
                    titulos.add(titulo);
                }
            }
            // Withheld IRRF is the sum of three components, e.g. 100.0 + 50.0 + 25.0 gives one
            // 175.0 title; it is produced even when the net pay went through the bank.
            if ((recisao.getVrlIrrf() + recisao.getVlrIrrf13() + recisao.getVlrIrrfFerias()) > 0) {
                if (empresaContabilidade.getPlanoContaIrrfFolha() == null || empresaContabilidade.getPlanoIrrfGerencialFolha() == null) {
                    throw new ExceptionService("Primeiro informe Plano de Conta e Plano de Conta Gerencial IRRF Folha na Empresa Contabilidade " + empresaContabilidade.getIdentificador().toString());
                }
                // The same three-part sum as the condition is recomputed here as the title value.
                valor = recisao.getVrlIrrf() + recisao.getVlrIrrf13() + recisao.getVlrIrrfFerias();
                observacao = "Titulo Rerente a IRRF referente a rescisão do colaborador: " + pessoa.getNome();
                titulo = createTituloImpostoFolha(tipoDoc,
                        observacao,
                        valor,
                        empresaContabilidade.getPessoaIrrfFolha(),
                        getDataPagamentoIrrf(recisao.getDataPagamento(), empresaContabilidade.getDiaIrrfFolha()),
                        empresa,
                        carteira,
                        empresaContabilidade.getPlanoContaIrrfFolha(),
                        empresaContabilidade.getPlanoIrrfGerencialFolha(),
                        recisao.getDataPagamento(),
                        EnumLancamentoCTBGerencial.DEBITO.getValue(),
                        classificacaoClientes,
                        recisao.getCentroCusto());
                titulos.add(titulo);
            }

            // GRRF uses the termination's GRRF due date both as due date and as competence date,
            // unlike the IRRF title which uses the payment date as competence.
            if (recisao.getVlrTotalGrrf() > 0) {
                if (empresaContabilidade.getPlanoContaGrrf() == null || empresaContabilidade.getPlanoGrrfGerencial() == null) {
                    throw new ExceptionService("Primeiro informe Plano de Conta e Plano de Conta Gerencial GRRF Folha na Empresa Contabilidade " + empresaContabilidade.getIdentificador().toString());
                }
                valor = recisao.getVlrTotalGrrf();
                observacao = "Titulo de GRRF referente a rescisao do colaborador: " + pessoa.getNome();
                // The payee of the GRRF title is the GRRF person from the accounting company,
                // passed unchecked; only the two accounts are validated above.
                titulo = createTituloImpostoFolha(tipoDoc,
                        observacao,
                        valor,
                        empresaContabilidade.getPessoaGrrf(),
                        recisao.getDataVencimentoGrrf(),
                        empresa,
                        carteira,
                        empresaContabilidade.getPlanoContaGrrf(),
                        empresaContabilidade.getPlanoGrrfGerencial(),
                        recisao.getDataVencimentoGrrf(),
                        EnumLancamentoCTBGerencial.DEBITO.getValue(),
                        classificacaoClientes,
                        recisao.getCentroCusto());
                titulos.add(titulo);
            }

        }

        // The HQL already keeps only rows with a positive net total, so the loop needs no value
        // check; these records also get no bank remittance check and no tax titles.
        hql = " from TerminoTrabalhadorSemVinculo t "
                + " where "
                + "  t.dataPagamento = :dataPagamento "
                + "  and "
                + "  t.empresa = :empresa "
                + "  and "
                + " t.totalLiquido > 0 ";

        List<TerminoTrabalhadorSemVinculo> terminos = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataPagamento", dataPagamento)
                .setEntity("empresa", empresa)
                .list();

        for (TerminoTrabalhadorSemVinculo t : terminos) {
            Pessoa pessoa = t.getColaborador().getPessoa();
            String observacao = "Titulo referente a Termino do Vinculo do Colaborador: " + pessoa.getNome();
            Double valor = t.getTotalLiquido();
            Titulo titulo = null;
            ParametrizacaoFinanceiraFolha parametrizacaoFinanceira = buscarParametrizacaoFinanceira(t.getColaborador(), tipoCalculo);
            // Unlike the Recisao loop, the parametrization accounts are checked for every row
            // here.
            if (parametrizacaoFinanceira.getPlanoContaContabil() == null || parametrizacaoFinanceira.getPlanoContaGerencial() == null) {
                throw new ExceptionService("Primeiro informe Plano de Conta e Plano de Conta Gerencial na Parametrização Financeira Folha " + parametrizacaoFinanceira.getIdentificador().toString());
            }
            titulo = createTituloFolhaOutros(valor,
                    t.getDataPagamento(),
                    tipoDoc,
                    carteira,
                    parametrizacaoFinanceira,
                    t.getColaborador(),
                    observacao, empresa,
                    t.getColaborador().getCentroCusto(),
                    classificacaoClientes);
            titulos.add(titulo);
        }

        return titulos;
    }

    /**
     * Builds company-level tax titles for one payment date in four blocks: FGTS per opening
     * period, INSS per company INSS calculation, IRRF per opening period, and DARF only when
     * possuiDesoneracao equals SIM. Each block validates its configuration through
     * validarDadosTitulo, which throws instead of returning false, so one missing setting aborts
     * the whole call.
     */
    public List<Titulo> findTitulosReferentesImpostoFolha(Date dataPagamento, TipoDoc tipoDoc, CarteiraCobranca carteira, EmpresaContabilidade empresaContabilidade, Empresa empresa, Short possuiDesoneracao, ClassificacaoClientes classificacaoClientes) throws ExceptionService {
        List<Titulo> titulos = new ArrayList<Titulo>();
        Double valorIrrf = 0.0;
        Double valorFgts = 0.0;
        // Competence reference derived by DateUtil from the payment date; the INSS and DARF due
        // dates compare against it rather than against a period end date.
        Date dataCompetencia = DateUtil.getDateLastMonthDay(dataPagamento);

        // Sums the three FGTS columns per opening period, so several periods paid on the same date
        // give one FGTS title each; the folha type is returned so 13th-salary periods can be
        // pushed one month later.
        String hql = " select "
                + " coalesce(sum(mov.vrFgtsSalario + mov.vrFgtsFerias + mov.vrFgts13Sal ),0) as FGTS,"
                + " mov.aberturaPeriodo.dataFinal as DATA_FINAL, "
                + "  mov.aberturaPeriodo.identificador as ID ,"
                + " mov.aberturaPeriodo.tipoCalculo.tipoFolha as TIPO_FOLHA "
                + " from MovimentoFolha mov "
                + " where "
                + " mov.aberturaPeriodo.dataPagamento = :dataPagamento "
                + " and "
                + " mov.empresa.identificador = :idEmpresa "
                + " group by "
                + " mov.aberturaPeriodo.identificador,"
                + " mov.aberturaPeriodo.dataFinal ,"
                + " mov.aberturaPeriodo.tipoCalculo.tipoFolha ";

        List<HashMap> aux = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataPagamento", dataPagamento)
                .setLong("idEmpresa", empresa.getIdentificador())
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();
        if (aux != null && !aux.isEmpty()) {
            for (HashMap hashRetorno : aux) {
                valorFgts = (Double) hashRetorno.get("FGTS");
                Date dataFinal = (Date) hashRetorno.get("DATA_FINAL");
                Short tipoFolha = (Short) hashRetorno.get("TIPO_FOLHA");

                // Only a positive FGTS sum creates a title, so a period whose sum is 0 through
                // coalesce is skipped without any configuration check.
                if (valorFgts > ZERO) {
                    String msgFgts = "Para geração dos Títulos de FGTS Folha os campos Dia de Vencimento, Pessoa, Plano Conta Contabil e "
                            + "Plano de Conta Gerencial devem ser informados no cadastro"
                            + " da Empresa Contabilidade na aba Imposto Folha de Pagamento!";
                    // validarDadosTitulo either returns true or throws, so this condition never
                    // sees false.
                    if (validarDadosTitulo(empresaContabilidade.getPlanoContaFgtsFolha(), empresaContabilidade.getPlanoFgtsGerencialFolha(), empresaContabilidade.getDiaFgtsFolha(), empresaContabilidade.getPessoaFgtsFolha(), msgFgts)) {
                        String observacao = "Titulo referente ao Fgts da Folha ";

                        // getDataPagamento receives the period's end date and folha type; the
                        // period end date is also the title competence.
                        Titulo titulo = createTituloImpostoFolha(tipoDoc, observacao, valorFgts,
                                empresaContabilidade.getPessoaFgtsFolha(),
                                getDataPagamento(dataPagamento, empresaContabilidade.getDiaFgtsFolha(), dataFinal, tipoFolha),
                                empresa,
                                carteira,
                                empresaContabilidade.getPlanoContaFgtsFolha(),
                                empresaContabilidade.getPlanoFgtsGerencialFolha(),
                                dataFinal,
                                EnumLancamentoCTBGerencial.DEBITO.getValue(),
                                classificacaoClientes,
                                null);
                        titulos.add(titulo);
                    }
                }
            }
        }

        // One row per company INSS calculation linked to an opening paid on that date, with the
        // latest end date among those openings; the GPS value itself comes from the calculation.
        String hql2 = " select "
                + " inss.identificador as ID_INSS, "
                + " coalesce(inss.gps,0) as GPS, "
                + "     max(abr.aberturaPeriodo.dataFinal) as DATA_FINAL "
                + " from CalculoInssEmpresa inss "
                + " inner join inss.aberturasPeriodo abr "
                + " where "
                + " abr.aberturaPeriodo.dataPagamento = :dataPagamento "
                + " and "
                + " inss.empresa.identificador = :idEmpresa"
                + " group by inss.identificador, inss.gps";

        aux = CoreBdUtil.getInstance().getSession().createQuery(hql2)
                .setDate("dataPagamento", dataPagamento)
                .setLong("idEmpresa", empresa.getIdentificador())
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();
        // Declared outside the loop so the IRRF loop can reassign it; the DARF block later passes
        // whatever value it holds last as competence date.
        Date dataFinal = null;
        for (HashMap hashRetorno : aux) {
            Double valorInss = ZERO;
            // A null row keeps valorInss at ZERO, so no title is built for it.
            if (hashRetorno != null) {
                valorInss = (Double) hashRetorno.get("GPS");
                dataFinal = (Date) hashRetorno.get("DATA_FINAL");
                // A positive balance from the eSocial 5011 values for that month replaces the GPS
                // amount, e.g. GPS 1000.0 with a 1200.0 balance gives a 1200.0 title.
                valorInss = getVerificarFechamentoEsocial(dataFinal, empresa, valorInss);
            }
            if (valorInss > ZERO) {
                String msgInss = "Para geração dos Títulos de INSS Folha os campos Dia de Vencimento, Pessoa, Plano Conta Contabil e "
                        + "Plano de Conta Gerencial devem ser informados no cadastro"
                        + " da Empresa Contabilidade na aba Imposto Folha de Pagamento!";
                if (validarDadosTitulo(empresaContabilidade.getPlanoContaInssFolha(), empresaContabilidade.getPlanoInssGerencialFolha(), empresaContabilidade.getDiaInssFolha(), empresaContabilidade.getPessoaInssFolha(), msgInss)) {
                    String observacao = "Titulo referente ao INSS da Folha ";

                    // Due date is computed against dataCompetencia with no folha type, so the
                    // 13th-salary shift never applies to INSS.
                    Titulo titulo = createTituloImpostoFolha(tipoDoc, observacao, valorInss,
                            empresaContabilidade.getPessoaInssFolha(),
                            getDataPagamento(dataPagamento, empresaContabilidade.getDiaInssFolha(), dataCompetencia, null),
                            empresa,
                            carteira,
                            empresaContabilidade.getPlanoContaInssFolha(),
                            empresaContabilidade.getPlanoInssGerencialFolha(),
                            dataFinal,
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),
                            classificacaoClientes,
                            null);
                    titulos.add(titulo);
                }
            }
        }

        // Sums salary and 13th IRRF per opening period, leaving out movements whose status code
        // equals the value bound to :rescisao.
        String hql3 = " select "
                + " coalesce(sum(mov.vrIrrfSalario +  mov.vrIrrf13Sal ),0) as IRRF, "
                + "  mov.aberturaPeriodo.identificador, mov.aberturaPeriodo.dataFinal as DATA_FINAL "
                + " from "
                + " MovimentoFolha mov "
                + " where "
                + " mov.aberturaPeriodo.dataPagamento = :dataPagamento "
                + " and "
                + " mov.empresa.identificador = :idEmpresa "
                + " and "
                + " mov.statusFolha.codigo != :rescisao  "
                + " group by  "
                + " mov.aberturaPeriodo.identificador , mov.aberturaPeriodo.dataFinal";

        // Hibernate binds all parameters before list() runs, so setting the transformer before the
        // last parameter does not matter.
        aux = CoreBdUtil.getInstance().getSession().createQuery(hql3)
                .setDate("dataPagamento", dataPagamento)
                .setLong("idEmpresa", empresa.getIdentificador())
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .setShort("rescisao", (short) 3)
                .list();

        for (HashMap hashRetorno : aux) {
            if (hashRetorno != null) {
                valorIrrf = (Double) hashRetorno.get("IRRF");
                dataFinal = (Date) hashRetorno.get("DATA_FINAL");
                // Zero IRRF periods are skipped without any configuration check.
                if (valorIrrf > ZERO) {
                    String msgIrrf = "Para geração dos Títulos de IRRF Folha os campos Dia de Vencimento, Pessoa, Plano Conta Contabil e "
                            + "Plano de Conta Gerencial devem ser informados no cadastro"
                            + " da Empresa Contabilidade na aba Imposto Folha de Pagamento!";
                    if (validarDadosTitulo(empresaContabilidade.getPlanoContaIrrfFolha(), empresaContabilidade.getPlanoIrrfGerencialFolha(), empresaContabilidade.getDiaIrrfFolha(), empresaContabilidade.getPessoaIrrfFolha(), msgIrrf)) {
                        String observacao = "Titulo referente ao Imposto de Renda ";
                        Titulo titulo = createTituloImpostoFolha(tipoDoc,
                                observacao,
                                valorIrrf,
                                empresaContabilidade.getPessoaIrrfFolha(),
                                getDataPagamentoIrrf(dataPagamento, empresaContabilidade.getDiaIrrfFolha()),
                                empresa,
                                carteira,
                                empresaContabilidade.getPlanoContaIrrfFolha(),
                                empresaContabilidade.getPlanoIrrfGerencialFolha(),
                                dataFinal,
                                EnumLancamentoCTBGerencial.DEBITO.getValue(),
                                classificacaoClientes,
                                null);
                        titulos.add(titulo);
                    }
                }
            }
        }

        // possuiDesoneracao must be non-null, since equals is called on it.
        if (possuiDesoneracao.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            // Keeps only INSS calculations that have a closing whose calculation includes an
            // opening of the regular payroll type, and takes the DARF value of each.
            hql2 = " select "
                    + " inss.identificador as ID_INSS, "
                    + " coalesce(inss.valorDarf,0) as DARF "
                    + " from CalculoInssEmpresa inss "
                    + " inner join inss.aberturasPeriodo abr "
                    + " where "
                    + " abr.aberturaPeriodo.dataPagamento = :dataPagamento "
                    + " and "
                    + " exists (select fechamento.identificador "
                    + "         from FechamentoPeriodo fechamento "
                    + "         inner join fechamento.calculoInss calc "
                    + "         inner join calc.aberturasPeriodo abr1 "
                    + "         where "
                    + "         fechamento.calculoInss = inss "
                    + "         and "
                    + "         abr1.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento ) "
                    + " and "
                    + " inss.empresa.identificador = :idEmpresa "
                    + " group by inss.identificador, inss.valorDarf ";

            List<HashMap> list = CoreBdUtil.getInstance().getSession().createQuery(hql2)
                    .setDate("dataPagamento", dataPagamento)
                    .setLong("idEmpresa", empresa.getIdentificador())
                    .setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                    .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                    .list();

            // The DARF query groups by INSS calculation, so one calculation joined to several
            // openings paid that date yields a single row and a single title.
            for (HashMap hashRetorno2 : list) {
                if (hashRetorno2 != null) {
                    // coalesce in the query turns a missing DARF value into 0, which the check
                    // below skips.
                    Double darf = (Double) hashRetorno2.get("DARF");

                    if (darf > ZERO) {
                        String msgDarf = "Para geração dos Títulos de DARF Folha os campos Dia de Vencimento, Pessoa, "
                                + "Plano Conta Contabil e Plano de Conta Gerencial devem ser informados no cadastro"
                                + " da Empresa Contabilidade na aba Imposto Folha de Pagamento!";

                        if (validarDadosTitulo(empresaContabilidade.getPlanoContaDarfFolha(), empresaContabilidade.getPlanoDarfGerencialFolha(), empresaContabilidade.getDiaDarFolha(), empresaContabilidade.getPessoaDarFolha(), msgDarf)) {
                            String observacao = "Titulo referente ao DARF da Folha ";
                            Titulo titulo = createTituloImpostoFolha(tipoDoc,
                                    observacao,
                                    darf,
                                    empresaContabilidade.getPessoaDarFolha(),
                                    getDataPagamento(dataPagamento, empresaContabilidade.getDiaDarFolha(), dataCompetencia, null),
                                    empresa,
                                    carteira,
                                    empresaContabilidade.getPlanoContaDarfFolha(),
                                    empresaContabilidade.getPlanoDarfGerencialFolha(),
                                    dataFinal,
                                    EnumLancamentoCTBGerencial.DEBITO.getValue(),
                                    classificacaoClientes,
                                    null);
                            titulos.add(titulo);
                        }
                    }
                }
            }
        }
        return titulos;
    }

    /**
     * Builds a title payable to the employee's person, dated data for emission, due, base due,
     * competence and registration, with one debit managerial entry on the parametrization's
     * managerial account and the employee's cost centre.
     */
    private Titulo createTituloFolhaOutros(Double valorTitulo,
            Date data,
            TipoDoc tipoDoc,
            CarteiraCobranca carteira,
            ParametrizacaoFinanceiraFolha parametrizacaoFinanceira,
            Colaborador colaborador,
            String observacao,
            Empresa empresa,
            CentroCusto centroCusto,
            ClassificacaoClientes classificacaoClientes) throws ExceptionService {
        Titulo titulo = new Titulo();
        titulo.setPagRec((short) 0);
        titulo.setProvisao((short) 1);
        titulo.setTipoDoc(tipoDoc);
        titulo.setObservacao(observacao);
        titulo.setValor(valorTitulo);
        titulo.setNumParcTituloEstnota((short) 1);
        titulo.setPessoa(colaborador.getPessoa());
        titulo.setClassificacaoPessoa(classificacaoClientes);
        // Employee titles use person type 9, while createTituloImpostoFolha uses 0.
        titulo.setTipoPessoa((short) 9);
        titulo.setDataEmissao(data);
        titulo.setDataVencimento(data);
        titulo.setDataVencimentoBase(data);
        titulo.setDataCompetencia(data);
        // Entry/exit date copies the competence date, which here equals data.
        titulo.setDataEntradaSaida(titulo.getDataCompetencia());
        titulo.setEmpresa(empresa);
        titulo.setDataCadastro(data);
        try {
            // The source portfolio is always the carteira argument; a destination portfolio is
            // added only when the employee has an active preferred salary account, tipoPagamento
            // is 0 and the title service finds a portfolio for that account's institution.
            ContaSalarioColaborador contaColaborador = UtilityArquivoCnab.getContaBancariaAtivaAndPreferencialByPessoa(colaborador.getPessoa().getContaSalarioColaborador());
            if (contaColaborador != null) {
                Short pagoViaBanco = colaborador.getTipoPagamento();
                // tipoPagamento must be non-null here, as the Short is unboxed for the comparison.
                if (pagoViaBanco == 0) {
                    CoreRequestContext request = new CoreRequestContext();
                    request.setAttribute("empresa", empresa);
                    request.setAttribute("instValor", contaColaborador.getInstituicaoValor());
                    CarteiraCobranca carteiraColaborador = (CarteiraCobranca) CoreServiceFactory.getServiceTitulo().execute(request, ServiceTitulo.FIND_CARTEIRA_TITULO_BY_COLABORADOR);
                    if (carteiraColaborador != null) {
                        titulo.setCarteiraCobranca(carteira);
                        titulo.setCartCobrancaDestino(carteiraColaborador);
                    } else {
                        titulo.setCarteiraCobranca(carteira);
                    }
                } else {
                    titulo.setCarteiraCobranca(carteira);
                }
            } else {
                titulo.setCarteiraCobranca(carteira);
            }

        } catch (ExceptionService ex) {
            titulo.setCarteiraCobranca(carteira);
        }
        // The accounting plan account comes from the parametrization; callers have already checked
        // it is set.
        titulo.setPlanoConta(parametrizacaoFinanceira.getPlanoContaContabil());

        // The managerial entry uses data both as entry date and as due date and carries the full
        // title value, marked realized and of competence type.
        LancamentoCtbGerencial lancGerencial = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                null,
                data,
                titulo.getDataVencimento(),
                EnumLancamentoCTBGerencial.DEBITO.getValue(),
                empresa,
                EnumConstantsMentorSimNao.SIM.getValue(),
                observacao,
                parametrizacaoFinanceira.getPlanoContaGerencial(),
                EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                colaborador.getCentroCusto(),
                valorTitulo,
                null);
        List<LancamentoCtbGerencial> lanc = new ArrayList<LancamentoCtbGerencial>();
        lanc.add(lancGerencial);

        titulo.setLancCtbGerencial(lanc);
        return titulo;
    }

    /**
     * Returns true when all four settings are present and otherwise throws with msgErro, so
     * callers never get false.
     */
    private boolean validarDadosTitulo(PlanoConta planoConta, PlanoContaGerencial planoGerencial, Short dia, Pessoa pessoa, String msgErro) throws ExceptionService {
        if (planoConta != null && planoGerencial != null && dia != null && pessoa != null) {
            return true;
        } else {
            throw new ExceptionService(msgErro);
        }
    }

    /**
     * Builds a tax or guide title payable to pessoa: emission and competence come from
     * dataCompetencia, while due, base due and registration dates come from data. The given
     * carteira is the only portfolio, and one managerial entry of type tipoLancamento on
     * planoGerencial carries the full value and cost centre, which may be null.
     */
    private Titulo createTituloImpostoFolha(TipoDoc tipoDoc,
            String observacao,
            Double valorTitulo,
            Pessoa pessoa,
            Date data,
            Empresa empresa,
            CarteiraCobranca carteira,
            PlanoConta planoConta,
            PlanoContaGerencial planoGerencial,
            Date dataCompetencia,
            Short tipoLancamento,
            ClassificacaoClientes classificacaoClientes,
            CentroCusto centroCusto) {

        Titulo titulo = new Titulo();
        titulo.setPagRec((short) 0);
        titulo.setProvisao((short) 1);
        titulo.setTipoDoc(tipoDoc);
        titulo.setObservacao(observacao);
        titulo.setValor(valorTitulo);
        titulo.setNumParcTituloEstnota((short) 1);
        titulo.setPessoa(pessoa);
        titulo.setClassificacaoPessoa(classificacaoClientes);
        titulo.setTipoPessoa((short) 0);
        titulo.setDataEmissao(dataCompetencia);
        titulo.setDataVencimento(data);
        titulo.setDataVencimentoBase(data);
        titulo.setDataCompetencia(dataCompetencia);
        titulo.setDataEntradaSaida(titulo.getDataCompetencia());
        titulo.setEmpresa(empresa);
        titulo.setDataCadastro(data);
        titulo.setCarteiraCobranca(carteira);
        titulo.setPlanoConta(planoConta);

        // The entry is dated by the due date data, not by the competence date.
        LancamentoCtbGerencial lancGerencial = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                null,
                data,
                titulo.getDataVencimento(),
                tipoLancamento,
                empresa,
                EnumConstantsMentorSimNao.SIM.getValue(),
                observacao,
                planoGerencial,
                EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                centroCusto,
                valorTitulo,
                null);

        List<LancamentoCtbGerencial> lanc = new ArrayList<LancamentoCtbGerencial>();
        lanc.add(lancGerencial);

        titulo.setLancCtbGerencial(lanc);

        return titulo;
    }

    /**
     * Moves to the next month, then sets the configured day: payment on the 5th with day 20 gives
     * the 20th of the following month. Calendar is lenient, so day 31 in a 30-day month rolls to
     * the 1st of the month after; the day must be non-null.
     */
    private Date getDataPagamentoIrrf(Date dataPagamento, Short diaIrrfFolha) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(dataPagamento);
        g.add(GregorianCalendar.MONTH, 1);
        // Adding the month before setting the day means a payment on the 31st first clamps to the
        // next month's last day, then takes the configured day within that month.
        g.set(GregorianCalendar.DAY_OF_MONTH, diaIrrfFolha);
        return g.getTime();
    }

    /**
     * When the day values of dataFinal and dataPagamento differ, the due date is the configured
     * day in the payment month, one month later for a 13th-salary folha type; when they match, it
     * is the configured day of the next month. E.g. period ending on the 31st paid on the 5th with
     * day 7 gives the 7th of the same month.
     */
    private Date getDataPagamento(Date dataPagamento, Short dia, Date dataFinal, Short tipoFolha) {
        if (!DateUtil.dayFromDate(dataFinal).equals(DateUtil.dayFromDate(dataPagamento))) {
            GregorianCalendar g = new GregorianCalendar();
            g.setTime(dataPagamento);
            g.set(GregorianCalendar.DAY_OF_MONTH, dia);
            // tipoFolha is null for INSS, DARF and guide titles, so only FGTS can take this shift.
            if (tipoFolha != null && tipoFolha.equals(EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())) {
                g.add(GregorianCalendar.MONTH, 1);
            }
            return g.getTime();
        } else {
            // Matching days, e.g. a payment on the last day of the month checked against a period
            // ending that same day, send the due date into the following month.
            GregorianCalendar g = new GregorianCalendar();
            g.setTime(dataPagamento);
            g.add(GregorianCalendar.MONTH, 1);
            g.set(GregorianCalendar.DAY_OF_MONTH, dia);
            return g.getTime();
        }
    }

    /**
     * Sums item values per event and period for events that have a guide item, paid on
     * dataPagamento, in periods belonging to a company INSS calculation, and turns each sum into a
     * guide title using that event's guide parametrization. No rows gives an empty list; a missing
     * or duplicated parametrization throws.
     */
    public List<Titulo> findTitulosGuiaEventosFolha(Date dataPagamento, TipoDoc tipoDoc, CarteiraCobranca carteira, EmpresaContabilidade empresaContabilidade, Empresa empresa, ClassificacaoClientes classificacaoClientes) throws ExceptionService {
        List<Titulo> titulos = new ArrayList<Titulo>();

        String hql = " select "
                + " sum(item.valor) as VALOR,  "
                + " item.eventoColaborador.tipoCalculoEvento.identificador as ID_EVENTO,"
                + " item.eventoColaborador.tipoCalculoEvento.evento.descricao as DESCRICAO,"
                + " item.movimentoFolha.aberturaPeriodo.dataFinal as DATA_FINAL "
                + " from ItemMovimentoFolha item "
                + " where "
                + " exists ( select guia.identificador "
                + "           from ItemEventoGuiaFolha guia "
                + "           where guia.tipoCalculo = item.eventoColaborador.tipoCalculoEvento ) "
                + " and "
                + " item.movimentoFolha.aberturaPeriodo.dataPagamento = :dataPagamento "
                + " and "
                + " exists(select inss.identificador "
                + "          from CalculoInssEmpresa inss "
                + "          inner join inss.aberturasPeriodo abr "
                + "          where "
                + "          abr.aberturaPeriodo = item.movimentoFolha.aberturaPeriodo) "
                + " and "
                + " item.movimentoFolha.aberturaPeriodo.empresa.identificador = :empresa "
                + " group by "
                + " item.eventoColaborador.tipoCalculoEvento.identificador,"
                + " item.eventoColaborador.tipoCalculoEvento.evento.descricao,"
                + " item.movimentoFolha.aberturaPeriodo.dataFinal ";

        List<HashMap> ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataPagamento", dataPagamento)
                .setLong("empresa", empresa.getIdentificador())
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();
        if (ret != null && !ret.isEmpty()) {
            Titulo titulo;
            for (HashMap hash : ret) {
                Double valorGuia = (Double) hash.get("VALOR");
                Long idEvento = (Long) hash.get("ID_EVENTO");
                String descricao = (String) hash.get("DESCRICAO");
                Date dataFinal = (Date) hash.get("DATA_FINAL");

                // Throws when the event has no parametrization or more than one, so each title
                // uses exactly one parametrization.
                ParametrizacaoGuiaEventoFolha p = findParametrizacaoGuiaEvento(idEvento, descricao);

                if (validarDadosTitulo(p.getPlanoContaContabil(), p.getPlanoContaGerencial(), p.getDiaVencimento(), p.getPessoa(), "Primeiro, revise os dados dos Titulos do evento: " + descricao + " ")) {
                    String observacao = "Titulo referente a guia de " + descricao;
                    titulo = createTituloImpostoFolha(
                            tipoDoc,
                            observacao,
                            valorGuia,
                            p.getPessoa(),
                            getDataPagamento(dataPagamento, p.getDiaVencimento(),
                            dataFinal, null),
                            empresa,
                            carteira,
                            p.getPlanoContaContabil(),
                            p.getPlanoContaGerencial(),
                            dataFinal,
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),
                            classificacaoClientes,
                            null);
                    titulos.add(titulo);
                }
            }
        } else {
            return new ArrayList<Titulo>();
        }
        return titulos;
    }

    /**
     * Finds the single guide parametrization whose item references the event; with several matches
     * the message lists their identifiers separated by semicolons, e.g. "...: X\n 4;9;".
     */
    private ParametrizacaoGuiaEventoFolha findParametrizacaoGuiaEvento(Long idEvento, String descricao) throws ExceptionService {
        String hql = " select p "
                + " from ParametrizacaoGuiaEventoFolha p "
                + " inner join p.itemEventoGuia item "
                + " where "
                + " item.tipoCalculo.identificador = :idEvento ";

        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql).setLong("idEvento", idEvento).list();
        if (ret != null && !ret.isEmpty()) {
            if (ret.size() > 1) {
                String msg = "Existe mais de uma Parametrização para a Guia do evento: " + descricao + "\n ";
                for (Object object : ret) {
                    ParametrizacaoGuiaEventoFolha p = (ParametrizacaoGuiaEventoFolha) object;
                    msg = msg + p.getIdentificador() + ";";
                }
                throw new ExceptionService(msg);
            } else {
                return (ParametrizacaoGuiaEventoFolha) ret.get(0);
            }
        } else {
            throw new ExceptionService("Não existe Parametrização para a Guia do evento: " + descricao);
        }
    }

    /**
     * Returns true only when a CNAB remittance item holds the férias; findFeriasPagamento then
     * builds no employee title for it.
     */
    private boolean verificarPagamentoFeriasBanco(FeriasColaborador f) {
        String hql = " select sum(i.identificador) "
                + " from ItemRemessaFolhaCnab i "
                + " where "
                + " i.feriasColaborador = :ferias ";
        // sum(...) with no group by yields one row even when nothing matches; its sum is null then.
        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("ferias", f).list();
        if (ret != null && !ret.isEmpty() && ret.get(0) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when a CNAB remittance item holds this termination;
     * findRecisaoPorPagamento then makes no net title for it.
     */
    private boolean verificarPagamentoRescisaoBanco(Recisao recisao) {
        String hql = " select sum(i.identificador) "
                + " from ItemRemessaFolhaCnab i "
                + " where "
                + " i.recisao = :recisao ";
        // The aggregate query has no group by, so the list always holds one row, null when no item
        // matches.
        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("recisao", recisao).list();
        if (ret != null && !ret.isEmpty() && ret.get(0) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the financial parametrization service for the record matching the employee's cost
     * centre and collaborator type and the given calculation type; callers read accounts from the
     * result directly.
     */
    private ParametrizacaoFinanceiraFolha buscarParametrizacaoFinanceira(Colaborador colaborador, TipoCalculo tipoCalculo) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("centroCusto", colaborador.getCentroCusto());
        request.setAttribute("tipoFolha", tipoCalculo);
        request.setAttribute("tipoColaborador", colaborador.getTipoColaborador());
        return (ParametrizacaoFinanceiraFolha) CoreServiceFactory.getServiceParametrizacaoFinanceiraFolha().execute(request, "findParametrizacaoFinancFolha");
    }

    /**
     * Looks up eSocial 5011 values for the production environment and company group, from the
     * first day of periodoFinal's month to periodoFinal, and returns the balance due when
     * positive; otherwise vlrInss is returned, e.g. a 0.0 balance keeps a GPS of 1000.0.
     */
    private Double getVerificarFechamentoEsocial(Date periodoFinal, Empresa empresa, Double vlrInss) throws ExceptionService {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("periodoInicial", ToolDate.getDateFirstMonthDay(periodoFinal));
        r.setAttribute("periodoFinal", periodoFinal);
        r.setAttribute("tipo", ConstantsESocial.EVENTO_PRODUCAO);
        r.setAttribute("grupoEmpresa", empresa.getEmpresaDados().getGrupoEmpresa());
        EsocValores5011 esoc = (EsocValores5011) CoreServiceFactory.getServiceESocialAux().execute(r, "buscarValoresEvento5011");
        if (esoc != null) {
            // A missing result or a non-positive balance falls through to the original GPS value.
            if (esoc.getSaldoAPagar() > ZERO) {
                return esoc.getSaldoAPagar();
            }
        }
        return vlrInss;
    }

}
