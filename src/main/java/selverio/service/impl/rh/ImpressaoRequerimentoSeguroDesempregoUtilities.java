/*
 * Builds the parameters of the INDIVIDUAL_REQUERIMENTO_SEGURO_DESEMPREGO report from a Recisao and
 * fills the report through CoreReportService's bean-collection method, with the Recisao as the
 * single row. Most values come from the colaborador and its person, address, function and company.
 * Each value is cut or padded to a fixed width by the two static helpers, then passed to
 * ToolString.insertSpacesBetween with a per-field count. The caller's map supplies some raw
 * inputs, receives every formatted value, and becomes the report's parameter map.
 */
package selverio.service.impl.rh;

import selverio.model.vo.Pessoa;
import selverio.model.vo.Recisao;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.report.CoreReportService;

import org.apache.commons.lang3.StringUtils;

public class ImpressaoRequerimentoSeguroDesempregoUtilities {

    /**
     * The map must already hold CNAE, ultimaRemuneracao, penultimaRemuneracao and
     * antiPenultimaRemuneraca as Double, and mesUltima, mesPenultima and mesAntiPenultima as
     * Integer. A missing CNAE or month, or a null object along the getter chains, throws
     * NullPointerException before the report is filled.
     */
    @SuppressWarnings("unchecked")
    public Object gerarRequerimentoSeguro(Recisao recisao, HashMap hash) throws ExceptionService {
        String parametro = "";

        // Text fields are cut to, or right-padded with spaces to, a fixed width: 38 here and 14
        // for the complemento. The number fields further down are left-padded with zeros instead.
        parametro = completarComBrancoDireita(recisao.getColaborador().getPessoa().getNome(), 38);
        hash.put("COLABORADOR", ToolString.insertSpacesBetween(parametro, 3));

        parametro = completarComBrancoDireita(recisao.getColaborador().getNomeMae(), 38);
        hash.put("NOMEMAE", ToolString.insertSpacesBetween(parametro, 3));

        parametro = completarComBrancoDireita(escreverEndereco(recisao.getColaborador().getPessoa()), 38);
        hash.put("ENDERECO", ToolString.insertSpacesBetween(parametro, 3));

        parametro = (completarComBrancoDireita(recisao.getColaborador().getPessoa().getEndereco().getComplemento(), 14));
        hash.put("COMPLEMENTO", ToolString.insertSpacesBetween(parametro, 3));

        // The CEP is zero-padded to 8 digits, then getCep splits it 5 + 3 with a space: "1234567"
        // becomes "01234567" and then "01234 567".
        parametro = completarComZeroEsquerda(recisao.getColaborador().getPessoa().getEndereco().getCep(), 8);
        hash.put("CEP", ToolString.insertSpacesBetween(getCep(parametro), 4));

        // The UF and UFC siglas are neither padded nor cut, only spaced.
        hash.put("UF", ToolString.insertSpacesBetween(recisao.getColaborador().getPessoa().getEndereco().getCidade().getUf().getSigla(), 4));
        parametro = completarComBrancoDireita(recisao.getColaborador().getPessoa().getComplemento().getFone1(), 10);
        hash.put("TELEFONE", ToolString.insertSpacesBetween(parametro, 4));

        // PIS, carteira and its serie are zero-padded to 11, 7 and 3 digits. Longer values keep
        // only their first digits.
        parametro = completarComZeroEsquerda(recisao.getColaborador().getNumeroPis(), 11);
        hash.put("PIS", ToolString.insertSpacesBetween(parametro, 4));

        parametro = completarComZeroEsquerda(recisao.getColaborador().getCarteiraProfissional(), 7);
        hash.put("CARTEIRA", ToolString.insertSpacesBetween(parametro, 4));

        parametro = completarComZeroEsquerda(recisao.getColaborador().getSerieCarteiraProfissional(), 3);
        hash.put("SERIECAR", ToolString.insertSpacesBetween(parametro, 4));

        hash.put("UFC", ToolString.insertSpacesBetween(recisao.getColaborador().getUfCarteiraProfissional().getSigla(), 3));

        parametro = completarComBrancoDireita(recisao.getColaborador().getPessoa().getComplemento().getCnpj(), 11);

        hash.put("CPF", ToolString.insertSpacesBetween(parametro, 4));
        hash.put("TP", "1");

        parametro = ToolString.refina(recisao.getColaborador().getFuncao().getCbo().getCodigo());
        parametro = completarComZeroEsquerda(parametro, 7);
        hash.put("CBO", ToolString.insertSpacesBetween(parametro, 4));

        hash.put("OCUPACAO", ToolString.insertSpacesBetween(recisao.getColaborador().getFuncao().getCbo().getDescricao(), 4));

        // Dates become six digits, day, month and two-digit year, with no separators.
        hash.put("DATAADMISSAO", ToolString.insertSpacesBetween(getDataFormatada(recisao.getColaborador().getDataAdmissao()), 4));

        hash.put("DATAAFASTAMENTO", ToolString.insertSpacesBetween(getDataFormatada(recisao.getDataAfastamento()), 4));

        hash.put("SEXO", getSexo(recisao.getColaborador().getSexo()));

        // GRAU is put in as it is, with no padding or spacing.
        hash.put("GRAU", recisao.getColaborador().getGrauInstrucao().getCodigo());

        hash.put("DATANASCIMENTO", ToolString.insertSpacesBetween(getDataFormatada(recisao.getColaborador().getPessoa().getComplemento().getDataNascimento()), 4));

        hash.put("HORASSEMANAIS", ToolString.insertSpacesBetween(recisao.getColaborador().getJornadaSemanal().toString(), 4));

        hash.put("AVISO", getAviso(recisao.getAvisoIndenizado()));

        // CNAE is read from the caller's entry and written back under the same key, zero-padded to
        // 5.
        parametro = completarComZeroEsquerda((String) hash.get("CNAE"), 5);
        hash.put("CNAE", ToolString.insertSpacesBetween(parametro, 4));

        parametro = completarComZeroEsquerda(recisao.getColaborador().getEmpresa().getPessoa().getComplemento().getCnpj(), 14);
        hash.put("CNPJ", ToolString.insertSpacesBetween(parametro, 4));

        CoreRequestContext relatorio = new CoreRequestContext();
        Double valorUltimo = 0.0;
        Double valorPenultimo = 0.0;
        Double valorAntiPenultimo = 0.0;
        // Each remuneration is read as a Double and kept in a local for the total below. Its map
        // entry is then replaced by the formatted string, so passing the same map in again would
        // cast a String to Double.
        valorUltimo = (Double) hash.get("ultimaRemuneracao");
        hash.put("ultimaRemuneracao", (ToolString.insertSpacesBetween(getFormatarValor(valorUltimo), 4)));
        valorPenultimo = (Double) hash.get("penultimaRemuneracao");
        hash.put("penultimaRemuneracao",  (ToolString.insertSpacesBetween(getFormatarValor(valorPenultimo), 4)));
        valorAntiPenultimo = (Double) hash.get("antiPenultimaRemuneraca");
        hash.put("antiPenultimaRemuneraca", (ToolString.insertSpacesBetween(getFormatarValor(valorAntiPenultimo), 4)));

        Integer mes = 0;
        // Months are written as two-digit strings under new keys ending in S. The Integer entries
        // stay in place.
        mes = (Integer) hash.get("mesUltima");
        hash.put("mesUltimaS", (ToolString.insertSpacesBetween(getFormatarMes(mes), 4)));
        mes = (Integer) hash.get("mesPenultima");
        hash.put("mesPenultimaS", (ToolString.insertSpacesBetween(getFormatarMes(mes), 4)));
        mes = (Integer) hash.get("mesAntiPenultima");
        hash.put("mesAntiPenultimaS", (ToolString.insertSpacesBetween(getFormatarMes(mes), 4)));

        // difMes counts the months from admission to afastamento inclusively, returned as a
        // string.
        hash.put("difMes", (ToolString.insertSpacesBetween(getDiferencaNumeroMes(recisao.getColaborador().getDataAdmissao(), recisao.getDataAfastamento()), 4)));

        // The total is summed from the raw Double values, rounded to 2 places, and formatted like
        // a single value.
        hash.put("somaTresUltimosSalarios", ToolString.insertSpacesBetween(getFormatarValor(ContatoFormatUtil.arrredondarNumero(valorUltimo + valorAntiPenultimo + valorPenultimo, 2)), 4));
        List aux = new ArrayList();
        aux.add(recisao);
        // The compiled report is looked up under the reports folder of the JVM's working
        // directory, not on the classpath.
        String path = System.getProperty("user.dir");
        path += File.separator + "reports" + File.separator + "rh" + File.separator + "folhapagamento" + File.separator + "recisao" + File.separator + "INDIVIDUAL_REQUERIMENTO_SEGURO_DESEMPREGO.jasper";
        relatorio.setAttribute("parametros", hash);
        relatorio.setAttribute("dados", aux);
        relatorio.setAttribute("path", path);
        // GERAR_JASPER_PRINT_DATA_SOURCE names getJasperPrintDataSource, which reads the
        // parametros, dados and path attributes set just above.
        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, CoreReportService.GERAR_JASPER_PRINT_DATA_SOURCE);
        return jasperPrint;
    }

    /**
     * Logradouro and complemento are upper-cased but numero is not. A null numero is written as
     * the text "null", while a null logradouro or complemento throws.
     */
    private String escreverEndereco(Pessoa pessoa) {
        String logradouro = pessoa.getEndereco().getLogradouro();
        String numero = pessoa.getEndereco().getNumero();
        String complemento = pessoa.getEndereco().getComplemento();
        return ToolString.clearSpecialCharacXML((logradouro.toUpperCase() + " " + numero + " " + complemento.toUpperCase()));
    }

    private String getDataFormatada(Date data) {
        DateFormat dataFormatada = new SimpleDateFormat("ddMMyy");
        String dataVenc = dataFormatada.format(data);
        return dataVenc;
    }

    private String getSexo(Short sexo) {
        // Only a stored 0 gives "1"; every other value gives "2", and a null Short throws.
        if (sexo.equals((short) 0)) {
            return "1";
        } else {
            return "2";
        }
    }

    private Object getAviso(Short avisoIndenizado) {
        if (avisoIndenizado.equals((short) 0)) {
            return "1";
        } else {
            return "2";
        }
    }

    /**
     * Método responsável completar uma string com zeros a esquerda até chegar no numero de caracteres informados no parâmetro tam, se o tamanho da String for maior que o informado em tam, pegar apenas os primeiros caracteres até chegar em tam.
     *
     * @param st  - String que terá o tamanho ajustado.
     * @param tam - tamanho final esperado para a String.
     * @return - String com o tamanho ajustado.
     */
    public static String completarComZeroEsquerda(String st, int tam) {
        // For example, ("123", 5) gives "00123" and ("1234567", 5) gives "12345". A null string
        // throws NullPointerException.
        if (st.length() > tam) {
            return st.substring(0, tam);
        } else {
            return StringUtils.leftPad(st, tam, "0");
        }
    }

    /**
     * Método responsável completar uma string com espaços em branco a direita até chegar no numero de caracteres informados no parâmetro tam, se o tamanho da String for maior que o informado em tam, pegar apenas os primeiros caracteres até chegar em tam.
     *
     * @param st  - String que terá o tamanho ajustado.
     * @param tam - tamanho final esperado para a String.
     * @return - String com o tamanho ajustado.
     */
    public static String completarComBrancoDireita(String st, int tam) {
        if (st.length() > tam) {
            return st.substring(0, tam);
        } else {
            return StringUtils.rightPad(st, tam, " ");
        }
    }

    private String getCep(String parametro) {
        return parametro.substring(0, 5) + " " + parametro.substring(5, 8);
    }

    /**
     * Produces a 10-digit string whose last two digits are the cents. 1234.5 gives integer 1234
     * and decimal 50, so "123450" is padded to "0000123450". 1234.05 gives decimal 5, which gets a
     * leading 0 to make "123405" and then "0000123405".
     */
    private String getFormatarValor(Double valor) {
        valor = ContatoFormatUtil.arrredondarNumero(valor, 2);
        String numero = "";
        Integer inteira = valor.intValue();
        Integer decimal = (int) Math.round(((valor) - valor.intValue()) * 100);
        if (decimal.toString().length() == 1) {
            numero = completarComZeroEsquerda((inteira.toString() + "0" + decimal.toString()), 10);
        } else {
            numero = completarComZeroEsquerda((inteira.toString() + decimal.toString()), 10);
        }
        return numero;
    }

    /**
     * 3 becomes "03" and 12 stays "12". The value is not range-checked, and a null month throws.
     */
    public String getFormatarMes(Integer mes) {
        String aux = mes.toString();
        if (aux.length() == 1) {
            return ("0" + aux);
        } else {
            return aux;
        }
    }

    /**
     * Retorna a diferença em meses entre
     * duas datas, usando como base o próprio mês
     * podendo retornar valores negativos
     */
    public static String getDiferencaNumeroMes(Date date1, Date date2) {
        GregorianCalendar calendario1 = new GregorianCalendar();
        GregorianCalendar calendario2 = new GregorianCalendar();
        calendario1.setTime(date1);
        calendario2.setTime(date2);
        // Months are counted as year * 12 + month, so a change of year needs no special case, and
        // the +1 makes the count inclusive. For example, an admission in month index 10 of one
        // year and an afastamento in month index 1 of the next give 12 + 1 - 10 + 1 = 4.
        int mesInicial = calendario1.get(GregorianCalendar.YEAR)
                * 12 + calendario1.get(GregorianCalendar.MONTH);
        int mesFinal = calendario2.get(GregorianCalendar.YEAR)
                * 12 + calendario2.get(GregorianCalendar.MONTH);
        Integer diferenca = (mesFinal - mesInicial + 1);
        return diferenca.toString();
    }
}
