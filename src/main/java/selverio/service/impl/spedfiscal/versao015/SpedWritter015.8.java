package selverio.service.impl.spedfiscal.versao015;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.Cte;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.versao015.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao015.model2.Reg150;
import selverio.service.impl.spedfiscal.versao015.model2.Reg190;
import selverio.service.impl.spedfiscal.versao015.model2.Reg200;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao015.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao015.util.bloco1.UtilBDSpedFiscalBloco1600;

@SuppressWarnings({"unchecked", "rawtypes"})
public class SpedWritter015 {

    private SpedFormat015 form = new SpedFormat015();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private HashSet observacoesLancFiscal = new HashSet();

    // BENS
    private HashSet bens = new HashSet();

    // CENTRO DE CUSTO
    private HashSet centroCusto = new HashSet();

    private ContadorRegistros cont = new ContadorRegistros();

    //CONTROLE
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();

    /*                                 BLOCO E                                                        */
    /* REGISTROS */
    private void writterE240(PrintWriter writer, ApuracaoICMS apuracao) {
        Iterator i = apuracao.getAjustesApuracao().iterator();
        while (i.hasNext()) {
            AjusteApuracaoIcms ajuste = (AjusteApuracaoIcms) i.next();
            for (Object itemObj : ajuste.getItemApIcmsDoc()) {
                ItemAPIcmsDoc item = (ItemAPIcmsDoc) itemObj;
                writer.append(separator + "E240");
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                String chave = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                
                // When neither note item is set, the item is taken to be from a CTe; the tomador's
                // person becomes the participant and the CTe must be present or this throws.
                if (item.getItemNotaTerceiros() == null && item.getItemNotaPropria() == null){
                    Cte ct = item.getCte();
                    pes = item.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                    chave = ct.getChaveCte();
                } else if (item.getItemNotaPropria() != null) {
                    NotaFiscalPropria nf = item.getItemNotaPropria().getNotaFiscalPropria();
                    pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissaoNota();
                    chave = nf.getChaveNFE();
                } else if (item.getItemNotaTerceiros() != null) {
                    NotaFiscalTerceiros nf = item.getItemNotaTerceiros().getNotaFiscalTerceiros();
                    pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissao();
                    chave = nf.getChaveNFE();
                }

                // pes and mod are assumed non-null here; an item matching none of the three
                // branches would fail with a NullPointerException.
                writer.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                writer.append(separator + mod.getCodigo());
                writer.append(separator + serie);
                writer.append(separator);
                writer.append(separator + form.formatNumberInt(numeroDoc));
                writer.append(separator + form.formatDate(dataDocumento));
                // prod is never assigned in this method, so the product field is always written
                // empty.
                if (prod != null) {
                    writer.append(separator + form.formatString(prod.getIdentificador().toString()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + form.formatNumber(item.getValorAjuste(), 2));
                // The access key is written only when it has exactly 44 characters after trimming;
                // any other length leaves the field empty. The untrimmed value is what gets
                // written.
                if (chave != null && chave.trim().length() == 44) {
                    writer.append(separator + chave);
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("E240");

                // Each participant referenced by an E240 line is queued once for a 0150 record;
                // pessoas keeps first-seen order while hashPessoas prevents duplicates.
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }   

    private void writterE110(PrintWriter writer, ApuracaoICMS apuracao) {
        writer.append(separator + "E110");

        writer.append(separator + form.formatNumber(apuracao.getVrDebito(), 2));
        writer.append(separator + form.formatNumber(apuracao.getValorAjusteDebito(), 2));
        writer.append(separator + form.formatNumber(apuracao.getVrOutroDebito(), 2));

        writer.append(separator + form.formatNumber(apuracao.getVrEstornoCredito(), 2));
        writer.append(separator + form.formatNumber(apuracao.getVrCredito(), 2));
        writer.append(separator + form.formatNumber(apuracao.getValorAjusteCredito(), 2));
        writer.append(separator + form.formatNumber(apuracao.getVrOutroCredito(), 2));

        writer.append(separator + form.formatNumber(apuracao.getVrEstornoDebito(), 2));
        writer.append(separator + form.formatNumber(apuracao.getSaldoCredorAnterior(), 2));
        writer.append(separator + form.formatNumber(apuracao.getSaldoDevedor(), 2));

        writer.append(separator + form.formatNumber(apuracao.getVrDeducoes(), 2));
        writer.append(separator + form.formatNumber(apuracao.getValorIcmsRecolher(), 2));
        writer.append(separator + form.formatNumber(apuracao.getSaldoCredor(), 2));

        writer.append(separator + form.formatNumber(apuracao.getDebEspecial(), 2));

        writer.append(separator + endOfRegister);
        cont.soma1("E110");
    }

    private void writterE990(PrintWriter writer) {
        // The closing register counts itself before the total is read, so the line count for block
        // E includes this E990 line.
        cont.soma1("E990");
        writer.append(separator + "E990");
        // The total is read per block letter, so every register in block E must have been counted
        // via soma1 before this call.
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        writer.append(separator + endOfRegister);
    }

    private void writterRegG990(PrintWriter writer) {
        // As with E990, G990 is counted first so the block G total includes the closing line.
        cont.soma1("G990");
        writer.append(separator + "G990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        writer.append(separator + endOfRegister);
    }

    /* BLOCO 1 */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException, ExceptionService {

        // Block 1 is written to its own temporary file, returned to the caller for assembly;
        // nothing here deletes it.
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter writer = new PrintWriter(f);

        // comDados is fixed to true, so 1001 always reports that the block has data.
        boolean comDados = true;
        writter1001(writer, comDados);
        writter1010(writer, vo.getOutrasInfSped());
        // Each optional register group is written only when its flag in OutrasInfSped equals 1; a
        // null flag throws here.
        if (vo.getOutrasInfSped().getReg1100().equals((short) 1)) {
            writter1100(writer, vo);
        }
        if (vo.getOutrasInfSped().getReg1200().equals((short) 1)) {
            writter1200(writer, vo);
        }

        if (vo.getOutrasInfSped().getReg1300().equals((short) 1)) {
            // 1350 is produced only together with 1300, under the same flag.
            Bloco1 bloco1300 = createBlock1300(vo);
            writter1300(writer, bloco1300.getReg1300());

            Bloco1 bloco1350 = createBlock1350(vo);
            writter1350(writer, bloco1350.getReg1350());

            // Products and units referenced by 1300 are queued once each for the 0200 and 0190
            // records, keeping first-seen order in the lists and using the maps to skip
            // duplicates.
            if (bloco1300.getProdutos() != null) {
                for (Object obj : bloco1300.getProdutos()) {
                    Reg200 r = (Reg200) obj;
                    if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                        hashProdutos.put(r.getIdCodAuxProduto(), r);
                        produtos.add(r.getIdCodAuxProduto());
                    }
                }
            }

            if (bloco1300.getUnidMedidas() != null) {
                for (Object obj : bloco1300.getUnidMedidas()) {
                    Reg190 r = (Reg190) obj;
                    if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                        hashUnidMedidas.put(r.getIdUnidMedida(), r);
                        unidMedidas.add(r.getIdUnidMedida());
                    }
                }
            }
        }

        if (vo.getOutrasInfSped().getReg1400().equals((short) 1)) {
            writter1400(writer, vo);
        }

        if (vo.getOutrasInfSped().getReg1600().equals((short) 1)) {
            UtilBDSpedFiscalBloco1600 util = new UtilBDSpedFiscalBloco1600();
            Bloco1 bloco1 = util.getReg1600(vo.getOperacoesCartaoDebitoCredito());
            writter1600(writer, bloco1);
        }

        UtilBDSpedFiscalBloco1 bd1 = new UtilBDSpedFiscalBloco1();
        Bloco1 bloco1900 = bd1.getReg1900(dataIn, dataFim, emp);

        // 1900 is written only when the lookup returns at least one entry, so an empty result
        // produces no 1900 lines.
        if (bloco1900 != null && !bloco1900.getReg1900().isEmpty()) {
            writter1900(writer, bloco1900);
        }

        // 1990 must stay last so its count covers every register written above it.
        writter1990(writer);

        writer.flush();
        writer.close();
        return f;

    }

    /* 1001 */
    private void writter1001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "1001");

        // The indicator is 0 when the block has data and 1 when it does not.
        writer.append(separator + (comDados ? "0" : "1"));

        writer.append(separator + endOfRegister);
        cont.soma1("1001");

    }

    /* 1010 */
    private void writter1010(PrintWriter writer, OutrasInfSpedFiscal outrasInfSped) {
        writer.append(separator + "1010");

        // The flags follow a fixed field order, and 1250 is written last; reordering these lines
        // shifts every field after the change. Any value other than 1 gives N, and a null flag
        // throws.
        writer.append(separator + (outrasInfSped.getReg1100().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1200().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1300().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1390().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1400().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1500().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1600().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1700().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1800().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1960().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1970().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1980().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1250().shortValue() == 1 ? "S" : "N"));

        writer.append(separator + endOfRegister);
        cont.soma1("1010");

    }

    /* 1600 */
    private void writter1600(PrintWriter writer, Bloco1 bloco1) {
        // Participants are merged only when at least one 1600 line exists, so an empty or null
        // list adds nothing to the 0150 queue.
        if (bloco1.getReg1600() != null && !bloco1.getReg1600().isEmpty()) {
            for (Object obj : bloco1.getReg1600()) {
                Reg1600 r = (Reg1600) obj;
                writer.append(separator + "1600");
                writer.append(separator + form.formatNumberLong(r.getIdParticipante()));
                writer.append(separator + form.formatNumber(r.getTotalCredito(), 2));
                writer.append(separator + form.formatNumber(r.getTotalDebito(), 2));
                writer.append(separator + endOfRegister);
                cont.soma1("1600");
            }

            for (Object obj : bloco1.getParticipantes()) {
                Reg150 r = (Reg150) obj;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /* 1990 */
    private void writter1990(PrintWriter writer) {
        // 1990 is counted before reading the total so block 1 includes its own closing line.
        cont.soma1("1990");
        writer.append(separator + "1990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        writer.append(separator + endOfRegister);
    }

    /* Registro 9990 */
    private void writterReg9990(PrintWriter writer) {
        // Unlike the other closing registers, 9990 is not added to the counter here, so the total
        // written excludes this line unless the caller counts it beforehand.
        writer.append(separator + "9990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        writer.append(separator + endOfRegister);
    }

    public HashSet getObservacoesLancFiscal() {
        return observacoesLancFiscal;
    }

    public void setObservacoesLancFiscal(HashSet observacoesLancFiscal) {
        this.observacoesLancFiscal = observacoesLancFiscal;
    }

    public HashSet getBens() {
        return bens;
    }

    public void setBens(HashSet bens) {
        this.bens = bens;
    }

    public HashSet getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(HashSet centroCusto) {
        this.centroCusto = centroCusto;
    }

    /*                                 BLOCO C                                                        */
    private void writterRegC400(PrintWriter writer, RegC400 r) {
        writer.append(separator + "C400");
        writer.append(separator + r.getModeloDocFiscal());
        writer.append(separator + r.getModeloECF());
        writer.append(separator + r.getSerieECF());
        writer.append(separator + r.getIdImpressora().toString());
        writer.append(separator + endOfRegister);

        cont.soma1("C400");
    }

    private void writterRegC405(PrintWriter writer, List<RegC405> reducoes) {
        for (Object obj : reducoes) {
            RegC405 r = (RegC405) obj;
            writer.append(separator + "C405");
            writer.append(separator + form.formatDate(r.getDataMovimento()));
            writer.append(separator + form.formatNumberLong(r.getContadorReinicio()));
            writer.append(separator + form.formatNumberLong(r.getContadorCRZ()));
            writer.append(separator + form.formatNumberLong(r.getUltimoCOO()));
            writer.append(separator + form.formatNumber(r.getValorTotalGeral(), 2));
            writer.append(separator + form.formatNumber(r.getValorVendaBruta(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("C405");

            // Child registers follow each C405 in this order: C410, C420 with its C425 items, C460
            // with its C470 items, then C490. Moving a call changes the file hierarchy.
            writterRegC410(writer, r.getPisCofins());
            writterRegC420(writer, r.getTotalizadoresParciais());
            writterRegC460(writer, r.getCuponsFiscais());
            writterRegC490(writer, r.getLivrosFiscais());
        }
    }

    private void writterRegC410(PrintWriter writer, RegC410 r) {
        if (r != null) {
            writer.append(separator + "C410");
            if (r.getVrPis() != null) {
                writer.append(separator + form.formatNumber(r.getVrPis(), 2));
            } else {
                // Missing PIS or COFINS values are written as zero with two decimals, never left
                // empty.
                writer.append(separator + form.formatNumber(0d, 2));
            }
            if (r.getVrCofins() != null) {
                writer.append(separator + form.formatNumber(r.getVrCofins(), 2));
            } else {
                writer.append(separator + form.formatNumber(0d, 2));
            }

            writer.append(separator + endOfRegister);
            cont.soma1("C410");
        }
    }

    private void writterRegC420(PrintWriter writer, List<RegC420> totalizadores) {
        if (totalizadores != null) {
            for (Object obj : totalizadores) {
                RegC420 r = (RegC420) obj;
                writer.append(separator + "C420");
                writer.append(separator + r.getCodigoTotalizador());
                writer.append(separator + form.formatNumber(r.getValor(), 2));
                // Optional totalizer number and description become empty fields when null, keeping
                // the field count fixed.
                if (r.getNrTotalizador() != null) {
                    writer.append(separator + r.getNrTotalizador());
                } else {
                    writer.append(separator);
                }
                if (r.getDescricao() != null) {
                    writer.append(separator + r.getDescricao());
                } else {
                    writer.append(separator);
                }

                writer.append(separator + endOfRegister);
                cont.soma1("C420");

                if (r.getItens() != null) {
                    writterRegC425(writer, r.getItens());
                }
            }
        }
    }

    private void writterRegC425(PrintWriter writer, List<RegC425> itens) {
        for (Object obj : itens) {
            RegC425 r = (RegC425) obj;
            writer.append(separator + "C425");
            writer.append(separator + form.formatNumberLong(r.getIdProduto()));
            // Quantity uses three decimals. The monetary fields below use formatNumber's default
            // precision instead of an explicit 2.
            writer.append(separator + form.formatNumber(r.getQuantidade(), 3));
            writer.append(separator + form.formatStringClear(r.getUnidadeMedida()));
            writer.append(separator + form.formatNumber(r.getValorTotal()));
            writer.append(separator + form.formatNumber(r.getValorPis()));
            writer.append(separator + form.formatNumber(r.getValorCofins()));

            writer.append(separator + endOfRegister);
            cont.soma1("C425");
        }
    }

    private void writterRegC460(PrintWriter writer, List<RegC460> cupons) {
        if (cupons != null) {
            for (Object obj : cupons) {
                RegC460 c = (RegC460) obj;
                writer.append(separator + "C460");
                writer.append(separator + c.getCodModDocFiscal());
                // A cancelado value of 0 means a valid coupon, status 00, with full data and C470
                // items. Any other value writes status 02 with only the document number, leaving
                // the remaining six fields empty and writing no items.
                if (c.getCancelado().shortValue() == (short) 0) {

                    writer.append(separator + "00");
                    writer.append(separator + c.getNumeroDoc().toString());
                    writer.append(separator + form.formatDate(c.getDataEmissao()));
                    writer.append(separator + form.formatNumber(c.getValorTotal(), 2));
                    if (c.getValorPis() != null) {
                        writer.append(separator + form.formatNumber(c.getValorPis(), 2));
                    } else {
                        writer.append(separator + form.formatNumber(0d, 2));
                    }
                    if (c.getValorCofins() != null) {
                        writer.append(separator + form.formatNumber(c.getValorCofins(), 2));
                    } else {
                        writer.append(separator + form.formatNumber(0d, 2));
                    }
                    // The CPF/CNPJ is written only when its trimmed length is 11 or 14 and it is
                    // not all zeros. The untrimmed value is what gets written, so padded input can
                    // still pass the check.
                    if (c.getCpfCnpj() != null && ((c.getCpfCnpj().trim().length() == 14) || (c.getCpfCnpj().trim().length() == 11)) && ((!c.getCpfCnpj().equals("00000000000")) && (!c.getCpfCnpj().equals("00000000000000")))) {
                        writer.append(separator + c.getCpfCnpj());
                    } else {
                        writer.append(separator);
                    }
                    if (c.getNomeCliente() != null) {
                        // The customer name is cut to at most 60 characters.
                        writer.append(separator + form.formatString(c.getNomeCliente(), 60));
                    } else {
                        writer.append(separator);
                    }

                    writer.append(separator + endOfRegister);

                    writterReg470(writer, c.getItensCupom());

                } else {
                    writer.append(separator + "02");
                    writer.append(separator + c.getNumeroDoc().toString());
                    writer.append(separator); // data de emissão;
                    writer.append(separator); // valor total;
                    writer.append(separator); // valor pis;
                    writer.append(separator); // valor cofins;
                    writer.append(separator); // cpf/cnpj;
                    writer.append(separator); // nome cliente;
                    writer.append(separator + endOfRegister);

                }
                // The counter is incremented for both valid and cancelled coupons, since each
                // writes one C460 line.
                cont.soma1("C460");
            }
        }
    }

    private void writterReg470(PrintWriter writer, List<RegC470> itens) {
        if (itens != null) {
            for (Object obj : itens) {
                RegC470 r = (RegC470) obj;
                writer.append(separator + "C470");

                writer.append(separator + r.getCodItem().toString()); // id do produto;
                writer.append(separator + form.formatNumber(r.getQuantidade(), 3));
                // This field is always empty.
                writer.append(separator);

                writer.append(separator + r.getUnidMedida());
                writer.append(separator + form.formatNumber(r.getValorItem(), 2));
                writer.append(separator + r.getIncidenciaIcms());
                writer.append(separator + form.formatStringClear(r.getCfop()));
                // The ICMS rate is written only when it is positive; otherwise a literal 0 is
                // used. PIS and COFINS follow a different rule, leaving the field empty when they
                // are not positive.
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0) {
                    writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                } else {
                    writer.append(separator + "0");
                }

                if (r.getValorPis() != null && r.getValorPis() > 0) {
                    writer.append(separator + form.formatNumber(r.getValorPis(), 2));
                } else {
                    writer.append(separator);
                }
                if (r.getValorCofins() != null && r.getValorCofins() > 0) {
                    writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("C470");
            }
        }
    }

}
