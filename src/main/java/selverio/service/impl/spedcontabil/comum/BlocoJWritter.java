/*
 * Writes the J-block records of the same pipe-delimited CRLF file (demonstrations, attached files,
 * closing term, signatories and block total) to a caller-supplied PrintWriter. It also builds the
 * J800 and J801 models from attachment maps. The two static builders read NOME_ARQUIVO,
 * CAMINHO_ARQUIVO and TIPO_DOCUMENTO from each map and load the file content, and their lists are
 * then passed to createRegisterJ800 and createRegisterJ801. createRegisterJ005 drives the nested
 * output: after each J005 line it writes that demonstration's J100, J150 and J210 lines, and each
 * J210 is followed by its J215 lines. J930 and J932 share appendAssinante, and line totals come
 * from the caller.
 */
package selverio.service.impl.spedcontabil.comum;

import selverio.model.vo.Empresa;
import selverio.model.vo.SpedContabilTipoDoc;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedcontabil.comum.model.RegJ005;
import selverio.service.impl.spedcontabil.comum.model.RegJ100;
import selverio.service.impl.spedcontabil.comum.model.RegJ150;
import selverio.service.impl.spedcontabil.comum.model.RegJ210;
import selverio.service.impl.spedcontabil.comum.model.RegJ215;
import selverio.service.impl.spedcontabil.comum.model.RegJ800;
import selverio.service.impl.spedcontabil.comum.model.RegJ801;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;
import selverio.utilities.impl.file.UtilityFile;

public class BlocoJWritter {

    /**
     * Formats the monetary fields of J100, J150, J210 and J215. It is set once by the constructor
     * and not used by the static builders.
     */
    private final SpedContabilFormat format;
    
    public BlocoJWritter(SpedContabilFormat format) { this.format = format; }
    
    /**
     * Monta os registros J800 a partir dos arquivos anexos informados.
     */
    public static List<RegJ800> construirRegistrosJ800(List arquivosAnexosJ800) throws IOException, ExceptionService {

        // Each element must be a HashMap keyed by the three names below. A missing TIPO_DOCUMENTO
        // leaves the type code unset, and createRegisterJ800 later writes that as an empty field.
        List<RegJ800> regJ800 = new ArrayList<>();
        for (Object o : arquivosAnexosJ800) {
            HashMap h = (HashMap) o;
            String nomeArquivo = (String) h.get("NOME_ARQUIVO");
            String caminhoArquivo = (String) h.get("CAMINHO_ARQUIVO");
            SpedContabilTipoDoc tipoDoc = (SpedContabilTipoDoc) h.get("TIPO_DOCUMENTO");
            RegJ800 r = new RegJ800();
            // A new UtilityFile reads the whole file at CAMINHO_ARQUIVO now, so every attachment's
            // content is held in the returned list until it is written between the name and the
            // J800FIM marker.
            r.setConteudoArquivo(new UtilityFile().getConteudoArquivo(caminhoArquivo));
            r.setNomeArquivo(nomeArquivo);
            if (tipoDoc != null) {
                r.setCodigoTipoDocumento(tipoDoc.getCodigo());
            }
            regJ800.add(r);
        }
        return regJ800;
    }

    /**
     * Same steps as construirRegistrosJ800, building RegJ801 objects for the J801 lines instead.
     */
    public static List<RegJ801> construirRegistrosJ801(List arquivosAnexosJ801) throws IOException, ExceptionService {

        List<RegJ801> regJ801 = new ArrayList<>();
        for (Object o : arquivosAnexosJ801) {
            HashMap h = (HashMap) o;
            String nomeArquivo = (String) h.get("NOME_ARQUIVO");
            String caminhoArquivo = (String) h.get("CAMINHO_ARQUIVO");
            SpedContabilTipoDoc tipoDoc = (SpedContabilTipoDoc) h.get("TIPO_DOCUMENTO");
            RegJ801 r = new RegJ801();
            r.setConteudoArquivo(new UtilityFile().getConteudoArquivo(caminhoArquivo));
            r.setNomeArquivo(nomeArquivo);
            if (tipoDoc != null) {
                r.setCodigoTipoDocumento(tipoDoc.getCodigo());
            }
            regJ801.add(r);
        }
        return regJ801;
    }

    /**
     * | J001| INDIC_DADOS | ORIGEM_BALANCETE
     */
    public void createRegisterJ001(int i, PrintWriter wr) {
        // The indicator is written exactly as passed; no check limits its value.
        wr.append("|J001");
        wr.append("|" + i);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * | J005| DT_INI | DT_FIN | IDENT_TIPO_BAL | CAB_BAL 
     */
    public void createRegisterJ005(List demonstracoesContabeis, PrintWriter wr) {
        // The list must not be null. For each demonstration, its header line comes first, then all
        // its J100, then its J150, then its J210 lines.
        for (Object o : demonstracoesContabeis) {
            RegJ005 r = (RegJ005) o;
            wr.append("|J005");
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInicial())));
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataFinal())));
            wr.append("|" + r.getTipoDemBalancete());
            // A null or empty header writes an empty field, so the line ends ||.
            if (r.getCabecalhoDemonstracao() != null && !r.getCabecalhoDemonstracao().isEmpty()) {
                wr.append("|" + r.getCabecalhoDemonstracao());
            } else {
                wr.append("|");
            }
            wr.append("|");
            wr.append("\r\n");
            // The three child lists are written without null checks, so each demonstration must
            // carry non-null, possibly empty, lists.
            createRegisterJ100(r.getRegJ100(), wr);
            createRegisterJ150(r.getRegJ150(), wr);
            createRegisterJ210(r.getRegJ210(), wr);
        }
    }

    /**
     * | J100| COD_AGL | IND_COD_AGL | NIVEL_AGL | COD_AGL_SUP | IND_GRP_BAL | DESCR_COD_AGL | 
     * | VL_CTA_INI | IND_DC_INI | VL_CTA | IND_DC_FIN | NOTA_EXP_REF
     */
    private void createRegisterJ100(List regj100, PrintWriter wr) {
        // This is a balance-sheet line. The description is cleaned of special characters and line
        // breaks, which the J150 and J210 descriptions are not.
        for (Object o : regj100) {
            RegJ100 r = (RegJ100) o;
            wr.append("|J100");
            wr.append("|" + r.getCodigoAglutinacao());
            wr.append("|" + r.getIndicadorCodigoAglutinacao());
            wr.append("|" + r.getNivelAglutinacao());
            // A top-level agglutination code with no parent writes an empty field in place of the
            // text "null".
            if (r.getCodigoAglutinacaoSuperior() != null) {
                wr.append("|" + r.getCodigoAglutinacaoSuperior());
            } else {
                wr.append("|");
            }
            wr.append("|" + r.getIndicadorGrupoBalanco());
            // Trim, special-character replacement and line-break removal keep the description on
            // one line. A null description throws at trim().
            wr.append("|" + ToolString.substituiCaractereEspecial(r.getDescCodigoAglutinacao().trim()).replaceAll("\\r\\n|\\r|\\n", " "));
            // Initial and final totals go through the shared formatter. Their indicators are
            // appended as stored.
            wr.append("|" + format.formatValor(r.getValorTotalInicial()));
            wr.append("|" + r.getIndicadorSaldoInicial());
            wr.append("|" + format.formatValor(r.getValorTotal()));
            wr.append("|" + r.getIndicadorSaldo());
            wr.append("|"); //TODO CAMPO TAMANHO 7, NAO SENDO EXPORTADO SINALIZAR
            wr.append("|"); //TODO ID NOTA EXPLICATIVA (nota_explicativa.codigo)
            wr.append("\r\n");
        }
    }

    /**
     * |J150| NUM_ORD | COD_AGL | IND_COD_AGL | NIVEL_AGL | COD_AGL_SUP | DESCR_COD_AGL | 
     * VL_CTA_INI | IND_DC_INI | VL_CTA_FIN | IND_DC_FIN | IND_GRP_DRE | NOTA_EXP_REF |
     */
    private void createRegisterJ150(List regj150, PrintWriter wr) {
        // The order number restarts at 1 on each call, so the J150 lines of one demonstration are
        // numbered 1, 2, 3 and so on, independent of other demonstrations.
        int nrOrdem = 1;
        for (Object o : regj150) {
            RegJ150 r = (RegJ150) o;
            wr.append("|J150");
            wr.append("|" + nrOrdem);
            wr.append("|" + r.getCodigoAglutinacao());
            wr.append("|" + r.getIndicadorCodigoAglutinacao());
            wr.append("|" + r.getNivelAglutinacao());
            if (r.getCodigoAglutinacaoSuperior() != null) {
                wr.append("|" + r.getCodigoAglutinacaoSuperior());
            } else {
                wr.append("|");
            }
            wr.append("|" + r.getDescCodigoAglutinacao());
            // A null initial value empties both the value field and its indicator field. This
            // keeps the number of fields the same, giving for example ...|desc|||final|D|....
            if (r.getValorInicial() != null) {
                wr.append("|" + format.formatValor(r.getValorInicial()));
                wr.append("|" + r.getIndicadorContaInicial());
            } else {
                wr.append("|");
                wr.append("|");
            }
            wr.append("|" + format.formatValor(r.getValorFinal()));
            wr.append("|" + r.getIndicadorContaFinal());
            // A null group indicator writes an empty field rather than "null".
            if (r.getIndicadorGrupo() != null) {
                wr.append("|" + r.getIndicadorGrupo());
            } else {
                wr.append("|");
            }
            wr.append("|"); //TODO CAMPO TAMANHO 7, NAO SENDO EXPORTADO SINALIZAR
            wr.append("|"); //TODO ID NOTA EXPLICATIVA (nota_explicativa.codigo)
            wr.append("\r\n");
            // Incremented after the line is written, so the next element gets the next number.
            nrOrdem++;
        }
    }

    /**
     * | J210| NUM_ORD | COD_AGL | DESCR_COD_AGL | VL_CTA_INI | IND_DC_INI | VL_CTA | IND_DC_FIN | NOTA_EXP_REF
     */
    private void createRegisterJ210(List regJ210, PrintWriter wr) {
        // The order field of every J210 line is the fixed value 1. Each line is followed at once
        // by its J215 lines.
        for (Object o : regJ210) {
            RegJ210 r = (RegJ210) o;
            wr.append("|J210");
            wr.append("|1");
            wr.append("|" + r.getCodigoAglutinacao());
            wr.append("|" + r.getDescCodigoAglutinacao());
            wr.append("|" + format.formatValor(r.getValorTotalInicial()));
            wr.append("|" + r.getIndicadorSaldoInicial());
            wr.append("|" + format.formatValor(r.getValorTotal()));
            wr.append("|" + r.getIndicadorSaldo());
            wr.append("|"); //TODO CAMPO TAMANHO 7, NAO SENDO EXPORTADO SINALIZAR
            wr.append("|"); //TODO ID NOTA EXPLICATIVA (nota_explicativa.codigo)
            wr.append("\r\n");
            // getRegistrosJ215() must not return null, because the nested loop has no null guard.
            createRegisterJ215(r.getRegistrosJ215(), wr);
        }
    }

    /**
     * RegJ215: Dados Balancete Sintético | J215
     */
    private void createRegisterJ215(List regJ215, PrintWriter wr) {
        for (Object o : regJ215) {
            RegJ215 r = (RegJ215) o;
            wr.append("|J215");
            // Plan code, history and formatted total, then the indicator as stored. The history is
            // written unchanged.
            wr.append("|" + r.getCodigoPlanoConta());
            wr.append("|" + r.getHistorico());
            wr.append("|" + format.formatValor(r.getValorTotal()));
            wr.append("|" + r.getIndicadorSaldo());
            wr.append("|");
            wr.append("\r\n");
        }
    }
    
    /**
     * Produces |J800|type|name||content|J800FIM| on one line: an empty field separates the name
     * from the content, and a J800FIM marker field follows the content.
     */
    public void createRegisterJ800(List<RegJ800> regJ800, PrintWriter pw) {
        for (RegJ800 r : regJ800) {
            pw.append("|J800");
            // A document type left unset by construirRegistrosJ800 writes an empty field here.
            if (r.getCodigoTipoDocumento() != null) {
               pw.append("|" + r.getCodigoTipoDocumento());
            } else {
               pw.append("|");
            }
            pw.append("|" + r.getNomeArquivo());
            pw.append("|");
            pw.append("|" + r.getConteudoArquivo());
            pw.append("|J800FIM|");
            pw.append("\r\n");
        }
    }

    /**
     * Same shape as J800, with the J801 code and a J801FIM marker. Its input comes from
     * construirRegistrosJ801.
     */
    public void createRegisterJ801(List<RegJ801> regJ801, PrintWriter pw) {
        for (RegJ801 r : regJ801) {
            pw.append("|J801");
            if (r.getCodigoTipoDocumento() != null) {
               pw.append("|" + r.getCodigoTipoDocumento());
            } else {
               pw.append("|");
            }
            pw.append("|" + r.getNomeArquivo());
            pw.append("|");
            pw.append("|" + r.getConteudoArquivo());
            pw.append("|J801FIM|");
            pw.append("\r\n");
        }
    }

    /**
     * |J900|TERMO_ENCERRAMENTO|NUM_ORD|NAT_LIVRO|NOME|QTD_LIN|DT_INI|DT_FIN|ID_SCP
     */
    public void createRegisterJ900(Integer numeroOrdem, String natOperacao,
            Date dataIn, Date dataFim, Long qtdLinhas, PrintWriter wr, Empresa empresa) {
        // Unlike I030, the company name comes before the line count here.
        wr.append("|J900");
        wr.append("|TERMO DE ENCERRAMENTO");
        wr.append("|" + numeroOrdem);
        wr.append("|" + natOperacao);
        wr.append("|" + empresa.getPessoa().getNome());
        wr.append("|" + qtdLinhas);
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * RegJ930|J930|NOME_ASSIN|IDENT_CPF|IDENT_QUALIF|COD_ASSIN| CPF | CRC | EMAIL |
     * FONE | UF_CRC | NUM_SEQ_CRC | DATA_VALIDADE | RESPONSAVEL
     */
    public void createRegisterJ930(List assinantes, PrintWriter wr) {
        // Each element must be a HashMap with the unsuffixed keys. Responsible-person output is
        // enabled, and RESPONSAVEL must hold a Short or the cast fails.
        for (Object obj : assinantes) {
            HashMap h = (HashMap) obj;

            appendAssinante(wr,
                    "J930",
                    (String) h.get("CRC_ASSINANTE"),
                    (String) h.get("NOME_ASSINANTE"),
                    (String) h.get("CPF_ASSINANTE"),
                    (String) h.get("FUNCAO_ASSINANTE"),
                    (String) h.get("COD_FUNCAO_ASSINANTE"),
                    (String) h.get("TELEFONE_ASSINANTE"),
                    (String) h.get("EMAIL_ASSINANTE"),
                    (UnidadeFederativa) h.get("UF_CRC_ASSINANTE"),
                    (Date) h.get("DATA_VAL_CRC_ASSINANTE"),
                    (String) h.get("NR_SEQ_CRC_ASSINANTE"),
                    true, (Short) h.get("RESPONSAVEL"));
        }
    }

    /**
     * RegJ932|J932|NOME_ASSIN|IDENT_CPF|IDENT_QUALIF|COD_ASSIN| CPF | CRC | EMAIL |
     * FONE | UF_CRC | NUM_SEQ_CRC | DATA_VALIDADE
     */
    public void createRegisterJ932(List assinantesSub, PrintWriter wr) {
        // Reads the _SUB variant of every key and disables the responsible field, so J932 lines
        // have one field fewer than J930 lines.
        for (Object obj : assinantesSub) {
            HashMap h = (HashMap) obj;

            appendAssinante(wr,
                    "J932",
                    (String) h.get("CRC_ASSINANTE_SUB"),
                    (String) h.get("NOME_ASSINANTE_SUB"),
                    (String) h.get("CPF_ASSINANTE_SUB"),
                    (String) h.get("FUNCAO_ASSINANTE_SUB"),
                    (String) h.get("COD_FUNCAO_ASSINANTE_SUB"),
                    (String) h.get("TELEFONE_ASSINANTE_SUB"),
                    (String) h.get("EMAIL_ASSINANTE_SUB"),
                    (UnidadeFederativa) h.get("UF_CRC_ASSINANTE_SUB"),
                    (Date) h.get("DATA_VAL_CRC_ASSINANTE_SUB"),
                    (String) h.get("NR_SEQ_CRC_ASSINANTE_SUB"),
                    false, null);
        }
    }

    /**
     * Writes one signatory line in the fixed order name, CPF, function, function code, CRC,
     * e-mail, phone, UF, CRC sequence number, validity date, and optionally the responsible flag.
     * Every optional field writes an empty field when absent, so the separators stay in place.
     */
    private void appendAssinante(PrintWriter wr, String registro,
            String crc, String nome, String cpf, String funcao,
            String codFuncao, String telefone, String email,
            UnidadeFederativa uf, Date dataValidade, String nrSequencialCrc,
            boolean incluiResponsavel, Short responsavel) {

        wr.append("|" + registro);
        wr.append("|" + nome);
        // name, funcao and codFuncao are written as given. Only the CPF goes through
        // ClearUtil.refinaAll.
        wr.append("|" + ClearUtil.refinaAll(cpf));
        wr.append("|" + funcao);
        wr.append("|" + codFuncao);

        // CRC so e informado para os codigos de funcao 900 e 910
        if ((codFuncao.equalsIgnoreCase("900") || codFuncao.equalsIgnoreCase("910"))
                && crc != null) {
            wr.append("|" + ClearUtil.refinaAll(crc));
        } else {
            wr.append("|");
        }

        // A null, empty or whitespace-only e-mail writes an empty field. A non-blank one is
        // written untrimmed.
        if (email != null && email.trim().length() > 0) {
            wr.append("|" + email);
        } else {
            wr.append("|");
        }

        // The phone uses the same blank test as the e-mail.
        if (telefone != null && telefone.trim().length() > 0) {
            wr.append("|" + telefone);
        } else {
            wr.append("|");
        }

        // Only the state's abbreviation from getSigla() is written.
        if (uf != null) {
            wr.append("|" + uf.getSigla());
        } else {
            wr.append("|");
        }

        if (nrSequencialCrc != null) {
            wr.append("|" + nrSequencialCrc);
        } else {
            wr.append("|");
        }

        // The validity date uses the same default pattern and cleanup as the period dates.
        if (dataValidade != null) {
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataValidade)));
        } else {
            wr.append("|");
        }

        // SpedContabilFormat.simOrNao turns the Short flag into the written value. When the flag
        // is false, no field or separator is added for it.
        if (incluiResponsavel) {
            wr.append("|" + SpedContabilFormat.simOrNao(responsavel));

        }
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * | J990 | QTD_LIN_J|
     */
    public void createRegisterJ990(long qtdLinhas, PrintWriter wr) {
        // The block total is taken from the caller; this class counts nothing.
        wr.append("|J990");
        wr.append("|" + qtdLinhas);
        wr.append("|");
        wr.append("\r\n");
    }
}
