/*
 * Static helpers for reading and writing fixed-width CNAB bank files: they pad and cut fields to
 * exact widths, format and parse dates, and derive inscription-type codes from a person's document
 * data. They also look up títulos and boletos named in return files through BaseCriteria queries
 * run by CoreService, and sum a título's write-offs by payment form. The remaining helpers check
 * line widths, delete a failed remittance file and rebuild cheque CMC7 codes. Only the logger is
 * shared; nothing else is stored between calls, so the methods can be called in any order.
 */
package selverio.service.impl.financeiro.utility;

import com.touchcomp.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.ContaSalarioColaborador;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.GrupoDeBaixaFormas;
import selverio.model.vo.InstituicaoValores;
import selverio.model.vo.ItemConfiguracaoCnab;
import selverio.model.vo.ItemOutrosTitulosFolha;
import selverio.model.vo.ItemRetornoCnab;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.helpers.impl.contasalariocolaborador.HelperContaSalarioColaborador;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.finder.BaseOrder;
import selverio.service.CoreService;
import selverio.util.CoreStringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Every member is static and the class keeps no instance state, so callers use it without creating
 * an object.
 */
public class UtilityArquivoCnab {

    /**
     * Used by the query helpers that catch ExceptionService, log it here and return a default
     * value instead of propagating.
     */
    private static final TLogger logger = TLogger.get(UtilityArquivoCnab.class);

    /**
     * Numeric-field padding to exactly tam characters: "7" with tam 3 gives "007", while "12345"
     * with tam 3 is cut to its first chars, "123"; null is treated as empty and becomes all zeros.
     */
    public static String completarComZeroEsquerda(String st, int tam) {
        // Garantir que o tamanho seja respeitado
        if (st == null) {
            st = "";
        }
        if (st.length() > tam) {
            return st.substring(0, tam);
        }
        return StringUtils.leftPad(st, tam, "0");

    }

    /**
     * Alphanumeric counterpart of the zero padding: "AB" with tam 4 gives "AB  ", longer input
     * keeps its first tam chars, and null yields tam spaces.
     */
    public static String completarComBrancoDireita(String st, int tam) {
        // Garantir que o tamanho seja respeitado
        if (st == null) {
            st = "";
        }
        if (st.length() > tam) {
            return st.substring(0, tam);
        }
        return StringUtils.rightPad(st, tam, " ");
    }

    /**
     * Unlike the two methods above, there is no null-to-empty step and no truncation: leftPad
     * returns input already longer than tam unchanged, so callers must pass values that fit.
     */
    public static String completarComBrancoEsquerda(String st, int tam) {
        return StringUtils.leftPad(st, tam, " ");

    }

    /**
     * Pads on the right with zeros, e.g. "5" with tam 3 gives "500"; longer input is returned
     * unchanged, as in the space-padding variant above.
     */
    public static String completarComZeroDireita(String st, int tam) {
        return StringUtils.rightPad(st, tam, "0");

    }

    //Formato 6 digitos
    public static String formatarDatas6Digitos(Date data) {
        // An absent date becomes six zeros so the field still keeps its width in the record.
        if (data != null) {
            // A new formatter per call keeps this static method free of shared SimpleDateFormat
            // state, which is not thread-safe.
            DateFormat dataFormatada = new SimpleDateFormat("ddMMyy");
            String dataVenc = dataFormatada.format(data);
            return dataVenc;
        }
        return "000000";
    }

    //Formato 8 digitos ex: ddMMyyyy
    public static String formatarDatas8Digitos(Date data) {
        // Same rule as the six-digit version, with a four-digit year and eight zeros for null.
        if (data != null) {
            DateFormat dataFormatada = new SimpleDateFormat("ddMMyyyy");
            String dataVenc = dataFormatada.format(data);
            return dataVenc;
        }
        return "00000000";
    }

    /**
     * Parses a date read from a return file: the text is refined, then null comes back for empty,
     * all-zero or non-integer input and for any length other than 6 (ddMMyy) or 8 (ddMMyyyy); e.g.
     * "00000000" and the seven-digit "1503241" both give null without reaching the parser.
     */
    public static Date strToDateByFormatRetorno(String dataStr) {
        dataStr = ToolString.refina(dataStr);
        if (!ToolMethods.isStrWithData(dataStr)
                || dataStr.matches("[0]+")) {
            return null;
        }
        if (!CoreStringUtil.stringIsANumberInteger(dataStr)) {
            return null;
        }
        switch (dataStr.length()) {
            case 6:
                return ToolDate.strToDate(dataStr, "ddMMyy");
            case 8:
                return ToolDate.strToDate(dataStr, "ddMMyyyy");
        }
        return null;
    }

    /**
     * Year-first layout for fields that order the date as yyyyMMdd; null still gives eight zeros.
     */
    public static String formatarDatas8DigitosFormatyyyyMMdd(Date data) {
        if (data != null) {
            DateFormat dataFormatada = new SimpleDateFormat("yyyyMMdd");
            String dataVenc = dataFormatada.format(data);
            return dataVenc;
        }
        return "00000000";
    }

    public static String getTipoInscricaoDoisDigitos(Pessoa pessoa) {
        // The same complemento CNPJ field holds either document, and only its refined length
        // decides: 14 chars gives "02", every other length, an 11-digit CPF included, gives "01".
        if (ToolString.refina(pessoa.getComplemento().getCnpj().toString()).length() == 14) {
            return "02";
        }
        return "01";
    }

    public static String verificarDataDesconto(BoletoTitulo boleto) {
        // Produces the same six zeros that formatarDatas6Digitos would give for null when the
        // título has no discount limit date.
        if (boleto.getTitulo().getDataLimiteDesconto() != null) {
            return formatarDatas6Digitos(boleto.getTitulo().getDataLimiteDesconto());
        }
        return "000000";
    }

    //verifica o tipo de aceite
    public static String verificarAceite(Short tipoAceite) {
        // Only the value 1 maps to "A"; any other number gives "N". tipoAceite must not be null,
        // since the comparison unboxes it.
        if (tipoAceite == 1) {
            return "A";
        }
        return "N";
    }

    /**
     * Joins the integer and decimal parts with a comma, parses with the default-locale
     * DecimalFormat and rounds to two places, so "123" and "45" give 123.45 where the locale uses
     * a comma as decimal separator; any parse failure is logged and 0.0 is returned.
     */
    public static Double formatarNumero(String valorInteiro, String valorDecimal) {
        try {
            String numeroCertoS = valorInteiro + "," + valorDecimal;
            // The cast throws ClassCastException if the locale's number format is not a
            // DecimalFormat, which the second catch handles.
            DecimalFormat dff = (DecimalFormat) DecimalFormat.getInstance();
            Number numeroCerto = dff.parse(numeroCertoS);
            return (ContatoFormatUtil.arrredondarNumero(numeroCerto.doubleValue(), 2));
        } catch (ParseException ex) {
            Logger.getLogger(UtilityArquivoCnab.class.getName()).log(Level.SEVERE, null, ex);
        }catch(ClassCastException ex){
            ex.printStackTrace();
            Logger.getLogger(UtilityArquivoCnab.class.getName()).log(Level.SEVERE, null, ex);
        }
        return 0.0;
    }

    public static String getTipoInscricaoUmDigito(Pessoa pessoa) {
        // A trimmed document of 14 chars gives "2" and one of 11 gives "1"; any other length, or a
        // null document, throws, so a person with no valid CPF/CNPJ stops generation with their
        // name in the message.
        if (ToolMethods.isNotNull(pessoa.getComplemento().getCnpj())
                && ToolMethods.isStrWithDataLength(pessoa.getComplemento().getCnpj().trim(), 14)) {
            //Tipo de inscrição com um digito: 1-CPF, 2-CNPJ
            return "2";
        } else if (ToolMethods.isNotNull(pessoa.getComplemento().getCnpj())
                && ToolMethods.isStrWithDataLength(pessoa.getComplemento().getCnpj().trim(), 11)) {
            return "1";
        }
        throw new RuntimeException("N\u00c3\u00a3o foi encontrado o CPF/CNPJ da pessoa " + pessoa.getNome());
    }
    
    public static String getTipoInscricaoCNPJCEIUmDigito(Pessoa pessoa) {
        // Decided by the person type enum id rather than by document length: JURIDICA gives "1",
        // CEI gives "2", and any other type, such as a natural person, throws.
        if (pessoa.getComplemento().getTipoPessoa().equals(EnumConstTipoPessoaComplementar.JURIDICA.getEnumId())) {
            //Tipo de inscrição: 1-CNPJ, 2-CEI
            return "1";
        } else if (pessoa.getComplemento().getTipoPessoa().equals(EnumConstTipoPessoaComplementar.CEI.getEnumId())) {
            return "2";
        }
        throw new RuntimeException("N\u00c3\u00a3o foi encontrado o Tipo de Pessoa como Juridica ou CEI da pessoa " + pessoa.getNome());
    }
    
    public static String getInscricaoCNPJCEIUmDigito(Pessoa pessoa) {
        // Returns the raw, unpadded number matching the type code above: the CNPJ for JURIDICA,
        // the CEI code for CEI, with the same exception for other types.
        if (pessoa.getComplemento().getTipoPessoa().equals(EnumConstTipoPessoaComplementar.JURIDICA.getEnumId())) {
            return pessoa.getComplemento().getCnpj();
        } else if (pessoa.getComplemento().getTipoPessoa().equals(EnumConstTipoPessoaComplementar.CEI.getEnumId())) {
            return pessoa.getComplemento().getCodCei();
        }
        throw new RuntimeException("N\u00c3\u00a3o foi encontrado o Tipo de Pessoa como Juridica ou CEI da pessoa " + pessoa.getNome());
    }

    public static String getTipoInscricaoUmDigito(String cnpj) {
        // String variant of the one-digit code that returns "" instead of throwing for lengths
        // other than 14 or 11, leaving the caller an empty value to pad.
        if (cnpj != null && !cnpj.isEmpty() && cnpj.length() == 14) {
            //Tipo de inscrição com um digito: 1-CPF, 2-CNPJ
            return "2";
        } else if (cnpj != null && !cnpj.isEmpty() && cnpj.length() == 11) {
            return "1";
        }
        return "";
    }

    public static String getDadosCep(String cep, Integer tipo, String pessoa) throws IOException {
        // tipo 1 returns the first five CEP digits and any other tipo returns chars 5 to 7, e.g.
        // "01310100" gives "01310" and "100"; the CEP needs at least 8 chars, and an empty or null
        // CEP raises IOException naming the person.
        if (cep != null && !cep.isEmpty()) {
            if (tipo.equals(1)) {
                return cep.substring(0, 5);
            } else {
                return cep.substring(5, 8);
            }
        } else {
            throw new IOException("No cadastro de " + pessoa + " est\u00c3\u00a1 faltando o CEP. Opera\u00c3\u00a7\u00c3\u00a3o cancelada.");
        }
    }

    public static Titulo buscarTituloCobranca(String idTituloS) throws ExceptionService {
        // The id from a collection return file is matched against the boleto's título identifier;
        // the título is returned only when such a boleto exists, and non-numeric or empty ids give
        // null.
        idTituloS = idTituloS.trim();
        if (idTituloS != null && idTituloS.length() > 0 && ToolString.stringIsANumberInteger(idTituloS)) {
            Long idTitulo = Long.valueOf(idTituloS);
            BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOBoletoTitulo().getVOClass());
            b.and().equal("titulo.identificador", idTitulo);
            BoletoTitulo boleto = (BoletoTitulo) CoreService.executeSearchUniqueResult(b);
            if (boleto != null) {
                return boleto.getTitulo();
            }
            return null;
        }
        return null;
    }

    public static Titulo buscarTituloPagamento(String idTituloS) throws ExceptionService {
        // For payment returns the id is used directly as the título primary key, with no boleto
        // involved.
        idTituloS = idTituloS.trim();
        if (idTituloS != null && idTituloS.length() > 0 && ToolString.stringIsANumberInteger(idTituloS)) {
            Long idTitulo = Long.valueOf(idTituloS);
            return (Titulo) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTitulo(), idTitulo);
        }
        return null;
    }

    public static BoletoTitulo buscarTituloNossoNumero(String nrNossoNumero, String nrBanco, String convenio) throws ExceptionService {

        // Matches by numeric nosso número plus bank number; both must be present and the nosso
        // número must be an integer, otherwise null.
        if (ToolMethods.isStrWithData(nrNossoNumero) && ToolMethods.isStrWithData(nrBanco) && ToolString.stringIsANumberInteger(nrNossoNumero.trim())) {
            BaseCriteria criteria = BaseCriteria.create(BoletoTitulo.class);
            criteria.and().equal("numeroTituloInst", Long.valueOf(nrNossoNumero.trim()));
            criteria.and().equal("carteiraCobranca.contaValor.agenciaValor.instituicaoValor.nrBanco", nrBanco);
            List<BoletoTitulo> listBoleto = CoreService.executeSearch(criteria);

            if (!ToolMethods.isWithData(listBoleto)) {
                return null;
            }

            // A single match is returned at once; with several, the convenio is compared first
            // with the carteira's collection agreement number and then with the account number,
            // and the first boleto in list order that matches either wins, otherwise null.
            if (listBoleto.size() == 1) {
                return listBoleto.get(0);
            } else {
                for (BoletoTitulo b : listBoleto) {
                    if (convenio.equals(b.getCarteiraCobranca().getNumeroConvenioCobranca())) {
                        return b;
                    } else if (convenio.equals(b.getCarteiraCobranca().getContaValor().getNrConta())) {
                        return b;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Reports a duplicate only when more than one active boleto shares the nosso número within the
     * same institution (and, when a título is given, the same carteira), because one match is the
     * boleto itself.
     */
    static boolean existeBoletoDuplicado(String nrNossoNumero, InstituicaoValores instValor, Titulo titulo)
            throws ExceptionService {
        if (ToolMethods.isStrWithData(nrNossoNumero) && !ToolMethods.isEquals(instValor, null)
                && ToolString.stringIsANumberInteger(nrNossoNumero.trim())) {
            BaseCriteria criteria = BaseCriteria.create(BoletoTitulo.class);
            criteria.and().equal("numeroTituloInst", Long.valueOf(nrNossoNumero.trim()));
            criteria.and().equal("carteiraCobranca.contaValor.agenciaValor.instituicaoValor", instValor);
            criteria.and().equal("ativo", (short) 1);
            if (!ToolMethods.isEquals(titulo, null)) {
                // The destination carteira takes priority when set; otherwise the título's own
                // carteira narrows the search.
                CarteiraCobranca carteira = titulo.getCartCobrancaDestino() != null ? titulo.getCartCobrancaDestino() : titulo.getCarteiraCobranca();
                criteria.and().equal("carteiraCobranca", carteira);
            }
            List boletos = CoreService.executeSearch(criteria);
            return ToolMethods.isWithData(boletos) && boletos.size() > 1;
        }
        return false;
    }

    public static Double findSaldoTitulo(Titulo t) throws ExceptionService {
        // A null saldo counts as 0.0; otherwise the saldo is rounded to two decimal places.
        return (t.getValorSaldo() != null ? ContatoFormatUtil.arrredondarNumero(t.getValorSaldo(), 2).doubleValue() : 0.0);

    }

    //verificar horas dos boletos
    public static String getHoraGeracao(Timestamp dataEHora) {
        // Builds HHmmss with each part zero-padded to two digits, e.g. 9:05:30 gives "090530".
        Timestamp horaCorrente = dataEHora;
        Integer hora = horaCorrente.getHours();
        Integer minu = horaCorrente.getMinutes();
        Integer segu = horaCorrente.getSeconds();
        return (hora.toString().length() == 1 ? "0" + hora.toString() : hora.toString())
                + (minu.toString().length() == 1 ? "0" + minu.toString() : minu.toString())
                + (segu.toString().length() == 1 ? "0" + segu.toString() : segu.toString());
    }

    public static String getValueByKey(String key, ConfiguracaoCnab configuracaoCnab) {
        // The first item whose chave equals key decides the result; numeric items are zero-padded
        // on the left and others space-padded on the right to the item's tamanho, so empty content
        // yields a field of only zeros or spaces and longer content is cut.
        for (ItemConfiguracaoCnab itemConfigCnab : configuracaoCnab.getItensConfiguracaoCnab()) {
            if (itemConfigCnab.getChave().equals(key)) {
                if (itemConfigCnab.getIsNumerico() == 1) {
                    if (itemConfigCnab.getConteudo() != null && !itemConfigCnab.getConteudo().isEmpty()) {
                        return completarComZeroEsquerda(itemConfigCnab.getConteudo(), itemConfigCnab.getTamanho().intValue());
                    } else {
                        return completarComZeroEsquerda("", itemConfigCnab.getTamanho().intValue());
                    }
                } else {
                    if (itemConfigCnab.getConteudo() != null && !itemConfigCnab.getConteudo().isEmpty()) {
                        return completarComBrancoDireita(itemConfigCnab.getConteudo(), itemConfigCnab.getTamanho().intValue());
                    } else {
                        return completarComBrancoDireita("", itemConfigCnab.getTamanho().intValue());
                    }
                }
            }
        }
        // A key missing from the configuration throws, so the configuration must define every key
        // the layout asks for.
        throw new RuntimeException("Nenhum valor encontrado para a Key: " + key);
    }

    public static Boolean validValueByKey(String key, ConfiguracaoCnab configuracaoCnab) {
        // True only when the key exists with non-empty content; a key present but empty gives
        // false here even though getValueByKey would still return filler for it.
        for (ItemConfiguracaoCnab itemConfigCnab : configuracaoCnab.getItensConfiguracaoCnab()) {
            if (itemConfigCnab.getChave().equals(key) && itemConfigCnab.getConteudo() != null
                    && !itemConfigCnab.getConteudo().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every line must be exactly layout chars long; readLine strips line terminators, so breaks
     * are not counted. The first line of another width closes the reader and throws IOException
     * with that width and its 1-based line number.
     */
    public static void validationBeforePrintCnab(File arquivo, int layout) throws IOException {
        FileReader file = new FileReader(arquivo);
        // Instância de BufferedReader, que conterá as Strings do arquivo
        BufferedReader buffer = new BufferedReader(file);
        int linha = 1;
        while (buffer.ready()) {
            String line = buffer.readLine();
            if (line.length() != layout) {
                file.close();
                throw new IOException("Foram encontradas inconsistencias na estrutura do arquivo \n"
                        + "Arquivo com " + line.length() + " posicoes. Na linha " + linha);
            }
            linha++;
        }
    }

    /**
     * The layout is inferred from the first line's length as text, e.g. a first line of 400 chars
     * gives "400".
     */
    public static String getLayoutArquivoCnab(File arquivo) throws FileNotFoundException, IOException {
        FileReader file = new FileReader(arquivo);
        // Instância de BufferedReader, que conterá as Strings do arquivo
        BufferedReader buffer = new BufferedReader(file);
        return Integer.toString(buffer.readLine().length());
    }

    /**
     * Keeps only accounts with ativo equal to 1; null or empty input gives null, while input with
     * no active account gives an empty list, so callers must handle both.
     */
    public static List<ContaSalarioColaborador> getContaBancariaAtivaByPessoa(List<ContaSalarioColaborador> contasBancarias) throws ExceptionService {

        if (contasBancarias == null || contasBancarias.isEmpty()) {
            return null;
        } else {
            List<ContaSalarioColaborador> aux = new ArrayList<>();

            for (ContaSalarioColaborador conta : contasBancarias) {
                if (ToolMethods.isEquals(conta.getAtivo(), (short) 1)) {
                    aux.add(conta);
                }
            }
            return aux;
        }
    }

    public static ContaSalarioColaborador getContaBancariaAtivaAndPreferencialByPessoa(List<ContaSalarioColaborador> contasBancarias) throws ExceptionService {
        // The choice of the active, preferred account lives in the Spring-managed helper fetched
        // from the application context; this method only delegates.
        HelperContaSalarioColaborador helperContaSalarioColaborador = ConfApplicationContext.getBean(HelperContaSalarioColaborador.class);
        return helperContaSalarioColaborador.getContaBancariaAtivaAndPreferencialByPessoa(contasBancarias);
    }

    static boolean verificarSeTituloPodeSerBaixadoPeloCodOcorrenciaRetornoPagamento(String codOcorrencia) {

        // Only occurrence codes "00" and "03" allow the título to be written off; every other code
        // gives false.
        switch (codOcorrencia) {
            case "00":
                return Boolean.TRUE;

            case "03":
                return Boolean.TRUE;

            default:
                return Boolean.FALSE;
        }
    }

    /**
     * Sums, rounded to two places, the write-off values recorded for this título in baixa groups
     * whose forms have formaPagamento 2; a query failure is logged and 0.00 returned.
     */
    public static Double findValorBaixaDevolucao(Titulo titulo) {

        try {
            Double valorBaixaDevolucao = 0.0;

            BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().getVOClass());
            b.and().equal("grupoDeBaixaFormas.baixaTitulo.titulo", titulo);
            b.and().equal("grupoDeBaixaFormas.formaPagamento", (short) 2);

            List<GrupoDeBaixa> baixasDevolucao = CoreService.executeSearch(b);

            if (baixasDevolucao == null || baixasDevolucao.isEmpty()) {
                return 0.00;
            }

            for (GrupoDeBaixa gb : baixasDevolucao) {
                for (GrupoDeBaixaFormas gbf : gb.getGrupoDeBaixaFormas()) {
                    for (BaixaTitulo bt : gbf.getBaixaTitulo()) {
                        // The query returns whole groups, which can hold write-offs of other
                        // títulos, so each BaixaTitulo is filtered again by título before its
                        // value is added.
                        if (bt.getTitulo().equals(titulo)) {
                            valorBaixaDevolucao = valorBaixaDevolucao + bt.getValor();
                        }
                    }
                }
            }

            return ContatoFormatUtil.arrredondarNumero(valorBaixaDevolucao, 2);
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage(), ex);
        }
        return 0.00;
    }

    /**
     * Same summing pattern as findValorBaixaDevolucao, with formaPagamento 3 in the query and the
     * same zero result on no match or error.
     */
    public static Double findValorBaixaFaltaPagamento(Titulo titulo) {

        try {
            Double valorBaixaFaltaPagamento = 0.0;

            BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().getVOClass());
            b.and().equal("grupoDeBaixaFormas.baixaTitulo.titulo", titulo);
            b.and().equal("grupoDeBaixaFormas.formaPagamento", (short) 3);

            List<GrupoDeBaixa> baixasDevolucao = CoreService.executeSearch(b);

            if (baixasDevolucao == null || baixasDevolucao.isEmpty()) {
                return 0.00;
            }

            for (GrupoDeBaixa gb : baixasDevolucao) {
                for (GrupoDeBaixaFormas gbf : gb.getGrupoDeBaixaFormas()) {
                    for (BaixaTitulo bt : gbf.getBaixaTitulo()) {
                        if (bt.getTitulo().equals(titulo)) {
                            valorBaixaFaltaPagamento = valorBaixaFaltaPagamento + bt.getValor();
                        }
                    }
                }
            }

            return ContatoFormatUtil.arrredondarNumero(valorBaixaFaltaPagamento, 2);
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage(), ex);
        }
        return 0.00;
    }

    public static Boolean findOutrosTitulosFolha(Titulo titulo) throws ExceptionService {
        // True whenever the título is linked to an ItemOutrosTitulosFolha; no query runs.
        ItemOutrosTitulosFolha geracaoTitulo = titulo.getGeracaoOutrosTitulosFolha();
        if (geracaoTitulo != null) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Same summing pattern as the other baixa totals, with formaPagamento 7, visible only within
     * the package.
     */
    static Double findValorBaixaTituloAntecipado(Titulo titulo) {
        try {
            Double valorBaixaAntecipada = 0.0;

            BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().getVOClass());
            b.and().equal("grupoDeBaixaFormas.baixaTitulo.titulo", titulo);
            b.and().equal("grupoDeBaixaFormas.formaPagamento", (short) 7);

            List<GrupoDeBaixa> baixasAntecipadas = CoreService.executeSearch(b);

            if (baixasAntecipadas == null || baixasAntecipadas.isEmpty()) {
                return 0.00;
            }

            for (GrupoDeBaixa gb : baixasAntecipadas) {
                for (GrupoDeBaixaFormas gbf : gb.getGrupoDeBaixaFormas()) {
                    for (BaixaTitulo bt : gbf.getBaixaTitulo()) {
                        if (bt.getTitulo().equals(titulo)) {
                            valorBaixaAntecipada = valorBaixaAntecipada + bt.getValor();
                        }
                    }
                }
            }

            return ContatoFormatUtil.arrredondarNumero(valorBaixaAntecipada, 2);
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage(), ex);
        }
        return 0.00;
    }

    /**
     * The writer is closed before deletion so no open handle holds the file. Null arguments are
     * skipped, and a close error or failed delete is logged and rethrown with the same fixed
     * message.
     */
    public static void deleteFileRemessa(FileWriter fileWriter, File arquivo) throws IOException {
        boolean isDeleted = true;
        try {
            //Fecha o arquivo
            if (fileWriter != null) {
                fileWriter.close();
            }
            //Deleta o Arquivo
            if (arquivo != null) {
                isDeleted = arquivo.delete();
                if (!isDeleted) {
                    throw new IOException("Erro ao deletar o Arquivo!");
                }
            }
        } catch (IOException ex) {
            logger.error(ex.getMessage(), ex);
            throw new IOException("Erro ao deletar o Arquivo!");
        }
    }

    public static Short getTipoTituloTributo(Titulo titulo) {
        try {
            // Selects only the tipoTitulo column of the generation record that lists this título;
            // no match or a query error gives null.
            BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOGeracaoOutrosTitulosFolha().getVOClass());
            b.and().equal("titulos.titulo.identificador", titulo.getIdentificador());
            b.select("titulos.tipoTitulo");

            Short tipoTitulo = (Short) CoreService.executeSearchUniqueResult(b);
            return tipoTitulo;
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage(), ex);
        }
        return null;
    }

    public static String getNossoNumeroItemRetornoCnab(Titulo titulo) {
        try {
            BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOItemRetornoCnab().getVOClass());
            b.and().equal("titulo.identificador", titulo.getIdentificador());
            // Only the nossoNumero field is loaded, with results ordered by dataOcorrencia, and
            // the last one in that order is returned; no items or a query error gives null.
            b.and().setField("nossoNumero");
            b.setOrders(Arrays.asList(new BaseOrder("dataOcorrencia")));

            List<ItemRetornoCnab> nossoNumero = CoreService.executeSearch(b);
            if (nossoNumero == null || nossoNumero.isEmpty()) {
                return null;
            }
            return nossoNumero.get(nossoNumero.size() - 1).getNossoNumero();
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Each non-digit becomes '0' and digits are kept, e.g. "12A4-" gives "12040"; null or empty
     * input gives "".
     */
    public static String substituirLetrasPorZero(String str) {
        String ret = "";
        if (str != null && !str.isEmpty()) {
            for (int i = 0; i < str.length(); i++) {
                char carac = str.charAt(i);
                if (ToolString.stringIsANumber(String.valueOf(carac))) {
                    ret += String.valueOf(carac);
                } else {
                    ret += "0";
                }
            }
        }
        return ret;
    }

    public static String codigoCMC7OrLinha1Cheque(String cmc, String c1c2c3) {
        String ret = "";
        // An empty CMC7 or an empty c1c2c3 gives ""; otherwise the delimiters are stripped, after
        // which the CMC7 must have at least 29 chars and c1c2c3 at least 3.
        if (cmc != null && !cmc.isEmpty()) {
            if (c1c2c3 == null || c1c2c3.isEmpty()) {
                return ret;
            }

            cmc = cmc.replace("<", "");
            cmc = cmc.replace(">", "");
            cmc = cmc.replace("\u00c3\u0087", "");

            // Remonta os campos do CMC7 intercalando os digitos C1, C2 e C3
            ret = cmc.substring(8, 11);
            // The result is 29 chars: cmc 8-10 (3) + 0-2 (3) + 3-6 (4) + C1 (1) + 19-28 (10) + C2
            // (1) + 11-16 (6) + C3 (1).
            ret = ret + cmc.substring(0, 3);
            ret = ret + cmc.substring(3, 7);
            ret = ret + c1c2c3.substring(0, 1);
            ret = ret + cmc.substring(19, 29);
            ret = ret + c1c2c3.substring(1, 2);
            ret = ret + cmc.substring(11, 17);
            ret = ret + c1c2c3.substring(2, 3);
        }
        return ret;
    }

    public static Boolean isCodigoCMC7(String cmc) {
        // A raw CMC7 reading is recognised by its '<' and '>' delimiters, which
        // codigoCMC7OrLinha1Cheque removes.
        return cmc.contains("<") && cmc.contains(">");
    }

    public static String numeroDocumento(Short tipoNumero, Titulo titulo, int tamanho) {
        // With tipoNumero 1 the number of the first linked source document in this fixed order is
        // used, so a título with both an RPS and a purchase order gets the RPS number; with no
        // link, or any other tipoNumero, the título identifier is used, always right-padded with
        // spaces to tamanho.
        if (tipoNumero == 1) {
            if (titulo.getInfPagamentoNfPropria() != null && titulo.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                return completarComBrancoDireita(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString(), tamanho);
            } else if (titulo.getFaturaCte() != null) {
                return completarComBrancoDireita(titulo.getFaturaCte().getIdentificador().toString(), tamanho);
            } else if (titulo.getRps() != null) {
                return completarComBrancoDireita(titulo.getRps().getNumero().toString(), tamanho);
            } else if (titulo.getOrdemCompra() != null) {
                return completarComBrancoDireita(titulo.getOrdemCompra().getIdentificador().toString(), tamanho);
            } else if (titulo.getInfPagamentoPedido() != null && titulo.getInfPagamentoPedido().getPedido() != null) {
                return completarComBrancoDireita(titulo.getInfPagamentoPedido().getPedido().getIdentificador().toString(), tamanho);
            } else if (titulo.getPedidoComercio() != null) {
                return completarComBrancoDireita(titulo.getPedidoComercio().getIdentificador().toString(), tamanho);
            } else if (titulo.getAdiantamentoViagem() != null) {
                return completarComBrancoDireita(titulo.getAdiantamentoViagem().getIdentificador().toString(), tamanho);
            } else if (titulo.getNotaContratoLocacao() != null) {
                return completarComBrancoDireita(titulo.getNotaContratoLocacao().getNumero().toString(), tamanho);
            } else if (titulo.getContratoLocacao() != null) {
                return completarComBrancoDireita(titulo.getContratoLocacao().getNumeroContrato().toString(), tamanho);
            } else if (titulo.getApuracaoLocacaoContrato() != null) {
                return completarComBrancoDireita(titulo.getApuracaoLocacaoContrato().getIdentificador().toString(), tamanho);
            } else if (titulo.getCte() != null) {
                return completarComBrancoDireita(titulo.getCte().getNumero().toString(), tamanho);
            } else {
                return completarComBrancoDireita(titulo.getIdentificador().toString(), tamanho);
            }
        } else {
            return completarComBrancoDireita(titulo.getIdentificador().toString(), tamanho);
        }
    }
}
