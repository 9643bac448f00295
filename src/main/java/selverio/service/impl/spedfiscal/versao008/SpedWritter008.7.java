package selverio.service.impl.spedfiscal.versao008;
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
import java.util.List;
import selverio.service.impl.spedfiscal.versao008.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao008.model2.Reg150;
import selverio.service.impl.spedfiscal.versao008.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao008.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao008.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao008.util.blocoe.UtilBDSpedFiscalBlocoE;

public class SpedWritter008 {

    private SpedFormat008 form = new SpedFormat008();
    /**
     * Every register ends with CRLF, and each line ends with a separator before this terminator.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet participantes = new HashSet();

    private HashSet itensServicos = new HashSet();

    private HashSet naturezas = new HashSet();

    private HashSet observacoesLancFiscal = new HashSet();

    private HashSet bens = new HashSet();

    private HashSet centroCusto = new HashSet();

    /**
     * The counter is shared by every register writer in this instance. The closing totals depend
     * on each writer calling soma1 exactly once per line written.
     */
    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashPessoas = new HashMap();

    private List pessoas = new ArrayList();

    private void writterE113(PrintWriter p, ApuracaoICMS ap){
        for (Object o : ap.getAjustesApuracao()){
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsDoc()){
                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
                p.append(separator + "E113");
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                // The document data is taken from the own invoice first, then from the third-party
                // invoice. When neither item is set, the CTe is assumed to be present.
                if (it.getItemNotaPropria() != null){
                    HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                    pes = (Pessoa) h.get("PESSOA");
                    serie = (String) h.get("SERIE");
                    mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                    numeroDoc = (Integer) h.get("NUMERO_NOTA");
                    dataDocumento = (Date) h.get("DATA_EMISSAO");
                }else
                if (it.getItemNotaTerceiros() != null){
                    HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                    pes = (Pessoa) h.get("PESSOA");
                    serie = (String) h.get("SERIE");
                    mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                    numeroDoc = (Integer) h.get("NUMERO_NOTA");
                    dataDocumento = (Date) h.get("DATA_EMISSAO");
                }else{
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                }
                // Every participant referenced here is collected so it can be listed among the
                // participants elsewhere.
                participantes.add(pes);
                p.append( separator + form.formatStringClear( pes.getIdentificador().toString() ) );
                p.append( separator + mod.getCodigo());
                p.append( separator + serie);
                // This field is always written empty.
                p.append( separator );
                p.append( separator + form.formatNumberInt( numeroDoc ) );
                p.append( separator + form.formatDate( dataDocumento ) );
                if (prod != null){
                    p.append( separator + form.formatString( prod.getIdentificador().toString() ) );
                }else{
                    p.append( separator );
                }
                p.append( separator + form.formatNumber( it.getValorAjuste(), 2 ) );
                p.append( separator + endOfRegister );
                cont.soma1("E113");
            }
        }
    }

    private void writterE240(PrintWriter p, ApuracaoICMS ap){
        for (Object o : ap.getAjustesApuracao()){
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsDoc()){
                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
                p.append(separator + "E240");
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                // Same source priority as E113. The difference is that the invoice data is read
                // straight from the entities rather than from a lookup query.
                if ( (it.getItemNotaTerceiros() != null) || (it.getItemNotaPropria() != null) ) {
                    if (it.getItemNotaPropria() != null) {
                        NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();
                        pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                        serie = nf.getSerie();
                        mod = nf.getModeloDocFiscal();
                        numeroDoc = nf.getNumeroNota();
                        dataDocumento = nf.getDataEmissaoNota();
                    }
                    else if (it.getItemNotaTerceiros() != null) {
                        NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();
                        pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                        serie = nf.getSerie();
                        mod = nf.getModeloDocFiscal();
                        numeroDoc = nf.getNumeroNota();
                        dataDocumento = nf.getDataEmissao();
                    }
                }
                else {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                }
                // Participants are added to the shared set, so the same person seen in E113 and
                // E240 is kept only once.
                participantes.add(pes);
                p.append( separator + form.formatStringClear( pes.getIdentificador().toString() ) );
                p.append( separator + mod.getCodigo() );
                p.append( separator + serie );
                p.append( separator );
                p.append( separator + form.formatNumberInt( numeroDoc ) );
                p.append( separator + form.formatDate( dataDocumento ) );
                if (prod != null){
                    p.append( separator + form.formatString( prod.getIdentificador().toString() ) );
                }else{
                    p.append( separator );
                }
                p.append( separator + form.formatNumber( it.getValorAjuste(), 2 ) );
                p.append( separator + endOfRegister );
                cont.soma1("E240");
            }
        }
    }

    private void writterE110(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E110");
        p.append( separator + form.formatNumber( ap.getVrDebito(), 2 ) );
        p.append( separator + form.formatNumber( ap.getValorAjusteDebito(), 2 ) );
        p.append( separator + form.formatNumber( ap.getVrOutroDebito(), 2 ) );
        p.append( separator + form.formatNumber( ap.getVrEstornoCredito(), 2 ) );
        p.append( separator + form.formatNumber( ap.getVrCredito(), 2 ) );
        p.append( separator + form.formatNumber( ap.getValorAjusteCredito(), 2 ) );
        p.append( separator + form.formatNumber( ap.getVrOutroCredito(), 2 ) );
        p.append( separator + form.formatNumber( ap.getVrEstornoDebito(), 2 ) );
        p.append( separator + form.formatNumber( ap.getSaldoCredorAnterior(), 2 ) );
        p.append( separator + form.formatNumber( ap.getSaldoDevedor(), 2 ) );
        p.append( separator + form.formatNumber( ap.getVrDeducoes(), 2 ) );
        // The twelfth field is derived as the debit balance minus the deductions. For example, a
        // balance of 1500.00 with deductions of 200.00 gives 1300.00.
        p.append( separator + form.formatNumber( ap.getSaldoDevedor() - ap.getVrDeducoes(), 2 ) );
        p.append( separator + form.formatNumber( ap.getSaldoCredor(), 2 ) );
        p.append( separator + form.formatNumber( ap.getDebEspecial(), 2 ) );
        p.append( separator + endOfRegister );
        cont.soma1("E110");
    }

    private void writterE990(PrintWriter p) {
        // The counter is bumped before the line is written so that the total printed below also
        // counts this E990 closing line.
        cont.soma1("E990");
        p.append( separator + "E990" );
        p.append( separator + form.formatNumberLong( cont.getNrLinhas('E') ) );
        p.append( separator + endOfRegister );
    }

    private void writterRegG990(PrintWriter p) {
        // Counted before writing so the G block total printed below includes this G990 line
        // itself.
        cont.soma1("G990");
        p.append( separator + "G990" );
        p.append( separator + form.formatNumberLong( cont.getNrLinhas('G') ) );
        p.append( separator + endOfRegister );
    }

    /*
     * funcoes referentes ao bloco 1
     */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException {
        // The block is written to its own temporary file and returned, so the caller can assemble
        // the final file from the separate blocks.
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);
        // This is always true, so 1001 is written with indicator "0".
        boolean comDados = true;
        writter1001(p, comDados);
        writter1010(p, vo.getOutrasInfSped());
        // Block 1 data is fetched from the database only when the 1600 flag is set to 1.
        if (vo.getOutrasInfSped().getReg1600().equals((short)1)) {
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1().getReg1600(dataIn, dataFim, emp);
            writter1600(p, bloco1);
        }
        writter1990(p);
        // Flushing and closing make sure all appended text reaches the file before it is returned.
        p.flush();
        p.close();
        return f;
    }

    private void writter1001(PrintWriter p, boolean comDados) {
        p.append( separator + "1001" );
        // A value of true writes "0" and false writes "1".
        p.append( separator + (comDados ? "0" : "1") );
        p.append( separator + endOfRegister );
        cont.soma1("1001");
    }

    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
        p.append( separator + "1010");
        // Each flag writes "S" only when its value is exactly 1. Any other value writes "N", and a
        // null flag throws on shortValue().
        p.append( separator + (outrasInfSped.getReg1100().shortValue() == 1 ? "S" : "N"));
        p.append( separator + (outrasInfSped.getReg1200().shortValue() == 1 ? "S" : "N"));
        p.append( separator + (outrasInfSped.getReg1300().shortValue() == 1 ? "S" : "N"));
        p.append( separator + (outrasInfSped.getReg1390().shortValue() == 1 ? "S" : "N"));
        p.append( separator + (outrasInfSped.getReg1400().shortValue() == 1 ? "S" : "N"));
        p.append( separator + (outrasInfSped.getReg1500().shortValue() == 1 ? "S" : "N"));
        p.append( separator + (outrasInfSped.getReg1600().shortValue() == 1 ? "S" : "N"));
        p.append( separator + (outrasInfSped.getReg1700().shortValue() == 1 ? "S" : "N"));
        p.append( separator + (outrasInfSped.getReg1800().shortValue() == 1 ? "S" : "N"));
        p.append( separator + endOfRegister);
        cont.soma1("1010");
    }

    private void writter1600(PrintWriter p, Bloco1 bloco1) {
        // If the query returns a null or empty list, neither the 1600 lines nor the participants
        // are recorded.
        if (bloco1.getReg1600() != null && !bloco1.getReg1600().isEmpty()) {
            for (Object o : bloco1.getReg1600()) {
                Reg1600 r = (Reg1600) o;
                p.append( separator + "1600" );
                p.append( separator + form.formatNumberLong( r.getIdParticipante() ));
                p.append( separator + form.formatNumber( r.getTotalCredito(), 2 ));
                p.append( separator + form.formatNumber( r.getTotalDebito(), 2 ));
                p.append( separator + endOfRegister);
                cont.soma1("1600");
            }
            for (Object o : bloco1.getParticipantes()) {
                Reg150 r = (Reg150) o;
                // Participants are de-duplicated by person id. The map keeps the first Reg150
                // seen, and the list keeps the ids in first-seen order.
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void writter1990(PrintWriter p) {
        // Counted first so the block 1 total covers this 1990 line too. Because of that, this must
        // stay the last call in createWritterBlock1.
        cont.soma1("1990");
        p.append( separator + "1990" );
        p.append( separator + form.formatNumberLong( cont.getNrLinhas('1') ));
        p.append( separator + endOfRegister);
    }

    /**
     * registro 9990
     */
    private void writterReg9990(PrintWriter p) {
        // This line reads the count for '9' without adding 9990 itself, unlike the other closing
        // registers.
        p.append( separator + "9990" );
        p.append( separator + form.formatNumberLong( cont.getNrLinhas('9')) );
        p.append( separator + endOfRegister);
    }



    public HashSet getParticipantes() {
        return participantes;
    }

    public void setParticipantes(HashSet participantes) {
        this.participantes = participantes;
    }

    public HashSet getItensServicos() {
        return itensServicos;
    }

    public void setItensServicos(HashSet itensServicos) {
        this.itensServicos = itensServicos;
    }

    public HashSet getNaturezas() {
        return naturezas;
    }

    public void setNaturezas(HashSet naturezas) {
        this.naturezas = naturezas;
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

    /**
     * registro C400: ECF
     */
    private void writterRegC400(PrintWriter p, RegC400 r) {
        p.append( separator + "C400");
        p.append( separator + r.getModeloDocFiscal() );
        p.append( separator + r.getModeloECF() );
        p.append( separator + r.getSerieECF() );
        p.append( separator + r.getIdImpressora().toString() );//idImp
        p.append( separator + endOfRegister);
        cont.soma1("C400");
    }

    /**
     * registro C405: Reducao Z
     */
    private void writterRegC405(PrintWriter p, List<RegC405> reducoes) {
        for (Object o : reducoes) {
            RegC405 r = (RegC405) o;
            p.append( separator + "C405");
            p.append( separator + form.formatDate( r.getDataMovimento() ) );
            p.append( separator + form.formatNumberLong( r.getContadorReinicio() ) );
            p.append( separator + form.formatNumberLong( r.getContadorCRZ() ) );
            p.append( separator + form.formatNumberLong( r.getUltimoCOO() ) );
            p.append( separator + form.formatNumber( r.getValorTotalGeral(), 2 ) );
            p.append( separator + form.formatNumber( r.getValorVendaBruta(), 2 ) );
            p.append( separator + endOfRegister);
            cont.soma1("C405");

            // The children of each reduction are written right after its C405 line, in the order
            // C410, C420 (with its C425s), C460 (with its C470s), then C490. This nesting order is
            // what groups them under that reduction.
            writterRegC410(p, r.getPisCofins());
            writterRegC420(p, r.getTotalizadoresParciais());
            writterRegC460(p, r.getCuponsFiscais());
            writterRegC490(p, r.getLivrosFiscais());
        }
    }

    /**
     * registro C410: PIS e COFINS totalizados no dia
     */
    private void writterRegC410(PrintWriter p, RegC410 r) {
        if (r != null) {
            p.append( separator + "C410");
            // A null PIS or COFINS value is written as a formatted zero rather than as an empty
            // field.
            if (r.getVrPis() != null)
                p.append( separator + form.formatNumber( r.getVrPis(), 2 ) );
            else
                p.append( separator + form.formatNumber( 0D, 2 ) );
            if (r.getVrCofins() != null)
                p.append( separator + form.formatNumber( r.getVrCofins(), 2 ) );
            else
                p.append( separator + form.formatNumber( 0D, 2 ) );
            p.append( separator + endOfRegister );
            cont.soma1("C410");
        }
    }

    /**
     * registro C420: Registro dos totalizadores parciais da Reducao Z.
     */
    private void writterRegC420(PrintWriter p, List<RegC420> totalizadores) {
        if (totalizadores != null) {
            for (Object o : totalizadores) {
                RegC420 r = (RegC420) o;
                p.append( separator + "C420");
                p.append( separator + r.getCodigoTotalizador() );
                p.append( separator + form.formatNumber( r.getValor(), 2 ) );
                // Optional fields that are null are written as empty fields, keeping the column
                // positions intact.
                if (r.getNrTotalizador() != null)
                    p.append( separator + r.getNrTotalizador().toString() );
                else
                    p.append( separator );
                if (r.getDescricao() != null)
                    p.append( separator + r.getDescricao() );
                else
                    p.append( separator );
                p.append( separator + endOfRegister);
                cont.soma1("C420");
                //sub itens
                if (r.getItens() != null)
                    writterRegC425(p, r.getItens());
            }
        }
    }

    /**
     * registro C425: Resumo de itens do ECF
     */
    private void writterRegC425(PrintWriter p, List<RegC425> itens) {
        for (Object o : itens) {
            RegC425 r = (RegC425) o;
            p.append( separator + "C425");
            p.append( separator + form.formatNumberLong( r.getIdProduto() ) );
            p.append( separator + form.formatNumber( r.getQuantidade(), 3 ) );
            p.append( separator + form.formatStringClear( r.getUnidadeMedida() ) );
            // These values use the overload without an explicit number of decimals. The quantity
            // above uses 3 decimals.
            p.append( separator + form.formatNumber( r.getValorTotal() ) );
            p.append( separator + form.formatNumber( r.getValorPis() ) );
            p.append( separator + form.formatNumber( r.getValorCofins() ) );
            p.append( separator + endOfRegister);
            cont.soma1("C425");
        }
    }

    /**
     * registro C460: documento emitido por ECF
     */
    private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
        if (cupons != null) {
            for (Object o : cupons) {
                RegC460 c = (RegC460) o;
                p.append( separator + "C460");
                p.append( separator + c.getCodModDocFiscal() );
                // A value of 0 means the coupon is active: it gets status "00", full values and
                // its C470 items. Any other value writes status "02" with only the number and the
                // rest of the fields empty.
                if (c.getCancelado() == 0) {
                    p.append( separator + "00" );//!cancelado
                    p.append( separator + c.getNumeroDoc().toString() );
                    p.append( separator + form.formatDate( c.getDataEmissao() ) );
                    p.append( separator + form.formatNumber( c.getValorTotal(), 2 ) );
                    if (c.getValorPis() != null)
                        p.append( separator + form.formatNumber( c.getValorPis(), 2 ) );
                    else
                        p.append( separator + form.formatNumber( 0D, 2 ) );
                    if (c.getValorCofins() != null)
                        p.append( separator + form.formatNumber( c.getValorCofins(), 2 ) );
                    else
                        p.append( separator + form.formatNumber( 0D, 2 ) );
                    // The document number is written only when its trimmed length is 11 or 14 and
                    // it is not all zeros. Any other value, including null, leaves the field
                    // empty.
                    if (c.getCpfCnpj() != null && (c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11) && (!c.getCpfCnpj().equals("00000000000") && !c.getCpfCnpj().equals("00000000000000")))
                        p.append( separator + c.getCpfCnpj() );
                    else
                        p.append( separator );
                    if (c.getNomeCliente() != null)
                        p.append( separator + form.formatString( c.getNomeCliente(), 60 ) );
                    else
                        p.append( separator );

                    p.append( separator + endOfRegister);

                    //itens do cupom
                    writterReg470(p, c.getItensCupom());

                } else {
                    p.append( separator + "02" );//cancelado
                    p.append( separator + c.getNumeroDoc().toString() );
                    p.append( separator ); //dtEmissao
                    p.append( separator ); //vlTotal
                    p.append( separator ); //pis
                    p.append( separator ); //cofins
                    p.append( separator ); //cpfCnpj
                    p.append( separator ); //nomeCliente
                    p.append( separator + endOfRegister);
                }
                // One C460 is counted per coupon whether or not it is cancelled, because both
                // branches write exactly one line.
                cont.soma1("C460");
            }
        }
    }

    /**
     * registro C470: itens do documento emitido por ECF
     */
    private void writterReg470(PrintWriter p, List<RegC470> itens) {
        if (itens != null) {
            for (Object o : itens) {
                RegC470 r = (RegC470) o;
                p.append( separator + "C470" );
                p.append( separator + r.getCodItem().toString() );
                p.append( separator + form.formatNumber( r.getQuantidade(), 3 ) );
                // This field is always written empty.
                p.append( separator  );
                p.append( separator + r.getUnidMedida() );
                p.append( separator + form.formatNumber( r.getValorItem(), 2 ) );
                p.append( separator + r.getIncidenciaIcms() );//cstItem
                p.append( separator + form.formatStringClear( r.getCfop() ) );//cfop
                // A missing or non-positive rate is written as a literal "0". Missing PIS and
                // COFINS values are written as empty fields instead.
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0)
                    p.append( separator + form.formatNumber( r.getAliquotaIcms(), 2 ) );
                else
                    p.append( separator + "0" );
                if (r.getValorPis() != null && r.getValorPis() > 0)
                    p.append( separator + form.formatNumber( r.getValorPis(), 2 ) );
                else
                    p.append( separator );
                if (r.getValorCofins() != null && r.getValorCofins() > 0)
                    p.append( separator + form.formatNumber( r.getValorCofins(), 2 ) );
                else
                    p.append( separator );
                p.append( separator + endOfRegister);
                cont.soma1("C470");
            }
        }
    }

}
