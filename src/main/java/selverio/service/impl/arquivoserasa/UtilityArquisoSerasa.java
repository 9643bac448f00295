/*
 * Field helpers for the fixed-width lines built by UtilCriarArquivoSerasa and rewritten by
 * UtilCriarArquivoSerasaConciliacao. The formatting helpers turn dates, codes and numbers into
 * fixed-width text by padding or cutting it. The title helpers share one source order: the baixa
 * first, then a log with a title, then a log whose title is null (read through its
 * ItemLogDadosTitulo), and last the title itself, so every field of one title line comes from the
 * same source. The CNPJ lookups run HQL queries on the session from CoreBdUtil and select one CNPJ
 * by identifier.
 */
package selverio.service.impl.arquivoserasa;

import selverio.model.vo.ArquivoSerasa;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.ItemLogDadosTitulo;
import selverio.model.vo.LogTitulos;
import selverio.model.vo.Periodicidade;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloArquivoSerasa;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import selverio.database.mentor.CoreBdUtil;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Query;
import org.hibernate.Session;

class UtilityArquisoSerasa {

    /**
     * A null date yields eight zeros; any other date becomes its year, month and day digits with
     * no separators.
     */
    static String formatarDatas8Digitos(Date data) {
        if (data != null) {
            DateFormat dataFormatada = new SimpleDateFormat("yyyyMMdd");
            String dataVenc = dataFormatada.format(data);
            return dataVenc;
        }
        return "00000000";
    }

    /**
     * Maps code 0 to D, 1 to M, 2 to S and 3 to Q, and any other code to an empty string. Codes 1,
     * 2 and 3 are trimmed before the comparison, code 0 is not, and a null periodicity or null
     * code throws NullPointerException.
     */
    static String verificarPeriodicidade(Periodicidade periodicidade) {
        String periodicidadeSerasa = "";
        if (periodicidade.getCodigo().equalsIgnoreCase("0")) {
            periodicidadeSerasa = "D";
        } else if (periodicidade.getCodigo().trim().equalsIgnoreCase("1")) {
            periodicidadeSerasa = "M";
        } else if (periodicidade.getCodigo().trim().equalsIgnoreCase("2")) {
            periodicidadeSerasa = "S";
        } else if (periodicidade.getCodigo().trim().equals("3")) {
            periodicidadeSerasa = "Q";
        }
        return periodicidadeSerasa;

    }

    /**
     * Cuts text longer than tamanho to its first tamanho characters, or else pads it with spaces
     * on the right: ("123", 5) gives "123  " and ("1234567", 5) gives "12345". An empty text
     * yields tamanho blanks.
     */
    static String completarComBrancoDireita(String texto, int tamanho) {
        if (texto.length() > tamanho) {
            return texto.substring(0, tamanho);
        } else {
            return StringUtils.rightPad(texto, tamanho, " ");
        }

    }

    /**
     * Same cutting rule with zeros on the left: ("42", 11) gives 00000000042. A longer text keeps
     * its leftmost characters, so a long number loses its low digits.
     */
    static String completarComZeroEsquerda(String texto, int tamanho) {
        if (texto.length() > tamanho) {
            return texto.substring(0, tamanho);
        } else {
            return StringUtils.leftPad(texto, tamanho, "0");
        }

    }

    /**
     * Uses the relationship start date when it is set, or else the registration date; if both are
     * null the result is 00000000.
     */
    static String verificarDataInicioCliente(Pessoa pessoa) {
        if (pessoa.getDataInicioRelacionamento() != null) {
            return (formatarDatas8Digitos(pessoa.getDataInicioRelacionamento()));
        } else {
            return (formatarDatas8Digitos(pessoa.getDataCadastro()));
        }
    }

    /**
     * Returns 3 unless the active flag is exactly 1. For active people only calendar years are
     * compared: a start in December of one year against a file start in January two years later
     * gives a gap of 2 and so code 1, though little more than a year has passed; a gap of 0 or 1
     * gives 2.
     */
    static String verificarTempoCliente(Pessoa pessoa, ArquivoSerasa arquivoSerasa) {
        Date dataInicial = arquivoSerasa.getDataInicial();
        // Same fallback as verificarDataInicioCliente, so the code agrees with the start date
        // printed on the line.
        Date dataInicioCliente = pessoa.getDataInicioRelacionamento() != null ? pessoa.getDataInicioRelacionamento() : pessoa.getDataCadastro();
        if (pessoa.getAtivo() != null && pessoa.getAtivo() == 1) {
            GregorianCalendar gTempoRelacionamento = new GregorianCalendar();
            GregorianCalendar gDataArquivo = new GregorianCalendar();
            gTempoRelacionamento.setTime(dataInicioCliente);
            gDataArquivo.setTime(dataInicial);
            int yearRel = gTempoRelacionamento.get(GregorianCalendar.YEAR);
            int yearArq = gDataArquivo.get(GregorianCalendar.YEAR);
            if ((yearArq - yearRel) >= 2) {
                return "1";
            } else {
                return "2";
            }
        } else { //Caso inativo
            return "3";
        }
    }

    /**
     * Once the source is chosen, the raw CNPJ goes through ToolString.refina and is zero-padded or
     * cut to 14.
     */
    static String buscarCnpjEmpresaCliente(TituloArquivoSerasa tituloArquivoSerasa) {
        System.out.println("\n\n\nTITULO SERASA: " + tituloArquivoSerasa.getIdentificador() + "\n\n\n");
        String cnpjEmpresaCliente = "";
        if (tituloArquivoSerasa.getBaixaTitulo() != null) {
            cnpjEmpresaCliente = getCnpjBaixa(tituloArquivoSerasa.getBaixaTitulo());
        } else if (tituloArquivoSerasa.getLogTitulos() != null && tituloArquivoSerasa.getLogTitulos().getTitulo() != null) {
            cnpjEmpresaCliente = getCnpjLogTitulos(tituloArquivoSerasa.getLogTitulos());
        } else if (tituloArquivoSerasa.getLogTitulos() != null && tituloArquivoSerasa.getLogTitulos().getTitulo() == null) {
            cnpjEmpresaCliente = getCnpjItemLogTitulos(tituloArquivoSerasa.getLogTitulos().getItemLogDadosTitulo());
        } else {
            cnpjEmpresaCliente = getCnpjTitulo(tituloArquivoSerasa.getTitulo());
        }
        return completarComZeroEsquerda(ToolString.refina(cnpjEmpresaCliente), 14);
    }

    static String buscarNumeroTitulo(TituloArquivoSerasa tituloArquivoSerasa) {
        String numeroTitulo;
        if (tituloArquivoSerasa.getBaixaTitulo() != null) {
            // The baixa case reads through the baixa's title, so a baixa with no title throws
            // NullPointerException.
            numeroTitulo = tituloArquivoSerasa.getBaixaTitulo().getTitulo().getIdentificador().toString();
        } else if (tituloArquivoSerasa.getLogTitulos() != null && tituloArquivoSerasa.getLogTitulos().getTitulo() != null) {
            numeroTitulo = tituloArquivoSerasa.getLogTitulos().getTitulo().getIdentificador().toString();
        } else if (tituloArquivoSerasa.getLogTitulos() != null && tituloArquivoSerasa.getLogTitulos().getTitulo() == null) {
            // For a log without a title, the number comes from the log item.
            numeroTitulo = tituloArquivoSerasa.getLogTitulos().getItemLogDadosTitulo().getNumeroTitulo().toString();
        } else {
            numeroTitulo = tituloArquivoSerasa.getTitulo().getIdentificador().toString();
        }
        // Padded with spaces on the right to 10, or cut to the first 10 characters; the
        // conciliation step reads it back from positions 18 to 28.
        return completarComBrancoDireita(numeroTitulo, 10);
    }

    static String buscarDataEmissaoTitulo(TituloArquivoSerasa tituloArquivoSerasa) {
        Date dataEmissaoTitulo;
        if (tituloArquivoSerasa.getBaixaTitulo() != null) {
            dataEmissaoTitulo = tituloArquivoSerasa.getBaixaTitulo().getTitulo().getDataEmissao();
        } else if (tituloArquivoSerasa.getLogTitulos() != null && tituloArquivoSerasa.getLogTitulos().getTitulo() != null) {
            dataEmissaoTitulo = tituloArquivoSerasa.getLogTitulos().getTitulo().getDataEmissao();
        } else if (tituloArquivoSerasa.getLogTitulos() != null && tituloArquivoSerasa.getLogTitulos().getTitulo() == null) {
            dataEmissaoTitulo = tituloArquivoSerasa.getLogTitulos().getItemLogDadosTitulo().getDataEmissao();
        } else {
            dataEmissaoTitulo = tituloArquivoSerasa.getTitulo().getDataEmissao();
        }
        return formatarDatas8Digitos(dataEmissaoTitulo);
    }

    static String buscarValorTitulo(TituloArquivoSerasa tituloArquivoSerasa) {
        Double valorTitulo;
        if (tituloArquivoSerasa.getBaixaTitulo() != null) {
            valorTitulo = tituloArquivoSerasa.getBaixaTitulo().getTitulo().getValor();
        } else if (tituloArquivoSerasa.getLogTitulos() != null && tituloArquivoSerasa.getLogTitulos().getTitulo() != null) {
            valorTitulo = tituloArquivoSerasa.getLogTitulos().getTitulo().getValor();
        } else if (tituloArquivoSerasa.getLogTitulos() != null && tituloArquivoSerasa.getLogTitulos().getTitulo() == null) {
            valorTitulo = tituloArquivoSerasa.getLogTitulos().getItemLogDadosTitulo().getValor();
        } else {
            valorTitulo = tituloArquivoSerasa.getTitulo().getValor();
        }
        //Caso seja um log de titulos excluido
        if (tituloArquivoSerasa.getLogTitulos() != null && tituloArquivoSerasa.getLogTitulos().getTitulo() == null) {
            return "9999999999999";
        }
        // Formatted with two decimals, passed through ToolString.refina like the CNPJ fields, then
        // zero-padded or cut to 13; the conciliation step reads this field at positions 36 to 49.
        String valor = ContatoFormatUtil.formataNumero(valorTitulo, 2);
        valor = ToolString.refina(valor);
        return completarComZeroEsquerda(valor, 13);
    }

    static String buscarDataVencimentoTitulo(TituloArquivoSerasa tituloArquivoSerasa) {
        Date dataVencimentoTitulo;
        if (tituloArquivoSerasa.getBaixaTitulo() != null) {
            dataVencimentoTitulo = tituloArquivoSerasa.getBaixaTitulo().getTitulo().getDataVencimento();
        } else if (tituloArquivoSerasa.getLogTitulos() != null && tituloArquivoSerasa.getLogTitulos().getTitulo() != null) {
            dataVencimentoTitulo = tituloArquivoSerasa.getLogTitulos().getTitulo().getDataVencimento();
        } else if (tituloArquivoSerasa.getLogTitulos() != null && tituloArquivoSerasa.getLogTitulos().getTitulo() == null) {
            dataVencimentoTitulo = tituloArquivoSerasa.getLogTitulos().getItemLogDadosTitulo().getDataVencimento();
        } else {
            dataVencimentoTitulo = tituloArquivoSerasa.getTitulo().getDataVencimento();
        }
        return formatarDatas8Digitos(dataVencimentoTitulo);
    }

    /**
     * Returns eight blanks when there is no baixa. Otherwise it takes the liquidation date of the
     * baixa group and, when the title's collection portfolio has a positive tolerance, passes that
     * date and the tolerance to ToolDate.previousDays; a null date still prints as 00000000.
     */
    static String buscarDataPagamentoTitulo(BaixaTitulo baixaTitulo) {
        if (baixaTitulo != null) {
            Date dataPagamento = baixaTitulo.getGrupoDeBaixaFormas().getGrupoDeBaixa().getDataLiquidacao();
            if (baixaTitulo.getTitulo().getCarteiraCobranca().getDiasToleranciaVencimento() > 0) {
                dataPagamento = ToolDate.previousDays(baixaTitulo.getGrupoDeBaixaFormas().getGrupoDeBaixa().getDataLiquidacao(), baixaTitulo.getTitulo().getCarteiraCobranca().getDiasToleranciaVencimento());
            }
            return formatarDatas8Digitos(dataPagamento);
        }
        return completarComBrancoDireita("", 8);
    }

    /**
     * 1 for an 11-character document, 2 for 14 characters, 3 for any other length; the length is
     * taken as given, so punctuation counts toward it.
     */
    static String verificarTipoCliente(String cpfCnpj) {
        if (ToolMethods.isEquals(cpfCnpj.length(), 11)) {
            return "1";
        } else if (ToolMethods.isEquals(cpfCnpj.length(), 14)) {
            return "2";
        }
        return "3";
    }

    /**
     * Each CNPJ lookup selects along the entity path by identifier and returns at most one row;
     * uniqueResult returns null when no row matches.
     */
    private static String getCnpjBaixa(BaixaTitulo baixaTitulo) {
        Session session = CoreBdUtil.getInstance().getSession();
        Query query = session.createQuery("select  b.titulo.pessoa.complemento.cnpj  from BaixaTitulo b  where b.identificador = :idBaixa");
        query.setLong("idBaixa", (baixaTitulo.getIdentificador()));
        query.setMaxResults(1);
        return (String) query.uniqueResult();
    }

    private static String getCnpjLogTitulos(LogTitulos logTitulos) {
        Session session = CoreBdUtil.getInstance().getSession();
        Query query = session.createQuery("select  b.titulo.pessoa.complemento.cnpj  from LogTitulos b  where b.identificador = :idLogTitulos");
        query.setLong("idLogTitulos", (logTitulos.getIdentificador()));
        query.setMaxResults(1);
        return (String) query.uniqueResult();
    }

    /**
     * Reads the CNPJ straight from the item's person rather than through a title.
     */
    private static String getCnpjItemLogTitulos(ItemLogDadosTitulo itemLogDadosTitulo) {
        Session session = CoreBdUtil.getInstance().getSession();
        Query query = session.createQuery("select  b.pessoa.complemento.cnpj  from ItemLogDadosTitulo b  where b.identificador = :idLogTitulos");
        query.setLong("idLogTitulos", (itemLogDadosTitulo.getIdentificador()));
        query.setMaxResults(1);
        return (String) query.uniqueResult();
    }

    /**
     * The fallback case reads the title's own person.
     */
    private static String getCnpjTitulo(Titulo titulo) {
        Session session = CoreBdUtil.getInstance().getSession();
        Query query = session.createQuery("select  b.pessoa.complemento.cnpj  from Titulo b  where b.identificador = :idTitulo");
        query.setLong("idTitulo", (titulo.getIdentificador()));
        query.setMaxResults(1);
        return (String) query.uniqueResult();
    }

}
