/*
 * Builds a fixed-width text file for a given period. It writes one A record for the responsible
 * person, one B record for the establishment, and then one C record for each admitted collaborator
 * that the service returns for that period. gerarArquivoCagedDiario fetches those collaborators
 * and stores their count in the map under "MOVIMENTACOES" for the A record, then calls the writers
 * in that fixed order. Each writer opens the file in append mode, writes one line and closes it.
 * The numeroSequencial field numbers the records across all three writers.
 */
package selverio.service.impl.rh.geracaoarquivos.caged;

import selverio.model.vo.CadastroExameColaborador;
import selverio.model.vo.Colaborador;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.Pessoa;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.rh.calculofolha.CalculoFolhaPagamentoUtilities;
import selverio.service.impl.rh.geracaoarquivos.UtilityFilesRH;
import selverio.tools.DateUtil;

public class UtilityCagedDiario {

    private TLogger logger = TLogger.get(UtilityCagedDiario.class);

    /**
     * Shared record counter. Each writer pads it to 5 digits and then increments it, so A gets
     * 00001, B gets 00002 and the first C gets 00003. It is never reset, so a second call on the
     * same instance continues the numbering.
     */
    private Integer numeroSequencial = 1;

    /**
     * h must hold "PERIODO" as a Date, "empresa" as a Long, and "ALTERACAO" and "DECLARACAO" as
     * Strings. This method adds "MOVIMENTACOES" to it. The admitted-collaborator query uses the
     * "empresa" value from h, while the B record's employee count uses the identifier of
     * empresaRh's company.
     */
    public boolean gerarArquivoCagedDiario(HashMap h, File arquivo, String nome, EmpresaRh empresaRh) throws IOException, ExceptionService {
        List colaboradoresAdmitidos = new ArrayList();
        boolean retValue = true;
        Date dataPeriodo = (Date) h.get("PERIODO");
        Long empresa = (Long) h.get("empresa");
        // The query is chosen by the operation name passed to execute. A null result would fail at
        // size() on the next line.
        colaboradoresAdmitidos = (List) CoreServiceFactory.getServiceGeracaoCaged()
                .execute(CoreRequestContext.newInstance().setAttribute("PERIODO", h.get("PERIODO")).setAttribute("empresa", empresa), "findColaboradoresAdmitidosCaged");
        // This must be set before escreverRegistroA, which reads it as an Integer for the
        // movement-count field.
        h.put("MOVIMENTACOES", colaboradoresAdmitidos.size());
        retValue = escreverRegistroA(h, arquivo, empresaRh);
        if (!retValue) {
            arquivo.delete();
            return false;
        }
        retValue = escreverRegistroB(h, arquivo, empresaRh);
        if (!retValue) {
            arquivo.delete();
            return false;
        }

        // Each element is cast to Colaborador, so the service must return only collaborators.
        for (Object obj : colaboradoresAdmitidos) {
            Colaborador c = (Colaborador) obj;
            retValue = escreverRegistroCAdmitidos(h, arquivo, c, empresaRh, dataPeriodo);
            if (!retValue) {
                arquivo.delete();
                return false;
            }
        }
        return true;
    }

    /**
     * A record layout: "A", "L2009", 3 blanks, 6-digit period, alteracao, 5-digit sequence,
     * identifier type, 14-character identifier, name (35), address (40), CEP (8), UF (2), phone
     * (12), fax zeros (5), lotação "00001", movement count (5), and 92 blanks.
     */
    private boolean escreverRegistroA(HashMap h, File arquivo, EmpresaRh empresaRh) throws IOException, ExceptionService {
        Date periodo = (Date) h.get("PERIODO");
        String alteracao = (String) h.get("ALTERACAO");
        Integer totalMovimentacoes = (Integer) h.get("MOVIMENTACOES");
        String aux;
        // Append mode (true) keeps what earlier records wrote. If the file already has content,
        // new lines go after it.
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter writer = new PrintWriter(fileWriter);
        aux = null;
        writer.append("A");
        writer.append("L2009");
        writer.append("   ");
        // getPeriodo does not pad the month, so month 3 of year yyyy gives "3yyyy", which is
        // padded to "03yyyy". Month 12 already gives 6 characters.
        writer.append(UtilityFilesRH.completarComZeroEsquerda(getPeriodo(periodo), 6));
        writer.append(alteracao);
        writer.append(UtilityFilesRH.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        numeroSequencial++;
        writer.append(getTipoIdentificador(empresaRh.getPessoaResponsavel()));
        // The same 14-character test is used in getTipoIdentificador, so the type digit and the
        // identifier written here always agree. A null CNPJ fails at length().
        if (empresaRh.getPessoaResponsavel().getComplemento().getCnpj().length() == 14) {
            writer.append(empresaRh.getPessoaResponsavel().getComplemento().getCnpj());
        } else {
            if (empresaRh.getPessoaResponsavel().getComplemento().getCodCei() == null) {
                throw new ExceptionService("Codigo CEI não informado na Pessoa Responsavel");
            }
            writer.append(UtilityFilesRH.completarComZeroEsquerda(empresaRh.getPessoaResponsavel().getComplemento().getCodCei(), 14));
        }
        writer.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getPessoaResponsavel().getNome().toUpperCase(), 35));
        writer.append(UtilityFilesRH.completarComBrancoDireita(escreverEndereco(empresaRh.getPessoaResponsavel()), 40));
        // The CEP passes through ToolString.refina before padding, unlike the raw CEP appended in
        // the C record.
        aux = ToolString.refina(empresaRh.getPessoaResponsavel().getEndereco().getCep());
        writer.append(UtilityFilesRH.completarComBrancoDireita(aux, 8));
        writer.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getPessoaResponsavel().getEndereco().getCidade().getUf().getSigla(), 2));
        // Without a phone the method throws an ExceptionService instead of returning false. The
        // exception goes to the caller, and the caller's delete branch is not reached.
        if (empresaRh.getPessoaResponsavel().getComplemento().getFone1() != null) {
            writer.append(UtilityFilesRH.completarComZeroEsquerda(empresaRh.getPessoaResponsavel().getComplemento().getFone1(), 12));
            writer.append("00000"); //Fax
            writer.append("00001"); //Lotação
            // If "MOVIMENTACOES" is missing from the map, toString fails here.
            writer.append(UtilityFilesRH.completarComZeroEsquerda(totalMovimentacoes.toString(), 5));
            writer.append(UtilityFilesRH.completarComBrancoDireita("", 92));
            writer.println();
            writer.flush();
            writer.close();

            return true;
        } else {
            throw new ExceptionService("Telefone não informado no cadastro do Autorizado.");
        }
    }

    /**
     * A null logradouro fails on toUpperCase. A null complemento is written as blank. Callers cut
     * the result to 40 characters.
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
        // Calendar months are zero-based, so 1 is added to give 1 to 12.
        Integer mes = g.get(g.MONTH) + 1;
        Integer ano = g.get(g.YEAR);
        return mes.toString() + ano.toString();
    }

    /**
     * Returns "1" when the CNPJ has exactly 14 characters and "2" otherwise, which is the CEI
     * case.
     */
    private String getTipoIdentificador(Pessoa pessoa) {
        if (pessoa.getComplemento().getCnpj().length() == 14) {
            return "1";
        }
        return "2";
    }

    /**
     * B record layout: "B", identifier type and number, sequence, declaration option, alterações,
     * CEP (8), 5 blanks, company name (40), address (40), bairro (20), UF (2), employee total (5),
     * establishment size (1), CNAE (7), phone (12), e-mail (50), and 27 blanks. The identifier
     * comes from the company's person, not from the responsible person used in the A record.
     */
    private boolean escreverRegistroB(HashMap h, File f, EmpresaRh empresaRh) throws IOException, ExceptionService {
        String declaracao = (String) h.get("DECLARACAO");
        String alteracao = (String) h.get("ALTERACAO");
        Long afastados = (Long) h.get("AFASTADOS");
        String aux;
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter writer = new PrintWriter(fileWriter);
        aux = null;
        writer.append("B");
        writer.append(getTipoIdentificador(empresaRh.getEmpresa().getPessoa()));
        writer.append(getNumeroIdentificador(empresaRh));
        writer.append(UtilityFilesRH.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        numeroSequencial++;
        writer.append(declaracao); //Opção de declaração
        writer.append(alteracao); //Alterações
        aux = ToolString.refina(empresaRh.getEmpresa().getPessoa().getEndereco().getCep());
        writer.append(UtilityFilesRH.completarComBrancoDireita(aux, 8)); //CEP 8
        writer.append("     ");
        writer.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getEmpresa().getPessoa().getNome().toUpperCase(), 40)); //Nome empresarial 40
        writer.append(UtilityFilesRH.completarComBrancoDireita(escreverEndereco(empresaRh.getEmpresa().getPessoa()), 40)); //Endereço
        // A null bairro fails on toUpperCase, the same way a null logradouro does.
        writer.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getEmpresa().getPessoa().getEndereco().getBairro().toUpperCase(), 20)); //Bairro
        writer.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla(), 2)); //UF
        // The first day of the period's month is passed to the count query along with the period
        // itself.
        Date primeiroDiaMes = primeiroDiaMes((Date) h.get("PERIODO"));
        //Total de funcionarios
        Long totalFunc = (Long) CoreServiceFactory.getServiceGeracaoCaged()
                .execute(CoreRequestContext.newInstance().setAttribute("periodo", h.get("PERIODO")).setAttribute("empresa", empresaRh.getEmpresa().getIdentificador())
                .setAttribute("primeiroDiaMes", primeiroDiaMes), "totalFuncionarioNoPeriodo");
        // The service result is cast to Long, so a null count fails at toString.
        writer.append(UtilityFilesRH.completarComZeroEsquerda(totalFunc.toString(), 5)); //Total de func

        // The size code is padded to width 1, so it is expected to be a single character.
        writer.append(UtilityFilesRH.completarComZeroEsquerda(empresaRh.getPorteEstabelecimento().getCodigo(), 1)); //Porte do estab
        writer.append(UtilityFilesRH.completarComZeroEsquerda(empresaRh.getCodCNAE(), 7)); //CNAE

        // This is the same phone check as in the A record, but made on the company's person. The
        // phone written is the same value that getTelefoneEmpresa returns.
        if (empresaRh.getEmpresa().getPessoa().getComplemento().getFone1() != null) {
            writer.append(UtilityFilesRH.completarComZeroEsquerda(getTelefoneEmpresa(empresaRh), 12)); //DDD e Fone //12
            writer.append(UtilityFilesRH.completarComBrancoDireita(empresaRh.getEmailResponsavel(), 50)); //E-mail
            writer.append(UtilityFilesRH.completarComBrancoDireita("", 27));
            writer.println();
            writer.flush();
            writer.close();

            return true;
        } else {
            throw new ExceptionService("Telefone não informado no cadastro do Autorizado.");
        }
    }

    private String getTelefoneEmpresa(EmpresaRh empresa) {
        return empresa.getEmpresa().getPessoa().getComplemento().getFone1();
    }

    /**
     * Sex code 0 maps to "1", and any other value maps to "2". A null sex fails at equals.
     */
    private String getSexo(Colaborador c) {
        if (c.getSexo().equals(Short.valueOf(((short) 0)))) {
            return "1";
        }
        return "2";
    }

    /**
     * Pairs with getTipoIdentificador. The CEI branch is left-padded with zeros to 14, as in the A
     * record.
     */
    private String getNumeroIdentificador(EmpresaRh empresaRh) throws ExceptionService {
        if (empresaRh.getEmpresa().getPessoa().getComplemento().getCnpj().length() == 14) {
            return empresaRh.getEmpresa().getPessoa().getComplemento().getCnpj();
        }
        if (empresaRh.getEmpresa().getPessoa().getComplemento().getCodCei() == null) {
            throw new ExceptionService("Codigo CEI não informado na Empresa");
        }
        return UtilityFilesRH.completarComZeroEsquerda(empresaRh.getEmpresa().getPessoa().getComplemento().getCodCei(), 14);
    }

    /**
     * Only the collaborator type whose identifier is 3 is flagged "1". All others get "2".
     */
    private String getAprendiz(Colaborador c) {
        if (c.getTipoColaborador().getIdentificador().equals(3L)) {
            return "1";
        }
        return "2";
    }

    /**
     * This flag and getCodigoDeficiencia both test the same field, so "2" always pairs with a
     * single-blank code.
     */
    private String getTipoDeficiencia(Colaborador c) {
        if (c.getTipoDeficiencia() != null) {
            return "1";
        }
        return "2";
    }

    /**
     * With no deficiency, the field is one blank character.
     */
    private String getCodigoDeficiencia(Colaborador c) {
        if (c.getTipoDeficiencia() != null) {
            return c.getTipoDeficiencia().getCodigo();
        }
        return " ";
    }

    /**
     * The salary type code must parse as an integer, otherwise a NumberFormatException is thrown.
     * Codes 1 to 3 return the base value unchanged. Code 4 multiplies it by the working days, and
     * code 5 also multiplies by the hours per day and rounds to two decimals. Codes 6, 7 and any
     * unlisted code return 0.0.
     */
    public static Double getSalarioNominal(Colaborador colaborador, Date periodoInicial) throws ExceptionService {
        String cod = colaborador.getTipoSalario().getCodigo();
        Integer codigo = new Integer(cod);
        Double valor = 0.0;
        switch (codigo) {
            case 1://Mensalista
                valor = findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoInicial);
                return valor;
            case 2://Quinzenalista
                valor = findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoInicial);
                return valor;
            case 3://Semanalista
                valor = findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoInicial);
                return valor;
            case 4://Diarista absoluto
                valor = findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoInicial);
                valor = valor * colaborador.getDiasJornada();
                return valor;
            case 5://Diarista relativo
                valor = findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoInicial);
                // For example, a base of 10.0 with 22 days and 8 hours gives 10.0 × 22 × 8 =
                // 1760.0.
                valor = valor * colaborador.getDiasJornada() * colaborador.getHorasTrabDia();
                //arrredondo para duas casas
                valor = selverio.tools.ContatoFormatUtil.arrredondarNumero(valor, 2);
                return valor;
            case 6://Horista
                return valor; // retorno 0.00 no colaborador
            case 7://Tarefa
                return valor; // retorno 0.00 no colaborador
        }
        return valor;
    }

    /**
     * The lookup receives only the collaborator. The period argument does not reach it.
     */
    public static Double findVrSalarioMaiorColaboradorSalarioNoPeriodo(Colaborador c, Date periodoInicial) {
        return new CalculoFolhaPagamentoUtilities().findSalarioNominalEsocial(c);
    }

    /**
     * C record layout: type and identifier of the company, sequence, PIS (11), sex, birth date,
     * education level (2), 4 blanks, salary (8), weekly hours (2), admission date, admission type
     * (4), name (40), work card number (8) and series (4), 7 blanks, race code, deficiency flag,
     * CBO (6), apprentice flag, card UF, and deficiency code. These are followed by the additional
     * fields, the exam block, three yes/no flags and 27 blanks.
     */
    private boolean escreverRegistroCAdmitidos(HashMap h, File f, Colaborador c, EmpresaRh empresaRh, Date periodo) throws IOException, ExceptionService {
        String aux = "";
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter writer = new PrintWriter(fileWriter);
        writer.append("C");
        writer.append(getTipoIdentificador(empresaRh.getEmpresa().getPessoa()));
        writer.append(getNumeroIdentificador(empresaRh));
        writer.append(UtilityFilesRH.completarComZeroEsquerda(numeroSequencial.toString(), 5));
        numeroSequencial++;
        aux = ToolString.refina(c.getNumeroPis());
        writer.append(UtilityFilesRH.completarComZeroEsquerda(aux, 11)); //Número de PIS
        writer.append(getSexo(c));
        writer.append(UtilityFilesRH.formatarDatas8Digitos(c.getPessoa().getComplemento().getDataNascimento()));
        writer.append(UtilityFilesRH.completarComZeroEsquerda(c.getGrauInstrucao().getCodigo(), 2));
        writer.append(UtilityFilesRH.completarComBrancoDireita("", 4));
        Double valorSalario = getSalarioNominal(c, periodo);
        // The value is formatted with two decimals, and then its separators are stripped. The
        // cents therefore end up as the last two digits of the 8-digit field: 1760.00 becomes
        // 176000, padded to 00176000.
        aux = ContatoFormatUtil.formataNumero(valorSalario, 2);
        //Tirando PONTOS e ,
        aux = ToolString.refina(aux);
        writer.append(UtilityFilesRH.completarComZeroEsquerda(aux, 8));
        writer.append(UtilityFilesRH.completarComZeroEsquerda(c.getJornadaSemanalTrabalho().toString(), 2));
        writer.append(UtilityFilesRH.formatarDatas8Digitos(c.getDataAdmissao()));
        // Two blanks are appended to the admission type code before padding to width 4.
        writer.append(UtilityFilesRH.completarComZeroEsquerda(c.getTipoAdmissaoCaged().getCodigo() + "  ", 4));
        // Unlike in the A and B records, the name is not upper-cased here.
        writer.append(UtilityFilesRH.completarComBrancoDireita(c.getPessoa().getNome(), 40));
        writer.append(UtilityFilesRH.completarComZeroEsquerda(c.getCarteiraProfissional(), 8));
        writer.append(UtilityFilesRH.completarComZeroEsquerda(c.getSerieCarteiraProfissional(), 4));
        writer.append("       "); // Grau de parentesco
        writer.append(c.getRacaCor().getCodigo());
        writer.append(getTipoDeficiencia(c));
        aux = ToolString.refina(c.getFuncao().getCbo().getCodigo());
        writer.append(UtilityFilesRH.completarComZeroEsquerda(aux, 6));
        writer.append(getAprendiz(c));
        writer.append(c.getUfCarteiraProfissional().getSigla());
        writer.append(getCodigoDeficiencia(c));
        //Adicionais
        writer.append(c.getPessoa().getComplemento().getCnpj());
        writer.append(c.getPessoa().getEndereco().getCep());
        // When the CBO flag is 0, a blank block of 51 characters is written instead of the exam
        // data. A null flag falls through to the exam lookup.
        if (c.getFuncao().getCbo().getObrigatoriedadeExameToxicologico() != null && c.getFuncao().getCbo().getObrigatoriedadeExameToxicologico().equals(Short.valueOf(((short) 0)))) {
            writer.append(UtilityFilesRH.completarComBrancoDireita("", 51));
        } else {
            CadastroExameColaborador exame = getExameColaborador(c);
            if (exame != null) {
                // The exam block widths add up to 17 + 8 + 14 + 2 + 10 = 51. This matches the
                // blank filler used in the other branches, so the later fields stay aligned as
                // long as the date is 8 characters and the UF code is 2.
                writer.append(UtilityFilesRH.completarComZeroEsquerda(exame.getCodigoExame(), 17)); //Numero de série //17
                writer.append(UtilityFilesRH.formatarDatas8Digitos(exame.getDataExame())); //Data
                writer.append(UtilityFilesRH.completarComZeroEsquerda(ToolString.refina(exame.getCnpjLaboratorio()), 14)); //CNPJ do laboratorio
                writer.append(exame.getUfCrm().getSigla()); //UF do CRM
                writer.append(UtilityFilesRH.completarComZeroEsquerda(exame.getCrm(), 10));
                writer.append(UtilityFilesRH.completarComBrancoDireita("", 0)); //Reservado FILLER
            } else {
                writer.append(UtilityFilesRH.completarComBrancoDireita("", 51));
            }
        }

        // Each of the three flags writes "1" only when its value is 1, and "2" otherwise. A null
        // value fails at equals.
        if (c.getTrabalhoParcial().equals(Short.valueOf(((short) 1)))) {
            writer.append("1");
        } else {
            writer.append("2");
        }
        if (c.getTeleTrabalho().equals(Short.valueOf(((short) 1)))) {
            writer.append("1");
        } else {
            writer.append("2");
        }
        if (c.getTrabalhoInterminente().equals(Short.valueOf(((short) 1)))) {
            writer.append("1");
        } else {
            writer.append("2");
        }
        writer.append(UtilityFilesRH.completarComBrancoDireita("", 27));

        writer.println();
        writer.flush();
        writer.close();

        return true;
    }

    /**
     * Calendar field 1 is YEAR and field 2 is the zero-based MONTH, so 1 is added to the month.
     * The result is the first day of the same month.
     */
    private Date primeiroDiaMes(Date date) {
        GregorianCalendar periodo = new GregorianCalendar();
        periodo.setTime(date);
        return DateUtil.intToDate(periodo.get(1), periodo.get(2) + 1, 1);
    }

    /**
     * Collaborators with a dismissal date get their dismissal exam (flag 1), and all others get
     * their non-dismissal exam (flag 0). Each case is a single-result search on the collaborator
     * and the flag. A null result makes the caller write blanks.
     */
    private CadastroExameColaborador getExameColaborador(Colaborador c) throws ExceptionService {
        if (c.getDataDemissao() != null) {
            BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOCadastroExameColaborador().getVOClass());
            bc.and().equal("colaborador", c);
            bc.and().equal("exameDemissional", Short.valueOf((short) 1));
            CadastroExameColaborador exame = (CadastroExameColaborador) CoreService.executeSearchUniqueResult(bc);
            return exame;
        } else {
            BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOCadastroExameColaborador().getVOClass());
            bc.and().equal("colaborador", c);
            bc.and().equal("exameDemissional", Short.valueOf((short) 0));
            CadastroExameColaborador exame = (CadastroExameColaborador) CoreService.executeSearchUniqueResult(bc);
            return exame;
        }
    }

}
