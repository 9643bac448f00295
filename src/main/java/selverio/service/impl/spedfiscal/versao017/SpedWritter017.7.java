package selverio.service.impl.spedfiscal.versao017;

import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.Cte;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.ValoresDecAPIcms;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.versao017.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao017.model2.Reg150;
import selverio.service.impl.spedfiscal.versao017.model2.blocoe.RegE510;
import selverio.service.impl.spedfiscal.versao017.util.blocoe.UtilBDSpedFiscalBlocoE;

/**
 * Writes block E and G closing records as pipe-delimited lines ending in CRLF. Each writer adds
 * one to the per-register counter in cont for every line it emits, and the block totals depend on
 * that. Participants referenced by adjustment documents are gathered in hashPessoas and pessoas
 * across calls, so one instance should serve one file.
 */
public class SpedWritter017 {

    private SpedFormat017 form = new SpedFormat017();
    /**
     * Every line ends with a separator followed by CRLF, so each line closes with a trailing pipe.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
        p.append(separator + "E100");
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E100");
    }

    private void writterE510(PrintWriter p, List consolidacoes) {
        // A null list writes nothing, and no E510 line is counted.
        if (consolidacoes != null) {
            for (Object o : consolidacoes) {
                RegE510 r = (RegE510) o;
                p.append(separator + "E510");
                p.append(separator + form.clearString(r.getCodCfop()));
                p.append(separator + form.clearString(r.getCodIncidenciaIpi()));
                p.append(separator + form.formatNumber(r.getValorContabil()));
                p.append(separator + form.formatNumber(r.getValorBCIpi()));
                p.append(separator + form.formatNumber(r.getValorIpi()));
                p.append(separator + endOfRegister);
                cont.soma1("E510");
            }
        }
    }

    private void writterE520(PrintWriter p, ApuracaoIPI a) {
        p.append(separator + "E520");
        p.append(separator + form.formatNumber(a.getSaldoCreditoAnterior()));
        p.append(separator + form.formatNumber(a.getVrDebito()));
        p.append(separator + form.formatNumber(a.getVrCredito()));
        p.append(separator + form.formatNumber(a.getVrOutroDebito()));
        p.append(separator + form.formatNumber(a.getVrOutroCredito()));
        p.append(separator + form.formatNumber(a.getSaldoCredor()));
        p.append(separator + form.formatNumber(a.getSaldoDevedor()));
        p.append(separator + endOfRegister);
        cont.soma1("E520");
    }

    private void writterE530(PrintWriter p, ApuracaoIPI a) {
        for (AjusteApuracaoIpi ap : a.getAjustesApuracaoIpi()) {
            p.append(separator + "E530");
            p.append(separator + ap.getTipoAjuste().toString());
            p.append(separator + form.formatNumber(ap.getValorAjuste()));
            p.append(separator + form.clearString(ap.getCodigoAjusteIpi().getCodigo()));
            // An origin indicator and document number are optional; when missing, a bare separator
            // keeps the field count fixed.
            if (ap.getIndicadorOrigemIpi() != null) {
                p.append(separator + ap.getIndicadorOrigemIpi().getCodigo());
            } else {
                p.append(separator);
            }
            if (ap.getNumeroDoc() != null) {
                p.append(separator + ap.getNumeroDoc());
            } else {
                p.append(separator);
            }
            // The description has XML special characters removed and pipes cleared before it is
            // cut to 254 characters; a stray pipe would otherwise split the field and shift every
            // later column.
            p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(ap.getDescricao())), 254));
            p.append(separator + endOfRegister);
            cont.soma1("E530");
            // Each E530 line is followed right away by its own E531 children, so the child lines
            // stay grouped under their parent.
            writterE531(p, ap);
        }
    }

    private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        p.append(separator + "E500");
        // Only calculation type 3 is written as 0; every other value, including unexpected ones,
        // falls through to 1.
        if (ap.getTipoApuracao() == 3) {
            p.append(separator + "0");    //mensal               
        } else {
            p.append(separator + "1");    //decendial               
        }
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E500");
    }

    private void writterE200(PrintWriter p, Date dataIn, Date dataFim, String uf) {
        p.append(separator + "E200");
        p.append(separator + form.formatStringClear(uf));
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E200");
    }

    private void writterE220(PrintWriter p, ApuracaoICMS ap) {
        for (AjusteApuracaoIcms a : ap.getAjustesApuracao()) {
            p.append(separator + "E220");
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());
            p.append(separator + a.getDescricaoCompl());
            p.append(separator + form.formatNumber(a.getValorAjuste()));
            p.append(separator + endOfRegister);
            cont.soma1("E220");
        }
    }

    private void writterE210(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E210");
        // The indicator is 1 when any credit or debit movement is positive, otherwise 0. Other
        // debits and credit reversals are checked as one sum, so e.g. 5.00 and -5.00 together give
        // 0 and do not set the flag.
        if ((ap.getVrIcmsStDevolucao() > 0.0)
                || (ap.getVrRessarcimentoST() > 0.0)
                || (ap.getVrOutroCredito() > 0.0)
                || (ap.getVrDebito() > 0.0)
                || ((ap.getVrOutroDebito() + ap.getVrEstornoCredito()) > 0)) {
            p.append(separator + (String.valueOf(1)));
        } else {
            p.append(separator + String.valueOf(0));
        }
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        // Fields with no matching value are written as 0.00 rather than left empty, so the line
        // always carries the same number of numeric fields.
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // This field is the sum of other debits and credit reversals, matching the sum tested for
        // the indicator above; e.g. 30.00 + 12.50 is written as 42.50.
        p.append(separator + form.formatNumber((ap.getVrOutroDebito() + ap.getVrEstornoCredito()), 2));
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        // Derived balance: debit balance minus deductions, e.g. 1000.00 - 150.00 gives 850.00. It
        // is not clamped, so larger deductions give a negative value.
        p.append(separator + form.formatNumber((ap.getSaldoDevedor() - ap.getVrDeducoes()), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E210");
    }

    private void writterE001(PrintWriter p, boolean comDados) {
        p.append(separator + "E001");
        // The flag is inverted: true data gives "0" and no data gives "1".
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    private void writterE112(PrintWriter p, List<ItemAPIcmsProc> processosAjustados) {
        for (Object ob : processosAjustados) {
            ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
            p.append(separator + "E112");
            p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
            p.append(separator + it.getProcessoFiscal().getNrProcesso());
            p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
            p.append(separator + it.getProcessoFiscal().getDescricao());
            p.append(separator + it.getProcessoFiscal().getDescricaoComp());
            p.append(separator + endOfRegister);
            cont.soma1("E112");
        }
    }

    private void writterE111(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            p.append(separator + "E111");
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());
            p.append(separator + a.getDescricaoCompl());
            p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("E111");
            // Child E112 and E113 lines are written right after each E111 line, in that order, so
            // they belong to that adjustment; E113 also records participants for later output.
            writterE112(p, a.getItemApIcmsProc());
            writterE113(p, a.getItemApIcmsDoc());
        }
    }

    private void writterE230(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                p.append(separator + "E230");
                p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
                p.append(separator + it.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
                p.append(separator + it.getProcessoFiscal().getDescricao());
                p.append(separator + it.getProcessoFiscal().getDescricaoComp());
                p.append(separator + endOfRegister);
                cont.soma1("E230");
            }
        }
    }

    private void writterE115(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getValoresDeclaratorios()) {
            ValoresDecAPIcms a = (ValoresDecAPIcms) o;
            p.append(separator + "E115");
            p.append(separator + a.getValoresDeclaratorios().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + a.getValoresDeclaratorios().getDescricao());
            p.append(separator + endOfRegister);
            cont.soma1("E115");
        }
    }

    private void writterE116(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E116");
            p.append(separator + a.getObriIcmsRecolher().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + form.formatDate(a.getDataVencimento()));
            // In E116 only the digits of the collection code are kept, unlike E250, which writes
            // the code unchanged.
            p.append(separator + ToolString.onlyNumbers(a.getCodigoRecolhimento()));
            if (a.getProcessoFiscal() != null) {
                p.append(separator + a.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                p.append(separator + a.getProcessoFiscal().getDescricao());
                p.append(separator + a.getProcessoFiscal().getDescricaoComp());
            } else {
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
            // The reference period is written as month and four-digit year with no separator, e.g.
            // March 2024 becomes 032024.
            p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);
            cont.soma1("E116");
        }
    }

    private void writterE250(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E250");
            p.append(separator + a.getObriIcmsRecolher().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + form.formatDate(a.getDataVencimento()));
            p.append(separator + a.getCodigoRecolhimento());
            if (a.getProcessoFiscal() != null) {
                p.append(separator + a.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                p.append(separator + a.getProcessoFiscal().getDescricao());
                p.append(separator + a.getProcessoFiscal().getDescricaoComp());
            } else {
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
            p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);
            cont.soma1("E250");
        }
    }

    private void writterE113(PrintWriter p, List<ItemAPIcmsDoc> documentosAjuste) {
        for (Object ob : documentosAjuste) {
            ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;

            p.append(separator + "E113");//01 - REG
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            String chaveNFe = null;

            // The document source is chosen in fixed order: own invoice first, then third-party
            // invoice, and only when both are null the CTe. If none of the three is set, the CTe
            // branch fails on a null CTe.
            if (it.getItemNotaPropria() != null) {
                HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                pes = (Pessoa) h.get("PESSOA");
                serie = (String) h.get("SERIE");
                mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) h.get("NUMERO_NOTA");
                dataDocumento = (Date) h.get("DATA_EMISSAO");
                chaveNFe = (String) h.get("CHAVE_NFE");
            } else if (it.getItemNotaTerceiros() != null) {
                HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                pes = (Pessoa) h.get("PESSOA");
                serie = (String) h.get("SERIE");
                mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) h.get("NUMERO_NOTA");
                dataDocumento = (Date) h.get("DATA_EMISSAO");
                chaveNFe = (String) h.get("CHAVE_NFE");
            } else {
                Cte ct = it.getCte();
                pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                serie = ct.getSerie();
                mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                numeroDoc = ct.getNumero().intValue();
                dataDocumento = ct.getDataEmissao();
                chaveNFe = ct.getChaveCte();
            }

            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));//02 - COD_PART
            p.append(separator + mod.getCodigo());//03 - COD_MOD
            p.append(separator + serie);//04 - SERIE
            // SUB is always empty, but the separator must still be written so later fields stay in
            // their positions.
            p.append(separator);//05 - SUB
            p.append(separator + form.formatNumberInt(numeroDoc));//06 - NUM_DOC
            p.append(separator + form.formatDate(dataDocumento));//07 - DT_DOCUMENTO
            // prod is never assigned in this method, so COD_ITEM is always written empty; the
            // branch is kept so the field count stays fixed.
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));//08 - COD_ITEM
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));//09 - VALOR_AJUSTE
            // The key is written only when its trimmed length is exactly 44 characters; any other
            // length, including null or blank, leaves the field empty so a malformed key never
            // reaches the file.
            if (chaveNFe != null && chaveNFe.trim().length() == 44) {
                p.append(separator + chaveNFe);//10
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("E113");

            // Each participant cited by an E113 line is recorded once, keyed by its identifier, so
            // a matching 0150 record can be written later; the hashPessoas check keeps repeat
            // documents from adding the same person twice, and the pessoas list preserves
            // first-seen order.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    private void writterE240(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsDoc()) {
                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
                p.append(separator + "E240");
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                String chave = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                // A CTe is used only when neither invoice item is set; this ordering matches E113
                // but reads invoice data straight from the entities instead of through a separate
                // query.
                if (((it.getItemNotaTerceiros() == null) && (it.getItemNotaPropria() == null))) {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                    chave = ct.getChaveCte();
                } else {
                    if (it.getItemNotaPropria() != null) {
                        NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();
                        pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                        serie = nf.getSerie();
                        mod = nf.getModeloDocFiscal();
                        numeroDoc = nf.getNumeroNota();
                        dataDocumento = nf.getDataEmissaoNota();
                        chave = nf.getChaveNFE();
                    } else if (it.getItemNotaTerceiros() != null) {
                        NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();
                        pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                        serie = nf.getSerie();
                        mod = nf.getModeloDocFiscal();
                        numeroDoc = nf.getNumeroNota();
                        dataDocumento = nf.getDataEmissao();
                        chave = nf.getChaveNFE();
                    }
                }
                p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                p.append(separator + mod.getCodigo());
                p.append(separator + serie);
                p.append(separator);
                p.append(separator + form.formatNumberInt(numeroDoc));
                p.append(separator + form.formatDate(dataDocumento));
                // prod stays null here as well, so this field is always empty while still keeping
                // its place in the line.
                if (prod != null) {
                    p.append(separator + form.formatString(prod.getIdentificador().toString()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
                // Only a key of exactly 44 characters after trimming is written; otherwise the
                // field stays empty.
                if (chave != null && chave.trim().length() == 44) {
                    p.append(separator + chave);
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("E240");
                // Same once-per-person bookkeeping as E113: a participant already seen in any E113
                // or E240 line is not added again.
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void writterE110(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E110");
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        p.append(separator + form.formatNumber(ap.getValorAjusteDebito(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroDebito(), 2));
        p.append(separator + form.formatNumber(ap.getVrEstornoCredito(), 2));
        p.append(separator + form.formatNumber(ap.getVrCredito(), 2));
        p.append(separator + form.formatNumber(ap.getValorAjusteCredito(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        p.append(separator + form.formatNumber(ap.getVrEstornoDebito(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getValorIcmsRecolher(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E110");
    }

    private void writterE990(PrintWriter p) {
        // The E990 line counts itself, so it is tallied before the total is read; moving soma1
        // after getNrLinhas would report one line short.
        cont.soma1("E990");
        p.append(separator + "E990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        p.append(separator + endOfRegister);
    }

    private void writterRegG990(PrintWriter p) {
        // As in E990, the closing G990 line is counted before the block total is read so the total
        // includes it.
        cont.soma1("G990");
        p.append(separator + "G990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        p.append(separator + endOfRegister);
    }



}
