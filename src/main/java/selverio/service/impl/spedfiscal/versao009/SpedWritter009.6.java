package selverio.service.impl.spedfiscal.versao009;

import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.Cte;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.ValoresDecAPIcms;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.exceptions.SpedStructureException;
import selverio.service.impl.spedfiscal.versao009.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao009.model2.Reg150;
import selverio.service.impl.spedfiscal.versao009.model2.blocoe.RegE510;
import selverio.service.impl.spedfiscal.versao009.util.blocoe.UtilBDSpedFiscalBlocoE;

public class SpedWritter009 {

    private SpedFormat009 form = new SpedFormat009();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private void writterC990(PrintWriter p) {

        // The closing register's own line is counted before getNrLinhas('C') runs, so the total
        // written includes this C990 line. Moving soma1 after the read would make the total one
        // short.
        cont.soma1("C990");
        p.append(separator + "C990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        p.append(separator + endOfRegister);

    }

    private void writterD990(PrintWriter p) {

        // Same rule as C990: this line is counted before the block total is read, so D990 counts
        // itself.
        cont.soma1("D990");
        p.append(separator + "D990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        p.append(separator + endOfRegister);

    }

    /**
     * Builds block E in a temporary file and returns it. ICMS apuracoes are required. Without at
     * least one, no register is written and SpedStructureException is thrown. The ST and IPI parts
     * are optional.
     */
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, OpcoesImpostosEmp aOpcoesImpostosEmp) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
        // A null or empty ICMS list skips straight to the exception. In that case the temp file
        // already exists but stays empty and is not returned.
        if (apuracoesIcms != null && !apuracoesIcms.isEmpty()) {
            // The block is always declared as having data here. writterE001 turns true into
            // indicator "0".
            boolean comDados = true;
            PrintWriter p = new PrintWriter(f);
            writterE001(p, comDados);
            for (Object o : apuracoesIcms) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                // Each ICMS apuracao produces its own E100 with the same period dates, followed by
                // its E110 to E116 children. Keep this order so the children stay under their
                // parent.
                writterE100(p, dataIn, dataFim);
                writterE110(p, ap);
                writterE111(p, ap);
                writterE112(p, ap);
                writterE113(p, ap);
                writterE115(p, ap);
                writterE116(p, ap);
            }
            // The ST list is iterated without a null check, unlike the ICMS list above.
            for (Object o : apuracoesIcmsST) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                // One E200 is written per ST apuracao, keyed by that apuracao's state
                // abbreviation.
                writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
                writterE210(p, ap);
                writterE220(p, ap);
                writterE230(p, ap);
                writterE240(p, ap);
                writterE250(p, ap);
            }

            //Apuracao de IPI conforme o tipo da empresa e o indicador de apuracao de IPI
            if (empresa.getEmpresaDados().getTipoEmpresa().getCodigo() == 2 && aOpcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5) {
                List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
                // The E510 consolidation list is queried once for the whole period. The same list
                // is then written under every E500 in the loop below.
                List consolidacaoIpi = new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);
                for (Object o : apuracoesIpi) {
                    ApuracaoIPI ap = (ApuracaoIPI) o;
                    writterE500(p, dataIn, dataFim, ap);
                    writterE510(p, consolidacaoIpi);
                    writterE520(p, ap);
                    writterE530(p, ap);
                }
            }

            // E990 closes the block after all E registers are counted. It must stay last so its
            // count covers everything written before it.
            writterE990(p);
            // The writer is flushed and closed only on this success path. The returned file is
            // complete only after this point.
            p.flush();
            p.close();
            return f;
        }
        throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
    }

    private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
        p.append(separator + "E100");
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E100");
    }

    /**
     * A null list writes nothing. Each element becomes one E510 line.
     */
    private void writterE510(PrintWriter p, List consolidacoes) {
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
            // When there is no origin indicator, an empty field is still emitted so the later
            // columns keep their positions.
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
            // The description is cleaned of XML special characters and pipes, so it cannot break
            // the '|' field separation. formatString is given 254 as its limit.
            p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(ap.getDescricao())), 254));
            p.append(separator + endOfRegister);
            cont.soma1("E530");
        }
    }

    private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        p.append(separator + "E500");
        // Apuracao type 3 is written as indicator "0". Every other type is written as "1".
        if (ap.getTipoApuracao() == 3) {
            p.append(separator + "0");
        } else {
            p.append(separator + "1");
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

    /**
     * E210 fields are derived from the ST apuracao, all with two decimals.
     */
    private void writterE210(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E210");
        // The first field is always the literal 1.
        p.append(separator + String.valueOf(1));
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        // Fixed zero value in this position.
        p.append(separator + form.formatNumber(0D, 2));
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // Other debits and credit reversals are reported together in one field. For example,
        // 100.00 + 20.00 is written as 120.00.
        p.append(separator + form.formatNumber(ap.getVrOutroDebito() + ap.getVrEstornoCredito(), 2));
        // Fixed zero value in this position.
        p.append(separator + form.formatNumber(0D, 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        // Debit balance minus deductions. For example, 500.00 - 150.00 is written as 350.00. The
        // result can be negative if the deductions exceed the balance.
        p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E210");
    }

    /**
     * comDados true writes "0" and false writes "1".
     */
    private void writterE001(PrintWriter p, boolean comDados) {
        p.append(separator + "E001");
        p.append(separator + (comDados ? "0" : "1"));

        p.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    private void writterE112(PrintWriter p, ApuracaoICMS ap) {
        // E112 lines are emitted for every process item of every adjustment in the apuracao. An
        // apuracao with no adjustments writes none.
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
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
    }

    private void writterE111(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            {
                p.append(separator + "E111");
                p.append(separator + a.getTipoAjusteApIcms().getCodigo());
                p.append(separator + a.getDescricaoCompl());
                p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("E111");
            }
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
        // One E115 is written per declaratory value linked to the apuracao.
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
            p.append(separator + a.getCodigoRecolhimento());
            // Without a fiscal process, four empty fields stand in for process number, process
            // type, description and complement. This keeps the period field in its column.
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
            // The period is written as month followed by a four-digit year, with no separators.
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
            // Same placeholder rule as E116: four empty fields keep the period column aligned.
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

    /**
     * Each document item of each adjustment becomes one E113 line. The person involved is also
     * queued for a 0150 participant record.
     */
    private void writterE113(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsDoc()) {
                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
                p.append(separator + "E113");
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                // An own-note item is resolved through a database lookup by note identifier. The
                // returned map must hold the keys PESSOA, SERIE, MOD_DOC_FISCAL, NUMERO_NOTA and
                // DATA_EMISSAO with the cast types.
                if (it.getItemNotaPropria() != null) {
                    HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                    pes = (Pessoa) h.get("PESSOA");
                    serie = (String) h.get("SERIE");
                    mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                    numeroDoc = (Integer) h.get("NUMERO_NOTA");
                    dataDocumento = (Date) h.get("DATA_EMISSAO");
                } else if (it.getItemNotaTerceiros() != null) {
                    HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                    pes = (Pessoa) h.get("PESSOA");
                    serie = (String) h.get("SERIE");
                    mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                    numeroDoc = (Integer) h.get("NUMERO_NOTA");
                    dataDocumento = (Date) h.get("DATA_EMISSAO");
                } else {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();

                }
                // The participant code written is the person's identifier. It must match the code
                // used for the same person in the 0150 records built from hashPessoas.
                p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                p.append(separator + mod.getCodigo());
                p.append(separator + serie);
                // An empty field is always written at this position.
                p.append(separator);
                p.append(separator + form.formatNumberInt(numeroDoc));
                p.append(separator + form.formatDate(dataDocumento));
                if (prod != null) {
                    p.append(separator + form.formatString(prod.getIdentificador().toString()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("E113");

                // hashPessoas keeps each participant once, and pessoas keeps first-seen order. The
                // map entry is stored under r.getIdPessoa(), while the lookup uses
                // pes.getIdentificador().
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);

                    pessoas.add(r.getIdPessoa());

                }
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
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;

                // Same CT-e fallback as E113, checked first here. Note items are read from the
                // loaded entities rather than through a database lookup.
                if (it.getItemNotaTerceiros() == null && it.getItemNotaPropria() == null) {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                } else if (it.getItemNotaPropria() != null) {
                    NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();

                    // For own notes the participant is the billing customer's person.
                    pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissaoNota();
                } else if (it.getItemNotaTerceiros() != null) {
                    NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();

                    // For third-party notes the participant is the supplier's person.
                    pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissao();
                }
                p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                p.append(separator + mod.getCodigo());
                p.append(separator + serie);
                p.append(separator);
                p.append(separator + form.formatNumberInt(numeroDoc));
                p.append(separator + form.formatDate(dataDocumento));
                if (prod != null) {
                    p.append(separator + form.formatString(prod.getIdentificador().toString()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("E240");

                // Same participant de-duplication as in E113. Both registers share hashPessoas, so
                // a person seen in either is queued only once.
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);

                    pessoas.add(r.getIdPessoa());

                }
            }
        }
    }
}
