/*
 * Builds a fixed-width CAGED adjustment text file from the company and worker records the CAGED
 * generation service returns. The file holds one A header line for the responsible person, then
 * one B line for the establishment, then one X line for each dismissal, admission, outgoing
 * transfer and incoming transfer, in that order. Every writer opens the file in append mode,
 * writes a single line and closes it, so lines land in the order the writers are called. The
 * instance counter numeroSequencial is shared by all writers: A takes 1, B takes 2, and each X
 * takes the next value. Static helpers for padding, date formatting, salary lookup and month
 * counting sit alongside.
 */
package selverio.service.impl.rh.geracaoarquivos.caged;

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
import java.util.Iterator;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.rh.calculofolha.CalculoFolhaPagamentoUtilities;
import selverio.service.impl.rh.geracaoarquivos.UtilityFilesRH;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.StringUtils;

public class UtilityCagedAcerto {

    private TLogger logger = TLogger.get(UtilityCagedDiario.class);

    /**
     * Shared line counter for every record. Each writer pads its current value to 5 digits and
     * then increments it. It starts at 1 only for a new instance, so a second file written with
     * the same instance continues the count from where the first stopped.
     */
    private Integer numeroSequencial = 1;

    public UtilityCagedAcerto() {
    }

    /**
     * Expects the map to hold PERIODO (Date), empresa (Long), ALTERACAO and DECLARACAO (String).
     * It stores MOVIMENTACOES itself before writing record A. The four lists are read first,
     * because record A needs their combined size. Then A, B and the X groups are appended in a
     * fixed order.
     */
    public boolean gerarArquivoCagedAcerto(HashMap h, File arquivo, String nome, EmpresaRh empresaRh) throws IOException, ExceptionService {

        List colaboradoresAdmitidos = new ArrayList();
        List colaboradoresDemitidos = new ArrayList();
        List transferenciaEntrada = new ArrayList();
        List transferenciaSaida = new ArrayList();

        Colaborador c;
        TransferenciaColaborador t;

        // An existing file is cleared so that the appending writers start from an empty file. When
        // the file is absent, the first FileWriter opened in append mode creates it.
        if (arquivo.exists()) {
            arquivo.delete();
            arquivo.createNewFile();
        }

        boolean retValue = true;

        Date dataPeriodo = (Date) h.get("PERIODO");
        Integer mes = DateUtil.monthFromDate(dataPeriodo);

        if (mes.equals(1)) {
            mes = 12;
        } else {
            mes = mes - 1;
        }
        // Both queries share one request built from the map's empresa id and PERIODO. Record B
        // builds its own request from the EmpresaRh instead.
        Long empresa = (Long) h.get("empresa");
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("empresa", empresa);
        request.setAttribute("PERIODO", h.get("PERIODO"));

        // The four service calls differ only in the operation name. The dismissed and admitted
        // lists hold Colaborador objects, and the two transfer lists hold TransferenciaColaborador
        // objects, as the casts in the loops below require.
        colaboradoresDemitidos = (List) CoreServiceFactory.getServiceGeracaoCaged().execute(request, "findColaboradoresDemitidosCaged");

        colaboradoresAdmitidos = (List) CoreServiceFactory.getServiceGeracaoCaged().execute(request, "colaboradoresAdmitidosCagedMensal");

        transferenciaEntrada = (List) CoreServiceFactory.getServiceGeracaoCaged().execute(request, "findTransferenciaEntradaColaborador");
        transferenciaSaida = (List) CoreServiceFactory.getServiceGeracaoCaged().execute(request, "findTransferenciaSaidaColaborador");

        // The total for record A counts dismissals, admissions and transfers in and out, one per X
        // record.
        h.put("MOVIMENTACOES", colaboradoresDemitidos.size() + colaboradoresAdmitidos.size() + transferenciaSaida.size() + transferenciaEntrada.size());

        // Record A must come first and record B second. Together they take sequence numbers 1 and
        // 2 before any X line is written.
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
        // COLABORADORES DEMITIDOS
        Iterator it = colaboradoresDemitidos.iterator();
        // Dismissals are written before admissions and transfers, so their X lines get the lowest
        // worker sequence numbers.
        while (it.hasNext()) {
            c = (Colaborador) it.next();
            retValue = escreverRegistroX(h, arquivo, c, empresaRh, dataPeriodo);
            if (!retValue) {
                arquivo.delete();
                return false;
            }
        }
        // COLABORADORES ADMITIDOS
        it = colaboradoresAdmitidos.iterator();
        while (it.hasNext()) {
            c = (Colaborador) it.next();
            retValue = escreverRegistroXAdmitidos(h, arquivo, c, empresaRh, dataPeriodo);
            if (!retValue) {
                arquivo.delete();
                return false;
            }
        }
        // TRANSFERENCIA SAIDA
        it = transferenciaSaida.iterator();
        while (it.hasNext()) {
            t = (TransferenciaColaborador) it.next();
            retValue = escreverRegistroXTransferenciaSaida(h, arquivo, t, empresaRh, dataPeriodo);
            if (!retValue) {
                arquivo.delete();
                return false;
            }
        }
        // TRANSFERENCIA ENTRADA
        it = transferenciaEntrada.iterator();
        while (it.hasNext()) {
            t = (TransferenciaColaborador) it.next();
            // Incoming transfers use the transfer's entry date as the admission date. This group
            // is the last one written.
            retValue = escreverRegistroXTransferenciaEntrada(h, arquivo, t, empresaRh, dataPeriodo);
        }

        return true;
    }

    /**
     * Writes the header line for the responsible person. The fields are, in order: type A, file
     * id, 3 blanks, a 6-digit competência, the alteration flag, the sequence number, identifier
     * type and 14-character identifier, name (35), address (40), CEP (8), UF (2), phone (12), two
     * fixed 5-digit codes, the movement total (5) and 92 blanks.
     */
    private boolean escreverRegistroA(HashMap h, File arquivo, EmpresaRh empresaRh) throws IOException, ExceptionService {
        Date periodo = (Date) h.get("PERIODO");
        String alteracao = (String) h.get("ALTERACAO");
        Integer totalMovimentacoes = (Integer) h.get("MOVIMENTACOES");

        // Append mode is used so that this line follows whatever is already in the file. The
        // method closes the writer itself, after one println.
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);

        String aux = null;

        p.append("A");                                                                                  // TIPO DE REGISTRO
        p.append("L2009");                                                                             // IDENTIFICADOR DE ARQUIVO
        p.append("   ");                                                                                  // SERVIÇO - NÃO OBRIGATORIO     
        // getPeriodo returns the month before PERIODO as month plus year. Padding it to 6 digits
        // adds a leading zero for months 1 to 9.
        p.append(UtilityFilesRH.completarComZeroEsquerda(getPeriodo(periodo), 6));                  // COMPETENCIA
        p.append(alteracao);                                                                            // ALTERAÇÃO
        // The current counter value is written before it is incremented. For a fresh instance the
        // header line therefore always carries 00001.
        p.append(UtilityFilesRH.completarComZeroEsquerda((numeroSequencial.toString()), 5));            // NUMERO SEQUENCIAL
        numeroSequencial = numeroSequencial + 1;
        p.append(getTipoIdentificador(empresaRh.getPessoaResponsavel()));                              //IDENTIFICADOR CNPJ OU R.CEI

        Pessoa pessoa = empresaRh.getPessoaResponsavel();

        // A CNPJ of exactly 14 characters is written as is, which matches type 1 from
        // getTipoIdentificador. Any other length falls back to the CEI, padded to 14, and fails
        // with an ExceptionService when no CEI is stored.
        if (empresaRh.getPessoaResponsavel().getComplemento().getCnpj().length() == 14) {
            p.append(empresaRh.getPessoaResponsavel().getComplemento().getCnpj());
        } else if (empresaRh.getPessoaResponsavel().getComplemento().getCodCei() != null) {
            p.append(UtilityFilesRH.completarComZeroEsquerda(empresaRh.getPessoaResponsavel().getComplemento().getCodCei(), 14));
        } else {
            throw new ExceptionService("Codigo CEI não informado na Empresa Contabilidade");
        }


        // Text fields are upper-cased where shown and then padded or cut to their fixed width. A
        // 50-character name, for example, keeps only its first 35 characters.
        p.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getPessoaResponsavel().getNome().toUpperCase(), 35));
        p.append(UtilityFilesRH.completarComBrancoDireita(escreverEndereco(empresaRh.getPessoaResponsavel()), 40));
        aux = ToolString.refina(pessoa.getEndereco().getCep());
        p.append(UtilityFilesRH.completarComBrancoDireita(aux, 8)); // cep
        p.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getPessoaResponsavel().getEndereco().getCidade().getUf().getSigla(), 2));
        // A missing phone aborts the whole file with an ExceptionService. In that case no total
        // and no trailing blanks are written for this line.
        if (empresaRh.getPessoaResponsavel().getComplemento().getFone1() != null) {
            p.append(UtilityFilesRH.completarComZeroEsquerda(empresaRh.getPessoaResponsavel().getComplemento().getFone1(), 12));
        } else {
            throw new ExceptionService("Telefone não informado no cadastro do Autorizado.");
        }
        p.append("00000");                                                                              // DVR
        p.append("00001");                                                                              // TIPO DECLARAÇÃO
        // MOVIMENTACOES was stored as an int sum, so the cast to Integer above holds. Here it is
        // padded to 5 digits: a total of 12 is written as 00012.
        p.append(UtilityFilesRH.completarComZeroEsquerda(totalMovimentacoes.toString(), 5));           // TOTAL MOVIMENTAÇÕES
        p.append(UtilityFilesRH.completarComBrancoDireita("", 92)); // brancos

        // The line separator comes from PrintWriter.println. Closing the writer flushes this line
        // before the next writer reopens the file.
        p.println();
        p.flush();
        p.close();
        return true;
    }

    /**
     * Joins street, number and complement with single spaces. A null street throws on
     * toUpperCase, and a null complement is written as blank. A null number is written as the text
     * "null".
     */
    private String escreverEndereco(Pessoa pessoa) {
        String logradouro = pessoa.getEndereco().getLogradouro();
        String numero = pessoa.getEndereco().getNumero();
        String complemento = pessoa.getEndereco().getComplemento();

        return logradouro.toUpperCase() + " " + numero + " " + (complemento == null ? "" : complemento.toUpperCase());
    }

    /**
     * GregorianCalendar months are zero-based, so the raw MONTH value is already the previous
     * month in one-based terms. March yields 2 of the same year, which the caller pads to 02
     * followed by the year. January yields 0, which becomes 12, and the year taken from
     * getAnoCompetencia then gives 12 of the prior year.
     */
    private String getPeriodo(Date periodo) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(periodo);
        Integer mes = g.get(Calendar.MONTH);
        Integer ano = g.get(Calendar.YEAR);
        Integer anoCompetencia = getAnoCompetencia(periodo);
        // The year always ends up as the year of the date one month back. Only January differs
        // from the date's own year.
        ano = ano != anoCompetencia ? anoCompetencia : ano;
        mes = mes != 0 ? mes : 12;
        return mes.toString() + ano.toString();
    }

    /**
     * Returns 1 for a CNPJ of exactly 14 characters and 2 otherwise. The 2 case is the CEI case
     * that getNumeroIdentificador and record A write.
     */
    private String getTipoIdentificador(Pessoa pessoa) {
        if (pessoa.getComplemento().getCnpj().length() == 14) {
            return "1";
        } else {
            return "2";
        }
    }

    /**
     * Writes the establishment line for the company's own Pessoa, not for the responsible person.
     * The fields are, in order: type B, identifier type and number, the sequence number,
     * declaration and alteration flags, CEP (8), 5 blanks, name (40), address (40), district (20),
     * UF (2), staff total (5), size code (1), CNAE (7), phone (12), e-mail (50) and 27 blanks.
     */
    private boolean escreverRegistroB(HashMap h, File f, EmpresaRh empresaRh, Integer qtdadeAdmitidos) throws IOException, ExceptionService {
        String declaracao = (String) h.get("DECLARACAO");
        String alteracao = (String) h.get("ALTERACAO");
        Long afastados = (Long) h.get("AFASTADOS");

        String aux = null;

        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append("B"); //TIPO DE REGISTRO
        p.append(getTipoIdentificador(empresaRh.getEmpresa().getPessoa())); //IDENTIFICADOR CNPJ OU R.CEI
        p.append(getNumeroIdentificador(empresaRh));
        p.append(UtilityFilesRH.completarComZeroEsquerda((numeroSequencial.toString()), 5));//NUMERO SEQ ESTABELECIMENTO
        numeroSequencial = numeroSequencial + 1;
        p.append(declaracao);
        p.append(alteracao);
        aux = ToolString.refina(empresaRh.getEmpresa().getPessoa().getEndereco().getCep());
        p.append(UtilityFilesRH.completarComBrancoDireita(aux, 8));
        p.append("     ");// COMPLEMENTO DA DRT
        p.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getEmpresa().getPessoa().getNome().toUpperCase(), 40));// RAZÃO SOCIAL
        p.append(UtilityFilesRH.completarComBrancoDireita(escreverEndereco(empresaRh.getEmpresa().getPessoa()), 40));// ENDEREÇO
        p.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getEmpresa().getPessoa().getEndereco().getBairro().toUpperCase(), 20));// BAIRRO
        p.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla(), 2));// UF
        // The staff count is queried with the first day of the month before PERIODO and with
        // PERIODO itself as the assessment date. The company id here comes from EmpresaRh, not
        // from the map.
        Date primeiroDiaMes = primeiroDiaMes((Date)h.get("PERIODO"));
        Long totalFunc = (Long) CoreServiceFactory.getServiceGeracaoCaged().execute(CoreRequestContext.newInstance().setAttribute("primeiroDiaMes", primeiroDiaMes).setAttribute("empresa",empresaRh.getEmpresa().getIdentificador()).setAttribute("dataApuracao",(Date)h.get("PERIODO")), "findtotalFuncionariosMes");
        p.append(UtilityFilesRH.completarComZeroEsquerda(totalFunc.toString(), 5));  //TOTAL FUNCIONARIOS
        // The size code is forced to a single character.
        p.append(UtilityFilesRH.completarComZeroEsquerda(empresaRh.getPorteEstabelecimento().getCodigo(), 1)); // PORTE ESTABELECIMENTO
        p.append(UtilityFilesRH.completarComZeroEsquerda(empresaRh.getCodCNAE(), 7));//CNAE

        // The null check and getTelefoneEmpresa read the same fone1 value. A missing company phone
        // aborts the file.
        if (empresaRh.getEmpresa().getPessoa().getComplemento().getFone1() != null) {
            p.append(UtilityFilesRH.completarComZeroEsquerda(getTelefoneEmpresa(empresaRh), 12));//DDD+TELEFONE	
        } else {
            throw new ExceptionService("Telefone não informado no cadastro do Autorizado.");
        }
        p.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getEmailResponsavel(), 50));// MAIL USUARIO
        p.append(UtilityFilesRH.completarComBrancoDireita("", 27));// BRANCOS

        p.println();
        p.flush();
        p.close();

        return true;
    }

    private String getTelefoneEmpresa(EmpresaRh empresa) {
        return empresa.getEmpresa().getPessoa().getComplemento().getFone1();
    }

    /**
     * Writes one X line for a dismissed worker. The movement field comes from the service, and the
     * admission date comes from the worker. The other fields follow the layout shared by the three
     * other X writers.
     */
    private boolean escreverRegistroX(HashMap h, File f, Colaborador c, EmpresaRh empresaRh, Date periodo) throws IOException, ExceptionService {
        String aux = "";

        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append("X"); //TIPO DE REGISTRO
        p.append(getTipoIdentificador(empresaRh.getEmpresa().getPessoa())); //IDENTIFICADOR CNPJ OU R.CEI
        p.append(getNumeroIdentificador(empresaRh));
        p.append(UtilityFilesRH.completarComZeroEsquerda((numeroSequencial.toString()), 5));//NUMERO SEQ TRABALHADOR
        numeroSequencial = numeroSequencial + 1;
        // The PIS number is passed through ToolString.refina and then padded or cut to 11
        // characters.
        aux = ToolString.refina(c.getNumeroPis());
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 11)); // NUMERO INSCRIÇÃO PIS
        p.append(getSexo(c));
        p.append(UtilityFilesRH.formatarDatas8Digitos(c.getPessoa().getComplemento().getDataNascimento()));
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getGrauInstrucao().getCodigo(), 2));
        p.append(UtilityFilesRH.completarComBrancoDireita("", 4));// BRANCOS
        // The salary is formatted with 2 decimals, passed through refina, and fitted to 8
        // characters by the zero-left padding helper.
        Double valorSalario = getSalarioNominal(c, periodo);
        aux = ContatoFormatUtil.formataNumero(valorSalario, 2);
        aux = ToolString.refina(aux);
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 8));
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getJornadaSemanalTrabalho().toString(), 2));
        p.append(UtilityFilesRH.formatarDatas8Digitos(c.getDataAdmissao()));
        // The movement code for a dismissal is whatever string the FIND_DIA_SAIDA_COLABORADOR
        // operation returns for this worker and PERIODO, fitted to 4 characters.
        p.append(UtilityFilesRH.completarComZeroEsquerda(getTipoMovimento(c, h), 4));
        p.append(UtilityFilesRH.completarComBrancoDireita(c.getPessoa().getNome(), 40));
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getCarteiraProfissional(), 8));
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getSerieCarteiraProfissional(), 4));
        p.append("1");// CONDICAO MOVIMENTO ESPECIAL
        // Each X line repeats the same competência as header A, because it is derived from the
        // same period date.
        p.append(UtilityFilesRH.completarComZeroEsquerda(getPeriodo(periodo), 6));

        p.append(c.getRacaCor().getCodigo());
        p.append(getTipoDeficiencia(c));
        aux = ToolString.refina(c.getFuncao().getCbo().getCodigo());
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 6));
        // The apprentice flag, the CTPS state and the disability code follow. The CTPS state here
        // is read without a null check, unlike the admission writer.
        p.append(getAprendiz(c));
        p.append(c.getUfCarteiraProfissional().getSigla());
        p.append(getCodigoDeficiencia(c));
        // TREINAR APRENDIZES (CNPJ)
        p.append(c.getPessoa().getComplemento().getCnpj());// NRO FEDERAL EMPR QUE TREINOU
        // The worker's CEP, like the CNPJ above it, is written as stored, with no padding or
        // truncation.
        p.append(c.getPessoa().getEndereco().getCep());
        p.append(UtilityFilesRH.completarComBrancoDireita("", 81));// BRANCOS
        // FIM  

        p.println();
        p.flush();
        p.close();

        return true;
    }

    /**
     * Sex code 0 maps to 1, and any other stored value maps to 2.
     */
    private String getSexo(Colaborador c) {
        if (c.getSexo().equals((short) 0)) {
            return "1";
        } else {
            return "2";
        }//fim do if-else 
    }

    /**
     * Uses the same 14-character CNPJ rule as getTipoIdentificador. The CEI is left-padded with
     * zeros to 14 characters, as in record A.
     */
    private String getNumeroIdentificador(EmpresaRh empresaRh) throws ExceptionService {
        // Both the identifier type and this number depend on the same length test. Type 1 is
        // therefore always paired with the raw CNPJ, and type 2 with the padded CEI.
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
     * Only the collaborator type with id 3 counts as an apprentice, which is written as 1. Every
     * other type is written as 2.
     */
    private String getAprendiz(Colaborador c) {
        if (c.getTipoColaborador().getIdentificador().equals(3L)) {
            return "1";
        } else {
            return "2";
        }
    }

    /**
     * The lookup is delegated to the CAGED service. This method adds no formatting, and the caller
     * pads the returned string.
     */
    private String getTipoMovimento(Colaborador c, HashMap h) throws ExceptionService {
        return (String) CoreServiceFactory.getServiceGeracaoCaged().execute(CoreRequestContext.newInstance().setAttribute("colaborador", c).setAttribute("PERIODO", h.get("PERIODO")), ServiceGeracaoCaged.FIND_DIA_SAIDA_COLABORADOR);
    }

    /**
     * Any linked disability type gives 1, and none gives 2. getCodigoDeficiencia uses the same
     * null test, so the flag and the code always agree.
     */
    private String getTipoDeficiencia(Colaborador c) {
        if (c.getTipoDeficiencia() != null) {
            return "1";
        } else {
            return "2";
        }
    }

    /**
     * When the worker has no disability, the code slot gets a single blank instead.
     */
    private String getCodigoDeficiencia(Colaborador c) {
        if (c.getTipoDeficiencia() != null) {
            return c.getTipoDeficiencia().getCodigo();
        } else {
            return " ";
        }
    }

    /**
     * Scales the base salary by the pay type code. Codes 1 to 3 return the base value unchanged.
     * Code 4 multiplies it by the working days. Code 5 multiplies it by the working days and the
     * daily hours, then rounds to 2 decimals: a base of 10.5, with 22 days and 8 hours, gives
     * 1848.0. Codes 6, 7 and any other number return 0.
     */
    public static Double getSalarioNominal(Colaborador colaborador, Date periodoInicial) throws ExceptionService {
        String cod = colaborador.getTipoSalario().getCodigo();
        // The code is parsed as a number, so a non-numeric code throws NumberFormatException
        // before the switch runs.
        Integer codigo = new Integer(cod);
        Double valor = 0d;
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
                valor = valor * colaborador.getDiasJornada();
                return valor;
            case 5:
                valor = findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoInicial);
                valor = valor * colaborador.getDiasJornada() * colaborador.getHorasTrabDia();
                valor = ContatoFormatUtil.arrredondarNumero(valor, 2);
                return valor;
            case 6:
                return valor;
            case 7:
                return valor;
        }
        //TIPOS DE SALARIOS
        //1 - MENSAL
        //2 - HORISTA 30 DIAS
        //3 - SEMANAL
        //4 - DIARIO
        //5 - HORA
        //6 - QUINZENA
        //7 - QUINZENA HORA
        return valor;

    }

    /**
     * Delegates to a new CalculoFolhaPagamentoUtilities, passing only the collaborator to
     * findSalarioNominalEsocial.
     */
    public static Double findVrSalarioMaiorColaboradorSalarioNoPeriodo(Colaborador c, Date periodoInicial) {

        return (new CalculoFolhaPagamentoUtilities().findSalarioNominalEsocial(c));

    }

    /**
     * Same layout as escreverRegistroX, with two differences. The movement field comes from the
     * admission type. The CTPS state is written as two spaces when it is null, so the record keeps
     * the same width as the others.
     */
    private boolean escreverRegistroXAdmitidos(HashMap h, File f, Colaborador c, EmpresaRh empresaRh, Date periodo) throws IOException, ExceptionService {
        // Writes one X line for an admitted worker, following the layout of escreverRegistroX
        // except where the comment above this method notes otherwise.
        String aux = "";

        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append("X"); //TIPO DE REGISTRO
        p.append(getTipoIdentificador(empresaRh.getEmpresa().getPessoa())); //IDENTIFICADOR CNPJ OU R.CEI
        p.append(getNumeroIdentificador(empresaRh));
        p.append(UtilityFilesRH.completarComZeroEsquerda((numeroSequencial.toString()), 5));//NUMERO SEQ TRABALHADOR
        numeroSequencial = numeroSequencial + 1;
        aux = ToolString.refina(c.getNumeroPis());
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 11));                                     // NUMERO INSCRIÇÃO PIS
        p.append(getSexo(c));
        p.append(UtilityFilesRH.formatarDatas8Digitos(c.getPessoa().getComplemento().getDataNascimento()));
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getGrauInstrucao().getCodigo(), 2));
        p.append(UtilityFilesRH.completarComBrancoDireita("", 4));                                      // BRANCOS
        Double valorSalario = getSalarioNominal(c, periodo);
        aux = ContatoFormatUtil.formataNumero(valorSalario, 2);
        aux = ToolString.refina(aux);
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 8));
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getJornadaSemanalTrabalho().toString(), 2));
        p.append(UtilityFilesRH.formatarDatas8Digitos(c.getDataAdmissao()));
        // Two blanks are appended to the admission type code before padding. A two-character code
        // such as 10 fills the 4-character movement slot as 10 followed by two blanks, where the
        // other X writers put a day number.
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getTipoAdmissaoCaged().getCodigo() + "  ", 4)); // TIPO ADMISSAO
        p.append(UtilityFilesRH.completarComBrancoDireita(c.getPessoa().getNome(), 40));                   // NOME TRABALHADOR
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getCarteiraProfissional(), 8));                // NUMERO CTPS
        p.append(UtilityFilesRH.completarComZeroEsquerda(c.getSerieCarteiraProfissional(), 4));           // SERIE CTPS
        p.append("1");                                                                                      // CONDICAO MOVIMENTO ESPECIAL
        p.append(UtilityFilesRH.completarComZeroEsquerda(getPeriodo(periodo), 6));            
        p.append(c.getRacaCor().getCodigo());
        p.append(getTipoDeficiencia(c));
        aux= ToolString.refina(c.getFuncao().getCbo().getCodigo());
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux,6));                                       //CBO
        p.append(getAprendiz(c));
        if(c.getUfCarteiraProfissional() != null){
            p.append(c.getUfCarteiraProfissional().getSigla());                                             //UF CTPS
        }else{
            p.append("  ");                                                                                 //UF CTPS
        }
        p.append(getCodigoDeficiencia(c));
        p.append(c.getPessoa().getComplemento().getCnpj());// NRO FEDERAL EMPR QUE TREINOU               // TREINAR APRENDIZES (CNPJ)        
        p.append(c.getPessoa().getEndereco().getCep());                                                   // CEP
        p.append(UtilityFilesRH.completarComBrancoDireita("", 81));                                      //BRANCOS
        // FIM  

        p.println();
        p.flush();
        p.close();

        return true;
    }

    /**
     * Steps back one month before reading the year, so a January date returns the previous year.
     */
    private Integer getAnoCompetencia(Date periodo) {
        periodo = DateUtil.nextMonth(periodo, -1);
        Integer ano = DateUtil.yearFromDate(periodo);
        return ano;
    }

    /**
     * Steps back one month and rebuilds a date from that month's year and month with day 1. Record
     * B uses it as the start of the staff-count window.
     */
    private Date primeiroDiaMes(Date date) {
        date = DateUtil.nextMonth(date, -1);
        return (DateUtil.intToDate(DateUtil.yearFromDate(date), DateUtil.monthFromDate(date), 1));
    }

    /**
     * Text longer than tam keeps its leftmost tam characters, and shorter text gets zeros on the
     * left. ("123", 5) gives 00123, and ("1234567", 5) gives 12345. A null string throws on
     * length().
     */
    public static String completarComZeroEsquerda(String st, int tam) {

        if (st.length() > tam) {
            return st.substring(0, tam);
        }

        return StringUtils.leftPad(st, tam, "0");

    }

    /**
     * Cuts text to its leftmost tam characters, or pads it with blanks on the right. ("AB", 4)
     * gives AB followed by two blanks.
     */
    public static String completarComBrancoDireita(String st, int tam) {

        if (st.length() > tam) {
            return st.substring(0, tam);
        }

        return StringUtils.rightPad(st, tam, " ");

    }

    /**
     * Formats as day, month and two-digit year, and returns six zeros for null.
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
     * Formats as four-digit year followed by month. For null it returns six blanks, so fixed-width
     * layouts keep their width.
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
     * Formats as day, month and four-digit year. For null it returns eight blanks, which keeps
     * date slots 8 characters wide.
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
     * Unlike the other padding helpers, this one never truncates. Text longer than tam comes back
     * unchanged.
     */
    public static String completarComBrancoEsquerda(String st, int tam) {
        return StringUtils.leftPad(st, tam, " ");
    }

    /**
     * Builds a string of tam nines. A tam of zero or less returns an empty string.
     */
    public static String completarComNove(int tam) {
        String aux = "";
        for (int i = 0; i < tam; i++) {
            aux = aux + "9";
        }
        return aux;
    }

    /**
     * Counts months inclusively by turning each date into year times 12 plus month. January to
     * March of the same year gives 2 + 1 = 3, and two dates in the same month give 1. A date2
     * earlier than date1 gives 0 or a negative number.
     */
    public static final int getMonthsDifference(Date date1, Date date2) {

        GregorianCalendar g = new GregorianCalendar();
        GregorianCalendar g1 = new GregorianCalendar();

        g.setTime(date1);
        g1.setTime(date2);

        int m1 = g.get(Calendar.YEAR) * 12 + g.get(Calendar.MONTH);
        int m2 = g1.get(Calendar.YEAR) * 12 + g1.get(Calendar.MONTH);
        return m2 - m1 + 1;
    }

    /**
     * Writes one X line for a worker leaving by transfer. The admission date still comes from the
     * worker's original admission.
     */
    private boolean escreverRegistroXTransferenciaSaida(HashMap h, File f, TransferenciaColaborador t, EmpresaRh empresaRh, Date dataPeriodo) throws ExceptionService, IOException {
        String aux = "";
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append("X"); //TIPO DE REGISTRO
        p.append(getTipoIdentificador(empresaRh.getEmpresa().getPessoa())); //IDENTIFICADOR CNPJ OU R.CEI
        p.append(getNumeroIdentificador(empresaRh));
        p.append(UtilityFilesRH.completarComZeroEsquerda((numeroSequencial.toString()), 5));//NUMERO SEQ TRABALHADOR
        numeroSequencial = numeroSequencial + 1;
        aux = ToolString.refina(t.getColaborador().getNumeroPis());
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 11)); // NUMERO INSCRIÇÃO PIS
        p.append(getSexo(t.getColaborador()));
        p.append(UtilityFilesRH.formatarDatas8Digitos(t.getColaborador().getPessoa().getComplemento().getDataNascimento()));
        p.append(UtilityFilesRH.completarComZeroEsquerda(t.getColaborador().getGrauInstrucao().getCodigo(), 2));
        p.append(UtilityFilesRH.completarComBrancoDireita("", 4));// BRANCOS
        Double valorSalario = getSalarioNominal(t.getColaborador(), dataPeriodo);
        aux = ContatoFormatUtil.formataNumero(valorSalario, 2);
        aux = ToolString.refina(aux);
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 8));
        p.append(UtilityFilesRH.completarComZeroEsquerda(t.getColaborador().getJornadaSemanalTrabalho().toString(), 2));
        p.append(UtilityFilesRH.formatarDatas8Digitos(t.getColaborador().getDataAdmissao()));
        // The movement field joins the outgoing leave code with the transfer day, padded to 2
        // digits. A code 80 and day 5 give 8005.
        p.append(t.getAfastamentoCagedSaida().getCodigo() + UtilityFilesRH.completarComZeroEsquerda(DateUtil.dayFromDate(t.getDataTransferencia()).toString(), 2));
        p.append(UtilityFilesRH.completarComBrancoDireita(t.getColaborador().getPessoa().getNome(), 40));
        p.append(UtilityFilesRH.completarComZeroEsquerda(t.getColaborador().getCarteiraProfissional(), 8));
        p.append(UtilityFilesRH.completarComZeroEsquerda(t.getColaborador().getSerieCarteiraProfissional(), 4));
        p.append("1");// CONDICAO MOVIMENTO ESPECIAL
        p.append(UtilityFilesRH.completarComZeroEsquerda(getPeriodo(dataPeriodo), 6));

        p.append(t.getColaborador().getRacaCor().getCodigo());
        p.append(getTipoDeficiencia(t.getColaborador()));
        aux= ToolString.refina(t.getColaborador().getFuncao().getCbo().getCodigo());
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux,6));
        p.append(getAprendiz(t.getColaborador()));
        p.append(t.getColaborador().getUfCarteiraProfissional().getSigla());
        p.append(getCodigoDeficiencia(t.getColaborador()));
        // TREINAR APRENDIZES (CNPJ)
        p.append(t.getColaborador().getPessoa().getComplemento().getCnpj());// NRO FEDERAL EMPR QUE TREINOU
        p.append(t.getColaborador().getPessoa().getEndereco().getCep());
        p.append(UtilityFilesRH.completarComBrancoDireita("", 81));// BRANCOS
        // FIM  

        p.println();
        p.flush();
        p.close();

        return true;
    }

    /**
     * Writes one X line for a worker arriving by transfer, following the outgoing-transfer layout.
     */
    private boolean escreverRegistroXTransferenciaEntrada(HashMap h, File arquivo, TransferenciaColaborador t, EmpresaRh empresaRh, Date dataPeriodo) throws IOException, ExceptionService {
        String aux = "";

        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);

        p.append("X"); //TIPO DE REGISTRO
        p.append(getTipoIdentificador(empresaRh.getEmpresa().getPessoa())); //IDENTIFICADOR CNPJ OU R.CEI
        p.append(getNumeroIdentificador(empresaRh));
        p.append(UtilityFilesRH.completarComZeroEsquerda((numeroSequencial.toString()), 5));//NUMERO SEQ TRABALHADOR
        numeroSequencial = numeroSequencial + 1;
        aux = ToolString.refina(t.getColaborador().getNumeroPis());
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 11)); // NUMERO INSCRIÇÃO PIS
        p.append(getSexo(t.getColaborador()));
        p.append(UtilityFilesRH.formatarDatas8Digitos(t.getColaborador().getPessoa().getComplemento().getDataNascimento()));
        p.append(UtilityFilesRH.completarComZeroEsquerda(t.getColaborador().getGrauInstrucao().getCodigo(), 2));
        p.append(UtilityFilesRH.completarComBrancoDireita("", 4));// BRANCOS
        Double valorSalario = getSalarioNominal(t.getColaborador(), dataPeriodo);
        aux = ContatoFormatUtil.formataNumero(valorSalario, 2);
        aux = ToolString.refina(aux);
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux, 8));
        p.append(UtilityFilesRH.completarComZeroEsquerda(t.getColaborador().getJornadaSemanalTrabalho().toString(), 2));
        // The transfer entry date takes the place of the admission date, so the worker shows as
        // admitted on arrival.
        p.append(UtilityFilesRH.formatarDatas8Digitos(t.getDataTransferenciaEntrada()));
        // Joins the incoming leave code with the day taken from getDataTransferencia, padded to 2
        // digits, not from the entry date written just above.
        p.append(t.getAfastamentoCaged().getCodigo() + UtilityFilesRH.completarComZeroEsquerda(DateUtil.dayFromDate(t.getDataTransferencia()).toString(), 2));
        p.append(UtilityFilesRH.completarComBrancoDireita(t.getColaborador().getPessoa().getNome(), 40));
        p.append(UtilityFilesRH.completarComZeroEsquerda(t.getColaborador().getCarteiraProfissional(), 8));
        p.append(UtilityFilesRH.completarComZeroEsquerda(t.getColaborador().getSerieCarteiraProfissional(), 4));
        p.append("1");// CONDICAO MOVIMENTO ESPECIAL
        p.append(UtilityFilesRH.completarComZeroEsquerda(getPeriodo(dataPeriodo), 6));
        p.append(t.getColaborador().getRacaCor().getCodigo());
        p.append(getTipoDeficiencia(t.getColaborador()));
        aux= ToolString.refina(t.getColaborador().getFuncao().getCbo().getCodigo());
        p.append(UtilityFilesRH.completarComZeroEsquerda(aux,6));
        p.append(getAprendiz(t.getColaborador()));
        p.append(t.getColaborador().getUfCarteiraProfissional().getSigla());
        p.append(getCodigoDeficiencia(t.getColaborador()));
        // TREINAR APRENDIZES (CNPJ)
        p.append(t.getColaborador().getPessoa().getComplemento().getCnpj());// NRO FEDERAL EMPR QUE TREINOU
        p.append(t.getColaborador().getPessoa().getEndereco().getCep());
        p.append(UtilityFilesRH.completarComBrancoDireita("", 81));// BRANCOS
        // FIM  

        p.println();
        p.flush();
        p.close();

        return true;
    }
}
