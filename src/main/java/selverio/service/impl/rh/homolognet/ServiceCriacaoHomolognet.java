/*
 * Turns one employment termination into an Empregador object tree: employer identity, address and
 * calculation settings, then, when the Recisao has a Colaborador, one Empregado with one Contrato.
 * The contract is filled in a fixed order: vacation acquisition periods, thirteenth-salary years,
 * leave movements, one Salario per earlier payroll movement plus a last Salario for the
 * termination month, and a Desconto block from which the Codigos list is derived. Private helpers
 * query Hibernate through CoreBdUtil for payroll movements, thirteenth-salary payments and the
 * DeParaEventosHomolognet mapping that routes each event, and shared helpers turn Doubles and
 * Dates into BigInteger and BigDecimal values.
 */
package selverio.service.impl.rh.homolognet;

import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.AfastamentoColaborador;
import selverio.model.vo.Colaborador;
import selverio.model.vo.DeParaEventosHomolognet;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.Evento;
import selverio.model.vo.ItemMovimentoFolha;
import selverio.model.vo.ItemMovimentoRescisao;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.Recisao;
import selverio.model.vo.TabelaRubricaHomolognet;
import selverio.model.vo.TipoCalculoEvento;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.tools.DateUtil;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Service whose public entry point is criacaoXmlHomolognet; the remaining methods are private
 * helpers that build pieces of its result or run its queries.
 */
public class ServiceCriacaoHomolognet extends CoreService {

    /**
     * Holds the same text as the name of the public entry method below.
     */
    public static final String CRIACAO_XML_HOMOLOGNET = "criacaoXmlHomolognet";
    private TLogger logger = TLogger.get(ServiceCriacaoHomolognet.class);

    /**
     * Reads the request attributes "rescisao", "empresaRh", "comprovacaoEmprego",
     * "dispensadoAviso" and "afastamentosColaboradores". The last three are only read inside the
     * Colaborador branch, where they are unboxed or iterated, so a null there throws
     * NullPointerException. Without a Colaborador the result holds only the employer-level fields
     * and the employer address. The returned Empregador is a new object created here and is never
     * null.
     */
    public Empregador criacaoXmlHomolognet(CoreRequestContext request) throws DatatypeConfigurationException, JAXBException, ExceptionService {
        Recisao r = (Recisao) request.getAttribute("rescisao");
        EmpresaRh empresarh = (EmpresaRh) request.getAttribute("empresaRh");
        Integer comprovacaoEmprego = (Integer) request.getAttribute("comprovacaoEmprego");
        Integer dispensadoAviso = (Integer) request.getAttribute("dispensadoAviso");
        final List feriasMentor = (List) request.getAttribute("feriasMentor");
        final List afastamentosColaboradores = (List) request.getAttribute("afastamentosColaboradores");

        // Reused holder for optional JAXBElement fields; each use gets a fresh element from a new
        // ObjectFactory before it is set, so no two fields share one element.
        JAXBElement<BigInteger> valor = null;
        Empregador empregador = new Empregador();

        Empregador.DadosIniciais dadosIniciais = new ObjectFactory().createEmpregadorDadosIniciais();
        // Maps the Recisao flag to a two-valued code: exactly 1 stays 1 and anything else,
        // including 0, becomes 2, e.g. 0 → 2.0 → BigInteger 2. doubleValue() throws
        // NullPointerException if the flag is null.
        Double aux = r.getJrnSemanalIntegral().doubleValue();
        aux = aux == 1 ? 1.0 : 2.0;
        dadosIniciais.setTPJornadaCumpridaIntegralmente(formatarNumeroInteger(aux));//TP_JORNADA_CUMPRIDA_INTEGRALMENTE

        // Same 1-or-2 rule applied to the compensated-Saturday flag, this time wrapped as an
        // optional element.
        aux = r.getSabadoCompensado().doubleValue();
        aux = aux == 1 ? 1.0 : 2.0;
        valor = new ObjectFactory().createEmpregadorDadosIniciaisTPJornadaSemana(formatarNumeroInteger(aux));
        dadosIniciais.setTPJornadaSemana(valor);

        DadosCalculoVerbasTipo formaCalculo = new ObjectFactory().createDadosCalculoVerbasTipo();
        // The notice length is passed straight in, so getDiasAviso() must already be a Double; any
        // fraction is dropped by formatarNumeroInteger.
        formaCalculo.setNRDuracaoAvisoPrevio(formatarNumeroInteger(r.getDiasAviso()));// NR_DURACAO_AVISO_PREVIO

        // One EmpresaRh formula value feeds all three variable-average settings: thirteenth
        // salary, vacation and notice.
        valor = new ObjectFactory().createDadosCalculoVerbasTipoTPCalculoMediasVariaveisDecimoTerceiro(formatarNumeroInteger(empresarh.getFormulaCalculoVerbas().doubleValue()));
        formaCalculo.setTPCalculoMediasVariaveisDecimoTerceiro(valor);

        valor = new ObjectFactory().createDadosCalculoVerbasTipoTPCalculoMediasVariaveisFerias(formatarNumeroInteger(empresarh.getFormulaCalculoVerbas().doubleValue()));
        formaCalculo.setTPCalculoMediasVariaveisFerias(valor);

        valor = new ObjectFactory().createDadosCalculoVerbasTipoTPCalculoMediasVariaveisAvisoPrevio(formatarNumeroInteger(empresarh.getFormulaCalculoVerbas().doubleValue()));
        formaCalculo.setTPCalculoMediasVariaveisAvisoPrevio(valor);

        dadosIniciais.setFormaCalculo(new ObjectFactory().createEmpregadorDadosIniciaisFormaCalculo(formaCalculo));
        empregador.setDadosIniciais(dadosIniciais);
        // Inscription type is fixed at 1 and paired with the CNPJ set next.
        empregador.setTPInscricao(formatarNumeroInteger(new Double(1)));
        // The refined CNPJ is parsed with new Double, so it must be numeric or
        // NumberFormatException is thrown; leading zeros disappear in the BigInteger. Any 14-digit
        // value is below 2^53, so it survives the Double round trip exactly.
        String cnpj = ToolString.refina(r.getEmpresa().getPessoa().getComplemento().getCnpj());
        empregador.setNRCnpjCei(formatarNumeroInteger(new Double(cnpj)));

        String nomeEmpregador = r.getEmpresa().getPessoa().getNome();
        empregador.setNORazaoSocial(nomeEmpregador);

        // The union block is optional. Its CNPJ goes to formatarNumeroIntegerString without
        // refining, so it must contain only characters BigDecimal accepts; slashes or dashes throw
        // NumberFormatException.
        if(empresarh.getSindicato() != null) {
            empregador.setNRCnpjEspCees(formatarNumeroIntegerString(empresarh.getSindicato().getPessoa().getComplemento().getCnpj()));
            empregador.setNRCodigoSindicalEspCees(empresarh.getSindicato().getCodigoSindical());
        }

        // The CNAE code is converted through new Double, so a non-numeric code throws
        // NumberFormatException.
        empregador.setCnae(formatarNumeroInteger(new Double(empresarh.getCodCNAE())));

        // Only CEP and logradouro pass through ToolString.refina; complement, district and city
        // are copied as stored.
        String cep = ToolString.refina(r.getEmpresa().getPessoa().getEndereco().getCep());

        EnderecoTipo enderecoHomolognet = new ObjectFactory().createEnderecoTipo();
        enderecoHomolognet.setNRCep(cep);

        String logradouro = ToolString.refina(r.getEmpresa().getPessoa().getEndereco().getLogradouro());
        enderecoHomolognet.setEDLogradouro(logradouro);

        // The street number goes through new Double, so the stored value must be numeric or the
        // whole build fails with NumberFormatException.
        enderecoHomolognet.setNREndereco(formatarNumeroInteger(new Double(r.getEmpresa().getPessoa().getEndereco().getNumero())));

        String complemento = r.getEmpresa().getPessoa().getEndereco().getComplemento();
        enderecoHomolognet.setDSComplemento(complemento);

        String bairro = r.getEmpresa().getPessoa().getEndereco().getBairro();
        enderecoHomolognet.setNOBairro(bairro);

        String cidadeEmpregador = r.getEmpresa().getPessoa().getEndereco().getCidade().getDescricao();
        enderecoHomolognet.setNOMunicipio(cidadeEmpregador);
        // The state code is the constant UfTipo.MG; no stored field is read for it, and the
        // employee address and CTPS state below use the same constant.
        enderecoHomolognet.setSGUF(UfTipo.MG);

        empregador.setEndereco(enderecoHomolognet);


        // Everything employee-related is inside this branch; it adds exactly one Empregado holding
        // exactly one Contrato, and the Codigos list is built from that contract at the end of the
        // branch.
        if (r.getColaborador() != null) {
            Empregador.Empregado empregado = new Empregador.Empregado();
            // First fill of the employee address, with refined CEP and logradouro; the same object
            // is attached to the Empregado below and later written over field by field.
            String cepColaborador = ToolString.refina(r.getColaborador().getPessoa().getEndereco().getCep());
            EnderecoTipo enderecoHomolognetColaborador = new ObjectFactory().createEnderecoTipo();
            enderecoHomolognetColaborador.setNRCep(cepColaborador);

            String logradouroColaborador = ToolString.refina(r.getColaborador().getPessoa().getEndereco().getLogradouro());
            enderecoHomolognetColaborador.setEDLogradouro(logradouroColaborador);

            enderecoHomolognetColaborador.setNREndereco(formatarNumeroInteger(new Double(r.getColaborador().getPessoa().getEndereco().getNumero())));

            String complementoColaborador = r.getColaborador().getPessoa().getEndereco().getComplemento();
            enderecoHomolognetColaborador.setDSComplemento(complementoColaborador);

            String bairroColaborador = r.getColaborador().getPessoa().getEndereco().getBairro();
            enderecoHomolognetColaborador.setNOBairro(bairroColaborador);

            String cidadeEmpregadorColaborador = r.getColaborador().getPessoa().getEndereco().getCidade().getDescricao();
            enderecoHomolognetColaborador.setNOMunicipio(cidadeEmpregadorColaborador);
            enderecoHomolognetColaborador.setSGUF(UfTipo.MG);

            empregado.setEndereco(enderecoHomolognetColaborador);

            String nrPis = r.getColaborador().getNumeroPis();
            empregado.setNRPisPasep(nrPis);

            // The CPF is read from the person's complemento CNPJ field and copied as a string,
            // with no parsing or refining.
            String cpf = r.getColaborador().getPessoa().getComplemento().getCnpj();
            empregado.setNRCpf(cpf);

            String nomeFuncionario = r.getColaborador().getPessoa().getNome();
            empregado.setNOEmpregado(nomeFuncionario);

            // Birth date becomes an eight-digit yyyyMMdd integer: 5 March 1990 → "19900305" →
            // 19900305.
            empregado.setDTNascimento(formatarNumeroInteger(new Double(formatarDataPadrao8Digitos(r.getColaborador().getPessoa().getComplemento().getDataNascimento()))));

            String nomeMae = r.getColaborador().getNomeMae();
            empregado.setNOMae(nomeMae);

            // These setters act on the address object already attached to the Empregado, so the
            // CEP, logradouro, number, complement, district and city written here replace the
            // earlier ones; the CEP and logradouro that reach the output are the stored, unrefined
            // strings.
            String cepEmpregado = r.getColaborador().getPessoa().getEndereco().getCep();
            empregado.getEndereco().setNRCep(cepEmpregado);

            String logradouroEmpregado = r.getColaborador().getPessoa().getEndereco().getLogradouro();
            empregado.getEndereco().setEDLogradouro(logradouroEmpregado);

            empregado.getEndereco().setNREndereco(formatarNumeroInteger(new Double(r.getColaborador().getPessoa().getEndereco().getNumero())));
            String complementoEmpregado = r.getColaborador().getPessoa().getEndereco().getComplemento();
            // A null or empty complement is replaced by the literal text COMPLEMENTO, so the field
            // is never left blank.
            if(complementoEmpregado!= null && !complementoEmpregado.isEmpty()){
                empregado.getEndereco().setDSComplemento(complementoEmpregado);
            }else {
                empregado.getEndereco().setDSComplemento("COMPLEMENTO");
            }

            String bairroEmpregador = r.getColaborador().getPessoa().getEndereco().getBairro();
            empregado.getEndereco().setNOBairro(bairroEmpregador);

            String cidadeEmpregado = r.getColaborador().getPessoa().getEndereco().getCidade().getDescricao();
            empregado.getEndereco().setNOMunicipio(cidadeEmpregado);
            empregado.getEndereco().setSGUF(UfTipo.MG);

            String ctps = r.getColaborador().getCarteiraProfissional();
            empregado.setNRCtps(ctps);

            String serieCarteira = r.getColaborador().getSerieCarteiraProfissional();
            empregado.setNRSerieCTPS(serieCarteira);

            empregado.setSGUfCtps(UfTipo.MG);


            Empregador.Empregado.Contratos.Contrato contrato = new Empregador.Empregado.Contratos.Contrato();
            // The CBO code is refined before use; a Colaborador without a Funcao or Cbo throws
            // NullPointerException here.
            String nrCbo = ToolString.refina(r.getColaborador().getFuncao().getCbo().getCodigo());
            contrato.setNRCbo(nrCbo);

            // The base date keeps only month and day as a four-character string, so leading zeros
            // survive: 1 May → "0501".
            String dataBase = formatarDataPadrao4Digitos(empresarh.getDataBase());
            contrato.setDTBaseCategoriaProfissional(dataBase);

            contrato.setDTAdmissao(formatarNumeroInteger(new Double(formatarDataPadrao8Digitos(r.getColaborador().getDataAdmissao()))));

            // The Integer is unboxed by doubleValue(), so a null weekly workload throws
            // NullPointerException; the same value drives getTempoParcialDeContratoTrabalho below.
            Integer jornadaSemanal = r.getColaborador().getJornadaSemanalTrabalho();
            contrato.setNRTrabalhoSemanal(formatarNumeroInteger(jornadaSemanal.doubleValue()));

            // The notice date field is filled from the dismissal date, while the next field uses
            // the separate afastamento date.
            contrato.setDTAvisoPrevio(formatarNumeroInteger(new Double(formatarDataPadrao8Digitos(r.getDataDemissao()))));

            contrato.setDTAfastamento(formatarNumeroInteger(new Double(formatarDataPadrao8Digitos(r.getDataAfastamento()))));

            // The cause code from the termination register must equal one of the
            // CausaDoAfastamentoTipo values for fromValue to resolve it.
            contrato.setTPCausaAfastamento(CausaDoAfastamentoTipo.fromValue(r.getCadastroRecisao().getRecisao().getCodigo()));

            // Only the first character of the contract type is used and parsed as a number: a
            // value starting with "2" gives 2. An empty string throws
            // StringIndexOutOfBoundsException and a non-digit first character throws
            // NumberFormatException.
            String tipoContrato = r.getTipoContrato().substring(0, 1);
            contrato.setTPContratoTrabalho(formatarNumeroInteger(new Double(tipoContrato)));

            // Both request flags follow the same rule as the jornada flags above: exactly 1 stays
            // 1, any other value becomes 2.
            aux = comprovacaoEmprego.doubleValue();
            aux = aux == 1 ? aux : 2;
            contrato.setTPComprovacaoEmpregoDuranteAvisoPrevio(formatarNumeroInteger(aux));

            aux = dispensadoAviso.doubleValue();
            aux = aux == 1 ? aux : 2;
            contrato.setTPEmpregadoDispensadoAvisoPrevio(formatarNumeroInteger(aux));

            // Alimony value and both alimony percentages are always sent as zero.
            contrato.setVLPensaoAlimenticiaTRCT(BigDecimal.ZERO);
            contrato.setPCPensaoAlimenticiaTRCT(BigDecimal.ZERO);
            contrato.setPCPensaoAlimenticiaFGTS(BigDecimal.ZERO);
            contrato.setTPCategoriaTrabalhador(formatarNumeroInteger(new Double(r.getColaborador().getCategoriaTrabalhador().getCodigo())));

            // Dependant counts come straight from the Recisao as Doubles and are truncated, e.g.
            // 2.0 → 2.
            contrato.setNRDependentesIR(formatarNumeroInteger(r.getNrDependentes().doubleValue()));

            contrato.setNRDependentesSalarioFamilia(formatarNumeroInteger(r.getNrQuota()));

            // The fixed-term end date falls back to the admission date when there is no second
            // experience date, so the field is always filled.
            contrato.setDTTerminoContratoPrazoDeterminado(formatarNumeroInteger(new Double(formatarDataPadrao8Digitos(r.getColaborador().getSegundaDataExperiencia() == null ? r.getColaborador().getDataAdmissao() : r.getColaborador().getSegundaDataExperiencia() ))));

            contrato.setTPContratoTempoParcial(getTempoParcialDeContratoTrabalho(r));

            // Worker type is fixed at 1.
            contrato.setTPTrabalhador(formatarNumeroInteger(new Double(1)));

            // Settlement date is taken from the Recisao payment date in yyyyMMdd form.
            contrato.setDTQuitacaoRescisao(formatarNumeroInteger(new Double(formatarDataPadrao8Digitos(r.getDataPagamento()))));
            //Período de férias

            Empregador.Empregado.Contratos.Contrato.Ferias feriasHomolognet = new Empregador.Empregado.Contratos.Contrato.Ferias();
            // ultimaFerias marks where the settled history stops: the start of overdue vacation
            // when the Recisao has one, otherwise the last vacation date. A null result throws
            // NullPointerException at the first before() call.
            Date ultimaFerias = null;
            Date inicioPeriodo = r.getColaborador().getDataAdmissao();
            Date finalPeriodo = null;
            boolean sair = false;
            if(r.getDataInicialFeriasVencidas() != null){
                ultimaFerias = r.getDataInicialFeriasVencidas();
            }else{
                ultimaFerias = r.getUltimaDataFerias();
            }


                // Runs at most twice. If admission is before ultimaFerias, one settled period
                // (type 1) is added and inicioPeriodo jumps past ultimaFerias, so the second pass
                // always takes the else branch, which adds the open periods and ends the loop.
                // Example: admission 2018-03-01, overdue start 2020-03-01 → settled
                // 20180301–20190228, then open periods starting 20200302.
                do {

                    if (inicioPeriodo.before(ultimaFerias)) {
                        finalPeriodo = DateUtil.nextMonth(inicioPeriodo, 12);
                        // Twelve months forward and one day back gives an inclusive year:
                        // 2018-03-01 → 2019-03-01 → 2019-02-28.
                        finalPeriodo = DateUtil.nextDays(finalPeriodo, -1);
                        Empregador.Empregado.Contratos.Contrato.Ferias.PeriodoAquisitivo periodoAquisitivo = new Empregador.Empregado.Contratos.Contrato.Ferias.PeriodoAquisitivo();
                        periodoAquisitivo.setDTInicio(formatarNumeroInteger(new Double(formatarDataPadrao8Digitos(inicioPeriodo))));
                        periodoAquisitivo.setDTFim(formatarNumeroInteger(new Double(formatarDataPadrao8Digitos(finalPeriodo))));
                        periodoAquisitivo.setTPQuitacaoFerias(formatarNumeroInteger(new Double(1)));
                        periodoAquisitivo.setNRFaltas(formatarNumeroInteger(new Double(0)));
                        feriasHomolognet.getPeriodoAquisitivo().add(periodoAquisitivo);
                        // The next start is the day after ultimaFerias rather than the day after
                        // finalPeriodo, so only one settled period is ever emitted, however many
                        // years lie between admission and ultimaFerias.
                        inicioPeriodo = DateUtil.nextDays(ultimaFerias,1);
                        sair = false;

                    } else {

                        // Equality holds when ultimaFerias came from getUltimaDataFerias(), i.e.
                        // no overdue date was set. Only when they differ are two open periods
                        // written: the overdue one starting the day after ultimaFerias, then the
                        // current one starting the day after the last vacation date.
                        if(!ultimaFerias.equals(r.getUltimaDataFerias())){
                            // Open periods end 12 months after their reference date without the
                            // one-day step back used for the settled period, e.g. reference
                            // 2020-03-01 → start 20200302, end 20210301.
                            finalPeriodo = DateUtil.nextMonth(ultimaFerias,12);
                            Empregador.Empregado.Contratos.Contrato.Ferias.PeriodoAquisitivo periodoAquisitivo = new Empregador.Empregado.Contratos.Contrato.Ferias.PeriodoAquisitivo();
                            periodoAquisitivo.setDTInicio(formatarNumeroInteger(new Double(formatarDataPadrao8Digitos(DateUtil.nextDays(ultimaFerias,1)))));
                            periodoAquisitivo.setDTFim(formatarNumeroInteger(new Double(formatarDataPadrao8Digitos(finalPeriodo))));
                            periodoAquisitivo.setTPQuitacaoFerias(formatarNumeroInteger(new Double(2)));
                            periodoAquisitivo.setNRFaltas(formatarNumeroInteger(new Double(0)));
                            feriasHomolognet.getPeriodoAquisitivo().add(periodoAquisitivo);

                            // Absences are the Recisao absence count plus the vacation-discount
                            // absences, and only the last, current period carries them; the other
                            // periods report zero. E.g. 3.0 + 2.0 → 5.
                            Double faltas = r.getNrFaltas() + r.getFaltasDescontoFerias();
                            finalPeriodo = DateUtil.nextMonth(r.getUltimaDataFerias(),12);
                            Empregador.Empregado.Contratos.Contrato.Ferias.PeriodoAquisitivo periodoAquisitivo1 = new Empregador.Empregado.Contratos.Contrato.Ferias.PeriodoAquisitivo();
                            periodoAquisitivo1.setDTInicio(formatarNumeroInteger(new Double(formatarDataPadrao8Digitos(DateUtil.nextDays(r.getUltimaDataFerias(),1)))));
                            periodoAquisitivo1.setDTFim(formatarNumeroInteger(new Double(formatarDataPadrao8Digitos(finalPeriodo))));
                            periodoAquisitivo1.setTPQuitacaoFerias(formatarNumeroInteger(new Double(2)));
                            periodoAquisitivo1.setNRFaltas(formatarNumeroInteger(faltas));
                            feriasHomolognet.getPeriodoAquisitivo().add(periodoAquisitivo1);
                        }else{

                            Double faltas = r.getNrFaltas() + r.getFaltasDescontoFerias();
                            finalPeriodo = DateUtil.nextMonth(r.getUltimaDataFerias(),12);
                            Empregador.Empregado.Contratos.Contrato.Ferias.PeriodoAquisitivo periodoAquisitivo1 = new Empregador.Empregado.Contratos.Contrato.Ferias.PeriodoAquisitivo();
                            // In this branch the period starts on the last vacation date itself
                            // rather than the day after, unlike the two-period branch above.
                            periodoAquisitivo1.setDTInicio(formatarNumeroInteger(new Double(formatarDataPadrao8Digitos(r.getUltimaDataFerias()))));
                            periodoAquisitivo1.setDTFim(formatarNumeroInteger(new Double(formatarDataPadrao8Digitos(finalPeriodo))));
                            periodoAquisitivo1.setTPQuitacaoFerias(formatarNumeroInteger(new Double(2)));
                            periodoAquisitivo1.setNRFaltas(formatarNumeroInteger(faltas));
                            feriasHomolognet.getPeriodoAquisitivo().add(periodoAquisitivo1);

                        }
                        sair = true;
                    }


                } while (sair == false);

            if(!feriasHomolognet.getPeriodoAquisitivo().isEmpty()){
                contrato.setFerias(feriasHomolognet);
            }
            // Entries for whole past years are added only when admission and afastamento fall in
            // different calendar years.
            Empregador.Empregado.Contratos.Contrato.DecimosTerceiros decimosTerceiros = new Empregador.Empregado.Contratos.Contrato.DecimosTerceiros();
            //Se o ano da admissão for menor que o ano de afastamento
            if (DateUtil.yearFromDate(r.getColaborador().getDataAdmissao()) < DateUtil.yearFromDate(r.getDataAfastamento())) {
                sair = false;
                Date periodoDec = r.getColaborador().getDataAdmissao();

                Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro decimoTerceiro = null;
                // Walks forward 12 months at a time from the admission date and adds one paid
                // entry per year before the afastamento year. Example: admission 2019-06-10,
                // afastamento 2021-04-20 → 2019 and 2020 marked paid, then 2021 ends the loop.
                do {
                    if (DateUtil.yearFromDate(periodoDec) < DateUtil.yearFromDate(r.getDataAfastamento())) {
                        decimoTerceiro = new Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro();
                        decimoTerceiro.setSTPago(formatarNumeroInteger(new Double(1)));
                        decimoTerceiro.setNRAno(getAnoGregorianCalendar(periodoDec));
                        decimosTerceiros.getDecimoTerceiro().add(decimoTerceiro);
                    } else {
                        sair = true;
                    }
                    periodoDec = DateUtil.nextMonth(periodoDec, 12);
                } while (sair == false);

            }
            // Each matching payroll row of the afastamento year yields one paid entry for that
            // year; only the number of rows matters, their contents are not read. With no rows, a
            // single unpaid entry (2) is added carrying the monthly list from
            // getFaltasInjustificadas.
            List pagDecimo13Salario = getPagamentoDecSalario(r.getColaborador(),r.getDataAfastamento());
            if (!pagDecimo13Salario.isEmpty()) {
                for (Object obj : pagDecimo13Salario) {
                    HashMap hash = (HashMap) obj;
                    Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro decimoTerceiro = new Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro();
                    decimoTerceiro.setSTPago(formatarNumeroInteger(new Double(1)));
                    decimoTerceiro.setNRAno(getAnoGregorianCalendar(r.getDataAfastamento()));
                    decimosTerceiros.getDecimoTerceiro().add(decimoTerceiro);
                }
            } else {
                Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro decimoTerceiro = new Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro();
                decimoTerceiro.setSTPago(formatarNumeroInteger(new Double(2)));
                decimoTerceiro.setNRAno(getAnoGregorianCalendar(r.getDataAfastamento()));
                decimoTerceiro.setFaltasInjustificadas(getFaltasInjustificadas(r.getDataAfastamento(), r.getColaborador()));
                decimosTerceiros.getDecimoTerceiro().add(decimoTerceiro);
            }
            if (!decimosTerceiros.getDecimoTerceiro().isEmpty()) {
                contrato.setDecimosTerceiros(decimosTerceiros);
            }


            Empregador.Empregado.Contratos.Contrato.Movimentacoes movs = new Empregador.Empregado.Contratos.Contrato.Movimentacoes();
            // One Movimentacao per AfastamentoColaborador, in list order; each SEFIP leave code
            // must match a MotivoTipo value. An empty list leaves Movimentacoes unset because of
            // the check below.
            for (Object obj : afastamentosColaboradores) {
                AfastamentoColaborador afastamentos = (AfastamentoColaborador) obj;
                Empregador.Empregado.Contratos.Contrato.Movimentacoes.Movimentacao mov = new Empregador.Empregado.Contratos.Contrato.Movimentacoes.Movimentacao();
                mov.setDTMovimentacao(formatarNumeroInteger(new Double(formatarDataPadrao8Digitos(afastamentos.getDataAfastamento()))));
                mov.setCDMotivo(MotivoTipo.fromValue(afastamentos.getAfastamentoSefip().getCodigo()));
                movs.getMovimentacao().add(mov);
            }

            if (!movs.getMovimentacao().isEmpty()) {
                contrato.setMovimentacoes(movs);
            }

            Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios salarios = new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios();
            // findFolhaPorSalario returns a raw List ordered by period start, so the monthly
            // Salario entries come out oldest first.
            List<MovimentoFolha> movsFolhas = findFolhaPorSalario(r.getColaborador());
            List auxiliar = new ArrayList();
            for (MovimentoFolha movimentoFolha : movsFolhas) {
                Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario salario = new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario();
                // Year-month of the period start as a six-digit integer: April 2021 → "202104" →
                // 202104.
                salario.setDTAnoMes(formatarNumeroInteger(new Double(formatarDataPadrao6Digitos(movimentoFolha.getAberturaPeriodo().getDataInicio()))));
                // Formation type is fixed at 3 for both the monthly and the termination salaries.
                salario.setTPFormacao(BigInteger.valueOf(3));

                valor = new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioTPSalario(getTipoSalario(r.getColaborador().getTipoSalario().getCodigo()));
                salario.setTPSalario(valor);

                salario.setRubricas(getRubricas(movimentoFolha, r));
                // Sorting must follow setRubricas because getRubricasOrdenadas reads the list
                // through salario.getRubricas() and sorts it in place.
                getRubricasOrdenadas(salario);

                auxiliar.add(salario);
            }

                // The collected monthly Salario objects are copied into the JAXB list first, and
                // the termination Salario is appended after them, so it is always the last entry.
                for(Object obj: auxiliar){
                        salarios.getSalario().add(((Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario)obj));
                }

            salarios.getSalario().add(getRubricasRescisao(r));

            Empregador.Empregado.Contratos.Contrato.Financeiro financeiro = new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiro();

            financeiro.setSalarios(salarios);
            // Last remuneration is rounded to two places by ContatoFormatUtil, then turned into a
            // scale-2 BigDecimal with HALF_EVEN.
            financeiro.setVLSalarioLiquidoMesAnteriorRescisao(formatarNumeroDecimal(ContatoFormatUtil.arrredondarNumero(r.getUltimaRemuneracao(), 2)));
            // DSR count is days off plus holidays from the Recisao, e.g. 4 + 1 = 5.
            financeiro.setNRQuantidadeDsr(formatarNumeroInteger((r.getNrDiasFolgas() + r.getNrDiasferiados())));

            contrato.setFinanceiro(financeiro);
            // getDescontos never returns null, and it must be set before the Codigos loop below,
            // which calls c.getDesconto() on every contract.
            contrato.setDesconto(getDescontos(r));

            //ObjetoFactory para os contratos de homolognet
            Empregador.Empregado.Contratos contratos = new ObjectFactory().createEmpregadorEmpregadoContratos();
            //Setando contratos no empregado
            contratos.getContrato().add(contrato);
            empregado.setContratos(contratos);
            //Setando empregado no empregador, e empregador no retorno
            empregador.getEmpregado().add(empregado);

            // Builds one Codigo of type 3 per other-discount entry, keeping at most the first
            // three characters of its code: 123 gives "123", 45 gives "45". Outros is only set
            // when getDescontos found such items, hence the null check.
            Empregador.Codigos codigos = new Empregador.Codigos();
            for (Empregador.Empregado.Contratos.Contrato c : empregado.getContratos().getContrato()) {

                if (c.getDesconto().getOutros() != null) {
                    if (!c.getDesconto().getOutros().getOutro().isEmpty()) {
                        for (Empregador.Empregado.Contratos.Contrato.Desconto.Outros.Outro outro : c.getDesconto().getOutros().getOutro()) {
                            Empregador.Codigos.Codigo codigo = new Empregador.Codigos.Codigo();
                            codigo.setTPCodigo(formatarNumeroInteger(new Double(3)));
                            if (outro.getCDOutro().toString().length() >= 3) {
                                codigo.setCDCodigo(outro.getCDOutro().toString().substring(0, 3));
                            } else {
                                codigo.setCDCodigo(outro.getCDOutro().toString());
                            }
                            codigo.setDSCodigo("OUTROS DESCONTOS");

                            codigos.getCodigo().add(codigo);
                        }
                    }
                }
            }

            // Codigos is attached only when at least one entry was produced.
            if (!codigos.getCodigo().isEmpty()) {
                empregador.setCodigos(codigos);
            }
        }
        return empregador;
    }

    /**
     * Converts through Double.toString rather than the binary value and truncates toward zero: 2.9
     * → 2, -1.5 → -1. toString switches to exponent form from 10^7 up, e.g. 19900305.0 prints as
     * 1.9900305E7, which the BigDecimal string constructor still reads as 19900305. A null
     * argument throws NullPointerException.
     */
    private BigInteger formatarNumeroInteger(Double numero) {
        return new BigDecimal(numero.toString()).toBigInteger();
    }

    /**
     * new BigDecimal(double) keeps the exact binary value before HALF_EVEN rounding to two places,
     * so 0.125 (exact in binary) becomes 0.12 while 2.675, stored slightly below, becomes 2.67.
     * Money, hours and percentages all pass through here and share scale 2, which the percentage
     * match in the rubrica merge relies on.
     */
    private BigDecimal formatarNumeroDecimal(Double numero) {
        return new BigDecimal(numero).setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }

    private Integer calcularDiferencaMesesDecimoTerceito(Recisao r) {
        Integer ano = DateUtil.yearFromDate(r.getDataAfastamento());
        Date primeiroJaneiro = DateUtil.intToDate(ano, 1, 1);
        if (r.getColaborador().getDataAdmissao().before(primeiroJaneiro) || r.getColaborador().getDataAdmissao().equals(primeiroJaneiro)) {
            return DateUtil.getMesesEntreDatas(primeiroJaneiro, r.getDataAfastamento(), false);
        } else {
            return DateUtil.getMesesEntreDatas(r.getColaborador().getDataAdmissao(), r.getDataAfastamento(), false);
        }

    }

    private Integer calculcarDiferencaMesesFerias(Recisao r) {
        return DateUtil.getMesesEntreDatas(r.getUltimaDataFerias(), r.getDataAfastamento(), false);
    }

    private Integer calcularDiferencaMesesAviso(Recisao r) {
        Integer difMeses = DateUtil.getMesesEntreDatas(r.getColaborador().getDataAdmissao(), r.getDataAfastamento(), false);
        if (difMeses > 12) {
            return 12;
        }
        return difMeses;
    }

    /**
     * A new formatter is built on each call and uses the default time zone; a null date throws
     * NullPointerException. For 20 April 2021 the three date helpers give 20210420, 0420 (MMdd)
     * and 202104 (yyyyMM).
     */
    private String formatarDataPadrao8Digitos(Date data) {
        DateFormat dataFormatada = new SimpleDateFormat("yyyyMMdd");
        String dataVenc = dataFormatada.format(data);
        return dataVenc;
    }

    private String formatarDataPadrao4Digitos(Date data) {
        DateFormat dataFormatada = new SimpleDateFormat("MMdd");
        String dataVenc = dataFormatada.format(data);
        return dataVenc;
    }

    private String formatarDataPadrao6Digitos(Date data) {
        DateFormat dataFormatada = new SimpleDateFormat("yyyyMM");
        String dataVenc = dataFormatada.format(data);
        return dataVenc;

    }

    /**
     * Returns 2 when the weekly workload exceeds 25 hours and 1 otherwise: 44 → 2, 25 → 1. A null
     * workload throws NullPointerException on unboxing.
     */
    private BigInteger getTempoParcialDeContratoTrabalho(Recisao r) {
        if (r.getColaborador().getJornadaSemanalTrabalho() > 25) {
            return formatarNumeroInteger(new Double(2));
        }
        return formatarNumeroInteger(new Double(1));
    }

    private List getFaltasPeriodo(Colaborador colaborador, Date dataAfastamento, TipoCalculoEvento tpFaltas) {
        Integer ano = DateUtil.yearFromDate(dataAfastamento);
        String hql = " select"
                + " item.movimentoFolha.aberturaPeriodo.dataInicio as PERIODO, "
                + " item.referencia as QUANTIDADE "
                + " from ItemMovimentoFolha item "
                + " where "
                + " extract(year from item.movimentoFolha.aberturaPeriodo.dataInicio) = :ano "
                + " and "
                + " item.eventoColaborador.tipoCalculoEvento = :faltas "
                + " and "
                + " item.movimentoFolha.colaborador = :colaborador ";

        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql).setInteger("ano", ano).setEntity("faltas", tpFaltas).setEntity("colaborador", colaborador).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();

        return ret;
    }

    /**
     * Rows come back as maps keyed by the aliases PERIODO and VALOR through
     * AliasToEntityMapResultTransformer. The filter keeps items of event code 1010 for this
     * Colaborador whose period starts in the afastamento year.
     */
    private List getPagamentoDecSalario(Colaborador colaborador, Date dataAfastamento) {
        String hql = " select "
                + " item.movimentoFolha.aberturaPeriodo.dataInicio as PERIODO, "
                + " item.valor as VALOR "
                + " from ItemMovimentoFolha item "
                + " where "
                + " item.eventoColaborador.tipoCalculoEvento.evento.codigo = 1010 "
                + " and "
                + " item.movimentoFolha.colaborador = :colaborador "
                + " and "
                + " extract(year from item.movimentoFolha.aberturaPeriodo.dataInicio) = :anoAfastamento";

        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("colaborador", colaborador).setInteger("anoAfastamento", DateUtil.yearFromDate(dataAfastamento)).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
        return ret;
    }


    //retornando o ano da data informada
    private Integer getAnoGregorianCalendar(Date periodo) throws DatatypeConfigurationException {
        // Reads the year field of the date in the JVM default time zone.
        GregorianCalendar gcal = new GregorianCalendar();
        gcal.setTime(periodo);
        return gcal.get(GregorianCalendar.YEAR);
    }

    /**
     * Parses the code as an Integer: "1" maps to 2 and every other number to 1, e.g. "5" → 1. A
     * non-numeric code throws NumberFormatException.
     */
    private BigInteger getTipoSalario(String codigo) {
        Integer tpSalario = new Integer(codigo);
        if (tpSalario.equals(1)) {
            return BigInteger.valueOf(2);
        } else {
            return BigInteger.ONE;
        }

    }

    /**
     * Parses with the BigDecimal string constructor and drops any fraction: "0123" → 123, "101" →
     * 101. Characters other than digits, sign, point or exponent throw NumberFormatException.
     */
    private BigInteger formatarNumeroIntegerString(String aux) {
        return new BigDecimal(aux).toBigInteger();
    }

    /**
     * Sums rescission discount items into eleven buckets picked by the numeric code of the mapped
     * discount, and turns unmapped discount items into individual Outro entries. Proventos, and
     * mapped discounts whose code is outside 1 to 11, add nothing.
     */
    private Empregador.Empregado.Contratos.Contrato.Desconto getDescontos(Recisao r) {

        Empregador.Empregado.Contratos.Contrato.Desconto desconto = new Empregador.Empregado.Contratos.Contrato.Desconto();

        Double ADIANTAMENTO_SALARIAL = 0.;
        Double ADIANTAMENTO_DECIMO_TERCEIRO = 0.;
        Double FALTAS = 0.;
        Double VALE_TRANSPORTES = 0.;
        Double VALE_ALIMENTACAO = 0.;
        Double REEMBOLSO_VALE_TRANSPORTE = 0.;
        Double REEMBOLSO_VALE_ALIMENTACAO = 0.;
        Double DESCONTO_CONSIGNADO = 0.;
        Double INDENIZACAO_PELA_TERMINO_DE_CONTRATO_PELO_EMPREGADO = 0.;
        Double CONTRIBUICAO_FAPI = 0.;
        Double CONTRIBUICAO_SINDICAL_LABORAL = 0.;
        List outrosDescontos = new ArrayList();


        //somar todos os codigos iguais
        for (ItemMovimentoRescisao item : r.getItemRescisao()) {
            // One HQL lookup per item; a null mapping sends a discount item to the other-discount
            // path.
            DeParaEventosHomolognet dePara = findEventoDePara(item.getEventoColaborador().getTipoCalculoEvento());
            Evento evento = item.getEventoColaborador().getTipoCalculoEvento().getEvento();
            if (evento.getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue()) && dePara != null) {
                // The mapped discount code string is parsed as a Short, so it must be numeric; the
                // switch then picks the bucket.
                Short codigoDesconto = new Short(dePara.getDescontosHomolognet().getCodigo());
                switch (codigoDesconto) {
                    case 1:
                        ADIANTAMENTO_SALARIAL = ADIANTAMENTO_SALARIAL + item.getValor();
                        break;
                    case 2:
                        ADIANTAMENTO_DECIMO_TERCEIRO = ADIANTAMENTO_DECIMO_TERCEIRO + item.getValor();
                        break;
                    case 3:
                        // Absences add the item's referencia, not its valor, and the total is
                        // truncated when written: 1.5 + 2.0 = 3.5 → 3.
                        FALTAS = FALTAS + item.getReferencia();//referencia de falta
                        break;
                    case 4:
                        VALE_TRANSPORTES = VALE_TRANSPORTES + item.getValor();
                        break;
                    case 5:
                        VALE_ALIMENTACAO = VALE_ALIMENTACAO + item.getValor();
                        break;
                    case 6:
                        REEMBOLSO_VALE_TRANSPORTE = REEMBOLSO_VALE_TRANSPORTE + item.getValor();
                        break;
                    case 7:
                        REEMBOLSO_VALE_ALIMENTACAO = REEMBOLSO_VALE_ALIMENTACAO + item.getValor();
                        break;
                    case 8:
                        DESCONTO_CONSIGNADO = DESCONTO_CONSIGNADO + item.getValor();
                        break;
                    case 9:
                        INDENIZACAO_PELA_TERMINO_DE_CONTRATO_PELO_EMPREGADO = INDENIZACAO_PELA_TERMINO_DE_CONTRATO_PELO_EMPREGADO + item.getValor();
                        break;
                    case 10:
                        CONTRIBUICAO_FAPI = CONTRIBUICAO_FAPI + item.getValor();
                        break;
                    case 11:
                        CONTRIBUICAO_SINDICAL_LABORAL = CONTRIBUICAO_SINDICAL_LABORAL + item.getValor();
                        break;
                }
                //Descontos sem de/para vão para outros descontos
            } else if (evento.getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue()) && dePara == null && !(evento.getCodigo().equals(1019L))) {
                // Unmapped discounts are not merged; each item becomes its own Outro even when two
                // share an event code. Event code 1019 is kept out of this list.
                outrosDescontos.add(outrosDescontos(item));
            }

        }

        // All scalar fields are always written, those without a bucket as zero, so the block is
        // complete even when the Recisao has no discount items.
        desconto.setVLAdiantamentoSalarial(formatarNumeroDecimal(ADIANTAMENTO_SALARIAL));
        desconto.setVLAdiantamento13Salario(formatarNumeroDecimal(ADIANTAMENTO_DECIMO_TERCEIRO));
        desconto.setNRFaltas(formatarNumeroInteger(FALTAS));
        desconto.setVLValeTransporte(formatarNumeroDecimal(VALE_TRANSPORTES));
        desconto.setVLValeAlimentacao(formatarNumeroDecimal(VALE_ALIMENTACAO));
        desconto.setVLReembolsoVT(formatarNumeroDecimal(REEMBOLSO_VALE_TRANSPORTE));
        desconto.setVLReembolsoVA(formatarNumeroDecimal(REEMBOLSO_VALE_ALIMENTACAO));
        desconto.setVLCreditoConsignado(formatarNumeroDecimal(DESCONTO_CONSIGNADO));
        desconto.setVLIndenizacao(formatarNumeroDecimal(INDENIZACAO_PELA_TERMINO_DE_CONTRATO_PELO_EMPREGADO));
        desconto.setVLContribuicaoPrevidenciaPrivada(formatarNumeroDecimal(0.));
        desconto.setVLContribuicaoFapi(formatarNumeroDecimal(CONTRIBUICAO_FAPI));
        desconto.setVLContribuicaoSindicalLaboral(formatarNumeroDecimal(CONTRIBUICAO_SINDICAL_LABORAL));
        desconto.setVLOutrasDeducoesBaseCalculoIRRF(formatarNumeroDecimal(0.));
        desconto.setVLComplementacaoIRRFRendimentoMesQuitacao(formatarNumeroDecimal(0.));
        desconto.setVLCompensacaoDiasSalarioFeriasMesAfastamento(formatarNumeroDecimal(0.));

        Empregador.Empregado.Contratos.Contrato.Desconto.Outros outros = new Empregador.Empregado.Contratos.Contrato.Desconto.Outros();

        // Outros is set only when non-empty, so callers must expect getOutros() to return null.
        if (!outrosDescontos.isEmpty()) {
            for (Object obj : outrosDescontos) {
                Empregador.Empregado.Contratos.Contrato.Desconto.Outros.Outro outro = (Empregador.Empregado.Contratos.Contrato.Desconto.Outros.Outro) obj;
                outros.getOutro().add(outro);
            }
            desconto.setOutros(outros);
        }
        return desconto;
    }

    /**
     * Builds the rubricas of one monthly payroll movement. Only provento items with a mapping
     * count; items mapping to the same rubrica code merge when the rubrica has no percentage, or
     * when both carry the same percentage. Example, no percentage, hours type 0: items of 100.00
     * for 8 hours and 50.25 for 4 hours give one rubrica of 150.25 and 12.00 hours.
     */
    private Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas getRubricas(MovimentoFolha movFolha, Recisao r) throws ExceptionService {

        Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas rubricas = new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas();

        // achou records whether the current item merged into an existing rubrica; it is reset
        // after every item so the next item starts unmatched.
        boolean achou = false;
        for (ItemMovimentoFolha item : movFolha.getItensMovimentoFolha()) {
            DeParaEventosHomolognet dePara = findEventoDePara(item.getEventoColaborador().getTipoCalculoEvento());//Pegando o evento de para se tem ou não
            Evento evento = item.getEventoColaborador().getTipoCalculoEvento().getEvento();
            if (evento.getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue()) && dePara != null) {
                TabelaRubricaHomolognet tabelaRubrica = dePara.getRubricasHomolognet();//Pegando a tabela da rubrica do de/para
                for (Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica rubrica : rubricas.getRubrica()) {

                    // At most one existing rubrica can match, since a new one is created only when
                    // none does. The percentage test uses BigDecimal.equals, which also compares
                    // scale; both sides come from formatarNumeroDecimal with scale 2, so 10 and
                    // 10.0 both compare as 10.00.
                    if (rubrica.getCDTipoRubrica().equals(tabelaRubrica.getCodigo()) && ((tabelaRubrica.getPossuiPerc().equals((short) 0) || (tabelaRubrica.getPossuiPerc().equals((short) 1) && formatarNumeroDecimal(dePara.getPercentualEvento()).equals(rubrica.getPCPercentualRubrica().getValue()))))) {
                        //Já exite o evento, porém ele precisa ser reescrito com a soma de todos.

                        achou = true;

                        BigDecimal valorRubrica = rubrica.getVLRubrica().getValue();
                        BigDecimal valorEvento = formatarNumeroDecimal(item.getValor());

                        // The sum is done in double and rounded back to two places, e.g. 100.00 +
                        // 50.25 → 150.25.
                        rubrica.setVLRubrica(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaVLRubrica(formatarNumeroDecimal(valorEvento.doubleValue()+valorRubrica.doubleValue())));

                        // Hours accumulate only when tipoValor is 0; getNRHoras() is set here
                        // because the rubrica was created under the same tipoValor rule.
                        if (tabelaRubrica.getTipoValor().equals((short) 0)) {
                            valorRubrica = rubrica.getNRHoras().getValue();
                            valorEvento = formatarNumeroDecimal(item.getReferencia());
                            rubrica.setNRHoras(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaNRHoras(formatarNumeroDecimal(valorRubrica.doubleValue()+(valorEvento.doubleValue()))));
                        }
                        if (tabelaRubrica.getPossuiPerc().equals((short) 1)) {
                            rubrica.setPCPercentualRubrica(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaPCPercentualRubrica(formatarNumeroDecimal(dePara.getPercentualEvento())));
                        }
                        // The base comes from UtilDadosHomolognet.findValorFormula with the
                        // Recisao and the mapping, not from this month's items, so the same base
                        // is written each time the rubrica is touched.
                        if (tabelaRubrica.getCompoemBaseCalculo().equals((short) 1)) {
                            Double valorBaseCalculo = UtilDadosHomolognet.findValorFormula(r, dePara.getBaseCalculoEvento());
                            rubrica.setVLBaseCalculo(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaVLBaseCalculo(formatarNumeroDecimal(valorBaseCalculo)));
                        }
                    }
                }
                // No match: a new rubrica is created, and each optional field is set only when its
                // table flag asks for it.
                if (achou == false) {
                    Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica rubrica = new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica();

                    rubrica.setCDTipoRubrica(tabelaRubrica.getCodigo());

                    rubrica.setVLRubrica(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaVLRubrica(formatarNumeroDecimal(item.getValor())));

                    if (tabelaRubrica.getTipoValor().equals((short) 0)) {
                        rubrica.setNRHoras(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaNRHoras(formatarNumeroDecimal(item.getReferencia())));
                    }
                    if (tabelaRubrica.getPossuiPerc().equals((short) 1)) {
                        rubrica.setPCPercentualRubrica(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaPCPercentualRubrica(formatarNumeroDecimal(dePara.getPercentualEvento())));
                    }
                    if (tabelaRubrica.getCompoemBaseCalculo().equals((short) 1)) {
                        Double valorBaseCalculo = UtilDadosHomolognet.findValorFormula(r, dePara.getBaseCalculoEvento());
                        rubrica.setVLBaseCalculo(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaVLBaseCalculo(formatarNumeroDecimal(valorBaseCalculo)));
                    }
                    rubricas.getRubrica().add(rubrica);
                }
            }
            achou = false;
        }

        //Tipo de salário 5: informa as horas trabalhadas no mês
         if(r.getColaborador().getTipoSalario().getCodigo().equals("5")){
            // Added after the item loop and before the caller sorts, so this hours-only rubrica
            // ends up in code order with the rest; the hours argument is the constant 220.
            criarHorasTrabalhadas(rubricas,220.);
         }


        return rubricas;
    }

    /**
     * Returns the Colaborador's MovimentoFolha rows whose period type is the regular payroll
     * calculation and whose status code is not 3, oldest period first, as a raw unchecked list.
     */
    private List findFolhaPorSalario(Colaborador colaborador) {
        String hql = " from MovimentoFolha m "
                + " where "
                + " m.colaborador = :colaborador "
                + " and "
                + " m.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento "
                + " and "
                + " m.statusFolha.codigo != :recisao "
                + " order by m.aberturaPeriodo.dataInicio ";
        return CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("colaborador", colaborador).setShort("recisao", (short) 3).setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue()).list();
    }

    private Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas getRubricaExternas(MovimentoFolha movimentoFolha) {

        Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas rubricasExternas = new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas();


        for (ItemMovimentoFolha item : movimentoFolha.getItensMovimentoFolha()) {

            TipoCalculoEvento tpCalculo = item.getEventoColaborador().getTipoCalculoEvento();

            DeParaEventosHomolognet dePara = findEventoDePara(tpCalculo);

            if (!tpCalculo.getMediaFerias().equals((short) 0) && dePara == null) {
                    Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas.RubricaExterna rubricaExterna = new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas.RubricaExterna();
                    rubricaExterna.setCDIncidenteTributacao(getIncidenciaTributacaoRubricaExterna(item));
                    rubricaExterna.setCDIndicadorIntegracaoBaseCalculo(formatarNumeroIntegerString(getIncidenciaTributacaoRubricaExterna(item)));
                    rubricaExterna.setVLVerbaRescisoria(formatarNumeroDecimal(item.getValor()));
                    rubricaExterna.setCDRubricaExterna(formatarNumeroIntegerString(tpCalculo.getEvento().getCodigo().toString()));
                    rubricasExternas.getRubricaExterna().add(rubricaExterna);
            }
        }
        return rubricasExternas;
    }

    private String getIncidenciaTributacaoRubricaExterna(ItemMovimentoFolha item) {
        String fgts = item.getEventoColaborador().getTipoCalculoEvento().getIncidenciaFgts().toString();
        String inss = item.getEventoColaborador().getTipoCalculoEvento().getIncidenciaInss().toString();
        String irrf = item.getEventoColaborador().getTipoCalculoEvento().getIncidenciaIrrf().toString();

        return fgts + inss + irrf;
    }

    /**
     * Concatenates the FGTS, INSS and IRRF incidence values in that order: 1, 0 and 1 give "101".
     */
    private String getIncidenciaTributacaoOutrosDescontos(ItemMovimentoRescisao item) {
        String fgts = item.getEventoColaborador().getTipoCalculoEvento().getIncidenciaFgts().toString();
        String inss = item.getEventoColaborador().getTipoCalculoEvento().getIncidenciaInss().toString();
        String irrf = item.getEventoColaborador().getTipoCalculoEvento().getIncidenciaIrrf().toString();

        return fgts + inss + irrf;
    }

    /**
     * Same FGTS-INSS-IRRF concatenation, used for the termination external rubricas.
     */
    private String getIncidenciaTributacaoRubricaExternaRescisao(ItemMovimentoRescisao item) {
        String fgts = item.getEventoColaborador().getTipoCalculoEvento().getIncidenciaFgts().toString();
        String inss = item.getEventoColaborador().getTipoCalculoEvento().getIncidenciaInss().toString();
        String irrf = item.getEventoColaborador().getTipoCalculoEvento().getIncidenciaIrrf().toString();

        return fgts + inss + irrf;
    }

    private String getIncidenciaTributacaoOutrosDescontosRescisao(ItemMovimentoRescisao item) {
        String fgts = item.getEventoColaborador().getTipoCalculoEvento().getIncidenciaFgts().toString();
        String inss = item.getEventoColaborador().getTipoCalculoEvento().getIncidenciaInss().toString();
        String irrf = item.getEventoColaborador().getTipoCalculoEvento().getIncidenciaIrrf().toString();

        return fgts + inss + irrf;
    }

    /**
     * Creates one Outro from a rescission item: its incidence string, its event code cut to the
     * first three digits (12345 → 123, 45 → 45) and its value at scale 2.
     */
    private Empregador.Empregado.Contratos.Contrato.Desconto.Outros.Outro outrosDescontos(ItemMovimentoRescisao item) {
        Empregador.Empregado.Contratos.Contrato.Desconto.Outros.Outro outrosDesconto = new Empregador.Empregado.Contratos.Contrato.Desconto.Outros.Outro();
        outrosDesconto.setCDIncidenteTributacao(new ObjectFactory().createEmpregadorEmpregadoContratosContratoDescontoOutrosOutroCDIncidenteTributacao(getIncidenciaTributacaoOutrosDescontos(item)));
        if (item.getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo().toString().length() >= 3) {
            outrosDesconto.setCDOutro(formatarNumeroIntegerString(item.getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo().toString().substring(0, 3)));
        } else {
            outrosDesconto.setCDOutro(formatarNumeroIntegerString(item.getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo().toString()));
        }
        outrosDesconto.setVLDesconto(new ObjectFactory().createEmpregadorEmpregadoContratosContratoDescontoOutrosOutroVLDesconto(formatarNumeroDecimal(item.getValor())));
        return outrosDesconto;
    }

    /**
     * Builds the final Salario for the termination month from the Recisao items with the same
     * merge rules as getRubricas, plus two differences: a newly created rubrica 001 takes its
     * value from getSalarioLiquido instead of the item, and unmapped provento items with a
     * non-zero mediaFerias become external rubricas. These rubricas are not sorted, unlike the
     * monthly ones.
     */
    private Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario getRubricasRescisao(Recisao r) throws ExceptionService {
        boolean achou = false;
        Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario salario = new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario();

        // Year-month of the afastamento date, e.g. 2021-04-20 → 202104.
        salario.setDTAnoMes(formatarNumeroInteger(new Double(formatarDataPadrao6Digitos(r.getDataAfastamento()))));
        salario.setTPFormacao(BigInteger.valueOf(3));

        JAXBElement<BigInteger> valor = new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioTPSalario(getTipoSalario(r.getColaborador().getTipoSalario().getCodigo()));
        salario.setTPSalario(valor);

        Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas rubricas = new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas();
        for (ItemMovimentoRescisao item : r.getItemRescisao()) {
            // Reset per item so an earlier merge does not stop a new rubrica from being created.
            achou = false;
            TipoCalculoEvento tpCalculo = item.getEventoColaborador().getTipoCalculoEvento();

            DeParaEventosHomolognet dePara = findEventoDePara(tpCalculo);//Pegando o evento de para se tem ou não
            if (tpCalculo.getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue()) && dePara != null) {
                TabelaRubricaHomolognet tabelaRubrica = dePara.getRubricasHomolognet();//Pegando a tabela da rubrica do de/para

                for (Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica rubrica : rubricas.getRubrica()) {

                    if (rubrica.getCDTipoRubrica().equals(tabelaRubrica.getCodigo())
                            && ((tabelaRubrica.getPossuiPerc().equals((short) 0)
                            || (tabelaRubrica.getPossuiPerc().equals((short) 1)
                            && formatarNumeroDecimal(dePara.getPercentualEvento()).equals(rubrica.getPCPercentualRubrica().getValue()))))) {
                        //Já exite o evento, porém ele precisa ser reescrito com a soma de todos.
                        achou = true;

                        BigDecimal valorRubrica = rubrica.getVLRubrica().getValue();
                        BigDecimal valorEvento = formatarNumeroDecimal(item.getValor());

                        rubrica.setVLRubrica(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaVLRubrica(formatarNumeroDecimal(valorEvento.doubleValue()+valorRubrica.doubleValue())));

                        if (tabelaRubrica.getTipoValor().equals((short) 0)) {
                            valorRubrica = rubrica.getNRHoras().getValue();
                            valorEvento = formatarNumeroDecimal(item.getReferencia());
                            rubrica.setNRHoras(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaNRHoras(formatarNumeroDecimal(valorRubrica.doubleValue()+(valorEvento.doubleValue()))));
                        }
                        if (tabelaRubrica.getPossuiPerc().equals((short) 1)) {
                            rubrica.setPCPercentualRubrica(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaPCPercentualRubrica(formatarNumeroDecimal(dePara.getPercentualEvento())));
                        }
                        if (tabelaRubrica.getCompoemBaseCalculo().equals((short) 1)) {
                            Double valorBaseCalculo = UtilDadosHomolognet.findValorFormula(r, dePara.getBaseCalculoEvento());
                            rubrica.setVLBaseCalculo(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaVLBaseCalculo(formatarNumeroDecimal(valorBaseCalculo)));
                        }
                    }
                }
                if (achou == false) {
                    Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica rubrica = new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica();
                    rubrica.setCDTipoRubrica(tabelaRubrica.getCodigo());
                    // Only the item that creates rubrica 001 is replaced by getSalarioLiquido;
                    // later items merging into it add their own values on top.
                    if (!tabelaRubrica.getCodigo().equals("001")) {
                        rubrica.setVLRubrica(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaVLRubrica(formatarNumeroDecimal(item.getValor())));
                    } else {
                        rubrica.setVLRubrica(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaVLRubrica(formatarNumeroDecimal(getSalarioLiquido(r))));
                    }
                    if (tabelaRubrica.getTipoValor().equals((short) 0)) {
                        rubrica.setNRHoras(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaNRHoras(formatarNumeroDecimal(item.getReferencia())));
                    }
                    if (tabelaRubrica.getPossuiPerc().equals((short) 1)) {
                        rubrica.setPCPercentualRubrica(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaPCPercentualRubrica(formatarNumeroDecimal(dePara.getPercentualEvento())));
                    }
                    if (tabelaRubrica.getCompoemBaseCalculo().equals((short) 1)) {
                        Double valorBaseCalculo = UtilDadosHomolognet.findValorFormula(r, dePara.getBaseCalculoEvento());
                        rubrica.setVLBaseCalculo(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaVLBaseCalculo(formatarNumeroDecimal(valorBaseCalculo)));
                    }
                    rubricas.getRubrica().add(rubrica);
                }
            }
        }


        //Tipo de salário 5: informa as horas trabalhadas no mês da rescisão
        if(r.getColaborador().getTipoSalario().getCodigo().equals("5")){
           // Hours = (days off + holidays + days worked − (absences − DSR discounts)) × daily
           // hours, e.g. (4 + 1 + 20 − (2 − 1)) × 8 = 192.
           criarHorasTrabalhadas(rubricas,(r.getNrDiasFolgas() + r.getNrDiasferiados() + r.getNrDiasTrabalhados() - (r.getNrFaltas() - r.getNrDescontoDSR())) * r.getColaborador().getHorasTrabDia());
        }

        // A second pass over the same items collects external rubricas independently of the first;
        // an item qualifies only as a provento with no mapping and a non-zero mediaFerias.
        Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas rubricasExternas = new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas();
        for (ItemMovimentoRescisao item : r.getItemRescisao()) {
            TipoCalculoEvento tpCalculo = item.getEventoColaborador().getTipoCalculoEvento();
            System.err.println(tpCalculo.getEvento().getDescricao());
            DeParaEventosHomolognet dePara = findEventoDePara(tpCalculo);
            if (!tpCalculo.getMediaFerias().equals((short) 0) && dePara == null && tpCalculo.getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue())) {
                Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas.RubricaExterna rubricaExterna = new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas.RubricaExterna();
                rubricaExterna.setCDIncidenteTributacao(getIncidenciaTributacaoRubricaExternaRescisao(item));
                // The integration indicator is the incidence string read as a number, so leading
                // zeros are lost: "011" → 11.
                rubricaExterna.setCDIndicadorIntegracaoBaseCalculo(formatarNumeroIntegerString(getIncidenciaTributacaoRubricaExternaRescisao(item)));
                rubricaExterna.setVLVerbaRescisoria(formatarNumeroDecimal(item.getValor()));
                rubricaExterna.setCDRubricaExterna(formatarNumeroIntegerString(tpCalculo.getEvento().getCodigo().toString()));
                rubricasExternas.getRubricaExterna().add(rubricaExterna);
            }

        }


        salario.setRubricas(rubricas);
        // RubricasExternas is attached only when non-empty; Rubricas is always attached, possibly
        // empty.
        if (!rubricasExternas.getRubricaExterna().isEmpty()) {
            salario.setRubricasExternas(rubricasExternas);
        }
        return salario;

    }

    /**
     * uniqueResult returns null when no mapping row exists and throws NonUniqueResultException
     * when several rows match the same TipoCalculoEvento. Each call runs its own query.
     */
    private DeParaEventosHomolognet findEventoDePara(TipoCalculoEvento tipoCalculo) {
        String hql = " from DeParaEventosHomolognet dePara "
                + " where dePara.tipoCalculoEvento = :tipoCalculo ";
        return (DeParaEventosHomolognet) CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("tipoCalculo", tipoCalculo).uniqueResult();
    }

    /**
     * Sorts in place by code read as a number, so "9" comes before "010" even though a text
     * comparison would reverse them; a non-numeric code throws NumberFormatException.
     */
    private void getRubricasOrdenadas(Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario salario) {
        if (!salario.getRubricas().getRubrica().isEmpty()) {
            Collections.sort(salario.getRubricas().getRubrica(), new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica item1 = (Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica) o1;
                    Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica item2 = (Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica) o2;

                    if(item1.getCDTipoRubrica() != null && item2.getCDTipoRubrica() != null){
                        Double vlr1 = new Double(item1.getCDTipoRubrica());
                        Double vlr2 = new Double(item2.getCDTipoRubrica());
                        return vlr1.compareTo(vlr2);
                    }else{
                        return item1.getCDTipoRubrica().compareTo(item2.getCDTipoRubrica());
                    }
                }
            });
        }
    }

    /**
     * Adds a rubrica with code 005 carrying only NRHoras; no value, percentage or base is set on
     * it.
     */
    private void criarHorasTrabalhadas(Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas rubricas, Double totalHorasTrabalhadasMes) {
        Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica rubrica = new Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica();
        rubrica.setCDTipoRubrica("005");
        rubrica.setNRHoras(new ObjectFactory().createEmpregadorEmpregadoContratosContratoFinanceiroSalariosSalarioRubricasRubricaNRHoras(formatarNumeroDecimal(totalHorasTrabalhadasMes)));
        rubricas.getRubrica().add(rubrica);
    }


    /**
     * The start day carries over each month, so an admission later in the year, e.g. 2021-02-15
     * with afastamento 2021-04-20, yields 202102, 202103 and 202104. An admission after the
     * afastamento date yields an empty list.
     */
    private Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas getFaltasInjustificadas(Date dataAfastamento, Colaborador c) {
        boolean sair = false;
        Integer mesDemissao = DateUtil.monthFromDate(dataAfastamento);
        Date dataCorrente = DateUtil.intToDate(DateUtil.yearFromDate(dataAfastamento), 1, 1);
        if (c.getDataAdmissao().after(dataCorrente)) {
            dataCorrente = c.getDataAdmissao();
        }
        Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas.FaltaInjustificada falta = null;
        Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas faltasInjustificadas = new Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas();
        do {
            // This emits one zero-absence month from January (or from admission, if later) through
            // the termination month. For example, termination 2021-04 with earlier admission gives
            // 202101 to 202104. It stops once the month passes the termination month or the year
            // passes the termination year.
            if (DateUtil.monthFromDate(dataCorrente) <= mesDemissao && DateUtil.yearFromDate(dataCorrente).equals(DateUtil.yearFromDate(dataAfastamento))) {
                falta = new Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas.FaltaInjustificada();
                falta.setDTAnoMes(new ObjectFactory().createEmpregadorEmpregadoContratosContratoDecimosTerceirosDecimoTerceiroFaltasInjustificadasFaltaInjustificadaDTAnoMes(formatarNumeroIntegerString(formatarDataPadrao6Digitos(dataCorrente))));
                falta.setNRFalta(new ObjectFactory().createEmpregadorEmpregadoContratosContratoDecimosTerceirosDecimoTerceiroFaltasInjustificadasFaltaInjustificadaNRFalta(BigInteger.ZERO));
                faltasInjustificadas.getFaltaInjustificada().add(falta);
                dataCorrente = DateUtil.nextMonth(dataCorrente, 1);
            } else {
                sair = true;
            }
        } while (sair == false);

        return faltasInjustificadas;
    }


//salario liquido
    private Double getSalarioLiquido(Recisao r) {
        // For salary type 5 the value is maiorSalario divided by journey days and then by daily
        // hours, rounded to two places: 3000 / 30 / 8 = 12.5. Any other type returns maiorSalario
        // unchanged.
        if (r.getColaborador().getTipoSalario().getCodigo().equals("5")) {
            return ContatoFormatUtil.arrredondarNumero(r.getMaiorSalario() / r.getColaborador().getDiasJornada() / r.getColaborador().getHorasTrabDia(), 2);
        } else {
            return r.getMaiorSalario();
        }
    }
}
