/*
 * Builds a monthly fixed-width CAGED text file for one HR company from parameters passed in a
 * HashMap. The file has one A record for the responsible person, one B record for the company, and
 * then C records for dismissals, admissions, outgoing transfers and incoming transfers, in that
 * order. The four lists come from named operations on the CAGED generation service, and employee
 * records read salary and exam data through helper methods. Every record writer opens its own
 * appending FileWriter and takes the next value of the shared numeroSequencial counter. A static
 * set of padding and date-format helpers is kept here as well.
 */
package selverio.service.impl.rh.geracaoarquivos.caged;

import selverio.model.vo.CadastroExameColaborador;
import selverio.model.vo.Colaborador;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.Pessoa;
import selverio.model.vo.TransferenciaColaborador;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.rh.calculofolha.CalculoFolhaPagamentoUtilities;
import selverio.service.impl.rh.geracaoarquivos.UtilityFilesRH;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.StringUtils;

public class UtilityCagedMensal {

    private TLogger logger = TLogger.get(UtilityCagedMensal.class);
    /**
     * Running record number written in 5 zero-padded digits by every record writer and incremented
     * after each use. It starts at 1 when an instance is built and is never reset, so a fresh
     * instance gives the A record 1, the B record 2 and the C records 3 onward.
     */
    private Integer numeroSequencial = 1;

    /**
     * Reads PERIODO (a Date), empresa (a Long id), ALTERACAO, DECLARACAO and AFASTADOS from h, and
     * stores MOVIMENTACOES back into it. The exam check and the four list queries run before
     * anything is written. Each writer either returns true or throws, so an ExceptionService or
     * IOException from any step propagates to the caller.
     */
    public boolean gerarArquivoCagedMensal(HashMap h, File arquivo, String nome, EmpresaRh empresaRh) throws IOException, ExceptionService {

        List colaboradoresAdmitidos = new ArrayList();
        List colaboradoresDemitidos = new ArrayList();
        List transferenciaEntrada = new ArrayList();
        List transferenciaSaida = new ArrayList();

        // Each writer appends, so an existing file is cut to empty here first; without this, new
        // records would follow the previous run's content.
        if (arquivo.exists()) {
            arquivo.delete();
            arquivo.createNewFile();
        }

        boolean retValue = true;

        Date dataPeriodo = (Date) h.get("PERIODO");

        // mes becomes the month before the period's month; January wraps to 12.
        Integer mes = DateUtil.monthFromDate(dataPeriodo);
        if (mes.equals(1)) {
            mes = 12;
        } else {
            mes = mes - 1;
        }

        Long empresa = (Long) h.get("empresa");
        // The service operations read the company id and period from this request context.
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("empresa", empresa);
        request.setAttribute("PERIODO", h.get("PERIODO"));

        // Throws before any record is written if an employee needs a toxicology exam and has none
        // on file.
        validarInformacaoExameToxicologico(empresa, dataPeriodo);

        // The four movement lists, each cast to a raw List and then cast element by element below
        // to Colaborador or TransferenciaColaborador.
        colaboradoresDemitidos = (List) CoreServiceFactory.getServiceGeracaoCaged().execute(request, "findColaboradoresDemitidosCaged");
        colaboradoresAdmitidos = (List) CoreServiceFactory.getServiceGeracaoCaged().execute(request, "colaboradoresAdmitidosCagedMensal");
        transferenciaEntrada = (List) CoreServiceFactory.getServiceGeracaoCaged().execute(request, "findTransferenciaEntradaColaborador");
        transferenciaSaida = (List) CoreServiceFactory.getServiceGeracaoCaged().execute(request, "findTransferenciaSaidaColaborador");

        // Must be stored before escreverRegistroA, which reads it for the movement total.
        // Dismissals, admissions and both kinds of transfer are counted here.
        h.put("MOVIMENTACOES", colaboradoresDemitidos.size() + colaboradoresAdmitidos.size() + transferenciaSaida.size() + transferenciaEntrada.size());

        // A must come first and B second, so they take the two lowest sequence numbers; a false
        // result removes the partly written file.
        retValue = escreverRegistroA(h, arquivo, empresaRh);

        if (!retValue) {
            arquivo.delete();
            return false;
        }

        retValue = escreverRegistroB(h, arquivo, empresaRh, colaboradoresAdmitidos.size());
        if (!retValue) {
            arquivo.delete();
            return false;
        }

        // Dismissals are written before admissions; this order sets which sequence number each
        // employee record receives.
        for (Object obj : colaboradoresDemitidos) {
            Colaborador c = (Colaborador) obj;
            retValue = escreverRegistroC(h, arquivo, c, empresaRh, dataPeriodo);
            if (!retValue) {
                arquivo.delete();
                return false;
            }

        }
        for (Object obj : colaboradoresAdmitidos) {
            Colaborador c = (Colaborador) obj;
            retValue = escreverRegistroCAdmitidos(h, arquivo, c, empresaRh, dataPeriodo);
            if (!retValue) {
                arquivo.delete();
                return false;
            }

        }

        // Transfers are written after all employee movements, outgoing ones first.
        for (Object obj : transferenciaSaida) {
            TransferenciaColaborador t = (TransferenciaColaborador) obj;
            retValue = escreverRegistroCTransferenciaSaida(h, arquivo, t, empresaRh, dataPeriodo);
            if (!retValue) {
                arquivo.delete();
                return false;
            }
        }
        for (Object obj : transferenciaEntrada) {
            TransferenciaColaborador t = (TransferenciaColaborador) obj;
            retValue = escreverRegistroCTransferenciaEntrada(h, arquivo, t, empresaRh, dataPeriodo);

        }

        return true;
    }

    /**
     * Writes the header record from the responsible person (pessoaResponsavel). After the fixed
     * tag, the literal L2009 and three blanks come the competence period in 6 digits, the
     * ALTERACAO flag, the sequence number, the identifier type and number, then name, address, CEP
     * and UF. The record ends with the phone, the fixed fields, the movement total and filler.
     */
    private boolean escreverRegistroA(HashMap h, File arquivo, EmpresaRh empresaRh) throws IOException, ExceptionService {

        Date periodo = (Date) h.get("PERIODO");
        String alteracao = (String) h.get("ALTERACAO");
        Integer totalMovimentacoes = (Integer) h.get("MOVIMENTACOES");

        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        String aux = null;
        p.append("A");
        p.append("L2009");
        p.append("   ");
        /**
         * No campo Período devem ser informados o mês e ano do mês competência.
         */
        p.append(UtilityFilesRH.completarComZeroEsquerda(getPeriodo(periodo), 6));
        p.append(alteracao);
        p.append(UtilityFilesRH.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
        this.numeroSequencial++;
        p.append(getTipoIdentificador(empresaRh.getPessoaResponsavel()));
        // Uses the same 14-character CNPJ test as getTipoIdentificador, so the type digit and the
        // number written always agree. Otherwise the CEI code is required and is zero-padded to
        // 14.
        if (empresaRh.getPessoaResponsavel().getComplemento().getCnpj().length() == 14) {
            p.append(empresaRh.getPessoaResponsavel().getComplemento().getCnpj());
        } else {
            if (empresaRh.getPessoaResponsavel().getComplemento().getCodCei() == null) {
                throw new ExceptionService("Codigo CEI não informado na Empresa Contabilidade");
            }
            p.append(UtilityFilesRH.completarComZeroEsquerda(empresaRh.getPessoaResponsavel().getComplemento().getCodCei(), 14));
        }
        // The name is upper-cased and cut or padded to 35 characters; the address is cut or padded
        // to 40.
        p.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getPessoaResponsavel().getNome().toUpperCase(), 35));
        p.append(UtilityFilesRH.completarComBrancoDireita(escreverEndereco(empresaRh.getPessoaResponsavel()), 40));
        aux = ToolString.refina(empresaRh.getPessoaResponsavel().getEndereco().getCep());
        p.append(UtilityFilesRH.completarComBrancoDireita(aux, 8));
        p.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getPessoaResponsavel().getEndereco().getCidade().getUf().getSigla(), 2));

        // A missing first phone on the company's person ends generation with an ExceptionService.
        // Otherwise the responsible person's phone goes in 12 zero-padded digits, followed by the
        // fixed fields 00000 and 00001, the MOVIMENTACOES total in 5 digits and 92 blanks.
        if (empresaRh.getEmpresa().getPessoa().getComplemento().getFone1() != null) {
            p.append(UtilityFilesRH.completarComZeroEsquerda(empresaRh.getPessoaResponsavel().getComplemento().getFone1(), 12));
            p.append("00000");
            p.append("00001");
            p.append(UtilityFilesRH.completarComZeroEsquerda(totalMovimentacoes.toString(), 5));
            p.append(UtilityFilesRH.completarComBrancoDireita("", 92));
            p.println();
            p.flush();
            p.close();
            return true;
        } else {
            throw new ExceptionService("Telefone não informado no cadastro do Autorizado.");
        }

    }

    /**
     * Joins street, number and complement with single spaces. A null street fails on toUpperCase,
     * and a null complement is written as blank. The callers cut or pad the result to 40
     * characters.
     */
    private String escreverEndereco(Pessoa pessoa) {

        String logradouro = pessoa.getEndereco().getLogradouro();
        String numero = pessoa.getEndereco().getNumero();
        String complemento = pessoa.getEndereco().getComplemento();

        return logradouro.toUpperCase() + " " + numero + " " + (complemento == null ? "" : complemento.toUpperCase());
    }

    private String getPeriodo(Date periodo) {

        GregorianCalendar g = new GregorianCalendar();

        g.setTime(periodo);

        Integer mes = g.get(GregorianCalendar.MONTH);
        Integer ano = g.get(GregorianCalendar.YEAR);

        Integer anoCompetencia = getAnoCompetencia(periodo);
        ano = (ano != anoCompetencia) ? anoCompetencia : ano;
        mes = (mes != 0) ? mes : 12;

        return mes.toString() + ano.toString();

    }

    /**
     * Returns "1" when the person's CNPJ has exactly 14 characters and "2" otherwise. A null CNPJ
     * throws NullPointerException.
     */
    private String getTipoIdentificador(Pessoa pessoa) {

        if (pessoa.getComplemento().getCnpj().length() == 14) {
            return "1";
        }

        return "2";
    }

    /**
     * Writes the company record: identifier type and number, the sequence number, the DECLARACAO
     * and ALTERACAO flags, CEP, five blanks, then name, address and district (upper-cased, padded
     * to 40, 40 and 20), UF, the headcount, size code, CNAE, phone, email and 27 blanks of filler.
     */
    private boolean escreverRegistroB(HashMap h, File f, EmpresaRh empresaRh, Integer qtdadeAdmitidos) throws IOException, ExceptionService {

        String declaracao = (String) h.get("DECLARACAO");
        String alteracao = (String) h.get("ALTERACAO");
        Long afastados = (Long) h.get("AFASTADOS");

        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        String aux = null;
        p.append("B");
        p.append(getTipoIdentificador(empresaRh.getEmpresa().getPessoa()));
        p.append(getNumeroIdentificador(empresaRh));
        p.append(UtilityFilesRH.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
        this.numeroSequencial++;
        p.append(declaracao);
        p.append(alteracao);
        aux = ToolString.refina(empresaRh.getEmpresa().getPessoa().getEndereco().getCep());
        p.append(UtilityFilesRH.completarComBrancoDireita(aux, 8));
        p.append("     ");
        p.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getEmpresa().getPessoa().getNome().toUpperCase(), 40));
        p.append(UtilityFilesRH.completarComBrancoDireita(escreverEndereco(empresaRh.getEmpresa().getPessoa()), 40));
        p.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getEmpresa().getPessoa().getEndereco().getBairro().toUpperCase(), 20));
        p.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla(), 2));

        // The headcount query receives the first day of the month before the period, together with
        // the period itself as dataApuracao.
        Date primeiroDiaMes = primeiroDiaMes((Date) h.get("PERIODO"));
        
        Long totalFunc = (Long) CoreServiceFactory.getServiceGeracaoCaged().execute(CoreRequestContext.newInstance().setAttribute("primeiroDiaMes", primeiroDiaMes).setAttribute("empresa",
                empresaRh.getEmpresa().getIdentificador()).setAttribute("dataApuracao", (Date) h.get("PERIODO")), "findtotalFuncionariosMes");

        // The returned Long is written in 5 digits, with longer values cut to their leftmost 5; a
        // null result would fail on toString.
        p.append(UtilityFilesRH.completarComZeroEsquerda(totalFunc.toString(), 5));
        // The size code goes in a single digit, and CNAE is zero-padded or cut to 7.
        p.append(UtilityFilesRH.completarComZeroEsquerda(empresaRh.getPorteEstabelecimento().getCodigo(), 1));
        p.append(UtilityFilesRH.completarComZeroEsquerda(empresaRh.getCodCNAE(), 7));

        // Without a first phone on the company's person, generation stops with an
        // ExceptionService. Otherwise the phone is padded to 12 and the responsible email is
        // padded to 50.
        if (empresaRh.getEmpresa().getPessoa().getComplemento().getFone1() != null) {
            p.append(UtilityFilesRH.completarComZeroEsquerda(getTelefoneEmpresa(empresaRh), 12));
            p.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getEmailResponsavel(), 50));
            p.append(UtilityFilesRH.completarComBrancoDireita("", 27));
            p.println();
            p.flush();
            p.close();
            return true;
        } else {
            throw new ExceptionService("Telefone não informado no cadastro do Autorizado.");
        }

    }

    private String getTelefoneEmpresa(EmpresaRh empresa) {
        return empresa.getEmpresa().getPessoa().getComplemento().getFone1();
    }

    /**
     * Writes one C record for a dismissed employee. Fields in order: identifier type and number,
     * sequence, PIS, sex, birth date, education, 4 blanks, salary, weekly hours and admission
     * date. Then come the movement code, name, work-card number and series, 7 blanks, race,
     * deficiency flag, CBO, apprentice flag, work-card UF, deficiency code, the person's CNPJ and
     * CEP, the 51-character exam block, three work-mode flags and 27 blanks.
     */
    private boolean escreverRegistroC(HashMap h, File f, Colaborador c, EmpresaRh empresaRh, Date periodo) throws IOException, ExceptionService {

        String aux = "";
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        p.append("C");

        p.append(getTipoIdentificador(empresaRh.getEmpresa().getPessoa()));
        p.append(this.getNumeroIdentificador(empresaRh));
        p.append(UtilityFilesRH.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
        this.numeroSequencial++;
        // The PIS is passed through ToolString.refina and then zero-padded or cut to 11
        // characters.
        aux = ToolString.refina(c.getNumeroPis());
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 11));
        p.append(getSexo(c));

        p.append(UtilityFilesRH.formatarDatas8Digitos(c.getPessoa().getComplemento().getDataNascimento()));
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getGrauInstrucao().getCodigo(), 2));
        p.append(UtilityFilesRH.completarComBrancoDireita("", 4));

        // The salary is formatted with two decimals, passed through ToolString.refina, then
        // zero-padded to 8 characters. Longer strings keep only their first 8 characters.
        Double valorSalario = getSalarioNominal(c, periodo);
        aux = ContatoFormatUtil.formataNumero(valorSalario, 2);
        aux = ToolString.refina(aux);

        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 8));
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getJornadaSemanalTrabalho().toString(), 2));
        p.append(UtilityFilesRH.formatarDatas8Digitos(c.getDataAdmissao()));
        // The 4-character movement field comes from the service operation
        // FIND_DIA_SAIDA_COLABORADOR, using this employee and the period.
        p.append(UtilityFilesRH.completarComZeroEsquerda(this.getTipoMovimento(c, h), 4));
        p.append(UtilityFilesRH.completarComBrancoDireita(c.getPessoa().getNome(), 40));
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getCarteiraProfissional(), 8));
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getSerieCarteiraProfissional(), 4));

        p.append("       ");

        p.append(c.getRacaCor().getCodigo());
        p.append(this.getTipoDeficiencia(c));
        aux = ToolString.refina(c.getFuncao().getCbo().getCodigo());
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 6));
        p.append(this.getAprendiz(c));
        p.append(c.getUfCarteiraProfissional().getSigla());
        // The one-character deficiency code is a blank when the employee has no deficiency type.
        p.append(this.getCodigoDeficiencia(c));
        // The CNPJ and CEP are appended as stored, without padding, so their stored lengths decide
        // where the next fields start.
        p.append(c.getPessoa().getComplemento().getCnpj());
        p.append(c.getPessoa().getEndereco().getCep());

        // Only an obligation flag of exactly 0 skips the exam lookup; a null flag still looks one
        // up. For dismissals a missing exam is written as 51 blanks rather than raising an error.
        if (c.getFuncao().getCbo().getObrigatoriedadeExameToxicologico() != null && c.getFuncao().getCbo().getObrigatoriedadeExameToxicologico().equals((short) 0)) {
            p.append(UtilityFilesRH.completarComBrancoDireita("", 51));
        } else {
            CadastroExameColaborador exame = getExameColaborador(c);
            if (exame != null) {
                // Exam block: 17 code + 8 date + 14 laboratory CNPJ + 2 UF + 10 CRM = 51.
                p.append(UtilityFilesRH.completarComZeroEsquerda(exame.getCodigoExame(), 17));
                p.append(UtilityFilesRH.formatarDatas8Digitos(exame.getDataExame()));
                p.append(UtilityFilesRH.completarComZeroEsquerda(ToolString.refina(exame.getCnpjLaboratorio()), 14));
                p.append(exame.getUfCrm().getSigla());
                p.append(UtilityFilesRH.completarComZeroEsquerda(exame.getCrm(), 10));
            } else {
                p.append(UtilityFilesRH.completarComBrancoDireita("", 51));
            }
        }

        // Each work-mode flag is "1" when the stored Short equals 1 and "2" for any other value; a
        // null Short throws NullPointerException.
        if (c.getTrabalhoParcial().equals((short) 1)) {
            p.append("1");
        } else {
            p.append("2");
        }

        if (c.getTeleTrabalho().equals((short) 1)) {
            p.append("1");
        } else {
            p.append("2");
        }

        if (c.getTrabalhoInterminente().equals((short) 1)) {
            p.append("1");
        } else {
            p.append("2");
        }

        // Trailing filler; println then ends the record line, and close releases the appending
        // writer opened for this record.
        p.append(UtilityFilesRH.completarComBrancoDireita("", 27));

        p.println();
        p.flush();
        p.close();
        return true;
    }

    /**
     * Stored sex 0 is written as "1", and any other value as "2".
     */
    private String getSexo(Colaborador c) {
        if (c.getSexo().equals((short) 0)) {
            return "1";
        } else {
            return "2";
        }
    }

    /**
     * Mirrors getTipoIdentificador: a 14-character CNPJ is written, otherwise the CEI code is
     * written, left-padded with zeros to 14.
     */
    private String getNumeroIdentificador(EmpresaRh empresaRh) throws ExceptionService {

        if (empresaRh.getEmpresa().getPessoa().getComplemento().getCnpj().length() == 14) {
            return empresaRh.getEmpresa().getPessoa().getComplemento().getCnpj();
        } else {
            if (empresaRh.getEmpresa().getPessoa().getComplemento().getCodCei() == null) {
                throw new ExceptionService("Codigo CEI não informado na Empresa");
            }
            return UtilityFilesRH.completarComZeroEsquerda(empresaRh.getEmpresa().getPessoa().getComplemento().getCodCei(), 14);
        }

    }

    /**
     * Employees whose type has identifier 3 are flagged "1" as apprentices; every other type gives
     * "2".
     */
    private String getAprendiz(Colaborador c) {

        if (c.getTipoColaborador().getIdentificador().equals(3L)) {
            return "1";
        } else {
            return "2";
        }

    }

    /**
     * Looks up the movement code through the CAGED service; the caller pads or cuts the result to
     * 4 characters.
     */
    private String getTipoMovimento(Colaborador c, HashMap h) throws ExceptionService {

        return (String) CoreServiceFactory.getServiceGeracaoCaged().execute(CoreRequestContext.newInstance().setAttribute("colaborador", c).
                setAttribute("PERIODO", h.get("PERIODO")), ServiceGeracaoCaged.FIND_DIA_SAIDA_COLABORADOR);
    }

    /**
     * "1" when any deficiency type is set, "2" when it is null; getCodigoDeficiencia follows the
     * same null test.
     */
    private String getTipoDeficiencia(Colaborador c) {
        if (c.getTipoDeficiencia() != null) {
            return "1";
        } else {
            return "2";
        }
    }

    private String getCodigoDeficiencia(Colaborador c) {
        if (c.getTipoDeficiencia() != null) {
            return c.getTipoDeficiencia().getCodigo();
        } else {
            return " ";
        }
    }

    /**
     * Deve ser verificado nas falhas de salario do colaborador
     *
     * @param colaborador
     * @param periodoInicial
     */
    public static Double getSalarioNominal(Colaborador colaborador, Date periodoInicial) throws ExceptionService {
        // The salary-type code must be a numeric string, since new Integer throws
        // NumberFormatException for anything else. Codes 1 to 3 return the base salary as it is,
        // and 4 and 5 scale it.
        String cod = colaborador.getTipoSalario().getCodigo();

        Integer codigo = new Integer(cod);
        Double valor = 0.0;

        switch (codigo) {
            case 1:
                valor = findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoInicial);
                return valor;
            case 2:
                valor = findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoInicial);
                return valor;
            case 3:
                valor = findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoInicial);
                return valor;
            case 4:
                valor = findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoInicial);
                // Code 4 multiplies by the journey days; for example, 50.0 over 22 days gives
                // 1100.0.
                valor = valor * colaborador.getDiasJornada();
                return valor;
            case 5:
                valor = findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoInicial);
                // Code 5 multiplies by days and then by hours per day, and rounds to 2 decimals.
                // For example, 10.0 × 22 × 8 gives 1760.0.
                valor = valor * colaborador.getDiasJornada() * colaborador.getHorasTrabDia();
                valor = ContatoFormatUtil.arrredondarNumero(valor, 2);
                return valor;
            // Codes 6 and 7 and any unlisted code return 0.0, which the record writers then format
            // as a zero salary.
            case 6:
                return valor;
            case 7:
                return valor;

            default:
                return valor;
        }

    }

    /**
     * Takes the salary from CalculoFolhaPagamentoUtilities.findSalarioNominalEsocial for the
     * employee.
     */
    public static Double findVrSalarioMaiorColaboradorSalarioNoPeriodo(Colaborador c, Date periodoInicial) {

        return new CalculoFolhaPagamentoUtilities().findSalarioNominalEsocial(c);
    }

    /**
     * Writes one C record for an admitted employee, in the same layout as escreverRegistroC with
     * four changes. The movement field comes from the admission type. Work card and series form
     * one 12-character field. A missing work-card UF becomes two blanks. A required but missing
     * toxicology exam throws instead of writing blanks.
     */
    private boolean escreverRegistroCAdmitidos(HashMap h, File f, Colaborador c, EmpresaRh empresaRh, Date periodo) throws IOException, ExceptionService {

        String aux = "";
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        p.append("C");

        p.append(getTipoIdentificador(empresaRh.getEmpresa().getPessoa()));
        p.append(this.getNumeroIdentificador(empresaRh));
        p.append(UtilityFilesRH.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
        this.numeroSequencial++;
        aux = ToolString.refina(c.getNumeroPis());
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 11));
        p.append(getSexo(c));

        p.append(UtilityFilesRH.formatarDatas8Digitos(c.getPessoa().getComplemento().getDataNascimento()));
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getGrauInstrucao().getCodigo(), 2));
        p.append(UtilityFilesRH.completarComBrancoDireita("", 4));

        Double valorSalario = getSalarioNominal(c, periodo);
        aux = ContatoFormatUtil.formataNumero(valorSalario, 2);
        aux = ToolString.refina(aux);

        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 8));
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getJornadaSemanalTrabalho().toString(), 2));
        p.append(UtilityFilesRH.formatarDatas8Digitos(c.getDataAdmissao()));
        // Two blanks follow the admission-type code before padding. Code "1" gives "1  ", padded
        // to "01  ", and code "10" gives "10  " unchanged.
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getTipoAdmissaoCaged().getCodigo() + "  ", 4));
        p.append(UtilityFilesRH.completarComBrancoDireita(c.getPessoa().getNome(), 40));
        // Number and series are joined before padding. A 7-character number with a 4-character
        // series gives 11 characters, padded to 12 with one leading zero; anything over 12 keeps
        // its leftmost 12 characters.
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getCarteiraProfissional() + c.getSerieCarteiraProfissional(), 12));
        p.append("       ");
        p.append(c.getRacaCor().getCodigo());
        p.append(getTipoDeficiencia(c));
        aux = ToolString.refina(c.getFuncao().getCbo().getCodigo());
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 6));
        p.append(this.getAprendiz(c));
        // When the UF is absent, two blanks keep the field width.
        if (c.getUfCarteiraProfissional() != null) {
            p.append(c.getUfCarteiraProfissional().getSigla());
        } else {
            p.append("  ");
        }
        p.append(getCodigoDeficiencia(c));
        p.append(c.getPessoa().getComplemento().getCnpj());
        p.append(c.getPessoa().getEndereco().getCep());

        // As in escreverRegistroC, only an obligation flag of exactly 0 skips the exam. Here a
        // missing exam stops generation with an error naming the employee.
        if (c.getFuncao().getCbo().getObrigatoriedadeExameToxicologico() != null && c.getFuncao().getCbo().getObrigatoriedadeExameToxicologico().equals((short) 0)) {
            p.append(UtilityFilesRH.completarComBrancoDireita("", 51));
        } else {
            CadastroExameColaborador exame = getExameColaborador(c);
            if (exame == null) {
                throw new ExceptionService("Verifique as informações do Exame Toxicologico para o colaborador: " + c.toString());
            } else if (exame != null) {
                p.append(UtilityFilesRH.completarComZeroEsquerda(exame.getCodigoExame(), 17));
                p.append(UtilityFilesRH.formatarDatas8Digitos(exame.getDataExame()));
                p.append(UtilityFilesRH.completarComZeroEsquerda(ToolString.refina(exame.getCnpjLaboratorio()), 14));
                p.append(exame.getUfCrm().getSigla());
                p.append(UtilityFilesRH.completarComZeroEsquerda(exame.getCrm(), 10));
            } else {
                p.append(UtilityFilesRH.completarComBrancoDireita("", 51));
            }
        }

        if (c.getTrabalhoParcial().equals((short) 1)) {
            p.append("1");
        } else {
            p.append("2");
        }

        if (c.getTeleTrabalho().equals((short) 1)) {
            p.append("1");
        } else {
            p.append("2");
        }

        if (c.getTrabalhoInterminente().equals((short) 1)) {
            p.append("1");
        } else {
            p.append("2");
        }

        p.append(UtilityFilesRH.completarComBrancoDireita("", 27));

        p.println();
        p.flush();
        p.close();
        return true;
    }

    /**
     * Steps back one month with DateUtil.nextMonth and returns day 1 of that month, for use as the
     * start of the headcount query.
     */
    private Date primeiroDiaMes(Date date) {
        date = DateUtil.nextMonth(date, -1);
        return DateUtil.intToDate(DateUtil.yearFromDate(date), DateUtil.monthFromDate(date), 1);
    }

    /**
     * Cuts a string longer than tam to its leftmost tam characters, otherwise left-pads it with
     * zeros. For example, "123" with 5 gives "00123" and "1234567" with 5 gives "12345". A null
     * string throws.
     */
    public static String completarComZeroEsquerda(String st, int tam) {
        if (st.length() > tam) {
            return st.substring(0, tam);
        }
        return StringUtils.leftPad(st, tam, "0");
    }

    /**
     * Same cut rule as completarComZeroEsquerda, but pads with blanks on the right. For example,
     * "AB" with 4 gives "AB  ".
     */
    public static String completarComBrancoDireita(String st, int tam) {
        if (st.length() > tam) {
            return st.substring(0, tam);
        }
        return StringUtils.rightPad(st, tam, " ");
    }

    /**
     * Formats as ddMMyy; a null date gives six zeros.
     */
    public static String formatarDatas6Digitos(Date data) {
        if (data != null) {
            DateFormat dataFormatada = new SimpleDateFormat("ddMMyy");
            String dataVenc = dataFormatada.format(data);
            return dataVenc;
        }
        return "000000";
    }

    /**
     * Formats as yyyyMM; a null date gives six blanks, so the field width is kept.
     */
    public static String formatarDatas6DigitosAnoMes(Date data) {
        if (data != null) {
            DateFormat dataFormatada = new SimpleDateFormat("yyyyMM");
            String dataVenc = dataFormatada.format(data);
            return dataVenc;
        }
        return "      ";
    }

    /**
     * Formats as ddMMyyyy; a null date gives eight blanks. The record writers call the
     * UtilityFilesRH method of the same name.
     */
    public static String formatarDatas8Digitos(Date data) {
        if (data != null) {
            DateFormat dataFormatada = new SimpleDateFormat("ddMMyyyy");
            String dataVenc = dataFormatada.format(data);
            return dataVenc;
        }
        return "        ";
    }

    /**
     * Left-pads with blanks and, unlike the other padders, never cuts: StringUtils.leftPad returns
     * a longer string unchanged.
     */
    public static String completarComBrancoEsquerda(String st, int tam) {
        return StringUtils.leftPad(st, tam, " ");
    }

    /**
     * Returns tam nines; zero or a negative tam gives an empty string.
     */
    public static String completarComNove(int tam) {
        String aux = "";
        for (int i = 0; i < tam; i++) {
            aux = aux + "9";
        }
        return aux;
    }

    /**
     * Counts calendar months from date1 to date2, both months included, by turning each date into
     * year × 12 + zero-based month. For example, November of one year to February of the next
     * gives 4, and the same month gives 1. A date2 in an earlier month gives zero or less.
     */
    public static final int getMonthsDifference(java.util.Date date1, java.util.Date date2) {
        GregorianCalendar g = new GregorianCalendar();
        GregorianCalendar g1 = new GregorianCalendar();
        g.setTime(date1);
        g1.setTime(date2);
        int m1 = g.get(Calendar.YEAR) * 12 + g.get(Calendar.MONTH);
        int m2 = g1.get(Calendar.YEAR) * 12 + g1.get(Calendar.MONTH);
        return m2 - m1 + 1;
    }

    /**
     * Outgoing transfer record. The movement field is the exit reason code followed by the
     * transfer day as two digits; for example, code "31" with day 5 gives "3105". The exam section
     * is always 51 blanks.
     */
    private boolean escreverRegistroCTransferenciaSaida(HashMap h, File f, TransferenciaColaborador t, EmpresaRh empresaRh, Date dataPeriodo) throws ExceptionService, IOException {
        String aux = "";
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        p.append("C");
        p.append(getTipoIdentificador(empresaRh.getEmpresa().getPessoa()));
        p.append(this.getNumeroIdentificador(empresaRh));
        p.append(UtilityFilesRH.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
        this.numeroSequencial++;
        aux = ToolString.refina(t.getColaborador().getNumeroPis());
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 11));
        p.append(getSexo(t.getColaborador()));

        p.append(UtilityFilesRH.formatarDatas8Digitos(t.getColaborador().getPessoa().getComplemento().getDataNascimento()));
        p.append(UtilityFilesRH.completarComZeroEsquerda(t.getColaborador().getGrauInstrucao().getCodigo(), 2));
        p.append(UtilityFilesRH.completarComBrancoDireita("", 4));

        Double valorSalario = getSalarioNominal(t.getColaborador(), dataPeriodo);
        aux = ContatoFormatUtil.formataNumero(valorSalario, 2);
        aux = ToolString.refina(aux);

        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 8));
        p.append(UtilityFilesRH.completarComZeroEsquerda(t.getColaborador().getJornadaSemanalTrabalho().toString(), 2));
        // Unlike the incoming-transfer record, this date slot holds the employee's admission date.
        p.append(UtilityFilesRH.formatarDatas8Digitos(t.getColaborador().getDataAdmissao()));
        p.append(t.getAfastamentoCagedSaida().getCodigo() + UtilityFilesRH.completarComZeroEsquerda(DateUtil.dayFromDate(t.getDataTransferencia()).toString(), 2));
        p.append(UtilityFilesRH.completarComBrancoDireita(t.getColaborador().getPessoa().getNome(), 40));
        p.append(UtilityFilesRH.completarComZeroEsquerda(t.getColaborador().getCarteiraProfissional(), 8));
        p.append(UtilityFilesRH.completarComZeroEsquerda(t.getColaborador().getSerieCarteiraProfissional(), 4));

        p.append("       ");

        p.append(t.getColaborador().getRacaCor().getCodigo());
        p.append(getTipoDeficiencia(t.getColaborador()));
        aux = ToolString.refina(t.getColaborador().getFuncao().getCbo().getCodigo());
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 6));
        p.append(this.getAprendiz(t.getColaborador()));
        // The work-card UF must be set here; there is no two-blank fallback as in the admission
        // record.
        p.append(t.getColaborador().getUfCarteiraProfissional().getSigla());
        p.append(this.getCodigoDeficiencia(t.getColaborador()));
        p.append(t.getColaborador().getPessoa().getComplemento().getCnpj());
        p.append(t.getColaborador().getPessoa().getEndereco().getCep());

        p.append(UtilityFilesRH.completarComBrancoDireita("", 51));

        if (t.getColaborador().getTrabalhoParcial().equals((short) 1)) {
            p.append("1");
        } else {
            p.append("2");
        }

        if (t.getColaborador().getTeleTrabalho().equals((short) 1)) {
            p.append("1");
        } else {
            p.append("2");
        }

        if (t.getColaborador().getTrabalhoInterminente().equals((short) 1)) {
            p.append("1");
        } else {
            p.append("2");
        }

        p.append(UtilityFilesRH.completarComBrancoDireita("", 27));

        p.println();
        p.flush();
        p.close();
        return true;
    }

    /**
     * Writes one C record for an incoming transfer in the outgoing-transfer layout. The date slot
     * holds the transfer entry date, and the movement field is built from getAfastamentoCaged
     * rather than the exit code. The exam block is always 51 blanks.
     */
    private boolean escreverRegistroCTransferenciaEntrada(HashMap h, File arquivo, TransferenciaColaborador t, EmpresaRh empresaRh, Date dataPeriodo) throws IOException, ExceptionService {

        String aux = "";
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        p.append("C");
        p.append(getTipoIdentificador(empresaRh.getEmpresa().getPessoa()));
        p.append(this.getNumeroIdentificador(empresaRh));
        p.append(UtilityFilesRH.completarComZeroEsquerda(this.numeroSequencial.toString(), 5));
        this.numeroSequencial++;
        aux = ToolString.refina(t.getColaborador().getNumeroPis());
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 11));
        p.append(getSexo(t.getColaborador()));

        p.append(UtilityFilesRH.formatarDatas8Digitos(t.getColaborador().getPessoa().getComplemento().getDataNascimento()));
        p.append(UtilityFilesRH.completarComZeroEsquerda(t.getColaborador().getGrauInstrucao().getCodigo(), 2));
        p.append(UtilityFilesRH.completarComBrancoDireita("", 4));

        Double valorSalario = getSalarioNominal(t.getColaborador(), dataPeriodo);
        aux = ContatoFormatUtil.formataNumero(valorSalario, 2);
        aux = ToolString.refina(aux);

        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 8));
        p.append(UtilityFilesRH.completarComZeroEsquerda(t.getColaborador().getJornadaSemanalTrabalho().toString(), 2));
        p.append(UtilityFilesRH.formatarDatas8Digitos(t.getDataTransferenciaEntrada()));
        // Code plus the day of dataTransferencia in two digits; for example, code "35" on day 12
        // gives "3512".
        p.append(t.getAfastamentoCaged().getCodigo() + UtilityFilesRH.completarComZeroEsquerda(DateUtil.dayFromDate(t.getDataTransferencia()).toString(), 2));
        p.append(UtilityFilesRH.completarComBrancoDireita(t.getColaborador().getPessoa().getNome(), 40));
        p.append(UtilityFilesRH.completarComZeroEsquerda(t.getColaborador().getCarteiraProfissional(), 8));
        p.append(UtilityFilesRH.completarComZeroEsquerda(t.getColaborador().getSerieCarteiraProfissional(), 4));

        p.append("       ");

        p.append(t.getColaborador().getRacaCor().getCodigo());
        p.append(this.getTipoDeficiencia(t.getColaborador()));
        aux = ToolString.refina(t.getColaborador().getFuncao().getCbo().getCodigo());
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 6));
        p.append(this.getAprendiz(t.getColaborador()));
        p.append(t.getColaborador().getUfCarteiraProfissional().getSigla());
        p.append(this.getCodigoDeficiencia(t.getColaborador()));
        p.append(t.getColaborador().getPessoa().getComplemento().getCnpj());
        p.append(t.getColaborador().getPessoa().getEndereco().getCep());

        p.append(UtilityFilesRH.completarComBrancoDireita("", 51));

        if (t.getColaborador().getTrabalhoParcial().equals((short) 1)) {
            p.append("1");
        } else {
            p.append("2");
        }

        if (t.getColaborador().getTeleTrabalho().equals((short) 1)) {
            p.append("1");
        } else {
            p.append("2");
        }

        if (t.getColaborador().getTrabalhoInterminente().equals((short) 1)) {
            p.append("1");
        } else {
            p.append("2");
        }

        p.append(UtilityFilesRH.completarComBrancoDireita("", 27));

        p.println();
        p.flush();
        p.close();
        return true;

    }

    /**
     * Returns the year of the month before the period, so only a January period moves to the
     * previous year.
     */
    private Integer getAnoCompetencia(Date periodo) {
        periodo = DateUtil.nextMonth(periodo, -1);
        Integer ano = DateUtil.yearFromDate(periodo);
        return ano;
    }

    /**
     * Dismissed employees (dismissal date set) are matched against their exam flagged as the
     * dismissal exam, and all others against the exam with the flag at 0. Each search expects a
     * single record, and when none matches the result is null.
     */
    private CadastroExameColaborador getExameColaborador(Colaborador c) throws ExceptionService {

        if (c.getDataDemissao() != null) {
            BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOCadastroExameColaborador().getVOClass());
            bc.and().equal("colaborador", c);
            bc.and().equal("exameDemissional", (short) 1);
            CadastroExameColaborador exame = (CadastroExameColaborador) CoreService.executeSearchUniqueResult(bc);
            return exame;
        } else {

            BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOCadastroExameColaborador().getVOClass());
            bc.and().equal("colaborador", c);
            bc.and().equal("exameDemissional", (short) 0);
            CadastroExameColaborador exame = (CadastroExameColaborador) CoreService.executeSearchUniqueResult(bc);
            return exame;

        }

    }

    /**
     * Rejects the run when the company has employees whose admission date and dismissal date both
     * fall between the first and last day of the period's month, whose CBO is flagged as needing a
     * toxicology exam, and who have no exam record of any kind. Both dates must lie in that month
     * for an employee to be picked. Each such employee's toString goes on its own line of the
     * error message.
     */
    private void validarInformacaoExameToxicologico(Long empresa, Date dataPeriodo) throws ExceptionService {

        String hql = " select c " + " from Colaborador c " + " where " + " c.dataAdmissao between :dataInicial and :dataFinal " + " and  c.dataDemissao between :dataInicial and :dataFinal " +
                " and  c.empresa.identificador = :empresa " + " and  c.funcao.cbo.obrigatoriedadeExameToxicologico = :sim " + " and  not exists (select cad " + "             from CadastroExameColaborador cad " + "             where " + "             cad.colaborador = c ) ";

        List list = CoreBdUtil.getInstance().getSession().createQuery(hql).
                setDate("dataInicial", DateUtil.getDateFirstMonthDay(dataPeriodo)).
                setDate("dataFinal", DateUtil.getDateLastMonthDay(dataPeriodo)).
                setShort("sim", (short) 1).
                setLong("empresa", empresa).
                list();

        // An empty or null result lets generation continue; otherwise nothing is written, although
        // an existing target file has already been cut to empty.
        if (list != null && !list.isEmpty()) {
            String ret = "";
            for (Object object : list) {
                Colaborador c = (Colaborador) object;
                ret += c.toString() + "\n";
            }

            throw new ExceptionService("Verifique as informações de Exame dos Seguintes Colaboradores: \n " + ret);
        }

    }

}
