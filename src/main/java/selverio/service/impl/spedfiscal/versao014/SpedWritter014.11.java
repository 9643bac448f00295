package selverio.service.impl.spedfiscal.versao014;

import selverio.model.vo.AjusteApuracaoIcmsDifal;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestino;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestinoUF;
import selverio.model.vo.ItemDocAjusteApuracaoIcmsDifal;
import selverio.model.vo.ItemObrigIcmsDifalRecolher;
import selverio.model.vo.ItemProcAjusteApuracaoIcmsDifal;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import selverio.model.vo.SpedFiscalControleCreditoFiscal;
import selverio.model.vo.SpedFiscalExportacao;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.versao014.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao014.model2.Reg150;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Reg1922;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Reg1923;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao014.model2.blocok.RegK255;
import selverio.service.impl.spedfiscal.versao014.util.blocoe.UtilBDSpedFiscalBlocoE;

/**
 * Writes pipe-delimited SPED fiscal records: every line starts and ends with the separator
 * followed by CRLF, and each written record bumps its per-type counter in cont so totals can be
 * reported later.
 */
public class SpedWritter014 {

    private SpedFormat014 form = new SpedFormat014();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();


    private void writterRegK255(PrintWriter p, List<RegK255> registrosK255) {
        if (registrosK255 != null) {
            for (RegK255 v : registrosK255) {
                p.append(separator + "K255");
                p.append(separator + form.formatDate(v.getDataConsumo()));
                p.append(separator + form.formatString(v.getIdProduto()));
                // Quantity is written as an absolute value with three decimals, so a negative
                // consumption is written as positive.
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdeConsumo().doubleValue())), 3));
                if (v.getIdProdutoSubstituto() != null) {
                    p.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("K255");
            }
        }
    }
    

    private void writterC101(PrintWriter p, RegC101 r, Short gerarApuracaoIcmsDifal, SpedFiscal vo) {
        // C101 is written only when DIFAL apuration is enabled (1) and the SpedFiscal flag for
        // block C101 is 1; gerarApuracaoIcmsDifal must not be null or unboxing throws.
        if ((r != null) && (gerarApuracaoIcmsDifal == 1) && (vo.getGerarBlocoC101().equals((short) 1))) {
            p.append(separator + "C101");
            p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsUFDestino(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsUFRemetente(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C101");
        }
    }

    private void writterE300(PrintWriter p, ApuracaoIcmsDifalOrigemDestino vo) {
        for (ApuracaoIcmsDifalOrigemDestinoUF apUF : vo.getApuracoes()) {
            p.append(separator + "E300");
            p.append(separator + form.formatStringClear(apUF.getUf().getSigla()));
            p.append(separator + form.formatDate(vo.getDataInicial()));
            p.append(separator + form.formatDate(vo.getDataFinal()));
            p.append(separator + endOfRegister);
            cont.soma1("E300");
            // Each E300 is followed at once by its own E310 and children, so the per-UF groups
            // stay contiguous.
            this.writterE310(p, apUF);
        }
    }

    private void writterE310(PrintWriter p, ApuracaoIcmsDifalOrigemDestinoUF apUF) {
        p.append(separator + "E310");
        p.append(separator + apUF.getIndicadorMovimento().toString());
        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorTotalDebitosDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorOutrosDebitosDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorTotalCreditosDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorOutrosCreditosDifal(), 2));

        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorDeducoes(), 2));
        // Written value is previous debit balance minus deductions with no floor, so it can come
        // out negative; e.g. 30 - 50 writes -20.00.
        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal() - apUF.getValorDeducoes(), 2));

        // Credit balance to carry over is previous credit plus total and other credits, minus
        // (total debits minus other debits); note other debits are subtracted inside the
        // parentheses, so they raise the result. Example: 100 + 50 + 10 - (80 - 20) = 100.
        Double valorSaldoCredorTranspDifal
                = (apUF.getValorSaldoCredorAnteriorDifal()
                + apUF.getValorTotalCreditosDifal() + apUF.getValorOutrosCreditosDifal())
                - (apUF.getValorTotalDebitosDifal() - apUF.getValorOutrosDebitosDifal());

        // A zero or negative result is written as 0.00, so this field is never negative.
        if (valorSaldoCredorTranspDifal > 0) {
            p.append(separator + form.formatNumber(valorSaldoCredorTranspDifal, 2));
        } else {
            p.append(separator + form.formatNumber(0.0, 2));
        }

        p.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2));

        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorFCP(), 2));
        p.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2));
        // Several FCP fields are written as fixed zeros rather than taken from apUF.
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2));
        p.append(separator + form.formatNumber(0.0, 2));

        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        p.append(separator + form.formatNumber(0.0, 2));
        // The previous FCP debit balance is written again here, in the field after the zero.
        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorTransportarFCP(), 2));
        p.append(separator + form.formatNumber(0.0, 2));

        p.append(separator + endOfRegister);
        cont.soma1("E310");
        
        // Child records must follow their E310 directly: all E311 (each with its E312/E313) before
        // any E316.
        writterE311(p, apUF.getAjustesApuracao());
        
        writterE316(p, apUF.getObrigacoesRecolher());
    }

    private void writterE316(PrintWriter p, final List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher) {
        for (ItemObrigIcmsDifalRecolher a : obrigacoesRecolher) {
            p.append(separator + "E316");
            p.append(separator + a.getObriIcmsDifalRecolher().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + form.formatDate(a.getDataVencimento()));
            p.append(separator + a.getCodigoRecolhimento());
            // Without a process, four empty fields keep the column count equal to the filled case.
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
            // Period is written as month and year only, e.g. March 2020 becomes 032020.
            p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);
            cont.soma1("E316");
        }
    }
    
    private void writterE311(PrintWriter p, List<AjusteApuracaoIcmsDifal> ajustes) {
        for (AjusteApuracaoIcmsDifal a : ajustes) {
            p.append(separator + "E311");
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());
            // A null complement description yields an empty field instead of the text "null".
            if (a.getDescricaoCompl() != null) {
                p.append(separator + a.getDescricaoCompl());
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("E311");
            this.writterE312(p, a.getItemApIcmsProc());
            this.writterE313(p, a.getItemApIcmsDoc());
        }
    }

    private void writterE312(PrintWriter p, List<ItemProcAjusteApuracaoIcmsDifal> processos) {
        for (ItemProcAjusteApuracaoIcmsDifal it : processos) {
            p.append(separator + "E312");
            p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
            p.append(separator + it.getProcessoFiscal().getNrProcesso());
            p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
            p.append(separator + it.getProcessoFiscal().getDescricao());
            p.append(separator + it.getProcessoFiscal().getDescricaoComp());
            p.append(separator + endOfRegister);
            cont.soma1("E312");
        }
    }
    
    private void writterE313(PrintWriter p, List<ItemDocAjusteApuracaoIcmsDifal> documentos) {
        for (ItemDocAjusteApuracaoIcmsDifal it : documentos) {
            p.append(separator + "E313");
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            String chaveNFe = null;

            if (it.getItemNotaPropria() != null) {
                // Each item triggers its own database lookup; the returned map keys must match
                // those read below.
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
            }
            // If the item has neither an own nor a third-party note, pes and mod stay null and
            // this line throws a NullPointerException.
            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            p.append(separator + mod.getCodigo());
            p.append(separator + serie);
            // Empty field kept between series and document number so later columns stay aligned.
            p.append(separator);
            p.append(separator + form.formatNumberInt(numeroDoc));
            if ((chaveNFe != null) && (chaveNFe.trim().length() > 0)) {
                p.append(separator + chaveNFe);
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatDate(dataDocumento));
            // prod is never assigned above, so this branch always writes an empty field as things
            // stand.
            if(prod != null){
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("E313");
            // Registers each participant once, keyed by identifier, so a matching 0150 record can
            // be emitted later; pessoas keeps first-seen order.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }
   
    
    /**
     * Sums item values of the C170 children; no children gives 0.0.
     */
    private Number getValormercadoriasRegC100(RegC100 r) {

        Double valor = 0.0;
        for (RegC170 item : r.getRegC170()) {
            valor = valor + item.getValorItem();
        }
        return valor;
    }
    
    
    private void writter1900(PrintWriter p, Bloco1 bloco1) {
        // Order matters: each 1900 is followed by its 1910s, each 1910 by its 1920s, and each 1920
        // by its 1921 (with 1922 and 1923) before its 1926.
        for (Reg1900 r : bloco1.getReg1900()) {            
            p.append(separator + "1900");
            p.append(separator + form.formatString(r.getIndicadorApuracao().toString()));
            p.append(separator + form.formatString(r.getDescricaoComplementar()));
            p.append(separator + endOfRegister);
            cont.soma1("1900");
            writter1910(p, r.getRegistros1910());
        }
    }

    private void writter1910(PrintWriter p, List<Reg1910> registros1910) {
        for (Reg1910 rr : registros1910) {
            p.append(separator + "1910");
            p.append(separator + form.formatDate(rr.getDataInicial()));
            p.append(separator + form.formatDate(rr.getDataFinal()));
            p.append(separator + endOfRegister);
            cont.soma1("1910");
            writter1920(p, rr.getRegistros1920());
        }
    }

    private void writter1920(PrintWriter p, List<Reg1920> registros1920) {
        for (Reg1920 r : registros1920) {
            p.append(separator + "1920");
            p.append(separator + form.formatNumber(r.getValorDebitosSaida(), 2));
            p.append(separator + form.formatNumber(r.getValorAjustesDebitos(), 2));
            p.append(separator + form.formatNumber(r.getValorAjustesEstornosCreditos(), 2));
            p.append(separator + form.formatNumber(r.getValorCreditosEntrada(), 2));
            p.append(separator + form.formatNumber(r.getValorAjustesCreditos(), 2));
            p.append(separator + form.formatNumber(r.getValorAjustesEstornosDebitos(), 2));
            p.append(separator + form.formatNumber(r.getValorSaldoCredorPeriodoAnterior(), 2));
            p.append(separator + form.formatNumber(r.getValorSaldoDevedor(), 2));
            p.append(separator + form.formatNumber(r.getValorDeducoes(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsRecolher(), 2));
            p.append(separator + form.formatNumber(r.getValorSaldoCredorTransportar(), 2));
            p.append(separator + form.formatNumber(r.getValorRecolherExtraApuracao(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("1920");
            writter1921(p, r.getRegistros1921());
            writter1926(p, r.getRegistros1926());
        }
    }
    
    private void writter1921(PrintWriter p, List<Reg1921> registros1921) {
        for (Reg1921 r :registros1921){
            p.append(separator + "1921");
            p.append(separator + r.getCodAjuste());
            p.append(separator + r.getDescricao());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("1921");
            writter1922(p, r.getRegistros1922());
            writter1923(p, r.getRegistros1923());
        }
    }
    
    private void writter1922(PrintWriter p, List<Reg1922> registros1922) {
        for (Reg1922 r :registros1922){
            p.append(separator + "1922");
            p.append(separator + r.getNrDoc());
            p.append(separator + r.getNrProcesso());
            p.append(separator + r.getIndicadorProcesso());
            if(r.getDescricao() != null){
                p.append(separator + r.getDescricao());           
            } else {
                p.append(separator);
            }
            if(r.getDescricaoCompl() != null){
                p.append(separator + r.getDescricaoCompl());           
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("1922");            
        }
    }
    
    private void writter1923(PrintWriter p, List<Reg1923> registros1923) {
        for (Reg1923 r :registros1923){
            p.append(separator + "1923");
            p.append(separator + r.getIdParticipante().toString());
            p.append(separator + r.getModeloDocFiscal());
            p.append(separator + r.getSerie());
            // Empty field between series and document number, as in E313.
            p.append(separator);
            p.append(separator + r.getNumeroNota().toString());
            p.append(separator + form.formatDate(r.getDataDoc()));
            p.append(separator + r.getIdProduto().toString());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            if(r.getChave() != null){
                p.append(separator + r.getChave());           
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);  
            cont.soma1("1923");
        }
    }
    
    private void writter1926(PrintWriter p, List<Reg1926> registros1926) {
        for (Reg1926 r :registros1926){
            p.append(separator + "1926");
            p.append(separator + r.getCodObrigacaoRecolher());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            p.append(separator + form.formatDate(r.getDataVencimento()));
            p.append(separator + r.getCodigoReceita());
            if(r.getNumeroProcesso() != null){
                p.append(separator + r.getNumeroProcesso());  
                // The leading empty string forces String concatenation; without it char plus a
                // numeric indicator would add as numbers.
                p.append("" + separator + r.getIndicadorProcesso());
                p.append(separator + form.formatString(r.getDescricaoProcesso()));
            } else {
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
            p.append(separator + form.formatString(r.getDescricaoComplementar()));
            p.append(separator + form.formatDate(r.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);
            cont.soma1("1926");    
        }
    }

    private void writter1200(PrintWriter p, SpedFiscal vo) {
        for (SpedFiscalControleCreditoFiscal r : vo.getSpedFiscalControleCreditoFiscal()) {
            p.append(separator + "1200");
            p.append(separator + r.getTipoAjusteApuracaoIcms().getCodigo());
            p.append(separator + form.formatNumber(r.getSaldoCreditoFiscalAnterior(), 2));
            p.append(separator + form.formatNumber(r.getValorCreditoApropriado(), 2));
            p.append(separator + form.formatNumber(r.getValorCreditoRecebidoTransferencia(), 2));
            p.append(separator + form.formatNumber(r.getValorCreditoUtilizado(), 2));
            p.append(separator + form.formatNumber(r.getSaldoCreditoFiscalAcumulado(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("1200");
            // Each 1200 is followed directly by its 1210 children.
            writter1210(p, r.getSpedFiscalUtilizacaoCreditoFiscal());
        }
    }

    private void writter1100(PrintWriter p, SpedFiscal vo) {
        for (SpedFiscalExportacao r : vo.getSpedFiscalExportacao()) {
            p.append(separator + "1100");
            p.append(separator + r.getTipoDocumento().toString());
            p.append(separator + form.formatString(r.getNrDeclaracao()));
            p.append(separator + form.formatDate(r.getDataDeclaracao()));
            p.append(separator + r.getNaturezaExportacao().toString());
            p.append(separator + form.formatString(r.getNrRegistroExportacao()));
            p.append(separator + form.formatDate(r.getDataRegistroExportacao()));
            if (r.getNrConhecimentoEmbarque() != null) {
                p.append(separator + form.formatString(r.getNrConhecimentoEmbarque()));
            } else {
                p.append(separator);
            }
            if (r.getDataConhecimentoEmbarque() != null) {
                p.append(separator + form.formatDate(r.getDataConhecimentoEmbarque()));
            } else {
                p.append(separator);
            }
            if (r.getDataAverbacaoDeclaracao() != null) {
                p.append(separator + form.formatDate(r.getDataAverbacaoDeclaracao()));
            } else {
                p.append(separator);
            }
            p.append(separator + r.getTipoConhecimentoEmbarque().getCodigo());
            // pads the IBGE country code to five digits and writes its three digits after the first
            String codPais = r.getPaisDestino().getCodIbge();
            // Only lengths 3 and 4 are padded; e.g. "105" becomes "00105" and "1058" becomes
            // "01058". Other lengths pass through unchanged, and anything shorter than 4
            // characters makes substring throw.
            if(codPais.trim().length() == 3){
                codPais = "00" + codPais;
            } else if(codPais.trim().length() == 4){
                codPais = "0" + codPais;
            }
            // Takes characters 1 to 3 of the padded code; e.g. "01058" gives "105".
            p.append(separator + form.formatString(codPais.substring(1, 4)));
            p.append(separator + endOfRegister);
            cont.soma1("1100");
        }
    }
}
